/*
 * Sets up the app's local storage and the singletons that use it. provideSqlHelper builds the
 * SQLite helper, and provideStorioSqlLite wraps it in a StorIOSQLite that knows how to store each
 * entity class. Every local repository provider then receives that one StorIOSQLite instance, so
 * they all share one connection and one set of mappings. Chat data lives in a separate Room
 * database that reaches ChatCache through GlobalDependencyHolder.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper

import androidx.room.Room

import com.pushtorefresh.storio3.sqlite.SQLiteTypeMapping
import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.impl.DefaultStorIOSQLite

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import ru.jaltatec.chat.main.v2.ChatCache
import ru.jaltatec.teacherjournal.core.database.DatabaseHelper
import ru.jaltatec.teacherjournal.core.database.chatDb.ChatDb
import ru.jaltatec.teacherjournal.core.database.entity.Attachment
import ru.jaltatec.teacherjournal.core.database.entity.AttachmentLesson
import ru.jaltatec.teacherjournal.core.database.entity.AttachmentLessonSQLiteTypeMapping
import ru.jaltatec.teacherjournal.core.database.entity.AttachmentSQLiteTypeMapping
import ru.jaltatec.teacherjournal.core.database.entity.AverageMark
import ru.jaltatec.teacherjournal.core.database.entity.AverageMarkSQLiteTypeMapping
import ru.jaltatec.teacherjournal.core.database.entity.Cell
import ru.jaltatec.teacherjournal.core.database.entity.CellSQLiteTypeMapping
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.GroupEntryPoint
import ru.jaltatec.teacherjournal.core.database.entity.GroupEntryPointSQLiteTypeMapping
import ru.jaltatec.teacherjournal.core.database.entity.GroupSQLiteTypeMapping
import ru.jaltatec.teacherjournal.core.database.entity.JournalKey
import ru.jaltatec.teacherjournal.core.database.entity.JournalKeyStorIOSQLiteDeleteResolver
import ru.jaltatec.teacherjournal.core.database.entity.JournalKeyStorIOSQLitePutResolver
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.LessonStorIOSQLiteDeleteResolver
import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble
import ru.jaltatec.teacherjournal.core.database.entity.LessonTroubleStorIOSQLiteDeleteResolver
import ru.jaltatec.teacherjournal.core.database.entity.LessonTroubleStorIOSQLitePutResolver
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.MarkValue
import ru.jaltatec.teacherjournal.core.database.entity.MarkValueSQLiteTypeMapping
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriodSQLiteTypeMapping
import ru.jaltatec.teacherjournal.core.database.entity.Student
import ru.jaltatec.teacherjournal.core.database.entity.StudentSQLiteTypeMapping
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.SubjectSQLiteTypeMapping
import ru.jaltatec.teacherjournal.core.database.entity.UserEntryPoint
import ru.jaltatec.teacherjournal.core.database.entity.UserEntryPointSQLiteTypeMapping
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.database.resolvers.lesson.LessonAttachmentPutResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.lesson.LessonGetResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.lesson_trouble.JournalKeyGetResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.lesson_trouble.LessonTroubleGetResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkDeleteResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkGetResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkPutResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.work.WorkAttachmentsDeleteResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.work.WorkAttachmentsGetResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.work.WorkAttachmentsPutResolver
import ru.jaltatec.teacherjournal.core.di.GlobalDependencyHolder
import ru.jaltatec.teacherjournal.ui.group.post.repository.PostLocalRepository
import ru.jaltatec.teacherjournal.ui.group.post.repository.PostLocalRepositoryImpl
import ru.jaltatec.teacherjournal.ui.important.repository.LocalImportantRepository
import ru.jaltatec.teacherjournal.ui.important.repository.LocalImportantRepositoryImpl
import ru.jaltatec.teacherjournal.ui.important.troubledetails.repository.LessonTroublesLocalRepository
import ru.jaltatec.teacherjournal.ui.important.troubledetails.repository.LessonTroublesLocalRepositoryImpl
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.repository.LessonPlanningLocalRepository
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.repository.LessonPlanningLocalRepositoryImpl
import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalRepository
import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalRepositoryImpl
import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalsRepository
import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalsRepositoryImpl
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository.WeeklyJournalLocalRepository
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository.WeeklyJournalLocalRepositoryImpl
import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepository
import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepositoryImpl
import ru.jaltatec.teacherjournal.ui.lesson.repository.ManageLessonLocalRepository
import ru.jaltatec.teacherjournal.ui.lesson.repository.ManageLessonLocalRepositoryImpl
import ru.jaltatec.teacherjournal.ui.profile.repository.LocalProfileRepository
import ru.jaltatec.teacherjournal.ui.profile.repository.LocalProfileRepositoryImpl
import ru.jaltatec.teacherjournal.ui.profile.unsent.repository.UnsentDataLocalRepository
import ru.jaltatec.teacherjournal.ui.profile.unsent.repository.UnsentDataLocalRepositoryImpl
import ru.jaltatec.teacherjournal.ui.schedule.repository.LocalScheduleRepository
import ru.jaltatec.teacherjournal.ui.schedule.repository.LocalScheduleRepositoryImpl

/**
 * The context given here is kept by singletons that live as long as the component, so it must be
 * one that outlives any screen, as the field name implies.
 */
@Module
class DatabaseModule(val applicationContext: Context) {

    /**
     * StorIO picks a mapping by the exact class of the object passed to put, get or delete, so
     * each new entity class needs its own entry here. Most entities use one generated mapping
     * object. Lesson, Mark, JournalKey, LessonTrouble and Work are instead built from separate
     * resolvers. For example, Lesson pairs a custom put resolver (LessonAttachmentPutResolver) and
     * a custom get resolver with the generated delete resolver. Changing how one of these entities
     * is read or written means changing the matching resolver, not a generated mapping. The helper
     * comes from provideSqlHelper, and Singleton keeps one StorIOSQLite per component.
     */
    @Provides
    @Singleton
    internal fun provideStorioSqlLite(sqLiteOpenHelper: SQLiteOpenHelper): StorIOSQLite =
        DefaultStorIOSQLite.builder()
            .sqliteOpenHelper(sqLiteOpenHelper)
            .addTypeMapping(AverageMark::class.java, AverageMarkSQLiteTypeMapping())
            .addTypeMapping(Cell::class.java, CellSQLiteTypeMapping())
            .addTypeMapping(Group::class.java, GroupSQLiteTypeMapping())
            .addTypeMapping(
                Lesson::class.java,
                SQLiteTypeMapping.builder<Lesson>()
                    .putResolver(LessonAttachmentPutResolver())
                    .getResolver(LessonGetResolver())
                    .deleteResolver(LessonStorIOSQLiteDeleteResolver())
                    .build()
            )
            .addTypeMapping(
                Mark::class.java,
                SQLiteTypeMapping.builder<Mark>()
                    .putResolver(MarkPutResolver())
                    .getResolver(MarkGetResolver())
                    .deleteResolver(MarkDeleteResolver())
                    .build()
            )
            .addTypeMapping(MarkValue::class.java, MarkValueSQLiteTypeMapping())
            .addTypeMapping(ReportingPeriod::class.java, ReportingPeriodSQLiteTypeMapping())
            .addTypeMapping(Subject::class.java, SubjectSQLiteTypeMapping())
            .addTypeMapping(Student::class.java, StudentSQLiteTypeMapping())
            .addTypeMapping(
                JournalKey::class.java,
                SQLiteTypeMapping.builder<JournalKey>()
                    .putResolver(JournalKeyStorIOSQLitePutResolver())
                    .getResolver(JournalKeyGetResolver())
                    .deleteResolver(JournalKeyStorIOSQLiteDeleteResolver())
                    .build()
            )
            .addTypeMapping(
                LessonTrouble::class.java,
                SQLiteTypeMapping.builder<LessonTrouble>()
                    .putResolver(LessonTroubleStorIOSQLitePutResolver())
                    .getResolver(LessonTroubleGetResolver())
                    .deleteResolver(LessonTroubleStorIOSQLiteDeleteResolver())
                    .build()
            )
            .addTypeMapping(Attachment::class.java, AttachmentSQLiteTypeMapping())
            .addTypeMapping(
                Work::class.java,
                SQLiteTypeMapping.builder<Work>()
                    .putResolver(WorkAttachmentsPutResolver())
                    .getResolver(WorkAttachmentsGetResolver())
                    .deleteResolver(WorkAttachmentsDeleteResolver())
                    .build()
            )
            .addTypeMapping(AttachmentLesson::class.java, AttachmentLessonSQLiteTypeMapping())
            .addTypeMapping(GroupEntryPoint::class.java, GroupEntryPointSQLiteTypeMapping())
            .addTypeMapping(UserEntryPoint::class.java, UserEntryPointSQLiteTypeMapping())
            .build()

    /**
     * This is the only SQLiteOpenHelper in the graph; StorIO and, through it, every local
     * repository go through it.
     */
    @Provides
    @Singleton
    internal fun provideSqlHelper(): SQLiteOpenHelper {
        // Building the helper does not open the database file; SQLiteOpenHelper opens it on the
        // first read or write request, which here comes from StorIO.
        val helper = DatabaseHelper(applicationContext)
        // WAL is enabled before the first open so it applies from the start. In WAL mode, reads
        // can run while a write is in progress, which matters with many repositories on one
        // connection.
        helper.setWriteAheadLoggingEnabled(true)
        // The helper is returned already set up, so callers never need to enable WAL themselves.
        return helper
    }

    /**
     * Chat messages are stored in their own Room file, "chat_db", apart from the StorIO database,
     * so the two schemas change separately.
     */
    @Singleton
    @Provides
    fun provideChatDb(): ChatDb {
        // With destructive fallback, a version change in ChatDb that has no migration makes Room
        // drop and recreate its tables, so stored chat data is lost on that upgrade.
        return Room.databaseBuilder(
                applicationContext, ChatDb::class.java, "chat_db"
            )
            .fallbackToDestructiveMigration()
            .build()
    }

    /**
     * This provider and the ones after it follow one pattern: wrap the shared StorIOSQLite in a
     * repository implementation and expose it by interface. Singleton keeps one instance of each
     * per component.
     */
    @Singleton
    @Provides
    fun provideProfileRepository(db: StorIOSQLite): LocalProfileRepository {
        // The profile repository reads and writes through the same type mappings registered in
        // provideStorioSqlLite.
        return LocalProfileRepositoryImpl(db)
    }

    @Singleton
    @Provides
    fun provideJournalDetailsRepository(db: StorIOSQLite): LocalJournalRepository {
        // The journal details repository shares the StorIOSQLite instance with
        // LocalJournalsRepositoryImpl below, so both see each other's writes.
        return LocalJournalRepositoryImpl(db)
    }

    @Singleton
    @Provides
    fun provideJournalsRepository(db: StorIOSQLite): LocalJournalsRepository {
        return LocalJournalsRepositoryImpl(db)
    }

    @Singleton
    @Provides
    fun provideLessonDetailsRepository(db: StorIOSQLite): LocalLessonDetailsRepository {
        // The lesson details repository is also injected into the lesson details and edit-work
        // presenters from their scoped modules.
        return LocalLessonDetailsRepositoryImpl(db)
    }

    @Singleton
    @Provides
    fun provideLocalImportantRepository(db: StorIOSQLite): LocalImportantRepository {
        return LocalImportantRepositoryImpl(db)
    }

    @Singleton
    @Provides
    fun provideLessonTroublesLocalRepository(db: StorIOSQLite): LessonTroublesLocalRepository {
        return LessonTroublesLocalRepositoryImpl(db)
    }

    @Singleton
    @Provides
    fun provideUnsentDataRepository(db: StorIOSQLite): UnsentDataLocalRepository {
        // The unsent-data repository reads the same tables the other repositories write, because
        // they all share one database.
        return UnsentDataLocalRepositoryImpl(db)
    }

    @Singleton
    @Provides
    fun providePostLocalRepo(db: StorIOSQLite): PostLocalRepository {
        return PostLocalRepositoryImpl(db)
    }

    @Singleton
    @Provides
    fun provideLessonPlanningLocalRepository(db: StorIOSQLite): LessonPlanningLocalRepository {
        // The lesson planning repository is the local source injected into LessonPlanningPresenter
        // by LessonPlanningModule.
        return LessonPlanningLocalRepositoryImpl(db)
    }

    @Singleton
    @Provides
    fun provideManageLessonLocalRepository(db: StorIOSQLite): ManageLessonLocalRepository {
        return ManageLessonLocalRepositoryImpl(db)
    }

    @Singleton
    @Provides
    fun provideScheduleRepository(db: StorIOSQLite): LocalScheduleRepository {
        return LocalScheduleRepositoryImpl(db)
    }

    /**
     * This provider is not scoped, so Dagger calls getChatCache again with the ChatDb singleton on
     * every injection. Whether the same cache comes back depends on GlobalDependencyHolder.
     */
    @Provides
    fun provideChatCache(db: ChatDb): ChatCache {
        return GlobalDependencyHolder.getChatCache(db)
    }

    @Singleton
    @Provides
    fun provideWeeklyJournalLocalRepository(db: StorIOSQLite): WeeklyJournalLocalRepository {
        // The weekly journal repository follows the same pattern as the other local repositories:
        // one instance over the shared StorIOSQLite.
        return WeeklyJournalLocalRepositoryImpl(db)
    }
}
