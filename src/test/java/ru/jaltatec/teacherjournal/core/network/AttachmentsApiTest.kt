/*
 * Calls PostAttachmentsApi and AttachmentsApi over HTTP against a SchoolServer started for each
 * test instance. An upload returns a task, and finish() polls getTaskState again each time a reply
 * arrives. There, takeUntil passes the first reply whose state is not InProgress and completes, so
 * blockingLast returns that reply. The finished task's containerId leads to getContainerInfo,
 * whose files and preview are checked. The last test covers three error shapes callers see: a 401
 * as HttpException, a 200 reply of type Error as an exception with the server's text, and a
 * refused connection as the localized connection message.
 */
package ru.jaltatec.teacherjournal.core.network

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import io.reactivex.Single
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.network.response.TaskStateResponse
import stubs.school.SchoolServer
import stubs.school.issueToken

/**
 * The attachment APIs against the school server stand-in, through a Retrofit built as
 * NetworkModule builds it (ErrorInterceptor, Gson, the synchronous RxJava2 adapter).
 * NetworkModule itself joins the build with the Dagger graph.
 */
@RunWith(RobolectricTestRunner::class)
class AttachmentsApiTest {

    private val server = SchoolServer.start()
    private val context = RuntimeEnvironment.getApplication()

    /**
     * baseUrl is a parameter so the offline case can aim at the stopped server's port; each call
     * builds its own OkHttpClient with ErrorInterceptor.
     */
    private fun retrofit(baseUrl: String = server.baseUrl): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder().addInterceptor(ErrorInterceptor(context, GsonBuilder().create())).build())
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    private val postApi = retrofit().create(PostAttachmentsApi::class.java)
    private val messengerApi = retrofit().create(AttachmentsApi::class.java)
    private val teacher = server.teacher
    /**
     * issueToken gets a valid token for the teacher from the server directly, with no login call.
     */
    private val token = server.issueToken(teacher)

    /** The part UploadQueueManager.getBodyFromUri builds: form name "fileName", the file's name and type. */
    private fun part(name: String, bytes: ByteArray, type: String) =
        MultipartBody.Part.createFormData("fileName", name, bytes.toRequestBody(type.toMediaType()))

    /** Polls as the upload managers do, until the task is no longer in progress. */
    private fun finish(task: TaskStateResponse, poll: (String) -> Single<TaskStateResponse>) =
        poll(task.uploadTask.id).repeatWhen { it }.takeUntil { it.uploadTask.state != "InProgress" }.blockingLast()

    /** What the subscriber's onError gets (the calls run synchronously on subscription). */
    private fun error(single: Single<*>): Throwable = single.test().errors().single()

    /**
     * Runs after each test, including the last one, which has already stopped the server.
     */
    @After
    fun stop() = server.stop()

    @Test
    fun postAttachmentsGoIntoANewContainerThenIntoTheSameOneAndOneIsDeleted() {
        val first = postApi.createContainerAndUpload(token, teacher.userId, part("plan.txt", "plan".toByteArray(), "text/plain"))
            .blockingGet()
        // The containerId is known from the first reply, before the upload has finished.
        val containerId = first.uploadTask.containerId!!
        // The polls and container reads pass an empty string as token and still succeed here.
        assertEquals("Completed", finish(first) { postApi.getTaskState("", it) }.uploadTask.state)

        val second = postApi.addAttachment(token, containerId, teacher.userId, part("list.txt", "list".toByteArray(), "text/plain"))
            .blockingGet()
        assertEquals(containerId, finish(second) { postApi.getTaskState("", it) }.uploadTask.containerId)

        val files = postApi.getContainerInfo("", containerId).blockingGet().files!!
        // Files are listed in upload order.
        assertEquals(listOf("plan.txt", "list.txt"), files.map { it.fileName })

        // deleteAttachment replies with the container as it is left after the delete.
        val left = postApi.deleteAttachment("", containerId, files[0].fileId!!, teacher.userId).blockingGet()
        assertEquals(listOf("list.txt"), left.files!!.map { it.fileName })
    }

    @Test
    fun messengerImageUploadGivesAFileLinkAndALargePreview() {
        // A 4×3 RGB image encoded as PNG in memory; 4 and 3 are what the large preview must
        // report.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", it) }
            .toByteArray()
        val task = messengerApi.uploadMessengerAttachment(token, teacher.userId, part("photo.png", png, "image/png"))
            .blockingGet()
        val done = finish(task) { messengerApi.getTaskState("", it) }
        assertEquals("Completed", done.uploadTask.state)

        val info = messengerApi.getContainerInfo("", done.uploadTask.containerId!!).blockingGet()
        val preview = info.contentImage?.content?.largePreview
        assertEquals(4 to 3, preview?.width to preview?.height)
        val link = info.files!!.single().fileLink
        // Fetched with a plain OkHttpClient, with no interceptor or token, and it must return the
        // uploaded bytes unchanged; use closes the response.
        val served = OkHttpClient().newCall(Request.Builder().url(link).build()).execute().use { it.body!!.bytes() }
        assertArrayEquals(png, served)
    }

    @Test
    fun errorsReachCallersAsRetryManagerAndTheScreensExpectThem() {
        // 401 stays an HTTP error of the adapter's type, which RetryManager answers with a new token.
        val unauthorized = error(postApi.createContainerAndUpload("stale", teacher.userId, part("a.txt", "a".toByteArray(), "text/plain")))
        assertTrue(unauthorized is HttpException && unauthorized.code() == 401)

        // A reply of type Error with HTTP 200 fails with the server's description.
        val noFile = error(postApi.createContainerAndUpload(token, teacher.userId, MultipartBody.Part.createFormData("fileName", "text")))
        // createFormData with a name and a value sends a plain field with no file, which the
        // server answers with this text.
        assertEquals("File part expected", noFile.message)

        // No server: the user is told to check the connection.
        val port = server.port
        // The port is read before stop so the new Retrofit aims at the same address, where nothing
        // now listens.
        server.stop()
        val offline = error(retrofit("http://localhost:$port/").create(AttachmentsApi::class.java).getContainerInfo("", "x"))
        assertEquals(context.getString(R.string.network_error_check_connection), offline.message)
    }
}
