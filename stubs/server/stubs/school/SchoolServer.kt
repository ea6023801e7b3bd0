package stubs.school

// Stand-in for the school's REST server (not the maker's code): a small working HTTP server on
// the JDK's HttpServer that answers every endpoint of TeacherJournalApi, AttachmentsApi and
// PostAttachmentsApi from in-memory state seeded from seed.json. Tests start it in-process:
//   val server = SchoolServer.start(port = 0, chat = chatBackendOrNull); ...; server.stop()
// Alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.school.SchoolServerKt -Dexec.arguments=8080

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import stubs.chat.ChatBackend
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** An answer other than 200 + JSON: an HTTP error with a BaseResponse body, or a business error (200, type Error). */
class HttpError(val code: Int, val type: String, val description: String) : Exception(description)
fun fail(description: String): Nothing = throw HttpError(200, "Error", description)
fun notFound(what: String): Nothing = throw HttpError(404, "Error", "$what not found")
fun forbidden(): Nothing = throw HttpError(403, "Error", "Access denied")

/** A non-JSON answer (the sign-in page, a stored file). */
class Raw(val contentType: String, val bytes: ByteArray, val code: Int = 200)

class Upload(val name: String, val contentType: String, val bytes: ByteArray)

class Req(private val ex: HttpExchange, private val names: List<String>, private val values: List<String>, val state: SchoolState) {
    val body: ByteArray = ex.requestBody.readBytes()
    private val contentType = ex.requestHeaders.getFirst("Content-Type") ?: ""
    val query: Map<String, String> = parseForm(ex.requestURI.rawQuery)
    val form: Map<String, String> by lazy {
        if (contentType.startsWith("application/x-www-form-urlencoded")) parseForm(String(body, Charsets.UTF_8)) else mapOf()
    }
    fun path(name: String) = values[names.indexOf(name)]
    fun pathLong(name: String) = path(name).toLongOrNull() ?: notFound(name)
    fun json(): JsonObject = runCatching { JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject }
        .getOrElse { throw HttpError(400, "Error", "JSON body expected") }

    /** The user of the Access-Token header; a missing or unknown token is 401, so the app renews it. */
    fun user(): Person {
        val token = ex.requestHeaders.getFirst("Access-Token")
        val userId = state.tokens[token] ?: throw HttpError(401, "authorizationFailed", "Access token is missing or invalid")
        return state.persons.getValue(userId)
    }
    /** The caller, who must be the user of the {userId} path segment. */
    fun self(): Person = user().also { if (it.userId != pathLong("userId")) forbidden() }

    /** The first file part of a multipart body. */
    fun file(): Upload {
        val boundary = contentType.substringAfter("boundary=", "").trim('"').ifEmpty { fail("Multipart body expected") }
        val text = String(body, Charsets.ISO_8859_1)
        for (part in text.split("--$boundary").drop(1)) {
            val head = part.substringBefore("\r\n\r\n")
            val disposition = head.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: continue
            val name = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
            val type = head.lines().firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(":")?.trim()
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            return Upload(String(name.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8),
                type ?: "application/octet-stream", content.toByteArray(Charsets.ISO_8859_1))
        }
        fail("File part expected")
    }

    companion object {
        fun parseForm(s: String?): Map<String, String> = s.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }
    }
}

class Route(val method: String, template: String, val handler: (Req) -> Any?) {
    val names = Regex("\\{(\\w+)}").findAll(template).map { it.groupValues[1] }.toList()
    val regex = Regex(template.replace(".", "\\.").replace(Regex("\\{\\w+}"), "([^/]+)"))
}

class SchoolServer private constructor(private val http: HttpServer, private val executor: ExecutorService,
                                       val state: SchoolState, val chat: ChatBackend?) {
    val port: Int get() = http.address.port
    /** http://localhost:<port>/ ; every path of the app's APIs is absolute, so no prefix is needed. */
    val baseUrl: String get() = state.baseUrl
    /** The teacher who logs in (login "teacher", password "teacher123") and the peer teacher ("peer", "peer123"). */
    val teacher: Person get() = state.persons.values.first { it.login == "teacher" }
    val peer: Person get() = state.persons.values.first { it.login == "peer" }
    val routes = mutableListOf<Route>()
    /** "METHOD /path" of every request served, in order. */
    val requests = java.util.concurrent.ConcurrentLinkedQueue<String>()
    /** While true the server drops every request unanswered, as a lost network does (tests of offline saving). */
    @Volatile var offline = false
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    fun route(method: String, template: String, handler: (Req) -> Any?) { routes += Route(method, template, handler) }

    private fun handle(ex: HttpExchange) {
        if (offline) return ex.close()
        try {
            val path = ex.requestURI.path.trim()
            requests += "${ex.requestMethod} $path"
            var code = 200
            var type = "application/json; charset=utf-8"
            val bytes: ByteArray = try {
                val (route, match) = routes.filter { it.method == ex.requestMethod }.firstNotNullOfOrNull { r ->
                    r.regex.matchEntire(path)?.let { r to it }
                } ?: notFound("Route ${ex.requestMethod} $path")
                val result = synchronized(state) { route.handler(Req(ex, route.names, match.groupValues.drop(1), state)) }
                if (result is Raw) { code = result.code; type = result.contentType; result.bytes }
                else gson.toJson(result ?: mapOf("type" to "Success")).toByteArray()
            } catch (e: HttpError) {
                code = e.code
                gson.toJson(mapOf("type" to e.type, "description" to e.description)).toByteArray()
            }
            ex.responseHeaders.add("Content-Type", type)
            ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        } catch (e: Throwable) {
            e.printStackTrace()
            runCatching { ex.sendResponseHeaders(500, -1) }
        } finally {
            ex.close()
        }
    }

    fun stop() {
        http.stop(0)
        executor.shutdownNow()
    }

    companion object {
        fun start(port: Int = 0, chat: ChatBackend? = null): SchoolServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val executor = Executors.newCachedThreadPool { r -> Thread(r, "school-stand-in").apply { isDaemon = true } }
            val seed = SchoolState.loadSeed()
            val state = SchoolState(seed, "http://localhost:${http.address.port}/", chat?.host ?: seed.chat.host,
                chat?.port ?: seed.chat.port, chat?.domain ?: seed.chat.domain, chat?.mucDomain ?: seed.chat.mucDomain)
            val server = SchoolServer(http, executor, state, chat)
            server.journalRoutes()
            server.postRoutes()
            server.serviceRoutes()
            chat?.let { c ->
                state.persons.values.forEach { c.registerUser(it.localpart, it.chatToken) }
                state.rooms.values.forEach { r -> c.createRoom(r.localpart, r.name, r.members.map { state.persons.getValue(it).localpart }) }
            }
            http.createContext("/") { server.handle(it) }
            http.executor = executor
            http.start()
            return server
        }
    }
}

fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
fun JsonObject.long(name: String): Long? = get(name)?.takeUnless { it.isJsonNull }?.asLong
fun JsonObject.list(name: String): List<JsonElement> = get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.toList().orEmpty()

/** Starts the stand-in alone on the port of the first argument (default 8080) and serves until stopped. */
fun main(args: Array<String>) {
    val server = SchoolServer.start(args.firstOrNull()?.toIntOrNull() ?: 8080)
    println("School REST stand-in at ${server.baseUrl}")
    println("Teacher: login ${server.teacher.login}, password ${server.teacher.password}, userId ${server.teacher.userId}, personId ${server.teacher.personId}")
    println("Peer teacher: login ${server.peer.login}, password ${server.peer.password}, userId ${server.peer.userId}")
    Thread.currentThread().join()
}
