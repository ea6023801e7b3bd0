/*
 * Shows the class teacher's journal keys for the selected school as a grouped list, and refreshes
 * them from the server. requestStoredJournals subscribes to the locally stored keys and renders
 * each emission through flatMapped. loadJournals fetches keys remotely and only writes them to
 * local storage, so the remote result is never passed to the view directly. Both run when a view
 * attaches and again on every school published by CurrentSchoolPipeline. requestStoredJournals
 * clears compositeDisposable, so it must run before loadJournals.
 */
package ru.jaltatec.teacherjournal.ui.journal.presenter

import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.database.customObjects.GroupJournalKeys
import ru.jaltatec.teacherjournal.core.database.entity.JournalKey
import ru.jaltatec.teacherjournal.core.network.response.JournalsResponse
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.ui.communicatioin.sferum.SferumSelectedChatProvider
import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalsRepository
import ru.jaltatec.teacherjournal.ui.journal.repository.RemoteJournalsRepository
import ru.jaltatec.teacherjournal.ui.journal.view.ClassTeacherJournalsFragmentView
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.GroupHeaderItem
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.GroupMessengerEntryPointItem
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.GroupTitle
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.SubGroupHeaderItem
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.TeacherJournalsNoItem

class ClassTeacherJournalPresenter(
    var view: ClassTeacherJournalsFragmentView? = null,
    val localRepository: LocalJournalsRepository,
    val remoteRepository: RemoteJournalsRepository,
    val currentSchoolPipeline: CurrentSchoolPipeline,
    private val sferumSelectedChatProvider: SferumSelectedChatProvider
) : BasePresenter(view) {

    /**
     * Kept outside compositeDisposable so the clear() in requestStoredJournals never cancels
     * school observation; it is released only in destroy.
     */
    var schoolChangesDisposable: Disposable? = null

    init {
        // Subscribed at construction, so schoolChanged runs even with no view attached. Calls on
        // the view are then skipped, but loadJournals still fetches and stores.
        observeSchoolChanges()
    }

    private fun observeSchoolChanges() {
        // schoolChanged runs on whichever thread calls publishCurrentSchool, because subscribeOn
        // only moves the subscribe call and not the subject's emissions.
        schoolChangesDisposable = currentSchoolPipeline.schoolSubject
            .subscribeOn(Schedulers.io())
            .subscribe({ schoolChanged() }, { it.printStackTrace() })
    }

    fun onViewAttached(view: ClassTeacherJournalsFragmentView?) {
        this.view = view
        retryManager.setContext(view?.context)
        view?.also {
            // Must come before loadJournals, because its clear() would otherwise cancel the load
            // that was just started.
            requestStoredJournals()
            loadJournals()
        }
    }

    private fun requestStoredJournals() {
        (Storage.selectedSchool?.id ?: 0L).also { schoolId ->
            compositeDisposable.clear()
            // Clearing first leaves one local query at a time, but it also drops any pending load
            // or storage write. With LATEST and the 300 ms debounce, a burst of emissions inside
            // 300 ms renders only the last list.
            compositeDisposable.add(
                localRepository.getStoredSchoolJournalKeysForClassTeacher(schoolId)
                    .asRxFlowable(BackpressureStrategy.LATEST)
                    .debounce(300, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showClassTeacherKeys) { view?.showError(it) }
            )
        }
    }

    /**
     * Groups with null or empty keys are dropped; if none remain, a single TeacherJournalsNoItem
     * placeholder is shown.
     */
    private fun showClassTeacherKeys(keys: List<GroupJournalKeys>) {
        keys
            .filter { it.journalKeys.isNullOrEmpty().not() }
            .flatMapped()
            .ifEmpty { listOf(TeacherJournalsNoItem()) }
            .run { view?.showClassTeacherKeys(this) }
    }

    /**
     * For example, a group with an entry point and keys in two group ids yields GroupTitle, the
     * entry item, GroupHeaderItem, then per group id an optional SubGroupHeaderItem followed by
     * its keys sorted by subject name. With a null group, only the keys are emitted.
     */
    private fun List<GroupJournalKeys>.flatMapped(): List<BaseItem> {
        return flatMap { groupKeys ->
            val group = groupKeys.group
            val entryPoint = groupKeys.entryPoint
            buildList {
                if (group != null) {
                    add(GroupTitle(group))
                    if (entryPoint != null) {
                        add(
                            GroupMessengerEntryPointItem(
                                entryPoint.text,
                                entryPoint.jid,
                                entryPoint.sferumChatUrl
                            )
                        )
                    }
                    add(GroupHeaderItem(group))
                }
                // Sorting before groupBy makes the buckets follow group id order, with null ids
                // first. onEach mutates each key so that it carries its parent group.
                groupKeys.journalKeys?.sortedBy { it.journalKey?.groupId }?.onEach { it.group = groupKeys.group }
                    ?.groupBy { it.journalKey?.groupId }
                    ?.onEach {
                        // Only the first key in a bucket decides whether a subgroup header is
                        // added.
                        if (it.value.firstOrNull()?.subGroupName.isNullOrEmpty().not()) {
                            it.value.firstOrNull()?.mapSubGroup()?.let { group ->
                                add(SubGroupHeaderItem(group))
                            }
                        }
                        addAll(it.value.sortedBy { item -> item.subject?.name })
                    }
            }
        }
    }

    fun loadJournals() {
        val schoolId = Storage.selectedSchool?.id ?: 0L
        val userId = Storage.getUserContext().info?.userId ?: 0L
        // Zero stands for a missing user or school; in that case nothing is requested.
        if (userId != 0L && schoolId != 0L) {
            // The token is read at subscription on the io thread. Each error goes to retryManager,
            // and every emission from it resubscribes the whole chain, including a fresh token
            // read. Progress is hidden on success, error or disposal.
            compositeDisposable.add(
                SingleFromCallable { Storage.getAccessToken() }
                    .flatMap { remoteRepository.getJournalKeys(it, userId, schoolId) }
                    .retryWhen { it.flatMap { error -> retryManager.observeRetry(error) } }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { view?.displayProgress(true) }
                    .doFinally { view?.displayProgress(false) }
                    .subscribe({
                        storeJournals(it, schoolId)
                        logMessengerEntryPoint(it)
                    }, { handleLoadJournalsError(it) })
            )
        }
    }

    /**
     * Each part is written only when present, so a null part leaves the stored data untouched.
     * Failures are only printed, and the writes can be cancelled by a later clear().
     */
    private fun storeJournals(response: JournalsResponse, schoolId: Long) {
        response.groups?.also {
            compositeDisposable.add(
                localRepository.replaceGroups(it, schoolId)
                    .subscribe({}, { error -> error.printStackTrace() })
            )
        }

        response.reportingPeriods?.also {
            compositeDisposable.add(
                localRepository.storePeriods(it)
                    .asRxSingle()
                    .subscribe({}, { error -> error.printStackTrace() })
            )
        }

        response.subjects?.also {
            compositeDisposable.add(
                localRepository.storeSubjects(it)
                    .asRxSingle()
                    .subscribe({}, { error -> error.printStackTrace() })
            )
        }

        // Each role list is stored as its toString() text.
        response.teacherRoles?.also { teacherRoles ->
            val teacherJournalKeys = teacherRoles.map { teacherRole ->
                JournalKey(
                    teacherRole.journalKey.groupId,
                    teacherRole.journalKey.periodId,
                    teacherRole.journalKey.subjectId,
                    teacherRole.roles.toString()
                )
            }
            // response.groups is passed through even when it is null.
            compositeDisposable.add(
                localRepository.replaceTeacherJournalKeys(teacherJournalKeys, response.groups)
                    .subscribe({}, { it.printStackTrace() })
            )
        }
    }

    private fun handleLoadJournalsError(throwable: Throwable) {
        throwable.printStackTrace()
        view?.showError(throwable)
    }

    /**
     * Same order as in onViewAttached, for the same reason.
     */
    private fun schoolChanged() {
        requestStoredJournals()
        loadJournals()
    }

    override fun destroy() {
        super.destroy()
        schoolChangesDisposable?.dispose()
    }

    /**
     * A non-empty sferum URL takes priority. Otherwise a null jid opens the chat list, and any
     * other jid opens that chat.
     */
    fun onEntryPointClick(messengerEntryPointItem: GroupMessengerEntryPointItem) {
        when {
            messengerEntryPointItem.sferumChatUrl.isNullOrEmpty().not() -> {
                view?.openChatsScreen()
                sferumSelectedChatProvider.selectChat(messengerEntryPointItem.sferumChatUrl)
            }
            messengerEntryPointItem.jid == null -> view?.openChatsScreen()
            else -> view?.openChatScreen(messengerEntryPointItem.jid)
        }
    }

    /**
     * Logged once per successful load, and only when the response has messenger entry points.
     */
    fun logMessengerEntryPoint(response: JournalsResponse) {
        if (response.messengerEntryPoints?.isNotEmpty() == true) {
            view?.logMessengerEntryPoint("viewJournals")
        }
    }
}
