/*
 * Drives the screen for editing one lesson work. It loads the stored work whose id arrives in the
 * intent and fills in a default work type, and it keeps the user's edits on `editableWork` in
 * memory. Confirming stores the work and enqueues a unique `SyncWorksWorker` request, then closes
 * the view. Attachments go through a permission check and a file chooser, then an upload through
 * `UploadIntentService`. EventBus attachment events then trigger a server reload that is written
 * back locally. Registration on EventBus happens at construction, so `destroy` must be called to
 * unregister.
 */
package ru.jaltatec.teacherjournal.ui.lesson.presenter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.UploadIntentService
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.app.TeacherJournalApp
import ru.jaltatec.teacherjournal.core.database.entity.AttachmentLesson
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.network.models.MarkSystem
import ru.jaltatec.teacherjournal.core.network.models.WorkType
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.core.utils.PickFileHelper
import ru.jaltatec.teacherjournal.core.workManager.SyncWorksWorker
import ru.jaltatec.teacherjournal.ui.lesson.AttachmentErrorEvent
import ru.jaltatec.teacherjournal.ui.lesson.AttachmentTaskEvent
import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepository
import ru.jaltatec.teacherjournal.ui.lesson.repository.RemoteLessonDetailsRepository
import ru.jaltatec.teacherjournal.ui.lesson.view.EditWorkView

/**
 * The constructor's `view` only seeds the mutable `view` property, which `onViewAttached` later
 * replaces; all view calls go through that property with `?.`, so they do nothing while it is
 * null.
 */
class EditLessonWorkPresenter(
        view: EditWorkView?,
        val repository: LocalLessonDetailsRepository,
        val remoteRepository: RemoteLessonDetailsRepository
) : BasePresenter(view) {

    /**
     * Stays null until `getStoredWork` delivers a row, and every edit method uses `?.`, so edits
     * made before loading have no effect.
     */
    private var editableWork: Work? = null
    /**
     * Kept apart from `compositeDisposable` so that `checkMarksExists` can dispose the previous
     * marks subscription before starting another when `initEditableWork` runs again.
     */
    private var marksDisposable: Disposable? = null
    var view: EditWorkView? = view

    /**
     * Checked in `onRequestPermissionsResult`, so results for other permission requests of the
     * same screen are ignored.
     */
    private val ATTACH_PERMISSIONS_REQUEST_CODE = 1244

    private val pickFileHelper: PickFileHelper = PickFileHelper.getInstance()

    /**
     * Read once when the presenter is built; with no selected school the list is empty and
     * `setDefaultWorkType` assigns nothing.
     */
    private val workTypes: List<WorkType> = Storage.selectedSchool?.workTypes ?: arrayListOf()

    /**
     * The "without mark" entry is appended last, so the list offered in the dialog always has at
     * least that one item even when no school is selected.
     */
    val markSystems: List<MarkSystem> =
            (Storage.selectedSchool?.markSystems ?: arrayListOf<MarkSystem>())
                    .plus(MarkSystem(name = TeacherJournalApp.app.resources.getString(R.string.without_mark)))

    init {
        // Pairs with the unregister in `destroy`; while registered, attachment events reach the
        // `onMessageEvent` handlers on the main thread.
        EventBus.getDefault().register(this)
    }

    /**
     * Only the id of the passed work matters, since `getStoredWork` replaces it with the stored
     * copy.
     */
    fun handleIntent(intent: Intent?) {
        intent?.hasExtra("Work")
        (intent?.getSerializableExtra("Work") as Work?)?.let { getStoredWork(it) }
    }

    /**
     * A default work type is applied when either `workType` or `workTypeId` is missing; after
     * that, the marks query, state and attachments all use the current work.
     */
    fun initEditableWork() {
        if (editableWork?.workType == null) {
            setDefaultWorkType()
        } else if (editableWork?.workTypeId == null) {
            setDefaultWorkType()
        }
        editableWork?.let { checkMarksExists(it) }
        editableWork?.let { view?.showWorkState(it) }
        editableWork?.let { view?.showWorkAttachments(it) }
    }

    /**
     * Also hands the new view's context to `retryManager`, which the delete and reload chains
     * consult on errors.
     */
    fun onViewAttached(view: EditWorkView) {
        this.view = view
        retryManager.setContext(view.context)
        editableWork?.let { view.showWorkState(it) }
    }

    /**
     * Uses id 0 for a work without an id; `LATEST` keeps only the newest mark list if the main
     * thread falls behind.
     */
    private fun checkMarksExists(work: Work) {
        marksDisposable?.dispose()
        val disposable = repository.getWorkMarks(work.id ?: 0L)
                .asRxFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ::handleMarksExists,
                        { view?.showError(it) }
                )
        marksDisposable = disposable
        compositeDisposable.add(disposable)
    }

    /**
     * Carries the user-editable fields from the in-memory work onto a freshly emitted stored copy,
     * so a repeated emission of `getWorkById` does not wipe unsaved text, type, mark type or
     * visibility.
     */
    private fun keepEdits(from: Work, to: Work) {
        to.text = from.text
        to.workType = from.workType
        to.name = from.name
        to.shortName = from.shortName
        to.workTypeId = from.workTypeId
        to.markType = from.markType
        to.isVisibleInJournal = from.isVisibleInJournal
    }

    /**
     * Any existing mark hides the mark type selector, so the mark system can be changed only while
     * the work has no marks.
     */
    private fun handleMarksExists(response: List<Mark>) {
        if (response.isNotEmpty()) {
            view?.displayMarkTypeView(false)
        } else {
            view?.displayMarkTypeView(true)
        }
    }


    // Prefers the third work type when there is one, otherwise the first
    private fun setDefaultWorkType() {
        if (workTypes.isNotEmpty()) {
            setWorkType(
                    if (2 < workTypes.size) {
                        workTypes[2]
                    } else {
                        workTypes[0]
                    }
            )
        }
        // Runs even when there are no work types, so the view still shows the loaded work.
        editableWork?.let { view?.showWorkState(it) }
    }

    private fun setMarkType(type: MarkSystem) {
        editableWork?.markType = type.type
    }

    /**
     * Copies four fields from the chosen type, so the work's name and short name always follow its
     * type.
     */
    private fun setWorkType(type: WorkType) {
        editableWork?.workType = type.type
        editableWork?.name = type.name
        editableWork?.shortName = type.shortName
        editableWork?.workTypeId = type.id
    }

    fun markTypeClick() {
        view?.showSelectMarkTypeDialog(markSystems)
    }

    fun workTypeClick() {
        view?.showSelectWorkTypeDialog(workTypes)
    }

    fun workVisibilityChanged(state: Boolean) {
        editableWork?.isVisibleInJournal = state
    }

    fun descriptionChanged(text: String?) {
        editableWork?.text = text
    }

    fun markSystemChanged(item: MarkSystem) {
        setMarkType(item)
        editableWork?.let { view?.showWorkState(it) }
    }

    fun workTypeChanged(item: WorkType) {
        setWorkType(item)
        editableWork?.let { view?.showWorkState(it) }
    }

    /**
     * Null and empty text are both rejected; nothing is stored in that case.
     */
    fun onSuccessClick() {
        if (!editableWork?.text.isNullOrEmpty()) {
            editableWork?.let { storeWorkAndScheduleSync(it) }
        } else {
            view?.showTextIsEmpty()
        }
    }

    /**
     * Clears `isSynchronized` and stamps the current time before writing, so the stored row
     * carries these values.
     */
    private fun storeWorkAndScheduleSync(work: Work) {
        work.isSynchronized = false
        work.updatedAt = System.currentTimeMillis()
        storeWork(work)
    }

    /**
     * The sync request is scheduled only after the write succeeds; on failure the error is shown
     * and the screen stays open.
     */
    private fun storeWork(work: Work) {
        val disposable = repository
                .storeWorks(listOf(work))
                .asRxSingle()
                .subscribe(
                        { scheduleWorkSync() },
                        { view?.showError(it) }
                )

        compositeDisposable.add(disposable)
    }

    /**
     * `REPLACE` under one unique name means repeated saves leave at most one queued sync request,
     * and the request waits for a connected network.
     */
    private fun scheduleWorkSync() {
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

        val work = OneTimeWorkRequest.Builder(SyncWorksWorker::class.java)
                .setConstraints(constraints)
                .addTag("SyncWorksWorker")
                .build()

        WorkManager.getInstance().enqueueUniqueWork(
                "SyncWorksWorker",
                ExistingWorkPolicy.REPLACE,
                work
        )

        // Closing here ties finishing the screen to a successful store.
        view?.finish()
    }

    /**
     * List equality compares order and contents, and `getGrantedPermissions` keeps the order of
     * `needPermissions`, so the chooser opens directly only when both permissions are granted.
     * Otherwise both are requested again.
     */
    fun startAttach(context: Activity) {
        val needPermissions = arrayListOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        )

        val grantedPermissions = getGrantedPermissions(context, needPermissions)
        if (grantedPermissions == needPermissions) {
            pickFileHelper.getSelectFileIntent(context, grantedPermissions)
                    ?.let {
                        view?.chooseFile(it)
                    }
        } else {
            requestPermissions(needPermissions, context)
        }


    }

    /**
     * Result codes other than OK and CANCELED are ignored.
     */
    fun onSelectFileResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                fileSelected(data?.data)
            }
            Activity.RESULT_CANCELED -> {
                view?.attachCancelled()
            }
        }
    }

    /**
     * When `handleSelectedUri` returns null, nothing is uploaded and the view gets no callback.
     */
    private fun fileSelected(fileUri: Uri?) {
        val uri = pickFileHelper.handleSelectedUri(fileUri, view?.context)
        uri?.let {
            scheduleAttachUpload(it)
        }
    }

    private fun requestPermissions(needPermissions: ArrayList<String>, activity: Activity) {
        if (needPermissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                    activity, needPermissions.toTypedArray(), ATTACH_PERMISSIONS_REQUEST_CODE
            )
        }
    }

    /**
     * Returns the granted subset in the order of `needPermissions`, which `startAttach` relies on
     * for its equality check.
     */
    private fun getGrantedPermissions(activity: Activity, needPermissions: ArrayList<String>): ArrayList<String> {
        val grantedPermissions: ArrayList<String> = arrayListOf()
        needPermissions.forEach {
            if (ContextCompat.checkSelfPermission(
                            activity,
                            it
                    ) == PackageManager.PERMISSION_GRANTED
            ) {
                grantedPermissions.add(it)
            }
        }
        return grantedPermissions
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (ATTACH_PERMISSIONS_REQUEST_CODE == requestCode) {
            chooseFileWithGrantedPermissions(permissions, grantResults)
        }

    }

    /**
     * Splits the result by index into granted and denied. If anything was granted, the chooser
     * opens with only those permissions; for example, storage granted and camera denied gives a
     * storage-only chooser. If nothing was granted and no denied permission asks for a rationale,
     * the settings dialog is offered.
     */
    private fun chooseFileWithGrantedPermissions(permissions: Array<out String>, grantResults: IntArray) {
        val grantedPermissions: ArrayList<String> = arrayListOf()
        val deniedPermissions: HashMap<String, Int> = linkedMapOf()

        permissions.forEachIndexed { index, s ->
            val grantResult = grantResults[index]
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(s)
            } else {
                deniedPermissions[s] = grantResult
            }
        }

        // When both arrays come back empty, there are no denials to check and the settings dialog
        // is shown.
        if (grantedPermissions.isEmpty()) {
            var showSettingsDialog = true
            for (deniedPermission in deniedPermissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(view?.context as Activity, deniedPermission.key)) {
                    showSettingsDialog = false
                }
            }
            if (showSettingsDialog) {
                view?.showSettingsDialog(PickFileHelper.openAppSettingsAction)
            }
        } else {
            view?.context?.let { context ->
                pickFileHelper.getSelectFileIntent(context as Activity, grantedPermissions)
                        ?.let {
                            view?.chooseFile(it)
                        }
            }
        }
    }

    /**
     * Uses work id 0 when the work has no id; the upload runs in the service.
     */
    private fun scheduleAttachUpload(fileUri: Uri) {
        view?.context
                ?.let {
                    UploadIntentService.uploadAttachment(
                            it,
                            personId = Storage.getUserId(),
                            workId = editableWork?.id ?: 0,
                            uri = fileUri
                    )
                }
    }

    /**
     * Runs only when both ids are present. The token is read on the io thread inside the callable,
     * and each error is passed to `retryManager.observeRetry`, whose stream decides when to
     * resubscribe. A success reloads the work from the server.
     */
    fun deleteAttachment(attachment: AttachmentLesson) {
        val fileId = attachment.fileId
        val workId = attachment.workId
        if (fileId != null && workId != null) {
            val disposable = SingleFromCallable { Storage.getAccessToken() }
                    .flatMap { accessToken ->
                        remoteRepository.deleteAttachment(
                                token = accessToken,
                                personId = Storage.getUserId(),
                                fileId = fileId,
                                workId = workId
                        )
                    }
                    .subscribeOn(Schedulers.io())
                    .retryWhen {
                        return@retryWhen it.flatMap { throwable ->
                            retryManager.observeRetry(throwable)
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // Progress shows on subscribe and is hidden in `doFinally`, so it clears
                        // on success, error or disposal.
                        view?.displayProgress(true)
                    }
                    .doFinally {
                        view?.displayProgress(false)
                    }
                    .subscribe(
                            { reloadWork() },
                            {
                                it.printStackTrace()
                                view?.showError(Throwable(view?.context?.getString(R.string.delete_attachment_error)))
                            }
                    )
            compositeDisposable.add(disposable)
        }
    }

    /**
     * Same token, retry and progress pattern as `deleteAttachment`, loading the current work by
     * its id.
     */
    private fun reloadWork() {
        val disposable = SingleFromCallable { Storage.getAccessToken() }
                .flatMap { accessToken ->
                    editableWork?.id?.let { workId ->
                        remoteRepository.loadWork(token = accessToken, userId = Storage.getUserId(), workId = workId)
                    }
                }
                .subscribeOn(Schedulers.io())
                .retryWhen {
                    return@retryWhen it.flatMap { throwable ->
                        retryManager.observeRetry(throwable)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view?.displayProgress(true)
                }
                .doFinally {
                    view?.displayProgress(false)
                }
                .subscribe(
                        ::handleWorkResponse,
                        { it.printStackTrace() }
                )
        compositeDisposable.add(disposable)
    }

    /**
     * Does nothing for a work without an id. Each emission re-applies the in-memory edits to the
     * stored copy and reruns `initEditableWork`; if the stored row is absent, `editableWork`
     * becomes null.
     */
    private fun getStoredWork(work: Work) {
        work.id?.let {
            val disposable = repository
                    .getWorkById(it)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        // Hides progress on every emission, before the result is handled.
                        view?.displayProgress(false)
                    }
                    .subscribe(
                            {
                                val stored = it.orNull()
                                editableWork?.let { current -> stored?.let { keepEdits(current, it) } }
                                editableWork = stored
                                initEditableWork()
                            },
                            {
                                view?.showError(it)
                            }
                    )
            compositeDisposable.add(disposable)
        }
    }

    /**
     * The server copy gets the local id of the edited work and a fresh `updatedAt` before being
     * stored. It is not marked unsynchronized, and a write failure is only shown.
     */
    private fun handleWorkResponse(work: Work) {
        work.localId = editableWork?.localId
        work.updatedAt = System.currentTimeMillis()
        val disposable = repository
                .storeWorks(listOf(work))
                .asRxSingle()
                .subscribe(
                        {},
                        { view?.showError(it) }
                )
        compositeDisposable.add(disposable)
    }

    /**
     * Sent by attachment work; reloads the work so that its attachments are fetched from the
     * server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AttachmentTaskEvent) {
        reloadWork()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AttachmentErrorEvent) {
        view?.attachError()
    }

    /**
     * Unregisters first so no EventBus event reaches the presenter after the base cleanup.
     */
    override fun destroy() {
        EventBus.getDefault().unregister(this)
        super.destroy()
    }
}
