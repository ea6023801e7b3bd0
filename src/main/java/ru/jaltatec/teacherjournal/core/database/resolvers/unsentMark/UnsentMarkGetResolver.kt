/*
 * Turns one row of a wide joined query into an UnsentMark made of a mark, a lesson, a subject, a
 * group, a student and a work. Each of the six is built by its own mapper from the same cursor
 * position. Columns that would collide between tables are read under aliases such as markId,
 * workId, lessonId, groupId, workName, groupName and subjectName. Shared columns such as
 * subject_id, group_id, period_id, date, school_id, _synchronized and updated_at are read from one
 * column by several mappers, so those entities get identical values. Only the mark step touches
 * the database, running one extra query per row for its values.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.unsentMark

import android.database.Cursor
import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver
import com.pushtorefresh.storio3.sqlite.queries.Query
import ru.jaltatec.teacherjournal.core.database.customObjects.UnsentMark
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Hour
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.MarkValue
import ru.jaltatec.teacherjournal.core.database.entity.Student
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work

class UnsentMarkGetResolver : DefaultGetResolver<UnsentMark>() {

    /**
     * These fields are overwritten on every mapFromCursor call, so they only hold the objects of
     * the most recently mapped row.
     */
    private lateinit var mark: Mark
    private lateinit var lesson: Lesson
    private lateinit var subject: Subject
    private lateinit var student: Student
    private lateinit var work: Work
    private lateinit var group: Group

    /**
     * The mappers only read the current row and never move the cursor, so their order does not
     * change the result. mapMark is the only step that queries the database.
     */
    override fun mapFromCursor(db: StorIOSQLite, cursor: Cursor): UnsentMark {

        mark = mapMark(db, cursor)
        lesson = mapLesson(cursor)
        subject = mapSubject(cursor)
        group = mapGroup(cursor)
        student = mapStudent(cursor)
        work = mapWork(cursor)

        return UnsentMark(mark, lesson, subject, group, student, work)
    }

    private fun mapWork(cursor: Cursor): Work {
        // Nullable columns follow one pattern: isNull is checked before reading. That way a NULL
        // stays null instead of becoming whatever number the cursor returns for a NULL column.
        val localId = if (cursor.isNull(cursor.getColumnIndex("local_id"))) null else cursor.getLong(cursor.getColumnIndex("local_id"))
        val id = if (cursor.isNull(cursor.getColumnIndex("workId"))) null else cursor.getLong(cursor.getColumnIndex("workId"))
        val lessonId = if (cursor.isNull(cursor.getColumnIndex("lesson_id"))) null else cursor.getLong(cursor.getColumnIndex("lesson_id"))
        val groupId = if (cursor.isNull(cursor.getColumnIndex("group_id"))) null else cursor.getLong(cursor.getColumnIndex("group_id"))
        val periodId = if (cursor.isNull(cursor.getColumnIndex("period_id"))) null else cursor.getLong(cursor.getColumnIndex("period_id"))
        val subjectId = if (cursor.isNull(cursor.getColumnIndex("subject_id"))) null else cursor.getLong(cursor.getColumnIndex("subject_id"))
        val gradesLimit = if (cursor.isNull(cursor.getColumnIndex("grades_limit"))) null else cursor.getInt(cursor.getColumnIndex("grades_limit"))
        // markType, name, shortName, workType and text are read directly with getString, with no
        // null check.
        val markType = cursor.getString(cursor.getColumnIndex("mark_type"))
        val name = cursor.getString(cursor.getColumnIndex("workName"))
        val shortName = cursor.getString(cursor.getColumnIndex("short_name"))

        // visible_in_journal and important become true only for the value 1; any other stored
        // number, such as 2, gives false.
        val visibleInJournal = cursor.getInt(cursor.getColumnIndex("visible_in_journal")) == 1
        val important = cursor.getInt(cursor.getColumnIndex("important")) == 1
        val workType = cursor.getString(cursor.getColumnIndex("work_type"))
        val workTypeId = if (cursor.isNull(cursor.getColumnIndex("work_type_id"))) null else cursor.getLong(cursor.getColumnIndex("work_type_id"))
        val schoolId = if (cursor.isNull(cursor.getColumnIndex("school_id"))) null else cursor.getLong(cursor.getColumnIndex("school_id"))
        val workText = cursor.getString(cursor.getColumnIndex("text"))
        // Here a NULL _synchronized stays null. mapLesson instead treats NULL as synchronized, and
        // mapMark turns it into false.
        val synchronized = if (cursor.isNull(cursor.getColumnIndex("_synchronized"))) null else cursor.getInt(cursor.getColumnIndex("_synchronized")) == 1
        val updatedAt = if (cursor.isNull(cursor.getColumnIndex("updated_at"))) null else cursor.getLong(cursor.getColumnIndex("updated_at"))

        return Work(localId, id, lessonId, groupId, periodId, subjectId, gradesLimit, markType, name, shortName, visibleInJournal, important, workType, workTypeId, schoolId, workText, synchronized, updatedAt)
    }

    private fun mapStudent(cursor: Cursor): Student {
        // The student id comes from the plain id column, so the query must return the person's id
        // under that name and not another table's id.
        val id = if (cursor.isNull(cursor.getColumnIndex("id"))) null else cursor.getLong(cursor.getColumnIndex("id"))
        val firstName = cursor.getString(cursor.getColumnIndex("first_name"))
        val middleName = cursor.getString(cursor.getColumnIndex("middle_name"))
        val dateFinish = if (cursor.isNull(cursor.getColumnIndex("date_finish"))) null else cursor.getLong(cursor.getColumnIndex("date_finish"))
        val lastName = cursor.getString(cursor.getColumnIndex("last_name"))
        return Student(id, firstName, middleName, dateFinish, lastName)
    }

    private fun mapGroup(cursor: Cursor): Group {
        // The group's own id is read from the groupId alias, while school_id is the shared column
        // that is also read into the work, the lesson and the mark.
        val id = if (cursor.isNull(cursor.getColumnIndex("groupId"))) null else cursor.getLong(cursor.getColumnIndex("groupId"))
        val name = cursor.getString(cursor.getColumnIndex("groupName"))
        val parallel = if (cursor.isNull(cursor.getColumnIndex("parallel"))) null else cursor.getInt(cursor.getColumnIndex("parallel"))
        val parentId = if (cursor.isNull(cursor.getColumnIndex("parent_id"))) null else cursor.getLong(cursor.getColumnIndex("parent_id"))
        val parentName = cursor.getString(cursor.getColumnIndex("parent_name"))
        val periodGroupId = if (cursor.isNull(cursor.getColumnIndex("period_group_id"))) null else cursor.getLong(cursor.getColumnIndex("period_group_id"))
        val schoolId = if (cursor.isNull(cursor.getColumnIndex("school_id"))) null else cursor.getLong(cursor.getColumnIndex("school_id"))
        val topicEventKey = cursor.getString(cursor.getColumnIndex("topicEventKey"))
        // A NULL groupId becomes 0 and a NULL topicEventKey becomes an empty string, so the Group
        // constructor always gets non-null values for these two.
        return Group(id ?: 0L, name, parallel, parentId, parentName, periodGroupId, schoolId, topicEventKey ?: "")
    }

    private fun mapSubject(cursor: Cursor): Subject {
        // subject_id is read with getLong and no null check, unlike in the lesson and work
        // mappers. A null name or knowledge area falls back to an empty string.
        val id = cursor.getLong(cursor.getColumnIndex("subject_id"))
        val name = cursor.getString(cursor.getColumnIndex("subjectName"))
        val knowledgeArea = cursor.getString(cursor.getColumnIndex("knowledge_area"))
        return Subject(id, name ?: "", knowledgeArea ?: "")
    }

    private fun mapLesson(cursor: Cursor): Lesson {
        val id = if (cursor.isNull(cursor.getColumnIndex("lessonId"))) null else cursor.getLong(cursor.getColumnIndex("lessonId"))
        val subjectId = if (cursor.isNull(cursor.getColumnIndex("subject_id"))) null else cursor.getLong(cursor.getColumnIndex("subject_id"))
        val groupId = if (cursor.isNull(cursor.getColumnIndex("group_id"))) null else cursor.getLong(cursor.getColumnIndex("group_id"))
        val periodId = if (cursor.isNull(cursor.getColumnIndex("period_id"))) null else cursor.getLong(cursor.getColumnIndex("period_id"))
        val date = if (cursor.isNull(cursor.getColumnIndex("date"))) null else cursor.getLong(cursor.getColumnIndex("date"))
        val status = cursor.getString(cursor.getColumnIndex("status"))
        val number = if (cursor.isNull(cursor.getColumnIndex("number"))) null else cursor.getInt(cursor.getColumnIndex("number"))
        // The four hour and minute parts are read as strings, not numbers, and are passed to Hour
        // unchanged.
        val startHour = if (cursor.isNull(cursor.getColumnIndex("start_hour"))) null else cursor.getString(cursor.getColumnIndex("start_hour"))
        val startMinute = if (cursor.isNull(cursor.getColumnIndex("start_minute"))) null else cursor.getString(cursor.getColumnIndex("start_minute"))
        val endHour = if (cursor.isNull(cursor.getColumnIndex("end_hour"))) null else cursor.getString(cursor.getColumnIndex("end_hour"))
        val endMinute = if (cursor.isNull(cursor.getColumnIndex("end_minute"))) null else cursor.getString(cursor.getColumnIndex("end_minute"))
        val lessonHeld = if (cursor.isNull(cursor.getColumnIndex("lesson_held"))) null else cursor.getInt(cursor.getColumnIndex("lesson_held")) == 1
        val theme = if (cursor.isNull(cursor.getColumnIndex("theme"))) null else cursor.getString(cursor.getColumnIndex("theme"))
        val place = if (cursor.isNull(cursor.getColumnIndex("place"))) null else cursor.getString(cursor.getColumnIndex("place"))
        val startTime = if (cursor.isNull(cursor.getColumnIndex("start_time"))) null else cursor.getLong(cursor.getColumnIndex("start_time"))
        val endTime = if (cursor.isNull(cursor.getColumnIndex("end_time"))) null else cursor.getLong(cursor.getColumnIndex("end_time"))
        val lessonDescription = if (cursor.isNull(cursor.getColumnIndex("description"))) null else cursor.getString(cursor.getColumnIndex("description"))
        val permissions = if (cursor.isNull(cursor.getColumnIndex("permissions"))) null else cursor.getString(cursor.getColumnIndex("permissions"))
        // A NULL _synchronized counts as synchronized for lessons: NULL gives true, 1 gives true,
        // and 0 or any other value gives false.
        val synchronized = cursor.isNull(cursor.getColumnIndex("_synchronized")) || cursor.getInt(cursor.getColumnIndex("_synchronized")) == 1
        val schoolId = if (cursor.isNull(cursor.getColumnIndex("school_id"))) null else cursor.getLong(cursor.getColumnIndex("school_id"))
        val updatedAt = if (cursor.isNull(cursor.getColumnIndex("updated_at"))) null else cursor.getLong(cursor.getColumnIndex("updated_at"))
        val teacherPersonId = if (cursor.isNull(cursor.getColumnIndex("teacher_person_id"))) null else cursor.getLong(cursor.getColumnIndex("teacher_person_id"))

        val lesson = Lesson(id, subjectId, lessonDescription, startTime, endTime, groupId, periodId, date, status, number, permissions, place, theme, lessonHeld, synchronized, schoolId, updatedAt, teacherPersonId)
        // hours is not a constructor argument, so it is set after the Lesson is created, from the
        // four start and end columns.
        lesson.hours = Hour(startHour, startMinute, endHour, endMinute)
        return lesson
    }

    private fun mapMark(db: StorIOSQLite, cursor: Cursor): Mark {
        // The mark id is read as Int while the other ids are read as Long. This id is the key used
        // to look up the mark's values.
        val id = if (cursor.isNull(cursor.getColumnIndex("markId"))) null else cursor.getInt(cursor.getColumnIndex("markId"))
        val workId = if (cursor.isNull(cursor.getColumnIndex("work_id"))) null else cursor.getLong(cursor.getColumnIndex("work_id"))
        val personId = if (cursor.isNull(cursor.getColumnIndex("person_id"))) null else cursor.getLong(cursor.getColumnIndex("person_id"))
        val lessonId = if (cursor.isNull(cursor.getColumnIndex("lesson_id"))) null else cursor.getLong(cursor.getColumnIndex("lesson_id"))
        val date = if (cursor.isNull(cursor.getColumnIndex("date"))) null else cursor.getLong(cursor.getColumnIndex("date"))
        val type = if (cursor.isNull(cursor.getColumnIndex("type"))) null else cursor.getString(cursor.getColumnIndex("type"))
        val synchronized = if (cursor.isNull(cursor.getColumnIndex("_synchronized"))) null else cursor.getInt(cursor.getColumnIndex("_synchronized")) == 1
        val updatedAt = if (cursor.isNull(cursor.getColumnIndex("updated_at"))) null else cursor.getLong(cursor.getColumnIndex("updated_at"))
        val schoolId = if (cursor.isNull(cursor.getColumnIndex("school_id"))) null else cursor.getLong(cursor.getColumnIndex("school_id"))

        // For the mark, a NULL _synchronized ends up as false.
        val mark = Mark(id, workId, personId, date, type, synchronized ?: false, schoolId, lessonId, updatedAt)
        // Values are loaded for every mapped row, so mapping N unsent marks runs N extra queries.
        mark.values = getMarkValues(db, mark)
        return mark
    }

    /**
     * Returns all mark_values rows whose mark_id equals the mark's id, passing the id as a bound
     * argument.
     */
    private fun getMarkValues(db: StorIOSQLite, mark: Mark): List<MarkValue>? {
        return db.get()
                .listOfObjects(MarkValue::class.java)
                .withQuery(Query.builder()
                        .table("mark_values")
                        .where("mark_id = ? ")
                        .whereArgs(mark.id)
                        .build())
                .prepare()
                .executeAsBlocking()
    }
}
