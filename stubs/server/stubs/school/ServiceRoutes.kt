/*
 * Registers the server's HTTP handlers on a SchoolServer, and every handler reads and writes the
 * shared state maps of tasks, files, containers, rooms, persons and tokens. Work-file uploads,
 * container uploads and ESIA sign-in pages each create a TaskS in state.tasks. Each poll of a
 * task, through /task/status or the v5/v6 state route, counts up. The second poll marks the task
 * done and runs its effect, such as attaching the file to a work or a container. An unfinished
 * task older than ten minutes reports status 5 instead. The ESIA linked-users and login calls
 * accept only a completed task opened for the same region. Chat join and leave change the room's
 * member set and pass the change on to the chat server when there is one.
 */
package stubs.school

// Stand-in for the school's REST server (not the maker's code): the state sign-in (ESIA) regions,
// sign-in page, task status and linked users; file uploads (work files, messenger and post
// containers) with their upload tasks; stored files; chat credentials, context, contacts and group
// rooms (through the chat server stand-in when one is given); the professional community page; the web chat's pages.

import java.util.UUID
import javax.imageio.ImageIO

private const val T = "/mobile/teacher/v2"
private const val EXPIRES_MS = 10 * 60 * 1000L

fun SchoolServer.serviceRoutes() {
    val s = state

    // ---- ESIA ----
    route("GET", "/authorizations/esia/v2/regions") { _ ->
        mapOf("regions" to s.regions.map { mapOf("regionId" to it.regionId, "name" to it.name, "esiaUrl" to "${s.baseUrl}esia/signin?regionId=${it.regionId}") })
    }
    // The region's sign-in page: serving it opens a sign-in task whose id the page carries as {"taskId":"..."}.
    route("GET", "/esia/signin") { r ->
        val region = s.regions.firstOrNull { it.regionId.toString() == r.query["regionId"] } ?: notFound("Region")
        val task = TaskS(UUID.randomUUID().toString())
        s.tasks[task.id] = task
        s.esiaTasks[task.id] = region.regionId
        Raw("text/html; charset=utf-8", ("<html><head><title>Вход</title></head><body><p>Вход выполнен: ${region.name}</p>" +
            "<pre>{\"taskId\":\"${task.id}\"}</pre></body></html>").toByteArray())
    }
    route("GET", "/task/status") { r ->
        val task = s.tasks[r.query["taskId"]] ?: return@route mapOf("taskStatus" to 0)
        mapOf("taskStatus" to poll(task))
    }
    route("POST", "/authorizations/esia/v2/users/linked") { r ->
        val body = r.json()
        mapOf("users" to esiaUsers(body.str("taskId"), body.long("regionId")?.toInt()).map { p ->
            mapOf("firstName" to p.firstName, "middleName" to p.middleName, "lastName" to p.lastName, "userId" to p.userId,
                "school" to mapOf("name" to s.school.name))
        })
    }
    route("POST", "/authorizations/esia/v2") { r ->
        val body = r.json()
        val user = esiaUsers(body.str("taskId"), body.long("regionId")?.toInt()).firstOrNull { it.userId == body.long("userId") }
        mapOf("loginResponse" to user?.let { mapOf("accessToken" to issueToken(it), "userId" to it.userId) })
    }

    // ---- work files (task polled at /task/status) ----
    route("POST", "/mobile/teacher/v2.0/users/{userId}/works/{workId}/file") { r ->
        val user = r.self()
        val work = s.works[r.pathLong("workId")] ?: notFound("Work")
        if (!s.canEdit(user, work.groupId, work.subjectId)) forbidden()
        val file = storeFile(r.file(), user)
        val task = TaskS(UUID.randomUUID().toString()) {
            work.attachments += AttachmentLessonJ(file.id, work.lessonId, work.id, file.name.substringAfterLast('.', "").ifEmpty { null },
                fileLink(file), file.name)
        }
        s.tasks[task.id] = task
        mapOf("taskId" to task.id)
    }
    route("POST", "/mobile/teacher/v2.0/users/{userId}/works/{workId}/files/{fileId}/delete") { r ->
        val user = r.self()
        val work = s.works[r.pathLong("workId")] ?: notFound("Work")
        if (!s.canEdit(user, work.groupId, work.subjectId)) forbidden()
        if (!work.attachments.removeIf { it.fileId == r.path("fileId") }) notFound("File")
        null
    }

    // ---- messenger (v5) and post (v6) containers ----
    for (v in listOf("v5", "v6")) {
        route("POST", "/mobile/$v/container/file") { r ->
            val user = uploader(r)
            val container = ContainerS(UUID.randomUUID().toString(), user.userId)
            s.containers[container.id] = container
            addFile(container, storeFile(r.file(), user))
        }
        route("GET", "/mobile/$v/tasks/{taskId}/state") { r ->
            val task = s.tasks[r.path("taskId")]?.takeIf { it.containerId != null }
                ?: return@route mapOf("uploadTask" to mapOf("id" to r.path("taskId"), "state" to "NotSet"))
            val state = when (poll(task)) { 3 -> "Completed"; 5 -> "Failed"; else -> "InProgress" }
            mapOf("uploadTask" to mapOf("id" to task.id, "state" to state, "containerId" to task.containerId))
        }
        // Container ids are unguessable; the app asks for them without a token.
        route("GET", "/mobile/$v/containers/{containerId}") { r -> containerInfo(s.containers[r.path("containerId")] ?: notFound("Container")) }
    }
    route("POST", "/mobile/v6/containers/{containerId}/file") { r ->
        val user = uploader(r)
        val container = s.containers[r.path("containerId")] ?: notFound("Container")
        if (container.owner != user.userId) forbidden()
        addFile(container, storeFile(r.file(), user))
    }
    route("POST", "/mobile/v6/containers/{containerId}/files/{fileId}/delete") { r ->
        val container = s.containers[r.path("containerId")] ?: notFound("Container")
        if (r.query["userId"]?.toLongOrNull() != container.owner) forbidden()
        if (!container.files.removeIf { it.id == r.path("fileId") }) notFound("File")
        containerInfo(container)
    }
    route("GET", "/files/{fileId}/{name}") { r ->
        val file = s.files[r.path("fileId")] ?: notFound("File")
        Raw(file.contentType, file.bytes)
    }

    // ---- chat ----
    route("POST", "$T/chat/credentials") { r ->
        val user = r.user()
        mapOf("jid" to s.jid(user), "token" to user.chatToken, "serviceName" to s.domain, "attachmentHosts" to listOf("localhost"))
    }
    route("GET", "$T/chat/context") { r ->
        r.user()
        mapOf("hostName" to s.chatHost, "tcpPort" to s.chatPort, "mucHostName" to s.mucDomain)
    }
    route("GET", "$T/chat/closecontacts") { r ->
        mapOf("contacts" to s.closeContacts(r.user()).map { s.contact(it, true) })
    }
    route("GET", "$T/chat/contactlist") { r ->
        val user = r.user()
        val close = s.closeContacts(user)
        val from = r.query["fromJid"].orEmpty()
        mapOf("contacts" to s.persons.values.filter { it.userId != user.userId }.sortedBy { s.jid(it) }
            .filter { from.isEmpty() || s.jid(it) > from }.take(50).map { s.contact(it, it in close) })
    }
    route("POST", "$T/chat/contacts/enrich") { r ->
        val user = r.user()
        val jids = r.json().list("jids").map { it.asString }
        val known = jids.mapNotNull { jid ->
            s.persons.values.firstOrNull { s.jid(it) == jid }?.let { s.contact(it, it in s.closeContacts(user)) }
                ?: s.findRoom(jid)?.let { s.roomContact(it) }
        }
        mapOf("jidList" to known.map { it["jid"] }, "contacts" to known)
    }
    route("POST", "$T/chat/{chat}/join") { r ->
        val user = r.user()
        val room = s.findRoom(r.path("chat")) ?: notFound("Chat")
        if (!s.canView(user, room.groupId, null)) forbidden()
        if (room.members.add(user.userId)) chat?.addRoomMember(s.roomJid(room), s.jid(user))
        null
    }
    route("POST", "$T/chat/{chat}/leave") { r ->
        val user = r.user()
        val room = s.findRoom(r.path("chat")) ?: notFound("Chat")
        if (!room.members.remove(user.userId)) fail("Вы не участник этого чата")
        chat?.removeRoomMember(s.roomJid(room), s.jid(user))
        null
    }

    // ---- the professional community page (the app's WebView posts Token=<access token>) ----
    route("POST", "/community") { r ->
        val user = s.tokens[r.form["Token"]]?.let { s.persons[it] } ?: return@route Raw("text/html", "Forbidden".toByteArray(), 403)
        Raw("text/html; charset=utf-8", "<html><body><h1>Профессиональное сообщество</h1><p>${user.firstName} ${user.lastName}</p></body></html>".toByteArray())
    }

    // ---- the web chat (Sferum) pages: the start page links every chat, a chat's page names it ----
    route("GET", "/sferum/") { _ ->
        Raw("text/html; charset=utf-8", ("<html><body><h1>Чаты</h1>" + s.rooms.values.joinToString("") {
            "<p><a href=\"${s.sferumUrl(it.localpart)}\">${it.name}</a></p>" } + "</body></html>").toByteArray())
    }
    route("GET", "/sferum/chats/{chat}") { r ->
        val chat = r.path("chat")
        val name = s.rooms[chat]?.name ?: s.persons.values.firstOrNull { it.localpart == chat }?.fullName() ?: notFound("Chat")
        Raw("text/html; charset=utf-8", "<html><body><h1>$name</h1><a href=\"${s.sferumUrl()}\">Чаты</a></body></html>".toByteArray())
    }
}

/** The first poll of a task finds it executing, the next one completed (and applies its effect); old tasks expire. */
private fun SchoolServer.poll(task: TaskS): Int {
    if (!task.done && System.currentTimeMillis() - task.created > EXPIRES_MS) return 5
    if (!task.done && ++task.polls >= 2) { task.done = true; task.onDone() }
    return if (task.done) 3 else 2
}

/** Users linked to the signed-in identity of a completed sign-in task of that region; else 400. */
private fun SchoolServer.esiaUsers(taskId: String?, regionId: Int?): List<Person> {
    val task = state.tasks[taskId]
    if (task == null || !task.done || state.esiaTasks[taskId] != regionId) throw HttpError(400, "Error", "Вход через ЕСИА не завершён")
    return state.regions.first { it.regionId == regionId }.linkedUsers.mapNotNull { state.persons[it] }
}

/** Uploads need the token; the userId query, when sent, must be the token's user. */
private fun SchoolServer.uploader(r: Req): Person = r.user().also {
    if (r.query["userId"]?.let { id -> id.toLongOrNull() != it.userId } == true) forbidden()
}

private fun SchoolServer.storeFile(u: Upload, owner: Person): FileS =
    FileS(UUID.randomUUID().toString(), u.name, u.contentType, u.bytes, owner.userId).also { state.files[it.id] = it }

private fun SchoolServer.addFile(container: ContainerS, file: FileS): Map<String, Any?> {
    val task = TaskS(UUID.randomUUID().toString(), containerId = container.id) { container.files += file }
    state.tasks[task.id] = task
    return mapOf("uploadTask" to mapOf("id" to task.id, "state" to "InProgress", "containerId" to container.id))
}

private fun SchoolServer.containerInfo(c: ContainerS): Map<String, Any?> {
    val image = c.files.firstNotNullOfOrNull { f ->
        runCatching { ImageIO.read(f.bytes.inputStream()) }.getOrNull()?.let { f to it }
    }
    return mapOf("containerId" to c.id, "files" to c.files.map { fileJson(it, null) },
        "contentImage" to image?.let { (f, img) ->
            val preview = mapOf("url" to fileLink(f), "height" to img.height, "width" to img.width)
            mapOf("fileId" to f.id, "status" to "Ready", "content" to mapOf("view" to preview, "smallPreview" to preview, "largePreview" to preview))
        })
}
