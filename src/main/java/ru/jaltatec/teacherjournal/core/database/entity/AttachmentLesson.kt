/*
 * Maps one row of attachments_lesson through StorIO annotations, keyed by file_id. Besides the
 * file fields it holds a lesson id and a work id, both nullable and both reassignable.
 */
package ru.jaltatec.teacherjournal.core.database.entity

import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteColumn
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteCreator
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteType
import java.io.Serializable

@StorIOSQLiteType(table = "attachments_lesson")
data class AttachmentLesson
/**
 * StorIO builds instances through this constructor when it reads rows, so its parameters have to
 * match the annotated columns.
 */
@StorIOSQLiteCreator constructor(
      @StorIOSQLiteColumn(name = "file_id", key = true)
      val fileId: String?,
      @StorIOSQLiteColumn(name = "lesson_id")
      var lessonId: Long?,
      @StorIOSQLiteColumn(name = "work_id")
      var workId: Long?,
      @StorIOSQLiteColumn(name = "extension")
      val extension: String?,
      @StorIOSQLiteColumn(name = "file_link")
      val fileLink: String,
      @StorIOSQLiteColumn(name = "file_name")
      val fileName: String
    ) : Serializable {

}
