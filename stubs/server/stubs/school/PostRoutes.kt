package stubs.school

// Stand-in for the school's REST server (not the maker's code): the feed of posts, post creation
// with attachment containers, reactions, read marks, club subscriptions and comment threads.

private const val T = "/mobile/teacher/v2"

fun SchoolServer.postRoutes() {
    val s = state

    route("POST", "$T/users/{userId}/schools/{schoolId}/filteredPosts") { r ->
        val user = r.self()
        checkSchool(r)
        val body = r.json()
        val topics = body.list("topics").mapNotNull { it.takeUnless { t -> t.isJsonNull }?.asString }
        val visible = s.topicsOf(user)
        val filter = body.str("filter") ?: "all"
        val lastDate = body.long("lastDate")
        val posts = s.posts.values.filter { it.published && it.topic in visible }.filter {
            when (filter) {
                "my" -> it.author == user.userId
                "group", "topics" -> it.topic in topics
                else -> true
            }
        }.filter { lastDate == null || it.created < lastDate }.sortedByDescending { it.created }
            .take(body.long("amount")?.toInt() ?: 25)
        mapOf("notifications" to posts.map { s.postFor(it, user) })
    }

    route("POST", "$T/users/{userId}/topic/{topicEventKey}/post") { r ->
        val user = r.self()
        val topic = r.path("topicEventKey")
        val creatable = listOf("school-${s.schoolId}".takeIf { user.isTeacher }, "teachers-${s.schoolId}".takeIf { user.isTeacher }) +
            s.groups.values.filter { s.canView(user, it.json.id, null) }.map { it.json.topicEventKey }
        if (topic !in creatable) forbidden()
        val text = r.form["text"]?.takeIf { it.isNotBlank() } ?: fail("Текст публикации пуст")
        val container = r.form["containerId"]?.takeIf { it.isNotEmpty() && it != "null" }?.let { id ->
            s.containers[id]?.takeIf { it.owner == user.userId } ?: notFound("Container")
        }
        val id = (s.posts.keys.maxOrNull() ?: 0) + 1
        val attachments = container?.files.orEmpty().map { fileJson(it, id) }
        container?.let { s.containers.remove(it.id) }
        val post = PostS(id, "Post", topic, null, user.userId, null, text, System.currentTimeMillis() / 1000, attachments, published = false)
        s.posts[id] = post
        mapOf("notification" to s.postFor(post, user))
    }

    route("POST", "$T/users/{userId}/topic/{topicEventKey}/posts/{postId}") { r ->
        val user = r.self()
        val post = s.posts[r.pathLong("postId")]?.takeIf { it.topic == r.path("topicEventKey") } ?: notFound("Post")
        if (post.author != user.userId) forbidden()
        post.published = true
        mapOf("notification" to s.postFor(post, user))
    }

    route("POST", "$T/likes/{externalId}/set") { r ->
        val user = r.user()
        val post = likedPost(r)
        val vote = r.json().str("userVote")?.takeIf { it in listOf("Like", "Heart", "Ok", "Laughing", "Surprised", "Sad", "Angry") }
            ?: fail("Неизвестная реакция")
        post.reactions[user.userId] = vote
        s.likes(post, user) - "externalId"
    }
    route("POST", "$T/likes/{externalId}/remove") { r ->
        val user = r.user()
        val post = likedPost(r)
        post.reactions.remove(user.userId)
        s.likes(post, user) - "externalId"
    }

    route("POST", "$T/clubs/{clubId}/unsubscribe") { r ->
        val user = r.user()
        val club = s.clubs[r.pathLong("clubId")] ?: notFound("Club")
        user.unsubscribedClubs += club.id
        null
    }

    route("POST", "$T/users/{userId}/notifications/read") { r ->
        val user = r.self()
        r.json().list("ids").map { it.asJsonObject }.forEach { ind ->
            val post = ind.long("id")?.let { s.posts[it] } ?: notFound("Post")
            user.readPosts += post.id
        }
        null
    }

    route("GET", "$T/users/{userId}/thread/{eventKey}") { r ->
        val user = r.self()
        val post = threadPost(r)
        val from = r.query["fromCommentId"]?.toLongOrNull()
        val tops = s.comments.filter { it.postId == post.id && it.parentId == -1L }.sortedBy { it.id }
        val older = tops.filter { from == null || it.id < from }
        val page = older.takeLast(r.query["limit"]?.toIntOrNull() ?: 25)
        thread(user, post, page.map { top ->
            val replies = s.comments.filter { it.parentId == top.id }.sortedBy { it.id }
            commentJson(top, replies.takeLast(2).map { commentJson(it, listOf(), false) }, replies.size > 2)
        }, older.size > page.size, page + page.flatMap { top -> s.comments.filter { it.parentId == top.id }.takeLast(2) })
    }

    route("GET", "$T/users/{userId}/thread/{eventKey}/comment/{commentId}") { r ->
        val user = r.self()
        val post = threadPost(r)
        val parent = (r.query["commentId"] ?: r.path("commentId")).toLongOrNull()
        val from = r.query["fromCommentId"]?.toLongOrNull()
        val replies = s.comments.filter { it.postId == post.id && it.parentId == parent }.sortedBy { it.id }
            .filter { from == null || it.id < from }
        val page = replies.takeLast(r.query["limit"]?.toIntOrNull() ?: 25)
        thread(user, post, page.map { commentJson(it, listOf(), false) }, replies.size > page.size, page)
    }

    route("POST", "$T/users/{userId}/thread/{eventKey}/comments/create") { r ->
        val user = r.self()
        val post = threadPost(r)
        if (r.form["eventSign"] != s.sign("post-${post.id}")) forbidden()
        val text = r.form["text"]?.takeIf { it.isNotBlank() } ?: fail("Комментарий пуст")
        val parent = r.form["parentCommentId"]?.toLongOrNull()?.let { id ->
            s.comments.firstOrNull { it.id == id && it.postId == post.id } ?: notFound("Comment")
        }
        val comment = CommentS((s.comments.maxOfOrNull { it.id } ?: 0) + 1, post.id, parent?.id ?: -1, user.userId,
            parent?.author ?: -1, System.currentTimeMillis() / 1000, text)
        s.comments += comment
        mapOf("participants" to listOfNotNull(user, parent?.let { s.persons[it.author] }).distinct().map { it.commentUser() },
            "comment" to commentJson(comment, listOf(), false))
    }
}

private fun SchoolServer.likedPost(r: Req): PostS {
    val post = state.posts[r.path("externalId").removePrefix("post-").toLongOrNull()] ?: notFound("Post")
    if (post.topic !in state.topicsOf(r.user())) forbidden()
    return post
}

private fun SchoolServer.threadPost(r: Req): PostS {
    val post = state.posts[r.path("eventKey").removePrefix("post-").toLongOrNull()] ?: notFound("Thread")
    if (!post.published || post.topic !in state.topicsOf(r.user())) forbidden()
    return post
}

private fun SchoolServer.thread(user: Person, post: PostS, comments: List<Map<String, Any?>>, hasPrevious: Boolean,
                                shown: List<CommentS>) = mapOf(
    "eventKey" to "post-${post.id}", "currentUser" to user.commentUser(), "hasPrevious" to hasPrevious, "comments" to comments,
    "participants" to (shown.map { it.author } + user.userId).distinct().mapNotNull { state.persons[it]?.commentUser() })

private fun SchoolServer.commentJson(c: CommentS, replies: List<Map<String, Any?>>, hasPrevious: Boolean) = mapOf(
    "id" to c.id, "parentCommentId" to c.parentId, "authorID" to c.author, "author" to state.persons[c.author]?.commentUser(),
    "replyUserID" to c.replyUser, "createdDateTime" to c.created, "text" to c.text, "hasPrevious" to hasPrevious,
    "isDeleted" to false, "comments" to replies)

// A post's attachment names its file without the extension; a container's file keeps the whole name.
fun SchoolServer.fileJson(f: FileS, postId: Long?) =
    AttachmentJ(f.id, postId, f.name.substringAfterLast('.', "").ifEmpty { null }, fileLink(f),
        if (postId == null) f.name else f.name.substringBeforeLast('.'))

fun SchoolServer.fileLink(f: FileS) = "${state.baseUrl}files/${f.id}/${java.net.URLEncoder.encode(f.name, "UTF-8").replace("+", "%20")}"
