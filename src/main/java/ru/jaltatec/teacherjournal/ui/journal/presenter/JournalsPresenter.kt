/*
 * Keeps the primary teacher's journal list on screen in step with the selected school. A local
 * database query feeds the view. A network fetch writes groups, reporting periods, subjects,
 * teacher journal keys and messenger entry points back into the local storage that the query
 * reads. Both steps run when a view attaches and whenever the current-school pipeline emits.
 * Network and database work is subscribed on the io scheduler, and view updates are observed on
 * the main thread.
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
import ru.jaltatec.teacherjournal.core.database.entity.GroupEntryPoint
import ru.jaltatec.teacherjournal.core.database.entity.JournalKey
import ru.jaltatec.teacherjournal.core.network.models.School
import ru.jaltatec.teacherjournal.core.network.response.JournalsResponse
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalsRepository
import ru.jaltatec.teacherjournal.ui.journal.repository.RemoteJournalsRepository
import ru.jaltatec.teacherjournal.ui.journal.view.JournalsFragmentView
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.PrimaryJournalsNoItem

class JournalsPresenter(
    view: JournalsFragmentView? = null,
    val localRepository: LocalJournalsRepository,
    val remoteRepository: RemoteJournalsRepository,
    val currentSchoolPipeline: CurrentSchoolPipeline
) : BasePresenter(view) {

    /**
     * Kept apart from compositeDisposable because requestStoredJournals clears that container on
     * every re-query, which would otherwise cancel the school subscription. It is disposed only in
     * destroy.
     */
    var schoolChangesDisposable: Disposable? = null

    var view: JournalsFragmentView? = view

    init {
        // Subscribing here means a school may be emitted before any view is attached. The
        // null-safe view calls then do nothing for the view, though the local query and network
        // load still start.
        observeSchoolChanges()
    }

    private fun observeSchoolChanges() {
        // Errors are only printed, and an error ends this subscription, so later school changes
        // would no longer be observed.
        schoolChangesDisposable = currentSchoolPipeline
            .schoolSubject
            .subscribeOn(Schedulers.io())
            .subscribe(
                { schoolChanged(it) },
                { it.printStackTrace() }
            )
    }

    /**
     * Passing null only clears the reference. Loading starts only for a non-null view.
     */
    fun onViewAttached(view: JournalsFragmentView?) {
        this.view = view
        retryManager.setContext(view?.context)
        view?.let {
            // The order matters: requestStoredJournals clears compositeDisposable, so calling it
            // after loadJournals would cancel the load that had just started.
            requestStoredJournals()
            loadJournals()
        }
    }

    private fun requestStoredJournals() {
        // With no selected school, the query runs with id 0.
        val school =  Storage.selectedSchool

        // Drops the previous query, and any pending load or store, so that only one school's keys
        // feed the view.
        compositeDisposable.clear()
        compositeDisposable.add(
            localRepository.getStoredSchoolJournalKeysForPrimaryTeacher(school?.id ?: 0L)
                .asRxFlowable(BackpressureStrategy.LATEST)
                .debounce(300, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { showPrimaryTeacherKeys(it) },
                    { view?.showError(it) }
                )
        )
    }

    private fun showPrimaryTeacherKeys(primaryKeys: List<GroupJournalKeys>) {
        val list = primaryKeys.filter { !it.journalKeys.isNullOrEmpty() }
        val flattened = flattenGroupJournalKeys(list)
        // An empty result shows a single placeholder item instead of an empty list.
        view?.showPrimaryTeacherKeys(if (flattened.isEmpty()) listOf(PrimaryJournalsNoItem()) else flattened)
    }

    /**
     * Builds a header-then-keys sequence. Groups A(k1, k2) and B(k3) give [A, k1, k2, B, k3]. Each
     * key's group field is set in place. A null group adds no header, and its keys get group null.
     */
    private fun flattenGroupJournalKeys(groupJournalKeys: List<GroupJournalKeys>): List<BaseItem> {
        val flattenList = mutableListOf<BaseItem>()
        groupJournalKeys.forEach {
            it.group?.let { group -> flattenList.add(group) }
            it.journalKeys?.forEach { key -> key.group = it.group }
            it.journalKeys?.let { keys -> flattenList.addAll(keys) }
        }
        return flattenList
    }

    fun loadJournals() {
        val currentSchool =  Storage.selectedSchool
        val schoolId = currentSchool?.id ?: 0L
        val userId = Storage.getUserContext().info?.userId ?: 0L

        // With no user or no school, the network call is skipped entirely.
        if (userId == 0L || schoolId == 0L) return
        compositeDisposable.add(
            SingleFromCallable { Storage.getAccessToken() }
                .flatMap { token -> remoteRepository.getJournalKeys(token, userId, schoolId) }
                .retryWhen { t -> t.flatMap { retryManager.observeRetry(it) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.displayProgress(true) }
                .doFinally { view?.displayProgress(false) }
                .subscribe(
                    { storeJournals(it, schoolId) },
                    { handleLoadJournalsError(it) }
                )
        )
    }

    /**
     * Each section is stored only when it is present, each through its own subscription whose
     * errors are only printed, so one failing write does not stop the others.
     */
    private fun storeJournals(journalsResponse: JournalsResponse, schoolId: Long) {
        journalsResponse.groups?.let {
            compositeDisposable.add(
                localRepository
                    .replaceGroups(it, schoolId)
                    .subscribe(
                        {},
                        { it.printStackTrace() }
                    )
            )
        }
        journalsResponse.reportingPeriods?.let {
            compositeDisposable.add(
                localRepository
                    .storePeriods(it)
                    .asRxSingle()
                    .subscribe(
                        {},
                        { it.printStackTrace() }
                    )
            )
        }
        journalsResponse.subjects?.let {
            compositeDisposable.add(
                localRepository
                    .storeSubjects(it)
                    .asRxSingle()
                    .subscribe(
                        {},
                        { it.printStackTrace() }
                    )
            )
        }
        journalsResponse.teacherRoles?.let {
            // The roles collection is stored as its toString text, and the response groups are
            // passed along with the keys.
            val teacherJournalKeys = mutableListOf<JournalKey>()

            for (role in it) {
                teacherJournalKeys.add(
                    JournalKey(
                        role.journalKey.groupId,
                        role.journalKey.periodId,
                        role.journalKey.subjectId,
                        role.roles.toString()
                    )
                )
            }
            compositeDisposable.add(
                localRepository
                    .replaceTeacherJournalKeys(teacherJournalKeys, journalsResponse.groups)
                    .subscribe(
                        {},
                        { e -> e.printStackTrace() }
                    )
            )
        }
        journalsResponse.messengerEntryPoints?.let { groupEntryPoints ->
            val dbEntryPoint = groupEntryPoints.map {
                GroupEntryPoint(
                    it.groupId,
                    it.jid,
                    it.text,
                    it.sferumChatInfo?.sferumChatUrl
                )
            }
            // This write is not added to compositeDisposable, so clearing or destroying does not
            // cancel it.
            localRepository
                .storeGroupEntryPoints(dbEntryPoint)
                .asRxSingle()
                .subscribe(
                    {},
                    { e -> e.printStackTrace() }
                )
        }
    }

    private fun handleLoadJournalsError(throwable: Throwable) {
        throwable.printStackTrace()
        view?.showError(throwable)
    }

    /**
     * The emitted school is not read. Both steps take the school from Storage.selectedSchool, so
     * Storage must already hold the new school when the pipeline emits.
     */
    private fun schoolChanged(school: School) {
        requestStoredJournals()
        loadJournals()
    }

    override fun destroy() {
        super.destroy()
        schoolChangesDisposable?.dispose()
    }
}
