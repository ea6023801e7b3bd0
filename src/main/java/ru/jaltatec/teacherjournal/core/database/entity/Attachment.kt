/*
 * Maps one row of the attachments table to an object through StorIO annotations. Each annotated
 * property maps to one column, and file_id is the key that identifies the row.
 */
package ru.jaltatec.teacherjournal.core.database.entity

import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteColumn
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteCreator
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteType
import java.io.Serializable

/**
 * Serializable lets instances go through Java serialization. postId is the only var, so it can be
 * reassigned after the object is built.
 */
@StorIOSQLiteType(table = "attachments")
data class Attachment
@StorIOSQLiteCreator constructor(
      @StorIOSQLiteColumn(name = "file_id", key = true)
      val fileId: String?,
      @StorIOSQLiteColumn(name = "post_id")
      var postId: Long?,
      @StorIOSQLiteColumn(name = "extension")
      val extension: String?,
      @StorIOSQLiteColumn(name = "file_link")
      val fileLink: String,
      @StorIOSQLiteColumn(name = "file_name")
      val fileName: String
    ) : Serializable {

}
