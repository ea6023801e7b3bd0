/*
 * Builds StorIO SQLite get queries over the lessons, works and marks tables. Each query selects
 * the rows whose _synchronized column equals 0. They are returned prepared, so the database is
 * only read when a caller executes them.
 */
package ru.jaltatec.teacherjournal.ui.profile.repository

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.queries.Query

import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkGetResolver

/**
 * One StorIOSQLite instance backs all three queries.
 */
class LocalProfileRepositoryImpl(
    val db: StorIOSQLite
) : LocalProfileRepository {

    override fun getNotSyncedLessons(): PreparedGetListOfObjects<Lesson> {
        return db.get()
            .listOfObjects(Lesson::class.java)
            .withQuery(
                Query.builder()
                    .table("lessons")
                    .where("_synchronized = ? ")
                    .whereArgs(0)
                    .build()
            )
            .prepare()
    }

    override fun getNotSyncedWorks(): PreparedGetListOfObjects<Work> {
        return db.get()
            .listOfObjects(Work::class.java)
            .withQuery(
                Query.builder()
                    .table("works")
                    .where("_synchronized = ? ")
                    .whereArgs(0)
                    .build()
            )
            .prepare()
    }

    override fun getNotSyncedMarks(): PreparedGetListOfObjects<Mark> {
        return db.get()
            .listOfObjects(Mark::class.java)
            .withQuery(
                Query.builder()
                    .table("marks")
                    .where("_synchronized = ? ")
                    .whereArgs(0)
                    .build()
            )
            .withGetResolver(MarkGetResolver())
            .prepare()
    }

    override fun clearChatData() {

    }

}
