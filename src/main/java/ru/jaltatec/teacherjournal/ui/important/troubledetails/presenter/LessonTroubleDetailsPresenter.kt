/*
 * Presents the lesson troubles stored in the local database for one reason, sorted and diffed into
 * a grid adapter, and turns item clicks into navigation to a journal or lesson screen. The first
 * database emission also triggers a remote request for the lessons behind those troubles. Its
 * groups, lessons, subjects, reporting periods and works are then written back into the local
 * repository. The database stream, the remote request and the writes all share
 * compositeDisposable. onViewAttached should run before loading so retryManager has a context for
 * its retry handling.
 */
package ru.jaltatec.teacherjournal.ui.important.troubledetails.presenter

import android.view.View

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager

import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble
import ru.jaltatec.teacherjournal.core.network.models.wrappers.IdsWrapper
import ru.jaltatec.teacherjournal.core.network.response.ScheduleResponse
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseItemAdapter
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener
import ru.jaltatec.teacherjournal.ui.important.troubledetails.repository.LessonTroublesLocalRepository
import ru.jaltatec.teacherjournal.ui.important.troubledetails.repository.LessonTroublesRemoteRepository
import ru.jaltatec.teacherjournal.ui.important.troubledetails.view.LessonTroubleDetailsView
import ru.jaltatec.teacherjournal.ui.journal.view.JournalDetailsActivity
import ru.jaltatec.teacherjournal.ui.journal.view.diffUtil.BaseItemDiffCallback
import ru.jaltatec.teacherjournal.ui.lesson.view.LessonDetailsActivity

class LessonTroubleDetailsPresenter(
    var view: LessonTroubleDetailsView?,
    val localRepository: LessonTroublesLocalRepository,
    val remoteRepository: LessonTroublesRemoteRepository
) : BasePresenter(view), BaseItemClickListener {

    /**
     * Stays true until the remote lesson request ends in doFinally; if no trouble has a lessonId
     * no request is made, so it stays true and the check repeats on every emission.
     */
    private var firstLoad = true

    fun onViewAttached(view: LessonTroubleDetailsView) {
        this.view = view
        // retryManager needs the view's context, so this must run before any load that can retry.
        retryManager.setContext(view.context)
    }

    //region load data from db
    fun getStoredLessonTroubles(reason: String = "") {
        // With no selected school the query runs with 0L.
        val schoolId = Storage.selectedSchool?.id ?: 0L
        // Any reason other than these two, including the default empty string, throws here before
        // anything is subscribed.
        val storedLessonTroublesLiveData = when (reason) {
            "NoHomeWork" -> localRepository.getLessonTroublesWithoutHomeworks(schoolId)
            "NoMark" -> localRepository.getLessonTroublesWithoutMarks(schoolId)
            else -> throw Exception("Unknown reason")
        }
        // LATEST keeps only the newest pending list, and the debounce collapses bursts: three
        // updates 100 ms apart yield one delivery 500 ms after the third.
        compositeDisposable.add(storedLessonTroublesLiveData.asRxFlowable(BackpressureStrategy.LATEST)
            .debounce(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { lessonTroubles ->
                    handleStoredLessonTroubles(lessonTroubles)
                },
                { error ->
                    view?.showError(error)
                }
            ))
    }

    private fun handleStoredLessonTroubles(lessonTroubles: List<LessonTrouble>) {
        if (firstLoad)
            loadLessonInfo(lessonTroubles)
        // Newest date first, then higher lesson number, then higher parallel, then text A to Z;
        // null keys sort last under the descending steps. Two troubles on one date with numbers 2
        // and 5 come out as 5, then 2.
        val comparator: Comparator<LessonTrouble> =
            compareByDescending<LessonTrouble> { it.lesson?.date }
                .thenByDescending { it.lesson?.number }
                .thenByDescending { it.group?.parallel }
                .thenBy { it.text }
        val listUpdated: List<LessonTrouble> = lessonTroubles.sortedWith(comparator)
        // The diff must read the old items before the next line replaces them, or it would compare
        // the new list with itself.
        val diffResult = DiffUtil.calculateDiff(BaseItemDiffCallback(adapter.items, listUpdated))
        adapter.items = listUpdated
        diffResult.dispatchUpdatesTo(adapter)
    }

    private fun loadLessonInfo(lessonTroubles: List<LessonTrouble>) {
        // A missing user id is sent as 0L.
        val userId = Storage.getUserContext().info?.userId ?: 0L
        val schoolId = Storage.selectedSchool?.id ?: 0L
        compositeDisposable.run {
            val ids = extractIdsFromLessonTroubles(lessonTroubles)
            if (ids.isNotEmpty()) {
                // The token is read inside the callable, so each resubscription by retryWhen
                // fetches it again.
                add(SingleFromCallable { Storage.getAccessToken() }
                    .flatMap { accessToken ->
                        remoteRepository.getLessonsWithDependencies(accessToken, userId, schoolId, IdsWrapper(ids))
                    }
                    .retryWhen { errors ->
                        errors.flatMap { throwable -> retryManager.observeRetry(throwable) }
                    }
                    .subscribeOn(Schedulers.io())
                    .doOnSuccess { handleLoadLessonsResponse(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { view?.displayProgress(true) }
                    .doFinally {
                        view?.displayProgress(false)
                        // doFinally runs after success, error or disposal, so one attempt of any
                        // outcome stops later emissions from refetching.
                        firstLoad = false
                    }
                    .subscribe(
                        { },
                        { view?.showError(it) }
                    )
                )
            }
        }
    }

    /**
     * Each non-null collection is written in its own subscription, so one failed write does not
     * stop the others.
     */
    private fun handleLoadLessonsResponse(scheduleResponse: ScheduleResponse) {
        compositeDisposable.run {
            scheduleResponse.groups?.let {
                add(localRepository.storeGroups(it).asRxSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { },
                        { view?.showError(it) }
                    )
                )
            }
            scheduleResponse.lessons?.let {
                // Lessons are marked synchronized and stamped with the current time before they
                // are stored.
                it.forEach { lesson ->
                    lesson.isSynchronized = true
                    lesson.updatedAt = System.currentTimeMillis()
                }
                add(localRepository.storeLessons(it).asRxSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { },
                        { it.printStackTrace() }
                    )
                )
            }
            scheduleResponse.subjects?.let {
                add(localRepository.storeSubjects(it).asRxSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { },
                        { view?.showError(it) }
                    )
                )
            }
            scheduleResponse.reportingPeriods?.let {
                add(localRepository.storeReportingPeriods(it).asRxSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { },
                        { view?.showError(it) }
                    )
                )
            }
            scheduleResponse.works?.let {
                // Works get the same synchronized flag and timestamp as lessons.
                it.forEach { work ->
                    work.isSynchronized = true
                    work.updatedAt = System.currentTimeMillis()
                }
                add(localRepository.storeWorks(it).asRxSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { },
                        { view?.showError(it) }
                    )
                )
            }
        }
    }

    /**
     * Keeps list order and duplicates, skipping troubles without a lessonId.
     */
    private fun extractIdsFromLessonTroubles(lessonTroubleList: List<LessonTrouble>): ArrayList<Long> {
        val idsList = arrayListOf<Long>()
        lessonTroubleList.forEach {
            it.lessonId?.let {
                idsList.add(it)
            }
        }
        return idsList
    }
    //endregion

    fun spanSizeLookUp(maxSpanCount: Int) = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // A lesson-trouble item fills one column and every other view type fills the full row;
            // with maxSpanCount 3, three troubles sit side by side.
            return if (adapter.getItemViewType(position) == BaseItem.ViewType.LESSON_TROUBLE.ordinal)
                1
            else maxSpanCount
        }
    }

    /**
     * Starts empty, and this presenter is its click listener; spanSizeLookUp reads it only when
     * spans are requested.
     */
    val adapter: BaseItemAdapter = BaseItemAdapter(ArrayList(), this)

    override fun baseItemClicked(baseItem: BaseItem?, view: View?, pos: Int?) {
        view?.let {
            // An empty name is logged when no view or screen name is attached.
            Log.logViewAction(this.view?.humanScreenName ?: "", it)
        }

        when (baseItem) {
            is LessonTrouble -> {
                baseItem.run {
                    // Here `view` is the clicked View, not the presenter's view, and the click is
                    // dropped if group or subject is null, for either reason.
                    if (group == null || subject == null || view == null || view.context == null) return
                    // NoMark opens the journal for the group and subject, and NoHomeWork opens the
                    // lesson only when lessonId is non-null.
                    when (reason) {
                        "NoMark" -> JournalDetailsActivity.open(view.context, group, subject!!)
                        "NoHomeWork" -> lessonId?.let {
                            LessonDetailsActivity.open(view.context, it)
                        }
                        else -> {
                            // The label reaches the presenter's view, because plain `view` here is
                            // the clicked View.
                            this@LessonTroubleDetailsPresenter.view?.showError(Throwable("Unknown item"))
                        }
                    }
                }
            }
        }
    }
}
