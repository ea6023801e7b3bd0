/*
 * Runs the app's upload paths against the StandIns school server: UploadIntentService for a work's
 * file, UploadPostsManager for post files and UploadAttachmentsManager for chat files. Files are
 * written to the app's cache dir and handed over as file uris. Progress comes back as
 * AttachmentTaskEvent on the default EventBus or as TaskState updates to a Listener, and
 * App.waitUntil polls for the expected state. The stored bytes are then read from the server state
 * under its lock.
 */
package ru.jaltatec.teacherjournal.core.network

import android.net.Uri
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.AppRule
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.core.UploadIntentService
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.ui.lesson.AttachmentTaskEvent
import java.io.File
import java.util.Collections
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
class UploadsTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    /** The object the app's Dagger graph holds for [provider] (a singleton the screens share). */
    @Suppress("UNCHECKED_CAST")
    private fun <T> graph(provider: String): T = AppComponentManager.appComponent.javaClass.getDeclaredField(provider)
        .apply { isAccessible = true }.get(AppComponentManager.appComponent).let { (it as Provider<T>).get() }

    /** A file the user picked (the picker hands the app its uri). */
    private fun picked(name: String, text: String): Uri =
        Uri.fromFile(File(App.app.cacheDir, name).apply { writeText(text) })

    /**
     * Stores each reported state; the list is synchronized since stateChanged may be called off
     * the test thread, and last() locks it while reading.
     */
    private class Listener : UploadQueueManager.StateListener {
        val states: MutableList<UploadQueueManager.TaskState> = Collections.synchronizedList(mutableListOf())
        override fun stateChanged(state: UploadQueueManager.TaskState) { states += state }
        fun last() = synchronized(states) { states.lastOrNull()?.state }
    }

    @Test
    fun workAttachmentIsUploadedByTheService() {
        App.mainScreen()
        val school = StandIns.school.state
        val work = synchronized(school) { school.works.values.first { school.canEdit(StandIns.school.teacher, it.groupId, it.subjectId) } }
        val events = mutableListOf<AttachmentTaskEvent>()
        // EventBus finds the method by its @Subscribe annotation; events is locked since delivery
        // may come from the service's thread.
        val subscriber = object { @Subscribe fun on(e: AttachmentTaskEvent) { synchronized(events) { events += e } } }
        EventBus.getDefault().register(subscriber)
        try {
            // as Add/EditLessonWorkPresenter do; the system then starts the service with that intent
            UploadIntentService.uploadAttachment(App.app, Storage.getUserId(), work.id, picked("plan.txt", "План урока"))
            // Robolectric records a started service without running it, so the test takes the
            // intent and runs onCreate and onStartCommand itself.
            val intent = shadowOf(App.app).nextStartedService
            Robolectric.buildService(UploadIntentService::class.java, intent).create().startCommand(0, 1)
            // Any event ends the wait; whether the upload succeeded is checked on the server state
            // below.
            App.waitUntil("upload completed") { synchronized(events) { events.isNotEmpty() } }
        } finally {
            // In finally so a failed wait does not leave the subscriber on the shared default bus.
            EventBus.getDefault().unregister(subscriber)
        }
        val attachment = synchronized(school) { school.works.getValue(work.id).attachments.single() }
        // Only the .txt ending of the stored name is checked; the name itself serves as the
        // failure message.
        assertTrue(attachment.fileName, attachment.fileName.endsWith(".txt"))
        assertEquals("План урока", String(school.files.getValue(attachment.fileId).bytes, Charsets.UTF_8))
    }

    @Test
    fun postAttachmentsGoIntoOneContainer() {
        App.mainScreen()
        // A renamed provide method changes this field name, and getDeclaredField then throws.
        val manager = graph<UploadPostsManager>("provideUploadPostsManager\$app_JournalRuReleaseProvider")
        val first = Listener()
        manager.uploadPostAttachment(picked("a.txt", "первый"), first)
        App.waitUntil("first uploaded") { first.last() == UploadQueueManager.TaskState.State.Completed }
        // The Completed state's payload carries the new container id, which the second upload
        // passes in order to add to it.
        val container = first.states.last().payload!!.getString(UploadPostsManager.CONTAINER_ID_EXTRA)!!
        val second = Listener()
        manager.uploadPostAttachment(picked("b.txt", "второй"), container, second)
        App.waitUntil("second uploaded") { second.last() == UploadQueueManager.TaskState.State.Completed }
        val school = StandIns.school.state
        assertEquals(listOf("первый", "второй"), synchronized(school) { school.containers.getValue(container).files.map { String(it.bytes, Charsets.UTF_8) } })
    }

    @Test
    fun messengerAttachmentComesBackAsALink() {
        App.mainScreen()
        // as ChatDetailsModule builds it for the chat screen
        val manager = UploadAttachmentsManager(App.app, graph("provideAttachmentsRepositoryProvider"), Storage)
        val listener = Listener()
        manager.uploadMessengerAttachment(picked("photo.txt", "снимок"), Storage.getUserId(), listener)
        App.waitUntil("uploaded") { listener.last() == UploadQueueManager.TaskState.State.Completed }
        val link = Uri.parse(listener.states.last().payload!!.getString(UploadAttachmentsManager.LINK_EXTRA))
        // The container id comes from the link's query, and the link's path must contain the
        // stored file's id.
        val container = link.getQueryParameter(UploadAttachmentsManager.CONTAINER_EXTRA)!!
        val school = StandIns.school.state
        val file = synchronized(school) { school.containers.getValue(container).files.single() }
        assertEquals("снимок", String(file.bytes, Charsets.UTF_8))
        assertTrue(link.toString(), link.path!!.contains(file.id))
    }

    @Test
    fun cancelledUploadsAreReportedAndLaterUploadsStillRun() {
        App.mainScreen()
        val manager = graph<UploadPostsManager>("provideUploadPostsManager\$app_JournalRuReleaseProvider")
        val cancelled = Listener()
        val uid = manager.uploadPostAttachment(picked("c.txt", "отменённый"), cancelled)!!
        manager.terminateTask(uid)
        App.waitUntil("cancel reported") { cancelled.last() == UploadQueueManager.TaskState.State.Cancelled }
        val all = Listener()
        manager.uploadPostAttachment(picked("d.txt", "все"), all)
        manager.terminateAllTasks()
        // terminateAllTasks is called right after enqueueing, and the wait expects Cancelled as
        // the last state reported for it.
        App.waitUntil("cancel all reported") { all.last() == UploadQueueManager.TaskState.State.Cancelled }

        val next = Listener()
        manager.uploadPostAttachment(picked("e.txt", "после отмены"), next)
        // A later upload on the same manager reaching Completed shows that cancelling leaves the
        // queue usable.
        App.waitUntil("upload after the cancel completed") { next.last() == UploadQueueManager.TaskState.State.Completed }
    }
}
