/*
 * Keeps a teacher's journal in a local SQLite database through StorIO: it reads lessons with their
 * works, final works that have no lesson, students with their cells and average marks, and marks,
 * and it writes the journal matrix the server sends plus mark edits. Reads come back as Flowables
 * that run again when an observed table changes, as Singles, or as prepared operations that the
 * caller executes. storeMatrix rebuilds one group/subject/period slice inside a single low-level
 * transaction by deleting lessons, works and students before it puts the new rows. replaceMarks
 * applies the same pattern to marks. The beginTransaction, setTransactionSuccessful and
 * endTransaction trio exposes that same transaction to callers, who must call the three in that
 * order and must always reach endTransaction.
 */
package ru.jaltatec.teacherjournal.ui.journal.repository

import com.pushtorefresh.storio3.Optional
import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResolver
import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResults
import com.pushtorefresh.storio3.sqlite.operations.delete.PreparedDeleteCollectionOfObjects
import com.pushtorefresh.storio3.sqlite.operations.delete.PreparedDeleteObject
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.operations.put.PreparedPutCollectionOfObjects
import com.pushtorefresh.storio3.sqlite.operations.put.PutResolver
import com.pushtorefresh.storio3.sqlite.operations.put.PutResult
import com.pushtorefresh.storio3.sqlite.operations.put.PutResults
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery
import com.pushtorefresh.storio3.sqlite.queries.RawQuery
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonWorks
import ru.jaltatec.teacherjournal.core.database.customObjects.StudentCells
import ru.jaltatec.teacherjournal.core.database.entity.AverageMark
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.UserEntryPoint
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.database.resolvers.lesson.LessonPutResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.lesson.LessonWorksGetResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkByIdDeleteResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkDeleteResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkGetResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkValuesDeleteResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.student.StudentCellsGetResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.work.WorkPutResolver
import ru.jaltatec.teacherjournal.core.network.response.JournalMatrixResponse

/**
 * Every read and write goes through the one StorIOSQLite instance, so the transactions opened
 * through db.lowLevel() cover the prepared operations that this class builds.
 */
class LocalJournalRepositoryImpl constructor(  val db: StorIOSQLite): LocalJournalRepository {

  /**
   * Emits an Optional holding the lessons row with this id, mapped into a LessonWorks by
   * LessonWorksGetResolver; the Optional is empty when no row matches.
   */
  override fun getLessonWorks(lessonId: Long): Single<Optional<LessonWorks>> = db.get()
      .`object`(LessonWorks::class.java)
      .withQuery(
        com.pushtorefresh.storio3.sqlite.queries.Query.builder().table("lessons")
          .where("id = ?").whereArgs(lessonId).build()
      ).withGetResolver(LessonWorksGetResolver()).prepare().asRxSingle()

  /**
   * Lessons with status 'Cancelled' are left out and the rest come in ascending date order.
   * Because lessons, works, marks and mark_values are observed, a write to any of them re-runs the
   * query, and LATEST keeps only the newest list when the subscriber falls behind.
   */
  override fun getStoredLessonsWorks(periodId: Long,
      subjectId: Long,
      groupId: Long): Flowable<List<LessonWorks>> {
      return db.get()
        .listOfObjects(LessonWorks::class.java)
        .withQuery(
          RawQuery.builder()
            .query("SELECT * FROM lessons WHERE status != 'Cancelled'" +
              " AND subject_id = $subjectId AND group_id = $groupId AND period_id = $periodId ORDER BY date ASC")
            .observesTables("lessons", "works", "marks", "mark_values")
          .build())
        .withGetResolver(LessonWorksGetResolver())
        .prepare()
        .asRxFlowable(BackpressureStrategy.LATEST)

  }

  /**
   * Selects works with a null lesson_id for the subject and period. The group test goes through
   * the groups table in both directions: with groupId 5 whose parent is 2, the row g = 5 matches
   * works of group 5 and of group 2, and any child group g whose parent_id is 5 matches works of
   * that child. DISTINCT collapses a work that several group rows match into one row. Only the
   * works table is observed.
   */
  override fun getStoredFinalWorks(groupId: Long,
      periodId: Long,
      subjectId: Long): Flowable<List<LessonWorks>> {
    return db.get()
      .listOfObjects(Work::class.java)
      .withQuery(
        RawQuery.builder()
          .query("SELECT DISTINCT w.* " +
              "FROM works w  " +
              "JOIN  groups g ON ( g.id = w.group_id OR g.parent_id = w.group_id )" +
              "WHERE  (g.id = $groupId OR g.parent_id = $groupId)  " +
              "AND w.subject_id = $subjectId AND w.period_id = $periodId  " +
              "AND w.lesson_id is null")
          .observesTables("works")
          .build()
      ).prepare().asRxFlowable(BackpressureStrategy.LATEST).map { convertWorksToLessonWorks(it) }
  }

  /**
   * combineLatest emits nothing until both sources have emitted, and after that it emits on every
   * change to either source. When the lesson list is empty the final works are dropped as well.
   * Otherwise the final works follow the lessons, so 3 lessons and 2 final works give 5 entries.
   */
  override fun getStoredLessonWorksWithFinalWorks(groupId: Long,
      periodId: Long,
      subjectId: Long): Flowable<List<LessonWorks>> {
    return Flowable.combineLatest(
      getStoredLessonsWorks(periodId, subjectId, groupId),
      getStoredFinalWorks(groupId, periodId, subjectId),
      { p1, p2 -> if(p1.isEmpty()) return@combineLatest p1 else return@combineLatest p1.plus(p2) })
  }

  /**
   * Wraps each Work in its own LessonWorks with id 0, permission "Edit", null date and keys, and a
   * works list that holds only that work, so 2 works give 2 entries.
   */
  private fun convertWorksToLessonWorks(works: List<Work>): ArrayList<LessonWorks> {
    val lessonsWorks = arrayListOf<LessonWorks>()
    works.forEach {
      lessonsWorks.add(LessonWorks(id = 0,
          permission = "Edit", date = null, groupId = null, periodId = null, subjectId = null, schoolId = null,
          works = arrayListOf(it)))
    }
    return lessonsWorks
  }

  /**
   * Gives one row per student who has a cell in a work of this period, subject and group, with the
   * student's average mark joined on the same period, group and subject. The WHERE clause on works
   * columns drops the rows where the left join found no work. DISTINCT folds the per-cell rows
   * into one row per student. Rows are ordered by date_finish, then last name, then first name.
   * Writes to any of the six tables trigger a new emission.
   */
  override fun getStoredStudentsCells(periodId: Long,
      subjectId: Long,
      groupId: Long): Flowable<List<StudentCells>> {
    return db.get()
      .listOfObjects(StudentCells::class.java)
      .withQuery(RawQuery.builder().query(
        "SELECT distinct students.*, works.period_id, average_marks.average_mark, works.group_id, works.subject_id " +
            "FROM students " +
            "LEFT JOIN cells ON students.id = cells.person_id " +
            "LEFT JOIN works ON works.id = cells.work_id " +
            "LEFT JOIN average_marks ON average_marks.person_id = students.id " +
            "AND average_marks.period_id = works.period_id " +
            "AND average_marks.group_id = works.group_id " +
            "AND average_marks.subject_id = works.subject_id " +
            "WHERE works.period_id = $periodId and works.subject_id = $subjectId AND works.group_id  = $groupId ORDER BY " +
            "students.date_finish ASC, students.last_name, students.first_name")
        .observesTables(
          "mark_values",
          "marks",
          "works",
          "cells",
          "students",
          "average_marks")
        .build()
      )
      .withGetResolver(StudentCellsGetResolver())
      .prepare()
      .asRxFlowable(BackpressureStrategy.LATEST)
  }

  /**
   * Returns null when the response or its cells are null. Otherwise it returns a transactional put
   * that has not run yet, and the caller must execute it.
   */
  override fun storeCells(it: JournalMatrixResponse?): PreparedPutCollectionOfObjects<ru.jaltatec.teacherjournal.core.database.entity.Cell>? {
    return it?.cells?.let {
        db.put().objects(it).useTransaction(true).prepare()
      }
    }

  /**
   * Before the put, each work is flagged synchronized and stamped with the current epoch
   * milliseconds. WorkPutResolver writes the works when the returned Single is subscribed. Null
   * comes back when the response or its works are null.
   */
  override fun storeWorks(it: JournalMatrixResponse?): Single<PutResults<ru.jaltatec.teacherjournal.core.database.entity.Work>>? {
    it?.works?.let {
      it.forEach {
        it.isSynchronized = true
        it.updatedAt = System.currentTimeMillis()
      }
      return db.put()
        .objects(it)
        .withPutResolver(WorkPutResolver())
        .useTransaction(true)
        .prepare()
        .asRxSingle()
      }
    return null
    }

  /**
   * Behaves like storeCells, but for the response's students.
   */
  override fun storeStudents(it: JournalMatrixResponse?): PreparedPutCollectionOfObjects<ru.jaltatec.teacherjournal.core.database.entity.Student>? {
    return it?.students?.let {
      db.put()
        .objects(it)
        .useTransaction(true)
        .prepare()
    }
  }

  /**
   * The map is used only to flag and stamp each lesson. run then puts the response's lessons with
   * the put resolver for the Lesson type, with no explicit transaction, and yields null when the
   * response or its lessons are null.
   */
  override fun storeLessons(it: JournalMatrixResponse?) =
    it?.lessons?.map {
      it.isSynchronized = true
      it.updatedAt = System.currentTimeMillis()
    }.run {
      it?.lessons?.let {
        db.put().objects(it).prepare().asRxSingle()
      }
    }


  /**
   * Builds a delete of every works row in one group/subject/period slice; it runs only when the
   * caller executes it.
   */
  private fun deleteWorks(groupId: Long, subjectId: Long, periodId: Long) = db.delete()
  .byQuery(
    DeleteQuery.builder()
      .table("works")
      .where("group_id = ? AND subject_id = ? AND period_id = ? ")
      .whereArgs(groupId, subjectId, periodId)
      .build()
  ).prepare()

  /**
   * Stamps the list the same way storeWorks(response) does and returns a prepared, transactional
   * put through WorkPutResolver. An empty list gives a put that writes nothing.
   */
  fun storeWorks(works: List<Work>): PreparedPutCollectionOfObjects<ru.jaltatec.teacherjournal.core.database.entity.Work> {
    works.map {
      it.isSynchronized = true
      it.updatedAt = System.currentTimeMillis()
    }
    return db.put().objects(works)
      .withPutResolver(WorkPutResolver())
      .useTransaction(true)
      .prepare()
  }

  /**
   * Builds a delete of the lessons rows in one group/subject/period slice, which the caller must
   * execute.
   */
  private fun deleteLessons(groupId: Long, subjectId: Long, periodId: Long) = db.delete()
    .byQuery(
      DeleteQuery.builder()
        .table("lessons")
        .where("group_id = ? AND subject_id = ? AND period_id = ? ")
        .whereArgs(groupId, subjectId, periodId)
        .build()
    ).prepare()

  /**
   * Flags each lesson as synchronized, stamps it with the current time, and prepares a
   * transactional put through LessonPutResolver.
   */
  fun storeLessons(lessons: List<Lesson>): PreparedPutCollectionOfObjects<ru.jaltatec.teacherjournal.core.database.entity.Lesson> {
    lessons.map {
      it.isSynchronized = true
      it.updatedAt = System.currentTimeMillis()
    }
    return db.put().objects(lessons)
        .withPutResolver(LessonPutResolver())
        .useTransaction(true)
        .prepare()
  }


  /**
   * Lessons and works of the slice are deleted before the new ones are put, so rows the server no
   * longer sends disappear. deleteStudents finds students through cells joined to works, so it
   * runs once the works are stored and before the students and cells are put again. An exception
   * is printed and not rethrown, which means setTransactionSuccessful is skipped, endTransaction
   * rolls back the whole slice, and the caller gets no error.
   */
  override fun storeMatrix(response: JournalMatrixResponse?, groupId: Long, subjectId: Long, periodId: Long) {
    try {
      // Puts below that request useTransaction(true) run inside this outer transaction, so they
      // commit or roll back with it.
      db.lowLevel().beginTransaction()
      deleteLessons(groupId, subjectId, periodId).executeAsBlocking()
      deleteWorks(groupId, subjectId, periodId).executeAsBlocking()
      storeLessons(response?.lessons ?: listOf()).executeAsBlocking()
      storeWorks(response?.works ?: listOf()).executeAsBlocking()
      deleteStudents(groupId, subjectId, periodId).executeAsBlocking()
      // The delete has no where clause, so entry points are cleared for all students, not only
      // those of this slice.
      deleteUserEntryPoints()
      // Each family jid becomes one UserEntryPoint whose index is its position, so a student with
      // two jids gets indexes 0 and 1. The chat URL is null when sferumChatInfo is missing.
      response?.messengerEntryPoints?.let {
        val userEntryPoints = it.flatMap {
          point ->
          val entryPointsList = point.familyJids.mapIndexed { index, jidsInfos ->
              UserEntryPoint(point.studentId, jidsInfos.jid, jidsInfos.text, index, jidsInfos.sferumChatInfo?.sferumChatUrl)
          }
          // A student without family contacts still gets an empty entry
          return@flatMap entryPointsList.ifEmpty { listOf(UserEntryPoint(point.studentId, "", "", 0, "")) }
        }
        storeUserEntryPoints(userEntryPoints)
      }
      // These calls are null-safe, so a response without students or cells skips that step and the
      // transaction still continues.
      storeStudents(response)?.executeAsBlocking()
      storeCells(response)?.executeAsBlocking()
      // This line is reached only when every step above succeeded, and only then does
      // endTransaction commit instead of rolling back.
      db.lowLevel().setTransactionSuccessful()
    } catch (e: Exception) {
      e.printStackTrace()
    } finally {
      db.lowLevel().endTransaction()
    }

  }

  /**
   * A DeleteQuery without a where clause removes every row of user_entry_points and runs at once.
   */
  private fun deleteUserEntryPoints() {
    db.delete().byQuery(
      DeleteQuery.builder()
        .table("user_entry_points")
        .build()
    ).prepare().executeAsBlocking()
  }

  private fun storeUserEntryPoints(messengerEntryPoints: List<UserEntryPoint>) {
    db.put().objects(messengerEntryPoints).prepare().executeAsBlocking()
  }

  /**
   * The delete is by student id, so a matching student's row is gone from every slice until a
   * later put stores it again. affectsTables notifies the observers of students, such as
   * getStoredStudentsCells.
   */
  private fun deleteStudents(groupId: Long, subjectId: Long, periodId: Long) = db
    .executeSQL()
    .withQuery(
      RawQuery.builder().query(
        "DELETE  FROM students where students.id IN(" +
            " SELECT DISTINCT s.id FROM students AS s JOIN cells AS c " +
            " ON c.person_id = s.id JOIN works AS w "+
            "ON w.id = c.work_id  WHERE " +
            "w.period_id = $periodId AND w.subject_id = $subjectId AND w.group_id = $groupId)")
            .affectsTables("students")
             .build()).prepare()


  /**
   * The put with the given resolver runs only when the returned Single is subscribed.
   */
  override fun storeMark(mark: Mark, resolver: PutResolver<Mark>): Single<PutResult> {
    return db.put().`object`(mark).withPutResolver(resolver).prepare().asRxSingle()
  }

  /**
   * Prepares a put of all the marks with the given resolver; it does not run until the caller
   * executes it.
   */
  override fun storeMarks(marks: List<Mark>, resolver: PutResolver<Mark>): PreparedPutCollectionOfObjects<Mark> {
    return db.put().objects(marks).withPutResolver(resolver).prepare()
  }


  /**
   * Deletes oldMark when the returned Single is subscribed.
   */
  override fun deleteMark(oldMark: Mark, markDeleteResolver: MarkDeleteResolver) =
    db.delete().`object`(oldMark).prepare().asRxSingle()

  /**
   * The join returns one row per mark value, so a mark with several values appears in several
   * rows.
   */
  override fun getAllMarks(): Flowable<List<Mark>> = db
    .get()
    .listOfObjects(Mark::class.java)
    .withQuery(
      RawQuery.builder().query(
        "SELECT * FROM marks JOIN mark_values ON marks.id = mark_values.mark_id"
      ).build()
    ).prepare().asRxFlowable(BackpressureStrategy.LATEST)

  /**
   * Selects the marks whose work belongs to the group, period and subject, as a prepared query
   * that the caller must execute.
   */
  override fun getStoredGroupMarks(groupId: Long, periodId: Long,
      subjectId: Long): PreparedGetListOfObjects<Mark> {
    return db
      .get()
      .listOfObjects(Mark::class.java)
      .withQuery(
        RawQuery.builder().query(
          "SELECT marks.* FROM marks JOIN works ON works.id = marks.work_id " +
              "WHERE works.group_id = $groupId " +
              " AND " +
              " works.period_id = $periodId " +
              "AND " +
              " works.subject_id = $subjectId "
        ).build()
      ).prepare()
  }

  /**
   * Emits an Optional holding the works row with this id, which is empty when no row matches.
   */
  override fun getWork(workId: Long): Single<Optional<Work>> {
    return db.get()
      .`object`(Work::class.java)
      .withQuery(
        com.pushtorefresh.storio3.sqlite.queries.Query.builder().table("works").where("id = ?")
          .whereArgs(workId).build()
      )
    .prepare().asRxSingle()
  }

  /**
   * MarkByIdDeleteResolver removes every mark in the list inside one transaction.
   */
  override fun deleteMarks(marks: List<Mark>): Single<DeleteResults<Mark>> {
    return db.delete().objects(marks).withDeleteResolver(MarkByIdDeleteResolver()).useTransaction(true).prepare().asRxSingle()
  }

  /**
   * Uses MarkValuesDeleteResolver to delete the value rows of this mark.
   */
  override fun deleteMarkValues(mark: Mark,
      markValueDeleteResolver: DeleteResolver<Mark>): PreparedDeleteObject<Mark> =
    db.delete().`object`(mark).withDeleteResolver(MarkValuesDeleteResolver()).prepare()


  /**
   * Applies the same MarkValuesDeleteResolver deletion to every mark in the list.
   */
  override fun deleteMarkValues(marks: List<Mark>,
      markValueDeleteResolver: DeleteResolver<Mark>): PreparedDeleteCollectionOfObjects<Mark> =
    db.delete().objects(marks).withDeleteResolver(MarkValuesDeleteResolver()).prepare()


  /**
   * Follows the chain work, then its lesson through lessonId, then that lesson's works, then the
   * LogEntry marks of personId on all of those works. For example, work 7 in lesson 3, where
   * lesson 3 has works 7 and 8, gives the person's LogEntry marks on works 7 and 8.
   */
  override fun getLessonLogEntryMarks(workId: Long, personId: Long): Single<List<Mark>> {
    return db.get()
      .`object`(Work::class.java)
      .withQuery(
        com.pushtorefresh.storio3.sqlite.queries.Query.builder().table("works").where("id = ?")
          .whereArgs(workId).build()
      )
      .prepare()
      .asRxSingle()
      .flatMap {
        getStoredLesson(it.get()).flatMap {
          getStoredLessonWorks(it.get().id ?: 0L).flatMap {
            getStoredWorksLogEntryMarks(it.get().works ?: arrayListOf(), personId)
          }
        }
      }
  }

  /**
   * Reads the marks table directly by lesson_id, person and type LogEntry, without going through
   * works.
   */
  override fun getLessonLogEntryMarks1(lessonId: Long, personId: Long): PreparedGetListOfObjects<Mark> {
    return db.get()
      .listOfObjects(Mark::class.java)
      .withQuery(
        com.pushtorefresh.storio3.sqlite.queries.Query.builder().table("marks")
          .where("lesson_id = ? AND  person_id = ? AND type = ?").whereArgs(lessonId, personId, "LogEntry").build()
      ).prepare()
  }

  /**
   * Looks up the lesson whose id equals the work's lessonId.
   */
  private fun getStoredLesson(work: Work): Single<Optional<Lesson>> {
    return db.get()
      .`object`(Lesson::class.java)
      .withQuery(
        com.pushtorefresh.storio3.sqlite.queries.Query.builder().table("lessons").where("id = ?")
          .whereArgs(work.lessonId).build()
      )
      .prepare()
      .asRxSingle()
  }

  /**
   * Runs the same query as getLessonWorks(lessonId), but is private and serves the chains that
   * start from a work.
   */
  private fun getStoredLessonWorks(lessonId: Long): Single<Optional<LessonWorks>> {
    return db.get()
      .`object`(LessonWorks::class.java)
      .withQuery(
        com.pushtorefresh.storio3.sqlite.queries.Query.builder().table("lessons")
          .where("id = ?").whereArgs(lessonId).build()
      ).withGetResolver(LessonWorksGetResolver()).prepare().asRxSingle()
  }

  // Work ids are turned into an SQL list like "(1, 2, 3)"
  private fun getStoredWorksLogEntryMarks(works: List<Work>, personId: Long) =
    db.get()
      .listOfObjects(Mark::class.java)
      .withQuery(
        com.pushtorefresh.storio3.sqlite.queries.Query.builder().table("marks")
          .where("work_id IN ${
            works.mapNotNull { it -> it.id?.toLong() }
              .toString()
              .replace("]", ")", true)
              .replace("[", "(", true)
          } " +
              " AND   type = ? AND  person_id = ? ")
          .whereArgs("LogEntry", personId)
          .build()
      ).prepare().asRxSingle()


  /**
   * Goes from the work to its lesson and then to that lesson's LessonWorks. A missing row at
   * either step ends the chain with an empty Optional.
   */
  override fun getLessonWorks(workId: Long, personId: Long): Single<Optional<LessonWorks>> {
    return db.get()
      .`object`(Work::class.java)
      .withQuery(
        com.pushtorefresh.storio3.sqlite.queries.Query.builder().table("works").where("id = ?")
          .whereArgs(workId).build()
      )
    .prepare()
      .asRxSingle()
      .flatMap {
        // Returning early here keeps it.get() from being called on an empty Optional.
        if (!it.isPresent) return@flatMap Single.just(Optional.empty<LessonWorks>())
        getStoredLesson(it.get()).flatMap {
          if (!it.isPresent) return@flatMap Single.just(Optional.empty<LessonWorks>())
          getStoredLessonWorks(it.get().id ?: 0L)
        }
      }
  }

  /**
   * Selects marks whose _synchronized column is 0, mapped by MarkGetResolver; they are the ones
   * not yet sent.
   */
  override fun getNotSyncMarks(): PreparedGetListOfObjects<Mark> = db.get()
    .listOfObjects(Mark::class.java)
    .withQuery(
      com.pushtorefresh.storio3.sqlite.queries.Query.builder().table("marks")
        .where("_synchronized = ? ")
        .whereArgs(0)
        .build()
    )
    .withGetResolver(MarkGetResolver())
    .prepare()

  /**
   * Puts the average marks, with the put resolver for their type, when the Single is subscribed.
   */
  override fun storeAverageMarks(averageMarks: List<AverageMark>): Single<PutResults<AverageMark>> {
    return db.put()
      .objects(averageMarks)
      .prepare()
      .asRxSingle()
  }

  /**
   * Old marks are deleted before new ones are put, in one transaction. A null list skips its step.
   * A failure rolls back both steps, is printed and is rethrown.
   */
  override fun replaceMarks(oldMarks: List<Mark>?, newMarks: List<Mark>?) {
    try {
      db.lowLevel().beginTransaction()
      // Old marks are removed through MarkDeleteResolver, and the new marks are then put with the
      // put resolver for the Mark type.
      oldMarks?.let {
        db.delete()
          .objects(it)
          .withDeleteResolver(MarkDeleteResolver())
          .prepare()
          .executeAsBlocking()
      }
      newMarks?.let {
        db.put()
          .objects(it)
          .prepare()
          .executeAsBlocking()
      }
      db.lowLevel().setTransactionSuccessful()
    } catch (e: Exception) {
      e.printStackTrace()
      // Unlike storeMatrix, the error reaches the caller once endTransaction has rolled back.
      throw e
    } finally {
      db.lowLevel().endTransaction()
    }
  }

  /**
   * Selects the reporting periods whose period_group_id equals the argument, as a prepared query.
   */
  override fun getGroupPeriods(periodGroupId: Long?): PreparedGetListOfObjects<ReportingPeriod> {
    return db.get()
      .listOfObjects(ReportingPeriod::class.java)
      .withQuery(
        com.pushtorefresh.storio3.sqlite.queries.Query.builder().table("reporting_period")
          .where("period_group_id = ?").whereArgs(periodGroupId).build()
      )
      .prepare()
  }

  /**
   * Opens a low-level transaction; later puts that request their own transaction run inside it.
   */
  override fun beginTransaction() {
    db.lowLevel().beginTransaction()
  }

  /**
   * Marks the current transaction to commit; it must come before endTransaction or the work rolls
   * back.
   */
  override fun setTransactionSuccessful() {
    db.lowLevel().setTransactionSuccessful()
  }

  /**
   * Closes the transaction, committing only if setTransactionSuccessful was called; it must run
   * even after a failure.
   */
  override fun endTransaction() {
    db.lowLevel().endTransaction()
  }
}
