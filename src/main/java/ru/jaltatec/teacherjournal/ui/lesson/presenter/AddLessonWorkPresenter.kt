/*
 * Runs the screen that creates or edits a lesson work, either homework or another work type, held
 * in the mutable newWork that nearly every method reads or changes. handleIntent must run first:
 * it adopts the Work from the intent, fills in a default work type and mark system, and pushes the
 * state to the view. Saving has two paths. A work with no server id is created remotely and then
 * stored locally. A work that already has an id is stored locally as unsynchronized, and a
 * WorkManager job is enqueued for it. Attachments need a saved work, storage and camera
 * permissions and a picked file; EventBus events and deletions reload the work from the server
 * into the local store.
 */
package ru.jaltatec.teacherjournal.ui.lesson.presenter

import android.Manifest
import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.CompoundButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.LinkedHashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.UploadIntentService
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.database.entity.AttachmentLesson
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.network.models.MarkSystem
import ru.jaltatec.teacherjournal.core.network.models.WorkType
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.core.utils.PickFileHelper
import ru.jaltatec.teacherjournal.core.workManager.SyncWorksWorker
import ru.jaltatec.teacherjournal.ui.lesson.AttachmentErrorEvent
import ru.jaltatec.teacherjournal.ui.lesson.AttachmentTaskEvent
import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepository
import ru.jaltatec.teacherjournal.ui.lesson.repository.RemoteLessonDetailsRepository
import ru.jaltatec.teacherjournal.ui.lesson.view.AddWorkView

/**
 * view is a var because onViewAttached swaps in a new view instance; every view call uses a safe
 * call, so calls made while it is null are dropped.
 */
class AddLessonWorkPresenter(
    var view: AddWorkView?,
    val localRepository: LocalLessonDetailsRepository,
    val remoteRepository: RemoteLessonDetailsRepository,
    val applicationContext: Context
) : BasePresenter(view) {

    /**
     * Stays null until handleIntent receives a "Work" extra; until then all setters and view
     * updates that go through newWork?. do nothing.
     */
    private var newWork: Work? = null

    /**
     * onRequestPermissionsResult only acts on results that carry this code.
     */
    private val ATTACH_PERMISSIONS_REQUEST_CODE: Int = 1244
    private val pickFileHelper = PickFileHelper.getInstance()

    private val school = Storage.selectedSchool
    /**
     * Work types whose type string is in this list are never offered in the work-type picker or
     * chosen as a default.
     */
    private val excludedWorkTypes = arrayListOf(
        "LSWork", "LPELateWork", "LPEParticipationWork", "LPEEffortsWork"
    )

    /**
     * Computed once, from the school selected when the presenter is built; if no school is
     * selected the list is empty and setDefaultWorkType leaves the work unchanged.
     */
    private val workTypes: List<WorkType> =
        school?.workTypes?.filter { workType -> excludedWorkTypes.none { it == workType.type } }
            ?: ArrayList()
    /**
     * A var because markTypeClick can append a "without mark" entry, which then stays for the
     * presenter's lifetime.
     */
    var markSystems: List<MarkSystem> = school?.markSystems ?: ArrayList()

    /**
     * Set when a new work is saved without finishing, so that once the stored copy is read back,
     * attaching starts exactly once.
     */
    var needAttach: Boolean = false


    /**
     * Registration must be matched by the unregister in destroy, or the bus keeps a reference to
     * this presenter.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Re-binds a recreated view and repeats the title and visibility setup from initWork, without
     * reloading attachments.
     */
    fun onViewAttached(view: AddWorkView?) {
        this.view = view

        retryManager.setContext(view?.context)

        if (newWork?.workType == "Homework") {
            view?.displayWorkTypeView(false)
            view?.setTitle(view?.context?.getString(R.string.new_home_work))
            view?.setCopyHomeworkListener()

            view?.showAttachments()
        } else {
            view?.setTitle(view?.context?.getString(R.string.new_work))
        }

        newWork?.let { view?.showWorkState(it) }
    }

    private fun setDefaultMarkSystem() {
        if (markSystems.isNotEmpty()) {
            setMarkType(markSystems[0])
        }

        newWork?.let { view?.showWorkState(it) }
    }

    /**
     * With more than two filtered types the third one becomes the default, otherwise the first: 5
     * types pick index 2, 2 types pick index 0.
     */
    private fun setDefaultWorkType() {
        if (workTypes.isNotEmpty()) {
            setWorkType(if (2 < workTypes.size) workTypes[2] else workTypes[0])
        }

        newWork?.let { view?.showWorkState(it) }
    }

    /**
     * A missing extra keeps any earlier newWork, so calling this again after a configuration
     * change leaves the work being edited in place.
     */
    fun handleIntent(intent: Intent) {
        intent.hasExtra("Work")
        val work = intent.getSerializableExtra("Work") as Work?

        if (work != null) {
            newWork = work
        }

        // A missing work type or missing work type id triggers the default, which overwrites type,
        // name, short name and id together.
        if (newWork?.workType == null) {
            setDefaultWorkType()
        } else if (newWork?.workTypeId == null) {
            setDefaultWorkType()
        }

        // An existing mark type is kept; only a null one is replaced by the first mark system.
        if (newWork?.markType == null) {
            setDefaultMarkSystem()
        }

        initWork()
    }

    private fun initWork() {
        if (newWork?.workType == "Homework") {
            view?.displayWorkTypeView(false)
            view?.setTitle(view?.context?.getString(R.string.new_home_work))
            view?.setCopyHomeworkListener()

            view?.showAttachments()
        } else {
            view?.setTitle(view?.context?.getString(R.string.new_work))
        }

        newWork?.let { view?.showWorkState(it) }

        // Attachments are shown only for homework, so other work types never display the
        // attachment list.
        newWork?.let {
            if (it.isHomework) {
                view?.showWorkAttachments(it)
            }
        }
    }

    private fun setMarkType(type: MarkSystem) {
        newWork?.markType = type.type
    }

    /**
     * The four fields are written together, so the name and short name always match the chosen
     * type.
     */
    private fun setWorkType(type: WorkType) {
        newWork?.workType = type.type
        newWork?.name = type.name
        newWork?.shortName = type.shortName
        newWork?.workTypeId = type.id
    }

    fun markTypeClick(control: View) {
        val screenName = view?.humanScreenName ?: ""
        Log.logViewAction(screenName, control)

        val noMarkSystem = MarkSystem(
            null,
            control.context.getString(R.string.without_mark), null
        )

        // Only homework gets the extra option; contains relies on MarkSystem equality to avoid
        // adding it twice across clicks.
        if (newWork?.isHomework == true && !markSystems.contains(noMarkSystem)) {
            markSystems = markSystems + listOf(noMarkSystem)
        }
        view?.showSelectMarkTypeDialog(markSystems)
    }

    fun workTypeClick(control: View) {
        val screenName = view?.humanScreenName ?: ""
        Log.logViewAction(screenName, control)

        view?.showSelectWorkTypeDialog(workTypes)
    }

    fun copyHomeworkClick(control: View) {
        val screenName = view?.humanScreenName ?: ""
        Log.logViewAction(screenName, control)

        view?.copyHomework(newWork)
    }

    fun workVisibilityChanged(state: Boolean, control: CompoundButton) {
        val screenName = view?.humanScreenName ?: ""
        Log.logViewAction(screenName, control)

        newWork?.isVisibleInJournal = state
    }

    fun descriptionChanged(text: String?) {
        newWork?.text = text
    }

    fun markSystemChanged(item: MarkSystem) {
        setMarkType(item)
        newWork?.let { view?.showWorkState(it) }
    }

    fun workTypeChanged(item: WorkType) {
        setWorkType(item)
        newWork?.let { view?.showWorkState(it) }
    }

    /**
     * Homework with empty or null text is rejected before any network or database work.
     */
    fun createWork(needFinish: Boolean) {
        if (newWork?.isHomework == true && (newWork?.text.isNullOrEmpty())) {
            view?.showTextIsEmpty()
            return
        }

        // A work without a server id (null, 0 or -1) has to be created remotely first
        if ((newWork?.id == null) || (newWork?.id == 0L) || (newWork?.id == -1L)) {
            // Falls back to user id 0 when there is no user context.
            val userId = Storage.getUserContext()?.info?.userId ?: 0L

            newWork?.let {
                // Fetching the token inside fromCallable makes it run on the io scheduler at
                // subscription. Each error is passed to retryManager.observeRetry, which decides
                // whether and when the request is resubscribed.
                val singleWork = Single.fromCallable { Storage.getAccessToken() }
                    .flatMap {
                        remoteRepository.createWork(it, userId, newWork!!)
                            .retryWhen { t ->
                                t.flatMap { retryManager.observeRetry(it) }
                            }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        view?.displayProgress(true)
                    }.doOnSuccess {

                    }.doOnError {
                        view?.displayProgress(false)
                    }

                compositeDisposable.add(
                    singleWork.subscribe({ response ->
                        response.work?.let { work ->
                            work.isSynchronized = true
                            storeWork(work, needFinish)
                        }
                    }, { throwable ->
                        handleCreateWorkError(throwable)
                    })
                )
            }
        } else {
            // A work that already has a server id skips the network and is saved locally for
            // background sync.
            newWork?.let { storeWorkAndScheduleSync(it) }
        }
    }

    /**
     * Flags the local copy as pending and stamps it with the current time before it is written.
     */
    private fun storeWorkAndScheduleSync(work: Work) {
        work.isSynchronized = false
        work.updatedAt = System.currentTimeMillis()

        storeWork(work)
    }

    /**
     * On success it enqueues the sync job, which also closes the screen; a failed write shows the
     * error and keeps the screen open.
     */
    private fun storeWork(work: Work) {
        val storeWorkSingle = localRepository.storeWorks(listOf(work)).asRxSingle()

        compositeDisposable.add(
            storeWorkSingle.subscribe({
                scheduleWorkSync()
            }, {
                view?.showError(it)
            })
        )
    }

    /**
     * The job runs only with a connected network, but the screen finishes right after enqueueing,
     * whether or not the job has run.
     */
    private fun scheduleWorkSync() {
        val workRequest = OneTimeWorkRequest.Builder(SyncWorksWorker::class.java)
            .setConstraints(
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .addTag("SyncWorksWorker")
            .build()
        WorkManager.getInstance(applicationContext).enqueue(workRequest)
        view?.finish()
    }

    /**
     * An unresolvable host is reported with the localized offline message; any other throwable is
     * shown unchanged.
     */
    private fun handleCreateWorkError(throwable: Throwable) {
        val message = view?.context?.getString(R.string.cant_create_work_offline)
        view?.showError(
            when (throwable) {
                is UnknownHostException -> Exception(message)
                else -> throwable
            }
        )
    }

    /**
     * doFinally hides the progress started by createWork on both success and error. With
     * needFinish false, the screen stays open, needAttach is set, and the stored work is read back
     * so attaching can continue with its server id.
     */
    private fun storeWork(work: Work, needFinish: Boolean) {
        val storeWorkSingle =
            localRepository.storeWorks(listOf(work))
                .asRxSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { view?.displayProgress(false) }

        compositeDisposable.add(
            storeWorkSingle.subscribe({

                if (needFinish) {
                    Log.e("storeWork", "subscribe")
                    view?.finish()
                } else {
                    this@AddLessonWorkPresenter.needAttach = true
                    getStoredWork(work)
                }
            }, {
                view?.showError(it)
                Log.e("storeWork", "error")
            })
        )
    }

    /**
     * Does nothing if the work has no id. Every emission replaces newWork and redraws the screen;
     * needAttach is cleared after the first attach, so any later emission only refreshes the view.
     */
    private fun getStoredWork(work: Work) {
        work.id?.let { workId ->
            val getWorkFlowable = localRepository.getWorkById(workId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    view?.displayProgress(false)
                }

            compositeDisposable.add(
                getWorkFlowable.subscribe({
                    val loadedWork = it?.orNull()

                    if (loadedWork != null) {
                        newWork = loadedWork
                        initWork()

                        if (needAttach) {
                            view?.startAttach()
                            needAttach = false
                        }

                        Log.e("getStoredWork", "subscribe")
                    }
                }, {
                    view?.showError(it)
                    Log.e("getStoredWork", "error")
                })
            )
        }
    }

    /**
     * Id null, 0 or -1 means the work is not saved yet, so the user is asked to save first. The
     * list comparison holds only when both permissions are granted, because getGrantedPermissions
     * keeps the input order. For example, with only CAMERA granted, [CAMERA] differs from the full
     * list, and both permissions are requested again.
     */
    fun startAttach(context: Activity) {
        if ((newWork?.id == null) || (newWork?.id == 0L) || (newWork?.id == -1L)) {
            view?.showSaveDialog()
        } else {
            val permissions = arrayListOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            val granted = getGrantedPermissions(context, permissions)

            if (granted == permissions) {
                val intent = pickFileHelper.getSelectFileIntent(context, granted)

                intent?.let {
                    view?.chooseFile(it)
                }
            } else {
                this.requestPermissions(permissions, context)
            }
        }
    }

    /**
     * Result codes other than OK and CANCELED are ignored.
     */
    fun onSelectFileResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            RESULT_OK -> fileSelected(data?.data)
            RESULT_CANCELED -> view?.attachCancelled()
        }
    }

    /**
     * A Uri the helper cannot handle yields null, and no upload is scheduled.
     */
    private fun fileSelected(uri: Uri?) {
        val file = pickFileHelper.handleSelectedUri(uri, view?.context)

        if (file != null) {
            scheduleAttachUpload(file)
        }
    }


    /**
     * An empty list skips the system dialog, so no permission callback follows.
     */
    private fun requestPermissions(needPermissions: ArrayList<String>, activity: Activity) {
        if (needPermissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                activity,
                needPermissions.toTypedArray(),
                this.ATTACH_PERMISSIONS_REQUEST_CODE
            )
        }
    }

    private fun getGrantedPermissions(
        activity: Activity,
        needPermissions: ArrayList<String>
    ): ArrayList<String> {
        val granted = ArrayList<String>()

        for (permission in needPermissions) {
            val check =
                ContextCompat.checkSelfPermission(activity, permission)

            if (check == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission)
            }
        }

        return granted
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            ATTACH_PERMISSIONS_REQUEST_CODE -> chooseFileWithGrantedPermissions(
                permissions,
                grantResults
            )
        }
    }

    /**
     * grantResults is read in step with permissions through index. If even one permission was
     * granted, the picker opens with just those. If every permission was denied, the settings
     * dialog appears only when none of them should show a rationale. An empty result, as when the
     * request is interrupted, leaves both collections empty, so nothing happens.
     */
    private fun chooseFileWithGrantedPermissions(
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        var index = 0
        val grantedPermissions = ArrayList<String>()
        val deniedPermissions = LinkedHashMap<String, Int>()

        for (permission in permissions) {
            val result = grantResults[index++]

            if (result == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(permission)
            } else {
                deniedPermissions[permission] = result
            }
        }

        if (grantedPermissions.isEmpty()) {
            var permanentDeny = deniedPermissions.isNotEmpty()

            for (permission in deniedPermissions.entries) {
                val showDetails =
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        view?.context as Activity,
                        permission.key
                    )

                if (showDetails) {
                    permanentDeny = false
                }
            }

            if (permanentDeny) {
                view?.showSettingsDialog(PickFileHelper.openAppSettingsAction)
            }
        } else {
            val intent = view?.context?.let {
                pickFileHelper.getSelectFileIntent(it as Activity, grantedPermissions)
            }

            intent?.let {
                view?.chooseFile(it)
            }
        }
    }

    /**
     * The upload is keyed by the work's server id, or 0 when it has none, and needs a view context
     * to start.
     */
    private fun scheduleAttachUpload(uri: Uri) {
        view?.context?.let {
            UploadIntentService.uploadAttachment(
                it,
                Storage.getUserId(),
                newWork?.id ?: 0,
                uri
            )
        }
    }

    /**
     * Runs only when the attachment has both a file id and a work id. After a successful server
     * delete, the work is reloaded so the local copy drops the attachment.
     */
    fun deleteAttachment(attachment: AttachmentLesson) {
        if ((attachment.fileId != null) && (attachment.workId != null)) {
            val deleteAttachmentSingle = Single.fromCallable {
                Storage.getAccessToken()
            }.flatMap {
                remoteRepository.deleteAttachment(
                    it,
                    Storage.getUserId(),
                    attachment.workId!!,
                    attachment.fileId
                )
            }.subscribeOn(Schedulers.io())
                .retryWhen { t -> t.flatMap { retryManager.observeRetry(it) } }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view?.displayProgress(true)
                }.doFinally {
                    view?.displayProgress(false)
                }

            compositeDisposable.add(
                deleteAttachmentSingle.subscribe({
                    reloadWork()
                }, { throwable ->
                    handleAttachmentDeleteError(throwable)
                })
            )
        }
    }

    /**
     * Every delete failure is shown as the same localized message; the original error only goes to
     * the stack trace.
     */
    private fun handleAttachmentDeleteError(throwable: Throwable) {
        throwable.printStackTrace()
        val message = view?.context?.getString(R.string.delete_attachment_error)
        view?.showError(Throwable(message))
    }

    /**
     * Fetches the server copy of newWork with the same token and retry handling as creation. Load
     * failures are only printed, so the local copy stays as it was.
     */
    private fun reloadWork() {
        val loadWorkSingle = Single.fromCallable {
            Storage.getAccessToken()
        }.flatMap {
            newWork?.id?.let { workId -> remoteRepository.loadWork(it, Storage.getUserId(), workId) }
        }.subscribeOn(Schedulers.io())
            .retryWhen { t ->
                t.flatMap { retryManager.observeRetry(it) }
            }
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .doOnSubscribe {
                view?.displayProgress(true)
            }
            .doFinally {
                view?.displayProgress(false)
            }

        compositeDisposable.add(
            loadWorkSingle.subscribe({
                handleWorkResponse(it)
            }, {
                it.printStackTrace()
            })
        )
    }

    /**
     * The server copy takes the current local id and a fresh timestamp before it is written; the
     * store's result is not passed back to the view.
     */
    private fun handleWorkResponse(work: Work) {
        work.localId = newWork?.localId
        work.updatedAt = System.currentTimeMillis()

        val storeWorkSingle = localRepository.storeWorks(listOf(work))
            .asRxSingle()

        compositeDisposable.add(
            storeWorkSingle.subscribe(
                {

                }, {
                    view?.showError(it)
                }
            )
        )
    }

    /**
     * Delivered on the main thread; each attachment task event triggers a full reload from the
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
     * Unregisters from EventBus before the base class cleans up, so no event handler runs on a
     * destroyed presenter.
     */
    override fun destroy() {
        EventBus.getDefault().unregister(this)
        super.destroy()
    }

}
