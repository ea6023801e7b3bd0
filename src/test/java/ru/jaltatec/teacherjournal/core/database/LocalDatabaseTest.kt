/*
 * Stores entities in the local SQLite file through the repositories DatabaseModule provides, or
 * straight through StorIO, then reads them back through another query and checks the mapped
 * fields. Every repository a test takes from module is handed the same db, so rows written through
 * one are seen by the others. Each step runs blocking, so it has finished before the next one
 * starts.
 */
package ru.jaltatec.teacherjournal.core.database

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.queries.Query
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.jaltatec.teacherjournal.core.app.TeacherJournalApp
import ru.jaltatec.teacherjournal.core.database.entity.*
import ru.jaltatec.teacherjournal.core.di.modules.DatabaseModule
import ru.jaltatec.teacherjournal.core.di.modules.`DatabaseModule_ProvideSqlHelper$app_JournalRuReleaseFactory`
import ru.jaltatec.teacherjournal.core.di.modules.`DatabaseModule_ProvideStorioSqlLite$app_JournalRuReleaseFactory`

/** teacher_journal.db as DatabaseModule builds it (DatabaseHelper, StorIO with the app's type mappings), used through the app's repositories. */
@RunWith(RobolectricTestRunner::class)
class LocalDatabaseTest {

    private val module = DatabaseModule(RuntimeEnvironment.getApplication()).also {
        // the app's own graph opens the same file at start: let it create the tables before this helper opens it
        TeacherJournalApp.app.repository.getNotSyncedMarks().executeAsBlocking()
    }
    /**
     * Declared after module because Kotlin runs property initializers in declaration order, so the
     * app's query in module's also-block has run before this helper is created; the factories'
     * static provide methods are called directly, with no component.
     */
    private val db: StorIOSQLite = `DatabaseModule_ProvideStorioSqlLite$app_JournalRuReleaseFactory`.`provideStorioSqlLite$app_JournalRuRelease`(
        module, `DatabaseModule_ProvideSqlHelper$app_JournalRuReleaseFactory`.`provideSqlHelper$app_JournalRuRelease`(module))

    @Test
    fun lessonIsStoredAndReadBackWithSubjectGroupWorksAndAttachments() {
        // Group 7 and subject 4 go in first; the lesson refers to them by those ids, and
        // getLessons fills read.group and read.subject from them.
        val schedule = module.provideScheduleRepository(db)
        schedule.storeGroups(listOf(Group(7, "А", 5, 3, "5", 1, 1, "topic-7"))).executeAsBlocking()
        schedule.storeSubjects(listOf(Subject(4, "Математика", "Mathematics"))).executeAsBlocking()
        val lesson = Lesson(11, 4, null, null, null, 7, 2, 1_700_000_000, "Initialised", 1, "Edit", null, "Дроби",
            false, schoolId = 1, teacherPersonId = 9).apply {
            hours = Hour("08", "30", "09", "15")
            attachments = listOf(AttachmentLesson("file-a", null, null, "pdf", "https://files.example/a", "a.pdf"))
        }
        schedule.storeLessons(listOf(lesson)).executeAsBlocking()
        // Both works carry lesson id 11 as their third argument, so getLessons attaches them to
        // the lesson; only the Homework one comes back with isHomework true.
        schedule.storeWorks(listOf(
            Work(null, 21, 11, 7, 2, 4, name = "Упражнение 5", workType = "Homework", schoolId = 1),
            Work(null, 22, 11, 7, 2, 4, name = "Контрольная", workType = "Test", schoolId = 1)
        )).executeAsBlocking()

        // single() fails unless exactly one lesson matches: 1 and 9 are the schoolId and
        // teacherPersonId stored above, and the lesson's 1_700_000_000 lies between 1_699_990_000
        // and 1_700_090_000.
        val read = schedule.getLessons(1, 9, 1_699_990_000, 1_700_090_000).executeAsBlocking()!!.single()

        assertEquals("Дроби", read.theme)
        assertEquals("Математика", read.subject?.name)
        assertEquals("5, А", read.group?.fullName)
        assertEquals(listOf(21L to true, 22L to false), read.works?.map { it.id to it.isHomework })
        assertEquals("08:30", read.hours?.let { "${it.startHour}:${it.startMinute}" })
        assertEquals(listOf("file-a"), read.attachments?.map { it.fileId })
    }

    @Test
    fun lessonsWithoutMarksLeaveOutTheHeldAndTheCancelledOnes() {
        fun lesson(id: Long, status: String, held: Boolean?) =
            Lesson(id, 4, null, null, null, 7, 2, 1_700_000_000, status, 1, "Edit", null, null, held, schoolId = 1, teacherPersonId = 9)
        module.provideScheduleRepository(db).storeLessons(listOf(
            lesson(31, "Started", false), lesson(32, "Started", true), lesson(33, "Cancelled", null)
        )).executeAsBlocking()
        val important = module.provideLocalImportantRepository(db)
        // Each of the three lessons gets a NoMark trouble, so the filtering is left to the
        // queries: 32 has held true and 33 is Cancelled.
        important.replaceTroubleLessons(1, listOf(31L, 32L, 33L).map { LessonTrouble(1, 7, it, 4, "NoMark") }).blockingGet()

        // the Important page's counter and the list it opens agree
        assertEquals(listOf(31L), important.getLessonTroublesWithoutMarks(1).executeAsBlocking()!!.map { it?.lessonId })
        assertEquals(listOf(31L), module.provideLessonTroublesLocalRepository(db).getLessonTroublesWithoutMarks(1)
            .executeAsBlocking()!!.map { it.lessonId })
    }

    @Test
    fun anEntryPointWithoutAWebChatIsUpdatedInPlaceAndDeleted() {
        val journals = module.provideJournalsRepository(db)
        fun rows() = db.get().listOfObjects(GroupEntryPoint::class.java)
            .withQuery(Query.builder().table("group_entry_points").build()).prepare().executeAsBlocking()!!
        journals.storeGroupEntryPoints(listOf(GroupEntryPoint(7, "class7@muclight.localhost", "Чат", null))).executeAsBlocking()
        // Same group and chat address with new text: a single row with the new text afterwards
        // means the second put replaced the first instead of adding a row.
        journals.storeGroupEntryPoints(listOf(GroupEntryPoint(7, "class7@muclight.localhost", "Чат класса", null))).executeAsBlocking()
        assertEquals(listOf("Чат класса"), rows().map { it.text })

        db.delete().`object`(rows().single()).prepare().executeAsBlocking()
        assertEquals(0, rows().size)
    }

    @Test
    fun markPutUnsyncedIsFoundByTheNotSyncedQuery() {
        // Put through db rather than a repository: person 100 has false and person 101 has true as
        // the sixth argument, and only 100 is found as not synced; values are given to the first
        // mark only.
        db.put().objects(listOf(
            Mark(null, 21, 100, 1_700_000_000_000, "Mark", false, 1, 11).apply { values = listOf(MarkValue(null, null, null, "5")) },
            Mark(null, 21, 101, 1_700_000_000_000, "Mark", true, 1, 11)
        )).prepare().executeAsBlocking()

        val notSynced = module.provideProfileRepository(db).getNotSyncedMarks().executeAsBlocking()!!

        assertEquals(listOf(100L), notSynced.map { it.personId })
        assertEquals(listOf("5"), notSynced.single().values?.map { it.value })
    }
}
