package ru.jaltatec.teacherjournal.core.database

import com.pushtorefresh.storio3.sqlite.SQLiteTypeMapping
import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.impl.DefaultStorIOSQLite
import com.pushtorefresh.storio3.sqlite.queries.Query
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.jaltatec.teacherjournal.core.database.entity.*
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkDeleteResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkGetResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkPutResolver

/** teacher_journal.db created by DatabaseHelper, used through StorIO as DatabaseModule builds it. */
@RunWith(RobolectricTestRunner::class)
class LocalDatabaseTest {

    private val db: StorIOSQLite = storIO(DatabaseHelper(RuntimeEnvironment.getApplication()))

    @Test
    fun markPutUnsyncedIsFoundByTheNotSyncedQuery() {
        db.put().objects(listOf(
            Mark(null, 21, 100, 1_700_000_000_000, "Mark", false, 1, 11).apply { values = listOf(MarkValue(null, null, null, "5")) },
            Mark(null, 21, 101, 1_700_000_000_000, "Mark", true, 1, 11)
        )).prepare().executeAsBlocking()

        // LocalProfileRepositoryImpl.getNotSyncedMarks
        val notSynced = db.get().listOfObjects(Mark::class.java)
            .withQuery(Query.builder().table("marks").where("_synchronized = ? ").whereArgs(0).build())
            .withGetResolver(MarkGetResolver()).prepare().executeAsBlocking()!!

        assertEquals(listOf(100L), notSynced.map { it.personId })
        assertEquals(listOf("5"), notSynced.single().values?.map { it.value })
    }

    /**
     * The chain of DatabaseModule.provideStorioSqlLite for the types in the build so far; the Lesson, Student,
     * JournalKey, LessonTrouble and Work mappings join when those classes compile (see build-excludes.txt).
     */
    private fun storIO(helper: DatabaseHelper): StorIOSQLite = DefaultStorIOSQLite.builder()
        .sqliteOpenHelper(helper.apply { setWriteAheadLoggingEnabled(true) })
        .addTypeMapping(AverageMark::class.java, AverageMarkSQLiteTypeMapping())
        .addTypeMapping(Cell::class.java, CellSQLiteTypeMapping())
        .addTypeMapping(Group::class.java, GroupSQLiteTypeMapping())
        .addTypeMapping(Mark::class.java, SQLiteTypeMapping.builder<Mark>().putResolver(MarkPutResolver())
            .getResolver(MarkGetResolver()).deleteResolver(MarkDeleteResolver()).build())
        .addTypeMapping(MarkValue::class.java, MarkValueSQLiteTypeMapping())
        .addTypeMapping(ReportingPeriod::class.java, ReportingPeriodSQLiteTypeMapping())
        .addTypeMapping(Subject::class.java, SubjectSQLiteTypeMapping())
        .addTypeMapping(Attachment::class.java, AttachmentSQLiteTypeMapping())
        .addTypeMapping(AttachmentLesson::class.java, AttachmentLessonSQLiteTypeMapping())
        .addTypeMapping(GroupEntryPoint::class.java, GroupEntryPointSQLiteTypeMapping())
        .addTypeMapping(UserEntryPoint::class.java, UserEntryPointSQLiteTypeMapping())
        .build()
}
