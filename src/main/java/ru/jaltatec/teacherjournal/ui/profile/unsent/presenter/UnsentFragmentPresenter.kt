/*
 * Shows the teacher's marks, works and lessons that are not yet synced, as a flat list of styled
 * text rows in a recycler adapter, and lets them be shared as text or deleted. On construction it
 * subscribes to three repository queries merged with combineLatest. Each emission is grouped by
 * school, then by item kind, group and lesson, flattened into headers and lines, and pushed to the
 * adapter through a DiffUtil diff. The share action joins the adapter's current rows into one
 * plain-text message. The dialog's positive button loads the not-synced records once and deletes
 * them on a background thread while progress is shown.
 */
package ru.jaltatec.teacherjournal.ui.profile.unsent.presenter

import android.content.DialogInterface
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.DiffUtil

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.database.customObjects.NotSyncedData
import ru.jaltatec.teacherjournal.core.database.customObjects.UnsentItem
import ru.jaltatec.teacherjournal.core.database.customObjects.UnsentLesson
import ru.jaltatec.teacherjournal.core.database.customObjects.UnsentMark
import ru.jaltatec.teacherjournal.core.database.customObjects.UnsentWork
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseItemAdapter
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener
import ru.jaltatec.teacherjournal.core.view.StyleableTextItem
import ru.jaltatec.teacherjournal.ui.journal.view.diffUtil.BaseItemDiffCallback
import ru.jaltatec.teacherjournal.ui.profile.unsent.data.UnsentData
import ru.jaltatec.teacherjournal.ui.profile.unsent.repository.UnsentDataLocalRepository
import ru.jaltatec.teacherjournal.ui.profile.unsent.view.UnsentView

/**
 * The view is nullable and may be set later by onViewAttached. The presenter is also the adapter's
 * click listener and the confirmation dialog's click listener, which is how the delete flow gets
 * started.
 */
class UnsentFragmentPresenter(
    var view: UnsentView? = null,
    val repository: UnsentDataLocalRepository
) : BasePresenter(view),
    BaseItemClickListener,
    DialogInterface.OnClickListener {

    /**
     * Starts empty, and handleUnsentData replaces its whole item list on every emission.
     * getUnsentItemsText reads whatever it holds at share time.
     */
    val adapter = BaseItemAdapter(arrayListOf(), this)

    /**
     * The subscription starts here, before any view is attached, so the first list can be built
     * without a context: type titles then get empty text and groupUnsentLessons adds no per-lesson
     * rows.
     */
    init {
        requestUnsentData()
    }

    /**
     * Only stores the view and passes its context to retryManager. It does not rebuild the list,
     * so rows built without a context stay that way until the next emission.
     */
    fun onViewAttached(view: UnsentView) {
        this.view = view
        retryManager.setContext(view.context)
    }

    /**
     * LATEST keeps only the newest list when the subscriber lags. combineLatest emits only after
     * all three sources have emitted at least once, then again whenever any one changes, reusing
     * the others' last lists. The indices in the lambda follow the list order (marks, works,
     * lessons), so reordering the list needs matching changes to the casts.
     */
    private fun getUnsentData(): Flowable<UnsentData> {
        val unsentWorksOb = repository.getUnsentWorks().asRxFlowable(BackpressureStrategy.LATEST)
        val unsentLessonOb =
            repository.getUnsentLessons().asRxFlowable(BackpressureStrategy.LATEST)
        val unsentMarksOb =
            repository.getUnsentMarks().asRxFlowable(BackpressureStrategy.LATEST)

        return Flowable.combineLatest(
            listOf(unsentMarksOb, unsentWorksOb, unsentLessonOb)
        ) {
            UnsentData(
                unsentMarks = it[0] as MutableList<UnsentMark>,
                unsentWorks = it[1] as MutableList<UnsentWork>,
                unsentLessons = it[2] as MutableList<UnsentLesson>
            )
        }
    }

    /**
     * Queries run on the io scheduler and results arrive on the main thread, because
     * handleUnsentData touches the adapter.
     */
    private fun requestUnsentData() {
        compositeDisposable.add(getUnsentData().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                { handleUnsentData(it) },
                {
                    // In RxJava an error ends the stream, so after this the list gets no further
                    // updates from this subscription.
                    view?.showError(it)
                }
            )
        )
    }


    /**
     * Each kind is grouped by its school id, with null allowed as a key. The three maps are merged
     * into one, flattened into rows, and diffed against the adapter's current rows.
     */
    private fun handleUnsentData(unsentData: UnsentData) {

        // mutableMapOf keeps insertion order, so schools appear in the order they are first seen,
        // starting with schools that have marks.
        val unsentGroupedBySchool: MutableMap<Long?, List<UnsentItem>> = mutableMapOf()

        val unsentMarksGroupBySchool: MutableMap<Long?, MutableList<UnsentItem>> = mutableMapOf()
        unsentData.unsentMarks.forEach {
            unsentMarksGroupBySchool.getOrPut(it.mark.schoolId) {
                arrayListOf()
            }.add(it)
        }

        val unsentWorksGroupBySchool: MutableMap<Long?, MutableList<UnsentItem>> = mutableMapOf()
        unsentData.unsentWorks.forEach {
            unsentWorksGroupBySchool.getOrPut(it.work.schoolId) {
                arrayListOf()
            }.add(it)
        }

        val unsentLessonsGroupBySchool: MutableMap<Long?, MutableList<UnsentItem>> = mutableMapOf()
        unsentData.unsentLessons.forEach {
            unsentLessonsGroupBySchool.getOrPut(it.lesson.schoolId) {
                arrayListOf()
            }.add(it)
        }

        // The merge order fixes the order inside each school's list. For example, school 7 with
        // two marks and one lesson gives [mark, mark, lesson], and cascadeFlatten keeps that
        // first-seen order when it buckets the items.
        mergeMaps(unsentGroupedBySchool, unsentMarksGroupBySchool)
        mergeMaps(unsentGroupedBySchool, unsentWorksGroupBySchool)
        mergeMaps(unsentGroupedBySchool, unsentLessonsGroupBySchool)

        val resultData = cascadeFlatten(unsentGroupedBySchool)

        // The diff compares the old adapter.items with the new list, so it must run before the
        // assignment. The items must be replaced before dispatching, so the adapter's update
        // callbacks see the new list.
        val result = DiffUtil.calculateDiff(
            BaseItemDiffCallback(adapter.items, resultData)
        )
        adapter.items = resultData

        result.dispatchUpdatesTo(adapter)
    }

    /**
     * Appends map2's list to an existing entry, or inserts it as is. For example, map1 {5:[a]} and
     * map2 {5:[b], 6:[c]} give map1 {5:[a, b], 6:[c]}.
     */
    private fun mergeMaps(
        map1: MutableMap<Long?, List<UnsentItem>>,
        map2: Map<Long?, List<UnsentItem>>
    ) {
        map2.forEach { (t, u) ->
            if (map1[t] != null) {
                map1[t] = map1[t]?.plus(u) as List<UnsentItem>
            } else {
                map1[t] = u
            }
        }
    }

    /**
     * For each school it adds a school header (a null id is looked up as 0), then buckets that
     * school's items by getOrderNumber. The type of each bucket's first element decides which
     * builder handles the whole bucket, and kinds other than the three give no rows.
     */
    private fun cascadeFlatten(unsentGroupedBySchool: Map<Long?, List<UnsentItem>>): List<BaseItem> {

        val flattenList = mutableListOf<BaseItem>()
        unsentGroupedBySchool.forEach { (key, value) ->
            flattenList.add(makeSchoolTitle(key ?: 0L))

            val unsentGroupedByItem: MutableMap<Int?, MutableList<UnsentItem>> =
                mutableMapOf()
            value.forEach {
                unsentGroupedByItem.getOrPut(it.getOrderNumber) {
                    arrayListOf()
                }.add(it)
            }

            // Buckets come out in the order their first item appeared.
            unsentGroupedByItem.values.forEach {
                flattenList.addAll(
                    when (it[0]) {
                        is UnsentMark -> {
                            groupUnsentMarks(it as List<UnsentMark>)
                        }
                        is UnsentWork -> {
                            groupUnsentWorks(it as List<UnsentWork>)
                        }
                        is UnsentLesson -> {
                            groupUnsentLessons(it as List<UnsentLesson>)
                        }
                        else -> emptyList()
                    }
                )
            }

        }

        return flattenList
    }

    // type: 1 - marks, 2 - works, 3 - lessons, 4 - log entry marks, 5 - home works
    private fun makeItemTypeTitle(type: Int): StyleableTextItem {
        val str = view?.context?.getString(
            when (type) {
                1 -> R.string.marks
                2 -> R.string.works
                3 -> R.string.lessons
                4 -> R.string.log_entry_marks
                5 -> R.string.home_works
                else -> 0
            }
        )
        return StyleableTextItem(str ?: "", R.style.Text16BlueGray)
    }

    /**
     * Marks are grouped by mark.type. Each group gets title 1 when its first mark's type is
     * exactly "Mark" and title 4 otherwise, including null. Inside a group, marks are split by
     * class group in ascending id order, then by lesson/work key, and students are listed by
     * lastFirstName.
     */
    private fun groupUnsentMarks(unsentMarks: List<UnsentMark>): ArrayList<BaseItem> {

        val items = arrayListOf<BaseItem>()

        val marksGroupedByType: MutableMap<String?, MutableList<UnsentMark>> = mutableMapOf()
        unsentMarks.forEach {
            marksGroupedByType.getOrPut(it.mark.type) {
                arrayListOf()
            }.add(it)
        }

        for (entry in marksGroupedByType.entries) {

            if (entry.value[0].mark.type == "Mark") {
                items.add(makeItemTypeTitle(1))
            } else {
                items.add(makeItemTypeTitle(4))
            }

            val unsentMarksGroupedByGroup: MutableMap<Long?, MutableList<UnsentMark>> =
                mutableMapOf()
            entry.value.forEach {
                unsentMarksGroupedByGroup.getOrPut(it.group.id) {
                    arrayListOf()
                }.add(it)
            }

            // Null group ids sort as 0.
            val sortedUnsentMarksGroupedByGroup = unsentMarksGroupedByGroup.toSortedMap { o1, o2 ->
                (o1 ?: 0L).compareTo(o2 ?: 0L)
            }

            for (entry1 in sortedUnsentMarksGroupedByGroup.entries) {

                items.add(makeGroupTitle(entry1.value[0]))

                val unsentMarksGroupedByLessonAndWork: MutableMap<String, MutableList<UnsentMark>> =
                    mutableMapOf()
                entry1.value.forEach {

                    val lessonId = it.lesson?.id
                    val workId = it.work.id

                    // A key joins the lesson id and the work id, for example "12(5)" for lesson 12
                    // and work 5, or "null(5)" for a mark with no lesson. The keys are sorted as
                    // strings, so "12(5)" comes before "9(5)".
                    unsentMarksGroupedByLessonAndWork.getOrPut("$lessonId($workId)") {
                        arrayListOf()
                    }.add(it)
                }

                val sortedUnsentMarksGroupedByLessonAndWork =
                    unsentMarksGroupedByLessonAndWork.toSortedMap() { o1, o2 ->
                        o1.compareTo(o2)
                    }
                for (v in sortedUnsentMarksGroupedByLessonAndWork.entries) {

                    // Every mark in this bucket shares the same lesson and work, so the first one
                    // supplies the title.
                    items.add(makeLessonTitle(v.value[0]))

                    val sortedItems = v.value.sortedBy {
                        return@sortedBy it.student.lastFirstName
                    }

                    sortedItems.forEach {
                        items.add(makeTextTitle(it))
                    }
                }
            }
        }

        return items
    }

    /**
     * Works are grouped by workType. The first work of each group decides its title: 5 when it is
     * homework, 2 otherwise. Groups and lessons keep first-seen order with no sorting, unlike
     * marks.
     */
    private fun groupUnsentWorks(unsentWorks: List<UnsentWork>): List<BaseItem> {

        val items = arrayListOf<BaseItem>()


        val unsentWorksGroupedByType: MutableMap<String?, MutableList<UnsentWork>> = mutableMapOf()
        unsentWorks.forEach {
            unsentWorksGroupedByType.getOrPut(it.work.workType) {
                arrayListOf()
            }.add(it)
        }

        for (entry in unsentWorksGroupedByType.entries) {

            if (entry.value[0].work.isHomework) {
                items.add(makeItemTypeTitle(5))
            } else {
                items.add(makeItemTypeTitle(2))
            }

            val unsentWorksGroupedByGroup: MutableMap<Long?, MutableList<UnsentWork>> =
                mutableMapOf()
            entry.value.forEach {
                unsentWorksGroupedByGroup.getOrPut(it.group.id) {
                    arrayListOf()
                }.add(it)
            }

            for (entry2 in unsentWorksGroupedByGroup.entries) {

                items.add(makeGroupTitle(entry2.value[0]))

                val unsentWorksGroupedByLesson: MutableMap<Long?, MutableList<UnsentWork>> =
                    mutableMapOf()
                entry2.value.forEach {
                    unsentWorksGroupedByLesson.getOrPut(it.lesson.id) {
                        arrayListOf()
                    }.add(it)
                }

                for (v in unsentWorksGroupedByLesson.entries) {

                    items.add(makeLessonTitle(v.value[0]))

                    v.value.forEach {
                        items.add(makeTextTitle(it))
                    }
                }
            }
        }

        return items
    }

    /**
     * Adds a single "lessons" title, then a header per class group. Each lesson gets four rows:
     * its title, held or not held, theme and description. Only lessonHeld == true counts as held,
     * so null reads as not held, and without a context no lesson rows are added.
     */
    private fun groupUnsentLessons(unsentLessons: List<UnsentLesson>): List<BaseItem> {

        val items = mutableListOf<BaseItem>()

        items.add(makeItemTypeTitle(3))

        val unsentLessonsGroupedByGroup: MutableMap<Long?, MutableList<UnsentLesson>> =
            mutableMapOf()
        unsentLessons.forEach {
            unsentLessonsGroupedByGroup.getOrPut(it.group.id) {
                arrayListOf()
            }.add(it)
        }

        for (entry in unsentLessonsGroupedByGroup.entries) {

            items.add(makeGroupTitle(entry.value[0]))

            entry.value.forEach {
                view?.context?.let { context ->
                    val lesson = it.lesson
                    items.add(makeLessonTitle(it))
                    val str = context.getString(
                        if (lesson.lessonHeld == true) {
                            R.string.held
                        } else {
                            R.string.no_held
                        }
                    )
                    items.add(
                        StyleableTextItem(
                            str,
                            R.style.Text17Black,
                            true
                        )
                    )
                    items.add(
                        StyleableTextItem(
                            context.getString(R.string.theme_s, lesson.theme),
                            R.style.Text17Black, true
                        )
                    )
                    items.add(
                        StyleableTextItem(
                            context.getString(R.string.description_s, lesson.description),
                            R.style.Text17Black, true
                        )
                    )
                }
            }
        }

        return items
    }


    /**
     * A mark row reads "Name: value", where a null or empty value shows as "-". A work row is the
     * work name, or empty when the name is null.
     */
    private fun makeTextTitle(unsentItem: UnsentItem): BaseItem {

        val value = when (unsentItem) {
            is UnsentMark -> {
                val mark = unsentItem.mark.value ?: ""
                "${unsentItem.student.lastFirstName}: ${mark.ifEmpty { "-" }}"
            }
            is UnsentWork -> {
                unsentItem.work.name ?: ""
            }
            else -> ""
        }

        return StyleableTextItem(
            value,
            R.style.Text17Black, true
        )
    }

    /**
     * Marks with a lesson id and works get "lesson number, dd.MM.yyyy date, (work short name)". A
     * mark without a lesson id gets the final label plus the short name. A null lesson date is
     * formatted from timestamp 0. Strings that need a context come from the attached view, if
     * there is one.
     */
    private fun makeLessonTitle(unsentItem: UnsentItem): BaseItem {

        val title = when (unsentItem) {
            is UnsentMark -> {
                if (unsentItem.lesson?.id != null) {
                    val lessonTitle = view?.context?.getString(R.string.n_lesson, unsentItem.lesson?.number)
                    val date = DateFormat.dateFromTimestamp(unsentItem.lesson?.date ?: 0L, "dd.MM.yyyy")
                    "$lessonTitle $date(${unsentItem.work.shortName})"
                } else {
                    "${view?.context?.getString(R.string._final)}(${unsentItem.work.shortName})"
                }
            }
            is UnsentWork -> {
                val lessonTitle = view?.context?.getString(R.string.n_lesson, unsentItem.lesson.number)
                val date = DateFormat.dateFromTimestamp(unsentItem.lesson.date ?: 0L, "dd.MM.yyyy")
                "$lessonTitle $date(${unsentItem.work.shortName})"
            }
            is UnsentLesson -> {
                val lessonTitle = view?.context?.getString(R.string.n_lesson, unsentItem.lesson.number)
                val date = DateFormat.dateFromTimestamp(unsentItem.lesson.date ?: 0L, "dd.MM.yyyy")
                "$lessonTitle $date"
            }
            else -> {
                ""
            }
        }

        return StyleableTextItem(
            title,
            R.style.BlueLabel,
            false
        )
    }

    /**
     * All three kinds produce the same text: the group's full name immediately followed by the
     * subject name, with no separator.
     */
    private fun makeGroupTitle(unsentItem: UnsentItem): BaseItem {

        val title = when (unsentItem) {
            is UnsentWork -> {
                "${unsentItem.group.fullName}${unsentItem.subject.name}"
            }
            is UnsentMark -> {
                "${unsentItem.group.fullName}${unsentItem.subject.name}"
            }
            is UnsentLesson -> {
                "${unsentItem.group.fullName}${unsentItem.subject.name}"
            }
            else -> ""
        }

        return StyleableTextItem(
            title,
            R.style.Header,
            false
        )
    }

    /**
     * Looks the school up in the stored user context and shows an empty header when there is no
     * school or name.
     */
    private fun makeSchoolTitle(schoolId: Long): BaseItem {

        val school = Storage.getUserContext().getSchoolById(schoolId)
        return StyleableTextItem(
            school?.name?.toString() ?: "",
            R.style.HeaderColored,
            false
        )
    }

    /**
     * Clicks on rows are ignored.
     */
    override fun baseItemClicked(baseItem: BaseItem?, view: View?, pos: Int?) {
    }


    /**
     * Takes the text of every StyleableTextItem, headers included, in adapter order, each followed
     * by CRLF. An empty adapter gives an empty string.
     */
    private fun getUnsentItemsText(): String {
        var content = ""

        adapter
            .items
            .filterIsInstance<StyleableTextItem>()
            .forEach {
                content += "${it.text}\r\n"
            }
        return content
    }

    fun onShareClick() {
        shareUnsent()
    }

    /**
     * The intent is checked with resolveActivity before starting it, so a device with no
     * plain-text share target shows an error instead of launching. Nothing happens when no view is
     * attached.
     */
    private fun shareUnsent() {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, getUnsentItemsText())
        }

        view?.context?.let { context ->
            if (context.packageManager.resolveActivity(intent, 0) != null) {
                context.startActivity(
                    Intent.createChooser(intent, context.getString(R.string.share_with))
                )
            } else {
                view?.showError(Throwable(context.getString(R.string.error_sharing)))
            }
        }
    }

    /**
     * Each query runs once as a Single, and zip waits for all three; the cast indices follow the
     * list order. Because deleteData sits in doOnSuccess before observeOn, the deletes run on the
     * io thread. doOnSubscribe runs on the subscribing thread, and doFinally hides the progress
     * after both success and error.
     */
    private fun requestNotSyncDataDelete() {

        val marksOb = repository.getNotSyncedMarks().asRxSingle()
        val worksOb = repository.getNotSyncedWorks().asRxSingle()
        val lessonOb = repository.getNotSyncedLessons().asRxSingle()

        compositeDisposable.add(
            Single.zip(listOf(marksOb, worksOb, lessonOb)) {
                NotSyncedData(
                    it[0] as List<Mark>,
                    it[1] as List<Work>,
                    it[2] as List<Lesson>
                )
            }.subscribeOn(Schedulers.io()).doOnSuccess {
                deleteData(it)
            }.observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view?.displayProgress(true)
                }.doFinally {
                    view?.displayProgress(false)
                }
                .subscribe({
                }, {
                    view?.showError(it)
                })
        )
    }

    private fun deleteData(notSyncedData: NotSyncedData) {
        // Exceptions are logged and rethrown here, so a failed delete fails the Single and the
        // error reaches the view.
        try {
            // Null or empty lists are skipped. The deletes run marks, then works, then lessons,
            // each blocking its thread until it finishes.
            if (!notSyncedData.marks.isNullOrEmpty()) {
                repository.deleteMarks(notSyncedData.marks).executeAsBlocking()
            }
            if (!notSyncedData.works.isNullOrEmpty()) {
                repository.deleteWorks(notSyncedData.works).executeAsBlocking()
            }
            if (!notSyncedData.lessons.isNullOrEmpty()) {
                repository.deleteLessons(notSyncedData.lessons).executeAsBlocking()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Only the positive button starts the deletion; other buttons do nothing here.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> requestNotSyncDataDelete()
        }
    }
}
