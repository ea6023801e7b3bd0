package stubs.school

// Stand-in for the school's REST server (not the maker's code): the in-memory state, seeded from
// seed.json, and the JSON shapes the app's response classes read (field names are the app's).

import com.google.gson.Gson
import java.security.MessageDigest
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

// ---- seed (all parameters defaulted, so Gson keeps the defaults of absent keys) ----
class SeedSchool(val id: Long = 0, val name: String = "", val type: String = "", val periodGroupId: Long = 1,
                 val periodType: String = "Semester", val markSystems: List<MarkSystemJ> = listOf(),
                 val workTypes: List<WorkTypeJ> = listOf())
class SeedUser(val userId: Long = 0, val personId: Long = 0, val login: String? = null, val password: String? = null,
               val role: String = "", val sex: String? = null, val firstName: String = "", val middleName: String? = null,
               val lastName: String = "", val children: List<Long> = listOf())
class SeedGroup(val id: Long = 0, val name: String = "", val parallel: Int? = null, val parentId: Long? = null,
                val parentName: String? = null, val classTeacher: Long? = null, val chat: Boolean = false,
                val students: List<Long> = listOf())
class SeedBell(val number: Int = 0, val start: String = "", val end: String = "")
class SeedSlot(val days: List<Int> = listOf(), val number: Int = 0, val groupId: Long = 0, val subjectId: Long = 0,
               val teacher: Long = 0, val place: String? = null)
class SeedWork(val type: String = "", val text: String? = null, val markType: String? = null)
class SeedLesson(val day: Int = 0, val number: Int = 0, val groupId: Long = 0, val theme: String? = null,
                 val status: String? = null, val homework: String? = null, val works: List<SeedWork> = listOf(),
                 val marks: Map<String, List<String>> = mapOf())
class SeedComment(val author: Long = 0, val text: String = "", val hoursAgo: Long = 0, val replies: List<SeedComment> = listOf())
class SeedPost(val id: Long = 0, val type: String = "Post", val topic: String = "", val club: Long? = null, val author: Long = 0,
               val title: String? = null, val text: String = "", val hoursAgo: Long = 0,
               val reactions: Map<String, String> = mapOf(), val comments: List<SeedComment> = listOf())
class SeedClub(val id: Long = 0, val name: String = "")
class SeedRegion(val regionId: Int = 0, val name: String = "", val linkedUsers: List<Long> = listOf())
class SeedChat(val host: String = "localhost", val port: Int = 5222, val domain: String = "", val mucDomain: String = "")
class Seed(val school: SeedSchool = SeedSchool(), val users: List<SeedUser> = listOf(), val subjects: List<SubjectJ> = listOf(),
           val groups: List<SeedGroup> = listOf(), val bells: List<SeedBell> = listOf(), val timetable: List<SeedSlot> = listOf(),
           val lessons: List<SeedLesson> = listOf(), val clubs: List<SeedClub> = listOf(), val posts: List<SeedPost> = listOf(),
           val push: List<TumblerJ> = listOf(), val esiaRegions: List<SeedRegion> = listOf(), val chat: SeedChat = SeedChat())

// ---- JSON shapes (names as the app's classes read them; @Transient fields stay server-side) ----
data class MarkOptionJ(val mood: String?, val value: String?)
data class MarkSystemJ(val type: String?, val name: String?, val marks: List<MarkOptionJ>?)
data class WorkTypeJ(val id: Long?, val isImportant: Boolean?, val name: String?, val shortName: String?, val type: String?)
data class SubjectJ(val id: Long, val name: String, val knowledgeArea: String?)
data class GroupJ(val id: Long, val name: String, val parallel: Int?, val parentId: Long?, val parentName: String?,
                  val periodGroupId: Long, val schoolId: Long, val topicEventKey: String) {
    fun fullName() = listOfNotNull(parentName, name).filter { it.isNotBlank() }.joinToString(", ")
}
data class PeriodJ(val id: Long, val number: Int, val type: String, val dateStart: Long, val dateFinish: Long,
                   val studyYear: Int, val isCurrent: Boolean, val periodGroupId: Long)
data class HourJ(val startHour: String, val startMinute: String, val endHour: String, val endMinute: String)
data class LessonJ(val id: Long, val subjectId: Long, var description: String?, val startTime: Long, val endTime: Long,
                   val groupId: Long, val periodId: Long, val date: Long, var status: String, val number: Int,
                   val permissions: String, val place: String?, var theme: String?, var lessonHeld: Boolean?,
                   val schoolId: Long, var updatedAt: Long, val teacherPersonId: Long, val hours: HourJ,
                   var isCanceled: Boolean = status == "Cancelled", val isSynchronized: Boolean = true,
                   @Transient val teacherUserId: Long = 0)
data class AttachmentLessonJ(val fileId: String, val lessonId: Long?, val workId: Long, val extension: String?,
                             val fileLink: String, val fileName: String)
data class WorkJ(val id: Long, val lessonId: Long?, val groupId: Long, val periodId: Long, val subjectId: Long,
                 val gradesLimit: Int, var markType: String?, var name: String?, var shortName: String?,
                 var isVisibleInJournal: Boolean, var important: Boolean, var workType: String, var workTypeId: Long,
                 val schoolId: Long, var text: String?, var updatedAt: Long, val isSynchronized: Boolean = true,
                 val attachments: MutableList<AttachmentLessonJ> = mutableListOf())
data class MarkValueJ(val id: Long, val value: String, val mood: String)
data class MarkJ(val workId: Long, val personId: Long, var date: Long, val type: String, val schoolId: Long,
                 val lessonId: Long?, var values: List<MarkValueJ>, var updatedAt: Long, val isSynchronized: Boolean = true)
data class TumblerJ(val pushType: String?, val name: String?, var isEnabled: Boolean?)
data class TopicJ(val name: String?, val topicEventKey: String?, val canCreate: Boolean?)
data class AttachmentJ(val fileId: String, var postId: Long?, val extension: String?, val fileLink: String, val fileName: String)
data class CommentUserJ(val id: Long, val firstName: String?, val middleName: String?, val lastName: String?,
                        val roles: List<String>, val avatarUrl: String? = null, val redirectUrl: String? = null)

class Person(s: SeedUser) {
    val userId = s.userId; val personId = s.personId; val login = s.login; val password = s.password
    val role = s.role; val sex = s.sex; val firstName = s.firstName; val middleName = s.middleName
    val lastName = s.lastName; val children = s.children
    var culture = "ru-RU"
    val deviceTokens = mutableSetOf<String>()
    /** Push messages sent to the user's devices (data payloads), for the push host to deliver. */
    val pushes = mutableListOf<Map<String, String>>()
    val readPosts = mutableSetOf<Long>()
    val unsubscribedClubs = mutableSetOf<Long>()
    lateinit var push: List<TumblerJ>
    val chatToken: String = java.util.UUID.randomUUID().toString()
    val localpart get() = "user$userId"
    val isTeacher get() = role == "Teacher"
    fun fullName() = listOfNotNull(lastName, firstName, middleName).joinToString(" ")
    fun commentUser() = CommentUserJ(userId, firstName, middleName, lastName, listOf(role))
}

class GroupS(val json: GroupJ, val students: List<Long>, val classTeacher: Long?, val hasChat: Boolean)
class PostS(val id: Long, val type: String, val topic: String, val club: Long?, val author: Long, val title: String?,
            val text: String, val created: Long, val attachments: List<AttachmentJ>, var published: Boolean = true,
            val reactions: MutableMap<Long, String> = mutableMapOf())
class CommentS(val id: Long, val postId: Long, val parentId: Long, val author: Long, val replyUser: Long,
               val created: Long, val text: String)
class RoomS(val localpart: String, val groupId: Long, val name: String, val members: MutableSet<Long>)
class TaskS(val id: String, val created: Long = System.currentTimeMillis(), val containerId: String? = null,
            val onDone: () -> Unit = {}) { var polls = 0; var done = false }
class FileS(val id: String, val name: String, val contentType: String, val bytes: ByteArray, val owner: Long)
class ContainerS(val id: String, val owner: Long, val files: MutableList<FileS> = mutableListOf())

/** Everything the stand-in knows; all reads and writes happen under the server's lock. */
class SchoolState(seed: Seed, val baseUrl: String, val chatHost: String, val chatPort: Int,
                  val domain: String, val mucDomain: String) {
    val zone: ZoneId = ZoneId.systemDefault()
    val school = seed.school
    val schoolId = school.id
    val persons = seed.users.map { Person(it) }.associateBy { it.userId }
    val byPerson = persons.values.associateBy { it.personId }
    val subjects = seed.subjects.associateBy { it.id }
    val groups = seed.groups.associate {
        it.id to GroupS(GroupJ(it.id, it.name, it.parallel, it.parentId, it.parentName, school.periodGroupId, schoolId,
            "group-${it.id}"), it.students, it.classTeacher, it.chat)
    }
    val timetable = seed.timetable
    val clubs = seed.clubs.associateBy { it.id }
    val regions = seed.esiaRegions
    val periods: List<PeriodJ>
    val lessons = linkedMapOf<Long, LessonJ>()
    val works = linkedMapOf<Long, WorkJ>()
    val marks = mutableListOf<MarkJ>()
    val posts = linkedMapOf<Long, PostS>()
    val comments = mutableListOf<CommentS>()
    val tokens = mutableMapOf<String, Long>()
    val tasks = mutableMapOf<String, TaskS>()
    val esiaTasks = mutableMapOf<String, Int>()
    val files = mutableMapOf<String, FileS>()
    val containers = mutableMapOf<String, ContainerS>()
    val rooms: Map<String, RoomS>
    private var seq = 1_000_000L
    fun nextId() = ++seq
    /** Schools besides the seed's where the teachers also work (none in the seed; tests add them). */
    val otherSchools = mutableListOf<SeedSchool>()
    /** Users who no longer work at the school: the school refuses them their context (403). */
    val leftSchool = mutableSetOf<Long>()
    /** The messenger experiment that the context turns on (on unless a test turns it off). */
    var messengerExperiment = true

    init {
        val today = LocalDate.now(zone)
        val yearStart = LocalDate.of(if (today.monthValue >= 9) today.year else today.year - 1, 9, 1)
        val bounds = listOf(yearStart to LocalDate.of(yearStart.year, 12, 31),
            LocalDate.of(yearStart.year + 1, 1, 1) to LocalDate.of(yearStart.year + 1, 8, 31))
        periods = bounds.mapIndexed { i, (from, to) ->
            PeriodJ(school.periodGroupId * 10 + i + 1, i, school.periodType, epoch(from, LocalTime.MIN),
                epoch(to, LocalTime.MAX), yearStart.year, !today.isBefore(from) && !today.isAfter(to), school.periodGroupId)
        }
        persons.values.forEach { p -> p.push = seed.push.map { it.copy() } }
        // a week of lessons either side of today, each with its lesson work (where marks go)
        val now = System.currentTimeMillis() / 1000
        val bells = seed.bells.associateBy { it.number }
        var lessonId = 100_000L
        var workId = 200_000L
        var valueId = 300_000L
        for (day in -7..7) {
            val date = today.plusDays(day.toLong())
            for (slot in timetable.filter { date.dayOfWeek.value in it.days }.sortedBy { it.number }) {
                val bell = bells.getValue(slot.number)
                val (sh, sm) = bell.start.split(":"); val (eh, em) = bell.end.split(":")
                val start = epoch(date, LocalTime.parse(bell.start)); val end = epoch(date, LocalTime.parse(bell.end))
                val teacher = persons.getValue(slot.teacher)
                val extra = seed.lessons.firstOrNull { it.day == day && it.number == slot.number && it.groupId == slot.groupId }
                val status = extra?.status ?: if (start < now) "Started" else "Initialised"
                val lesson = LessonJ(++lessonId, slot.subjectId, null, start, end, slot.groupId, periodAt(start).id, start,
                    status, slot.number, "Edit", slot.place, extra?.theme, if (status == "Cancelled") false else start < now,
                    schoolId, now * 1000, teacher.personId, HourJ(sh.trimStart('0'), sm, eh.trimStart('0'), em),
                    teacherUserId = teacher.userId)
                lessons[lesson.id] = lesson
                val lessonWork = newWork(++workId, lesson, workType("CommonWork"), "Mark5", null)
                extra?.homework?.let { newWork(++workId, lesson, workType("Homework"), null, it) }
                extra?.works?.forEach { newWork(++workId, lesson, workType(it.type), it.markType, it.text) }
                extra?.marks?.forEach { (person, values) ->
                    marks += MarkJ(lessonWork.id, person.toLong(), start, "Mark", schoolId, lesson.id,
                        values.map { MarkValueJ(++valueId, it, moodOf("Mark5", it)) }, now * 1000)
                }
            }
        }
        var commentId = 0L
        for (p in seed.posts) {
            val post = PostS(p.id, p.type, p.topic, p.club, p.author, p.title, p.text, now - p.hoursAgo * 3600, listOf())
            p.reactions.forEach { (user, vote) -> post.reactions[user.toLong()] = vote }
            posts[p.id] = post
            for (c in p.comments) {
                val top = CommentS(++commentId, p.id, -1, c.author, -1, now - c.hoursAgo * 3600, c.text)
                comments += top
                c.replies.forEach { comments += CommentS(++commentId, p.id, top.id, it.author, top.author, now - it.hoursAgo * 3600, it.text) }
            }
        }
        rooms = groups.values.filter { it.hasChat }.associate { g ->
            val members = (listOfNotNull(g.classTeacher) + g.students.mapNotNull { s ->
                persons.values.firstOrNull { s in it.children }?.userId }).toMutableSet()
            "class${g.json.id}" to RoomS("class${g.json.id}", g.json.id, "${g.json.fullName()}: чат класса", members)
        }
    }

    private fun newWork(id: Long, lesson: LessonJ, type: WorkTypeJ, markType: String?, text: String?): WorkJ {
        val work = WorkJ(id, lesson.id, lesson.groupId, lesson.periodId, lesson.subjectId, 2, markType, type.name,
            type.shortName, markType != null, type.isImportant == true, type.type ?: "", type.id ?: 0, schoolId, text,
            System.currentTimeMillis())
        works[id] = work
        return work
    }

    fun epoch(date: LocalDate, time: LocalTime) = date.atTime(time).atZone(zone).toEpochSecond()
    fun periodAt(second: Long) = periods.firstOrNull { second in it.dateStart..it.dateFinish } ?: periods.last()
    fun workType(type: String) = school.workTypes.first { it.type == type }
    fun moodOf(markType: String?, value: String) =
        school.markSystems.firstOrNull { it.type == markType }?.marks?.firstOrNull { it.value == value }?.mood ?: "NotSet"

    // ---- who may see or edit what ----
    fun classOf(groupId: Long): GroupS? = groups[groupId]?.let { g -> g.json.parentId?.let { groups[it] } ?: g }
    /** (groupId, subjectId) pairs the teacher teaches. */
    fun taught(user: Person) = timetable.filter { it.teacher == user.userId }.map { it.groupId to it.subjectId }.toSet()
    /** Roles per (groupId, subjectId): PrimaryTeacher for own subjects, ClassTeacher for every subject of own class. */
    fun roles(user: Person): Map<Pair<Long, Long>, List<String>> {
        val keys = timetable.map { it.groupId to it.subjectId }.distinct()
        return keys.associateWith { key ->
            listOfNotNull("ClassTeacher".takeIf { classOf(key.first)?.classTeacher == user.userId },
                "PrimaryTeacher".takeIf { key in taught(user) })
        }.filterValues { it.isNotEmpty() }
    }
    fun canEdit(user: Person, groupId: Long, subjectId: Long) = (groupId to subjectId) in taught(user)
    fun canView(user: Person, groupId: Long, subjectId: Long?) =
        roles(user).keys.any { it.first == groupId && (subjectId == null || it.second == subjectId) }
    fun lessonFor(user: Person, l: LessonJ) = l.copy(permissions = if (l.teacherUserId == user.userId) "Edit" else "View")
    fun worksOf(lessonIds: Collection<Long>) = works.values.filter { it.lessonId in lessonIds }
    fun studentsOf(groupId: Long) = groups[groupId]?.students.orEmpty().mapNotNull { byPerson[it] }
    fun parentOf(student: Long) = persons.values.firstOrNull { student in it.children }

    /** Past, not cancelled lessons of the teacher without a mark or without homework, per group and subject. */
    fun troubles(user: Person): List<Map<String, Any>> {
        val now = System.currentTimeMillis() / 1000
        val own = lessons.values.filter { it.teacherUserId == user.userId && it.date < now && it.status != "Cancelled" }
        return own.groupBy { it.groupId to it.subjectId }.map { (key, list) ->
            val noGrades = list.filter { l -> marks.none { it.lessonId == l.id && it.type == "Mark" } }.map { it.id }
            val noHomeworks = list.filter { l -> works.values.none { it.lessonId == l.id && it.workType == "Homework" } }.map { it.id }
            mapOf("groupId" to key.first, "subjectId" to key.second, "noGrades" to noGrades, "noHomeworks" to noHomeworks)
        }.filter { (it["noGrades"] as List<*>).isNotEmpty() || (it["noHomeworks"] as List<*>).isNotEmpty() }
    }

    // ---- posts ----
    fun topicsOf(user: Person): Set<String> {
        val related = groups.values.filter { g ->
            (user.isTeacher && canView(user, g.json.id, null)) || user.personId in g.students ||
                user.children.any { it in g.students }
        }.map { it.json.topicEventKey }
        return setOf("school-$schoolId") + (if (user.isTeacher) setOf("teachers-$schoolId") else setOf()) + related +
            clubs.keys.filter { it !in user.unsubscribedClubs }.map { "club-$it" }
    }
    fun topicName(topic: String) = when {
        topic == "school-$schoolId" -> "Вся школа"
        topic == "teachers-$schoolId" -> "Учительская"
        topic.startsWith("group-") -> groups[topic.removePrefix("group-").toLongOrNull()]?.json?.fullName()
        topic.startsWith("club-") -> clubs[topic.removePrefix("club-").toLongOrNull()]?.name
        else -> null
    }
    fun sign(eventKey: String) = MessageDigest.getInstance("SHA-256").digest("$schoolId:$eventKey".toByteArray())
        .take(8).joinToString("") { "%02x".format(it) }
    fun likes(post: PostS, user: Person): Map<String, Any?> {
        val icons = post.reactions.values.groupingBy { it }.eachCount().entries.sortedByDescending { it.value }.take(3).map { it.key }
        return mapOf("externalId" to "post-${post.id}", "iconsVotes" to icons, "userVote" to post.reactions[user.userId],
            "countWithoutUser" to post.reactions.count { it.key != user.userId })
    }
    fun postFor(post: PostS, user: Person): Map<String, Any?> = linkedMapOf(
        "id" to post.id, "type" to post.type, "eventKey" to "post-${post.id}", "eventUrl" to "/posts/${post.id}",
        "eventSign" to sign("post-${post.id}"), "topicEventKey" to post.topic, "title" to post.title,
        "subtitle" to topicName(post.topic), "text" to post.text, "createdDateTime" to post.created,
        "commentsCount" to comments.count { it.postId == post.id }, "isNew" to (post.author != user.userId && post.id !in user.readPosts),
        "authorName" to persons[post.author]?.let { "${it.firstName} ${it.lastName}" }, "likes" to likes(post, user),
        "attachmentFiles" to post.attachments, "unsubscribeIsPossible" to (post.club != null), "publicClubId" to post.club)

    // ---- chat ----
    fun jid(p: Person) = "${p.localpart}@$domain"
    fun roomJid(r: RoomS) = "${r.localpart}@$mucDomain"
    fun contact(p: Person, close: Boolean) = mapOf("jid" to jid(p), "name" to "${p.lastName} ${p.firstName}",
        "shortName" to "${p.lastName} ${p.firstName.take(1)}.", "irrelevant" to false,
        "type" to "Personal", "sex" to p.sex, "isCloseContact" to close, "isKicked" to false)
    fun roomContact(r: RoomS) = mapOf("jid" to roomJid(r), "name" to r.name, "shortName" to groups[r.groupId]?.json?.let { "${it.parentName}${it.name}" },
        "irrelevant" to false, "type" to "Group",
        "classTeacher" to groups[r.groupId]?.classTeacher?.let { persons[it] }?.let { jid(it) }, "isCloseContact" to false, "isKicked" to false)
    fun closeContacts(user: Person): List<Person> {
        val groupIds = groups.keys.filter { canView(user, it, null) }
        val parents = groupIds.flatMap { g -> groups.getValue(g).students.mapNotNull { parentOf(it) } }
        return (parents + persons.values.filter { it.isTeacher }).filter { it.userId != user.userId }.distinct()
    }
    fun findRoom(jid: String) = rooms[jid.substringBefore("@")]?.takeIf { !jid.contains("@") || jid.substringAfter("@") == mucDomain }

    // ---- web chat (Sferum) ----
    /** The school's web chat, shown instead of the messenger (off unless a test turns it on). */
    var sferumChat = false
    /** The web chat's page of one chat (a room's or a person's localpart), or its start page. */
    fun sferumUrl(chat: String? = null) = "${baseUrl}sferum/" + (chat?.let { "chats/$it" } ?: "")
    /** The context's sferumInfo: no address while the web chat is off; while on, its sign-out link is blocked,
     *  its own pages stay in the app and other sites open outside. */
    fun sferumInfo(): Map<String, Any> = if (!sferumChat) mapOf("redirectOptions" to listOf<Any>()) else mapOf(
        "sferumChatUrl" to sferumUrl(), "redirectOptions" to listOf(
            mapOf("regex" to Regex.escape(sferumUrl("logout")), "action" to "Disable"),
            mapOf("regex" to "^" + Regex.escape(sferumUrl()), "action" to "OpenInternally"),
            mapOf("regex" to "^https?://", "action" to "OpenExternally")))
    /** An entry point's sferumChatInfo: the chat's web page while the web chat is on. */
    fun sferumChatInfo(chat: String) = if (sferumChat) mapOf("sferumChatUrl" to sferumUrl(chat)) else null

    companion object {
        fun loadSeed(): Seed = SchoolState::class.java.getResourceAsStream("/stubs/school/seed.json")!!
            .reader(Charsets.UTF_8).use { Gson().fromJson(it, Seed::class.java) }
    }
}
