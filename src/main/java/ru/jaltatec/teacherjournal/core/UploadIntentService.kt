/*
 * Uploads a lesson work attachment in the background and reports its progress. Callers start the
 * service through uploadAttachment, which packs the Uri, person id and work id into an intent. On
 * the worker thread, onHandleIntent unpacks them and hands them to UploadManager together with a
 * state listener. That listener posts EventBus events on completion or error and shows a toast on
 * cancellation. Injection in onCreate must happen before any intent is handled.
 */
package ru.jaltatec.teacherjournal.core

import android.accounts.AccountManager
import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.widget.Toast
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.network.RetryManager
import ru.jaltatec.teacherjournal.core.network.UploadManager
import ru.jaltatec.teacherjournal.core.network.UploadQueueManager
import ru.jaltatec.teacherjournal.ui.lesson.AttachmentErrorEvent
import ru.jaltatec.teacherjournal.ui.lesson.AttachmentTaskEvent

class UploadIntentService : IntentService(SERVICE_NAME) {

	companion object {
		private const val APP_ID = "ru.teacherJournal.app"
		private const val SERVICE_NAME = "UploadAvatarIntentService"
		private const val UPLOAD_AVATAR_ACTION = "$APP_ID.action.uploadAvatar"
		private const val UPLOAD_ATTACHMENT_ACTION = "$APP_ID.action.uploadAttachment"

		/**
		 * Extra keys are prefixed with APP_ID so they match between the sending and receiving
		 * sides of the intent.
		 */
		private const val EXTRA_WORK_ID = "$APP_ID.workId"
		private const val EXTRA_PERSON_ID = "$APP_ID.personId"
		private const val EXTRA_GROUP_ID = "$APP_ID.groupId"
		private const val EXTRA_URI = "$APP_ID.uri"

		@JvmStatic
		fun uploadAttachment(
				context: Context,
				personId: Long,
				workId: Long,
				uri: Uri
		) {
			val intent = Intent(context, UploadIntentService::class.java)
			intent.action = UPLOAD_ATTACHMENT_ACTION
			intent.putExtra(EXTRA_URI, uri)
			intent.putExtra(EXTRA_PERSON_ID, personId)
			intent.putExtra(EXTRA_WORK_ID, workId)
			context.startService(intent)
		}
	}

	@Inject
	lateinit var remoteRepository: UploadRemoteRepository

	@Inject
	lateinit var accountManager: AccountManager

	@Inject
	lateinit var uploadManager: UploadManager

	private val compositeDisposable = CompositeDisposable()
	/**
	 * Built in onCreate after accountManager is injected, which is why it starts as null.
	 */
	private var retryManager: RetryManager? = null

	override fun onCreate() {
		super.onCreate()
		// Injection has to come first because RetryManager is constructed from the injected
		// accountManager.
		AppComponentManager.appComponent.inject(this)
		retryManager = RetryManager(this, accountManager)
	}

	override fun onHandleIntent(intent: Intent?) {
		when (intent?.action) {
			UPLOAD_ATTACHMENT_ACTION -> {
				// A missing Uri skips the upload entirely, while missing ids fall back to 0.
				val uri = intent?.getParcelableExtra<Uri>(EXTRA_URI)
				val personId: Long = intent?.getLongExtra(EXTRA_PERSON_ID, 0L) ?: 0L
				val workId: Long = intent?.getLongExtra(EXTRA_WORK_ID, 0L) ?: 0L
				uri?.let { uploadAttachment(personId, workId, it) }
			}
		}
	}

	private fun uploadAttachment(personId: Long, workId: Long, uri: Uri) {

		val stateListener = object : UploadQueueManager.StateListener {
			override fun stateChanged(state: UploadQueueManager.TaskState) {
				// The log tag is cut to at most 25 characters.
				Log.i(SERVICE_NAME.take(25), "${state.uid} => ${state.state}")
				when (state.state) {
					// Completion and error are reported to subscribers through the default
					// EventBus; other states are only logged.
					UploadQueueManager.TaskState.State.Completed -> EventBus.getDefault().post(AttachmentTaskEvent())
					UploadQueueManager.TaskState.State.Error -> EventBus.getDefault().post(AttachmentErrorEvent())
					UploadQueueManager.TaskState.State.Cancelled -> {
						val errorMessage = baseContext.getString(R.string.attach_file_cancelled)
						showError(errorMessage)
					}
					else -> {}
				}
			}
		}

		uploadManager.uploadLessonWorkAttachment(uri, personId, workId, stateListener)
	}

	private fun showError(res: String) {
		Toast.makeText(this, res, Toast.LENGTH_SHORT).show()
	}

	override fun onDestroy() {
		// Any tasks still held by UploadManager are terminated when the service is destroyed.
		uploadManager.terminateAllTasks()

		if (!compositeDisposable.isDisposed)
			compositeDisposable.dispose()

		// super.onDestroy is deferred by 50 ms through a Handler bound to the thread running
		// onDestroy.
		Handler().postDelayed({ super.onDestroy() }, 50)
	}
}
