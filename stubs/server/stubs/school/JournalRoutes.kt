package stubs.school

// Stand-in for the school's REST server (not the maker's code): sign-in, user context, journals,
// schedule, lessons, works, marks, trouble counters, push settings and language, each answer
// computed from the state and the request.

import com.google.gson.JsonObject
import java.util.UUID

private const val T = "/mobile/teacher/v2"

fun SchoolServer.journalRoutes() {
    val s = state

    route("POST", "/v1/authorizations/bycredentials") { r ->
        val body = r.json()
        val user = s.persons.values.firstOrNull { it.login != null && it.login == body.str("username") }
        if (user == null || user.password != body.str("password"))
            throw HttpError(401, "authorizationFailed", "Неверный логин или пароль")
        mapOf("accessToken" to issueToken(user), "user" to user.userId)
    }

    route("GET", "$T/users/{userId}/context") { r ->
        val user = r.self()
        if (user.userId in s.leftSchool) forbidden()
        val audiences = s.groups.values.filter { s.canView(user, it.json.id, null) }
            .map { TopicJ(it.json.name, it.json.topicEventKey, true) } // named as the group page names its audience
        val school = linkedMapOf("id" to s.schoolId, "name" to s.school.name, "type" to s.school.type,
            "markSystems" to s.school.markSystems, "workTypes" to s.school.workTypes,
            "topicEventKeys" to listOf(TopicJ("Вся школа", "school-${s.schoolId}", user.isTeacher)),
            "teacherTopicEventKeys" to listOf(TopicJ("Учительская", "teachers-${s.schoolId}", true)).filter { user.isTeacher },
            "audiences" to audiences)
        mapOf("experiments" to mapOf("notes" to false, "withoutSupportButton" to false, "kidTrackerExperiment" to false,
                "messengerMongooseMobileTeacherExperiment" to s.messengerExperiment),
            "info" to mapOf("userId" to user.userId, "personId" to user.personId, "firstName" to user.firstName,
                "middleName" to user.middleName, "lastName" to user.lastName, "currentCultureCode" to user.culture),
            "schools" to listOf(school) + s.otherSchools.filter { user.isTeacher }.map { mapOf("id" to it.id, "name" to it.name, "type" to it.type) },
            "profCommunitiesUrl" to "${s.baseUrl}community",
            "sferumInfo" to s.sferumInfo()) // no sferumChatUrl unless the school's web chat is on
    }

    route("POST", "$T/users/{userId}/cultures/{culture}") { r ->
        val user = r.self()
        val culture = r.path("culture")
        if (culture !in listOf("ru-RU", "uz-Latn-UZ")) fail("Язык $culture не поддерживается")
        user.culture = culture
        null
    }

    route("GET", "$T/users/{userId}/schools/{schoolId}/groups") { r ->
        val user = r.self()
        checkSchool(r)
        val roles = s.roles(user)
        val groupIds = roles.keys.map { it.first }.toSet()
        val groups = groupIds.flatMap { listOfNotNull(s.groups[it], s.classOf(it)) }.distinct()
        mapOf("groups" to groups.map { it.json }, "reportingPeriods" to s.periods,
            "subjects" to roles.keys.map { s.subjects.getValue(it.second) }.distinct(),
            "teacherRoles" to roles.flatMap { (key, names) ->
                s.periods.map { p -> mapOf("journalKey" to mapOf("groupId" to key.first, "periodId" to p.id, "subjectId" to key.second), "roles" to names) }
            },
            "messengerEntryPoints" to s.rooms.values.filter { it.groupId in groupIds }
                .map { mapOf("groupId" to it.groupId, "jid" to s.roomJid(it), "text" to "Чат класса", "sferumChatInfo" to s.sferumChatInfo(it.localpart)) })
    }

    route("GET", "$T/users/{userId}/schools/{schoolId}/schedule") { r ->
        val user = r.self()
        checkSchool(r)
        val from = r.query["startDate"]?.toLongOrNull() ?: 0
        val to = (r.query["endDate"]?.toLongOrNull() ?: 0) + 86_400 // the end date is a day: all of it counts
        schedule(user, s.lessons.values.filter { it.teacherUserId == user.userId && it.date >= from && it.date < to }, true)
    }

    route("POST", "$T/users/{userId}/schools/{schoolId}/lessons") { r ->
        val user = r.self()
        checkSchool(r)
        val ids = r.json().list("ids").map { it.asLong }
        schedule(user, ids.mapNotNull { s.lessons[it] }.filter { s.canView(user, it.groupId, it.subjectId) }, false)
    }

    route("GET", "$T/users/{userId}/lesson/{lessonId}") { r ->
        val user = r.self()
        val lesson = s.lessons[r.pathLong("lessonId")] ?: notFound("Lesson")
        if (!s.canView(user, lesson.groupId, lesson.subjectId)) forbidden()
        val next = s.lessons.values.filter { it.groupId == lesson.groupId && it.subjectId == lesson.subjectId && it.date > lesson.date }
            .minByOrNull { it.date }
        mapOf("lesson" to s.lessonFor(user, lesson), "works" to s.worksOf(listOf(lesson.id)),
            "nextLesson" to next?.let { s.lessonFor(user, it) }, "nextLessonWorks" to next?.let { s.worksOf(listOf(it.id)) })
    }

    route("POST", "$T/users/{userId}/lessons/sync") { r ->
        val user = r.self()
        val results = r.json().list("lessons").map { it.asJsonObject }.map { sent ->
            val lesson = sent.long("id")?.let { s.lessons[it] }
            when {
                lesson == null -> mapOf("status" to "Error", "message" to "Урок не найден", "localId" to sent.long("id"))
                lesson.teacherUserId != user.userId -> mapOf("status" to "Error", "message" to "Нет прав на изменение урока", "localId" to lesson.id)
                else -> {
                    lesson.theme = sent.str("theme"); lesson.description = sent.str("description")
                    sent.get("lessonHeld")?.takeUnless { it.isJsonNull }?.let { lesson.lessonHeld = it.asBoolean }
                    sent.str("status")?.takeIf { it in listOf("NotInitialised", "Initialised", "Started", "Cancelled") }?.let {
                        lesson.status = it; lesson.isCanceled = it == "Cancelled"
                    }
                    lesson.updatedAt = System.currentTimeMillis()
                    mapOf("status" to "Success", "localId" to lesson.id, "lesson" to s.lessonFor(user, lesson))
                }
            }
        }
        mapOf("response" to results)
    }

    route("GET", "/mobile/teacher/v2.0/users/{userId}/works/{workId}") { r ->
        val user = r.self()
        val work = s.works[r.pathLong("workId")] ?: notFound("Work")
        if (!s.canView(user, work.groupId, work.subjectId)) forbidden()
        work
    }

    route("POST", "$T/users/{userId}/journal/work") { r ->
        val user = r.self()
        val f = r.form
        val lesson = f["lessonId"]?.toLongOrNull()?.takeIf { it != 0L }?.let { s.lessons[it] ?: notFound("Lesson") }
        val groupId = lesson?.groupId ?: f["groupId"]?.toLongOrNull() ?: 0
        val subjectId = lesson?.subjectId ?: f["subjectId"]?.toLongOrNull() ?: 0
        val periodId = lesson?.periodId ?: f["periodId"]?.toLongOrNull()?.takeIf { id -> s.periods.any { it.id == id } } ?: fail("Неизвестный период")
        if (!s.canEdit(user, groupId, subjectId)) forbidden()
        val type = s.school.workTypes.firstOrNull { it.id == f["workTypeId"]?.toLongOrNull() } ?: fail("Неизвестный тип работы")
        val markType = f["markType"]?.takeIf { it.isNotEmpty() }
        if (markType != null && s.school.markSystems.none { it.type == markType }) fail("Неизвестная система оценок")
        if (type.type == "Homework" && f["text"].isNullOrBlank()) fail("Текст домашнего задания пуст")
        val work = WorkJ(s.nextId(), lesson?.id, groupId, periodId, subjectId, 2, markType, type.name, type.shortName,
            f["isVisibleInJournal"] == "true" && markType != null, type.isImportant == true, type.type ?: "", type.id ?: 0,
            s.schoolId, f["text"], System.currentTimeMillis())
        s.works[work.id] = work
        mapOf("status" to "Success", "work" to work)
    }

    route("POST", "$T/users/{userId}/journal/works/sync") { r ->
        val user = r.self()
        val results = r.json().list("works").map { it.asJsonObject }.map { sent -> syncWork(user, sent) }
        mapOf("response" to results)
    }

    route("GET", "$T/users/{userId}/groups/{groupId}/periods/{periodId}/subjects/{subjectId}/journal/matrix") { r ->
        matrix(r.self(), r.pathLong("groupId"), r.pathLong("periodId"), r.pathLong("subjectId"))
    }
    route("GET", "$T/users/{userId}/groups/{groupId}/periods/{periodId}/journal/matrix") { r ->
        matrix(r.self(), r.pathLong("groupId"), r.pathLong("periodId"), null)
    }
    route("GET", "$T/users/{userId}/groups/{groupId}/periods/{periodId}/subjects/{subjectId}/journal/grades") { r ->
        grades(r.self(), r.pathLong("groupId"), r.pathLong("periodId"), r.pathLong("subjectId"))
    }
    route("GET", "$T/users/{userId}/groups/{groupId}/periods/{periodId}/journal/grades") { r ->
        grades(r.self(), r.pathLong("groupId"), r.pathLong("periodId"), null)
    }

    route("POST", "$T/users/{userId}/journal/grades/sync") { r ->
        val user = r.self()
        val results = r.json().list("grades").map { it.asJsonObject }.map { sent -> syncMark(user, sent) }
        mapOf("response" to results)
    }

    route("GET", "$T/users/{userId}/schools/{schoolId}/important") { r ->
        val user = r.self()
        checkSchool(r)
        val classes = s.rooms.values.filter { s.groups[it.groupId]?.classTeacher == user.userId }
        mapOf("indicators" to s.troubles(user), "messengerEntryPoint" to mapOf("text" to "Чаты классов",
            "classrooms" to classes.map { mapOf("text" to s.groups.getValue(it.groupId).json.fullName(), "jid" to s.roomJid(it),
                "sferumChatInfo" to s.sferumChatInfo(it.localpart)) }))
    }

    route("GET", "$T/users/{userId}/pushNotifications/settings") { r -> mapOf("settings" to r.self().push) }
    route("POST", "$T/users/{userId}/pushNotifications/settings") { r ->
        val user = r.self()
        val setting = user.push.firstOrNull { it.pushType == r.form["pushType"] } ?: fail("Неизвестный тип уведомлений")
        setting.isEnabled = r.form["isEnabled"] == "true"
        mapOf("setting" to setting)
    }
    route("POST", "$T/google/pushNotifications/registration") { r ->
        val token = r.form["deviceToken"]?.takeIf { it.isNotBlank() } ?: fail("Пустой токен устройства")
        r.user().deviceTokens += token
        null
    }
    route("POST", "$T/google/pushNotifications/unregistration") { r -> r.user().deviceTokens.clear(); null }
    route("POST", "$T/persons/{personId}/push") { r ->
        val user = r.user()
        if (user.personId != r.pathLong("personId")) forbidden()
        if (r.form["deviceToken"] !in user.deviceTokens) fail("Устройство не зарегистрировано для уведомлений")
        user.pushes += mapOf("category" to "TestPush", "key" to (user.pushes.size + 1).toString(),
            "title" to "Проверка уведомлений", "body" to "Уведомления приходят")
        null
    }
}

fun SchoolServer.issueToken(user: Person): String = UUID.randomUUID().toString().also { state.tokens[it] = user.userId }

internal fun SchoolServer.checkSchool(r: Req) {
    if (r.pathLong("schoolId") != state.schoolId && state.otherSchools.none { it.id == r.pathLong("schoolId") }) notFound("School")
}

private fun SchoolServer.schedule(user: Person, lessons: List<LessonJ>, indicators: Boolean): Map<String, Any?> {
    val s = state
    return mapOf("lessons" to lessons.map { s.lessonFor(user, it) },
        "groups" to lessons.flatMap { listOfNotNull(s.groups[it.groupId], s.classOf(it.groupId)) }.distinct().map { it.json },
        "subjects" to lessons.map { s.subjects.getValue(it.subjectId) }.distinct(),
        "works" to s.worksOf(lessons.map { it.id }), "indicators" to if (indicators) s.troubles(user) else null,
        "reportingPeriods" to s.periods)
}

private fun SchoolServer.matrix(user: Person, groupId: Long, periodId: Long, subjectId: Long?): Map<String, Any?> {
    val s = state
    if (!s.canView(user, groupId, subjectId)) forbidden()
    val lessons = s.lessons.values.filter { it.groupId == groupId && it.periodId == periodId && (subjectId == null || it.subjectId == subjectId) }
        .filter { s.canView(user, groupId, it.subjectId) }
    val works = s.worksOf(lessons.map { it.id })
    val students = s.studentsOf(groupId)
    return mapOf("lessons" to lessons.map { s.lessonFor(user, it) }, "works" to works,
        "students" to students.map { mapOf("id" to it.personId, "firstName" to it.firstName, "middleName" to it.middleName, "lastName" to it.lastName) },
        "cells" to works.filter { it.markType != null }.flatMap { w ->
            students.map { mapOf("workId" to w.id, "personId" to it.personId, "permission" to if (s.canEdit(user, w.groupId, w.subjectId)) "Edit" else "View") }
        },
        "messengerEntryPoints" to students.map { st ->
            mapOf("studentId" to st.personId, "familyJids" to listOfNotNull(s.parentOf(st.personId)).map {
                mapOf("text" to "${it.lastName} ${it.firstName}", "jid" to s.jid(it), "sferumChatInfo" to s.sferumChatInfo(it.localpart))
            })
        })
}

private fun SchoolServer.grades(user: Person, groupId: Long, periodId: Long, subjectId: Long?): Map<String, Any?> {
    val s = state
    if (!s.canView(user, groupId, subjectId)) forbidden()
    val works = s.works.values.filter { it.groupId == groupId && it.periodId == periodId && (subjectId == null || it.subjectId == subjectId) }
        .filter { s.canView(user, groupId, it.subjectId) }.associateBy { it.id }
    val marks = s.marks.filter { it.workId in works }
    val averages = marks.filter { it.type == "Mark" }.groupBy { works.getValue(it.workId).subjectId to it.personId }.mapNotNull { (key, list) ->
        val numbers = list.flatMap { m -> m.values.mapNotNull { it.value.toFloatOrNull() } }
        if (numbers.isEmpty()) null
        else mapOf("averageMark" to numbers.average().toFloat(), "groupId" to groupId, "periodId" to periodId,
            "subjectId" to key.first, "personId" to key.second)
    }
    return mapOf("grades" to marks, "averageMarks" to averages)
}

private fun SchoolServer.syncWork(user: Person, sent: JsonObject): Map<String, Any?> {
    val s = state
    val localId = sent.long("localId")
    fun error(message: String) = mapOf("status" to "Error", "message" to message, "localId" to localId)
    val id = sent.long("id")?.takeIf { it > 0 }
    val existing = id?.let { s.works[it] ?: return error("Работа не найдена") }
    val lesson = sent.long("lessonId")?.let { s.lessons[it] }
    val groupId = existing?.groupId ?: lesson?.groupId ?: sent.long("groupId") ?: 0
    val subjectId = existing?.subjectId ?: lesson?.subjectId ?: sent.long("subjectId") ?: 0
    if (!s.canEdit(user, groupId, subjectId)) return error("Нет прав на изменение работы")
    val type = s.school.workTypes.firstOrNull { it.id == sent.long("workTypeId") || it.type == sent.str("workType") }
        ?: return error("Неизвестный тип работы")
    val markType = sent.str("markType")?.takeIf { it.isNotEmpty() }
    if (markType != null && s.school.markSystems.none { it.type == markType }) return error("Неизвестная система оценок")
    if (type.type == "Homework" && sent.str("text").isNullOrBlank()) return error("Текст домашнего задания пуст")
    val visible = sent.get("isVisibleInJournal")?.takeUnless { it.isJsonNull }?.asBoolean != false && markType != null
    val work = existing?.apply {
        text = sent.str("text"); this.markType = markType; isVisibleInJournal = visible; workType = type.type ?: ""
        workTypeId = type.id ?: 0; name = type.name; shortName = type.shortName; important = type.isImportant == true
        updatedAt = System.currentTimeMillis()
    } ?: WorkJ(s.nextId(), lesson?.id, groupId, lesson?.periodId ?: sent.long("periodId") ?: s.periodAt(System.currentTimeMillis() / 1000).id,
        subjectId, 2, markType, type.name, type.shortName, visible, type.isImportant == true, type.type ?: "", type.id ?: 0,
        s.schoolId, sent.str("text"), System.currentTimeMillis()).also { s.works[it.id] = it }
    return mapOf("status" to "Success", "localId" to localId, "work" to work)
}

/** Stores one mark (or deletes it when it comes without values); the answer carries the stored mark as "grade". */
private fun SchoolServer.syncMark(user: Person, sent: JsonObject): Map<String, Any?> {
    val s = state
    val localId = sent.long("localId") ?: sent.long("id")
    fun error(message: String) = mapOf("status" to "Error", "message" to message, "localId" to localId)
    val work = sent.long("workId")?.let { s.works[it] } ?: return error("Работа не найдена")
    val personId = sent.long("personId") ?: 0
    val type = sent.str("type") ?: "Mark"
    if (type !in listOf("Mark", "LogEntry")) return error("Неизвестный тип оценки")
    if (!s.canEdit(user, work.groupId, work.subjectId)) return error("Нет прав на выставление оценок")
    if (personId !in s.groups[work.groupId]?.students.orEmpty()) return error("Ученик не найден в группе")
    val values = sent.list("values").mapNotNull { it.asJsonObject.str("value") }.filter { it.isNotBlank() }
    if (values.size > work.gradesLimit) return error("Слишком много оценок за работу")
    val allowed = s.school.markSystems.firstOrNull { it.type == work.markType }?.marks.orEmpty().mapNotNull { it.value }
    if (type == "Mark" && values.any { it !in allowed }) return error("Оценка не из системы оценок работы")
    s.marks.removeAll { it.workId == work.id && it.personId == personId && it.type == type }
    if (values.isEmpty()) return mapOf("status" to "Success", "localId" to localId)
    val mark = MarkJ(work.id, personId, sent.long("date") ?: System.currentTimeMillis(), type, s.schoolId, work.lessonId,
        values.map { MarkValueJ(s.nextId(), it, s.moodOf(work.markType, it)) }, System.currentTimeMillis())
    s.marks += mark
    return mapOf("status" to "Success", "localId" to localId, "grade" to mark)
}
