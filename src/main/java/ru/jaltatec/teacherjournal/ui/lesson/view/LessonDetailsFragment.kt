/*
 * Shows one lesson's details: date and time, number and place, theme, the held check button, a
 * trouble banner, homework and graded works, attachments and the next lesson. User actions are
 * passed to an injected presenter, and the presenter calls the show and display methods back. The
 * order of work is: onCreate injects the presenter, onViewCreated sets up the listeners and
 * attaches the view, then the activity intent supplies the lesson id for requestLesson. The
 * binding exists only between onCreateView and onDestroyView, so every view method goes through
 * safe calls and does nothing once the view is gone.
 */
package ru.jaltatec.teacherjournal.ui.lesson.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager

import java.util.Locale

import javax.inject.Inject

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.clearNulls
import ru.jaltatec.teacherjournal.core.openUrl
import ru.jaltatec.teacherjournal.core.app.setVisibility
import ru.jaltatec.teacherjournal.core.database.entity.AttachmentLesson
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.core.view.BaseFragment
import ru.jaltatec.teacherjournal.databinding.FragmentLessonDetailsBinding
import ru.jaltatec.teacherjournal.databinding.ItemAttachmentBinding
import ru.jaltatec.teacherjournal.databinding.ItemWorkBinding
import ru.jaltatec.teacherjournal.ui.lesson.presenter.LessonDetailsPresenter
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity

class LessonDetailsFragment : BaseFragment(), LessonDetailsView {

    /**
     * Used as the screen tag in every Log.logViewAction call in this class.
     */
    override val humanScreenName: String = "LessonDetailsFragment"
    @Inject
    lateinit var presenter: LessonDetailsPresenter

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view's lifetime.
     */
    private var viewBinding: FragmentLessonDetailsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The component depends on the host: MainActivity hosts use the main activity component,
        // and any other host uses the lesson details component. Injection happens only if the
        // chosen init call returns a component.
        when (activity) {
            is MainActivity -> AppComponentManager.initMainActivityComponent(activity as MainActivity)
                ?.inject(this)
            else -> AppComponentManager.initLessonDetailsComponent(this)?.inject(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment machinery adds the returned root to the
        // container itself.
        viewBinding = FragmentLessonDetailsBinding.inflate(inflater, container, false);
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // handleIntent runs after the presenter holds this view, so requestLesson is never reached
        // before attachment.
        presenter.onViewAttached(this)
        handleIntent(activity?.intent)
    }

    private fun initViews() {
        // Lets onCreateOptionsMenu and onOptionsItemSelected be called for this fragment.
        setHasOptionsMenu(true)
        viewBinding?.let { binding ->
            binding.checkImageView.setOnClickListener {
                Log.logViewAction(humanScreenName, it)
                presenter.onLessonHeldClick()
            }

            binding.swipeToRefresh.setOnRefreshListener {
                Log.logViewAction(humanScreenName, binding.swipeToRefresh)
                presenter.reloadLesson()
            }
        }
    }

    override fun displayHeldProgress(status: Boolean) {
        viewBinding?.heldProgress?.setVisibility(status)
    }

    private fun handleIntent(intent: Intent?) {
        intent?.let {
            // getLongExtra returns its default of 0 when the stored extra is not a Long, so a
            // wrongly typed extra requests lesson 0.
            if (it.hasExtra("Lesson")) {
                val lessonId = it.getLongExtra("Lesson", 0)
                requestLesson(lessonId)
            }
        }
    }

    /**
     * Also called from the next lesson click. The id must be set on the presenter before either
     * request runs.
     */
    fun requestLesson(lessonId: Long) {
        presenter.lessonId = lessonId
        presenter.requestStoredLesson()
        presenter.reloadLesson()
    }

    override fun showTitle(title: String) {
        // The title is changed only inside LessonDetailsActivity, so a MainActivity host keeps its
        // own title.
        if (activity is LessonDetailsActivity) {
            activity?.setTitle(title)
        }
    }

    override fun finish() {
        activity?.finish()
    }

    override fun showError(throwable: Throwable) {
        // Errors are only printed to the log, and nothing is shown to the user.
        throwable.printStackTrace()
    }

    override fun showMessage(string: String?) {
        // The toast is skipped when there is no host activity, because getContext is overridden
        // below.
        context?.let {
            Toast.makeText(it, string, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showMessage(res: Int) {
        showMessage(getString(res))
    }

    override fun displayProgress(status: Boolean) {
        viewBinding?.swipeToRefresh?.isRefreshing = status
    }

    override fun displayNoContent(status: Boolean) {
        viewBinding?.noContent?.setVisibility(if (status) View.VISIBLE else View.GONE)
    }

    /**
     * Shows a fixed message asking the user to go online and send earlier changes first. The
     * presenter is the click listener for both buttons, so it tells them apart by the button id it
     * receives.
     */
    override fun showWarningDialog(title: String) {
        context?.let {
            val builder = AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage("Сначала необходимо подключиться к сети Интернет и отправить предыдущие изменения.")
                .setIcon(R.drawable.ic_report_problem)
                .setCancelable(true)
                .setNegativeButton("Отмена", presenter)
                .setPositiveButton("Отправить", presenter)
                .create()
            builder.show()
        }
    }

    override fun showWarningDialog(res: Int) {
        val message = getString(res)
        showWarningDialog(message)
    }

    /**
     * Returns the host activity, so every context?.let in this class means "attached to an
     * activity".
     */
    override fun getContext(): Context? {
        return activity
    }

    /**
     * Clears the no content state first, then fills each part of the lesson header from the same
     * Lesson.
     */
    override fun showLessonInfo(lesson: Lesson) {
        displayNoContent(false)

        showLessonDateAndTime(lesson)

        showLessonNumberAndPlace(lesson)

        displayCheckButton(lesson)

        showLessonTheme(lesson)

        showTroubleIndicator(lesson)
    }

    private fun showTroubleIndicator(lesson: Lesson) {
        viewBinding?.apply {
            // Both drawables are reset on every call so an indicator from a previous lesson does
            // not remain.
            subject.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            addTodayHomeworkTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        lesson.troubleIndicator?.let { troubles ->
            if (troubles.hasMarkTroubles()) {
                viewBinding?.troubleIndicator?.text = getString(R.string.no_marks)
                viewBinding?.troubleIndicator?.setBackgroundResource(R.drawable.lesson_details_no_mark_gradient)
            }
            // Work troubles are checked after mark troubles, so when both are present the no
            // homework text and gradient win.
            if (troubles.hasWorkTroubles()) {
                viewBinding?.troubleIndicator?.text = getString(R.string.no_hw)
                viewBinding?.troubleIndicator?.setBackgroundResource(R.drawable.lesson_details_no_work_gradient)
            }
        }

        // If there are mark troubles, the banner shows only when the lesson is not marked held,
        // even if work troubles also exist. Work troubles alone always show it. For example, mark
        // troubles with lessonHeld true give GONE.
        var visibility = View.GONE
        if (true == lesson.troubleIndicator?.hasMarkTroubles()) {
            if (lesson.lessonHeld != true) {
                visibility = View.VISIBLE
            }
        } else {
            if (true == lesson.troubleIndicator?.hasWorkTroubles()) {
                visibility = View.VISIBLE
            }
        }
        // The transition starts only when visibility actually changes, so refreshes with an
        // unchanged banner do not animate.
        if (viewBinding?.troubleIndicator?.visibility != visibility) {
            viewBinding?.container?.let {
                TransitionManager.beginDelayedTransition(it)
            }
            viewBinding?.troubleIndicator?.setVisibility(visibility)
        }

        lesson.troubleIndicator?.let {
            // The blue dot on the add homework text needs both work troubles and a lesson not
            // marked held.
            if (it.hasWorkTroubles() && !(lesson.lessonHeld == true)) {
                context?.let { ctx ->
                    val dot = ContextCompat.getDrawable(ctx, R.drawable.blue_dot)

                    viewBinding?.addTodayHomeworkTextView?.setCompoundDrawablesWithIntrinsicBounds(
                        dot,
                        null,
                        null,
                        null
                    )
                }
            }
        }
    }

    override fun showSubject(subject: Subject?, currentGroup: Group?) {
        // A null group or subject turns into the text "null" inside the template, and the result
        // is passed through clearNulls before display.
        val text = "${currentGroup?.fullName}, ${subject?.name}".clearNulls()
        viewBinding?.subject?.text = text
    }

    private fun showLessonTheme(lesson: Lesson) {
        // With Edit, an empty theme shows the add prompt unless the lesson is Cancelled, and then
        // shows the no theme text. With View, it shows the theme or the no theme text. Any other
        // permission value gives an empty label.
        viewBinding?.addThemeButton?.text = when {
            lesson.permissions == "Edit" -> when {
                !lesson.theme.isNullOrEmpty() -> lesson.theme
                lesson.status != "Cancelled" -> getString(R.string.add_lesson_theme)
                else -> getString(R.string.no_heme)
            }
            lesson.permissions == "View" -> when {
                !lesson.theme.isNullOrEmpty() -> lesson.theme
                else -> getString(R.string.no_heme)
            }
            else -> ""
        }

        // Clears the listener first, so a lesson switched in through requestLesson loses an Edit
        // listener left by the previous lesson.
        viewBinding?.addThemeButton?.setOnClickListener(null)
        if (lesson.permissions == "Edit") {
            viewBinding?.addThemeButton?.setOnClickListener {
                Log.logViewAction(humanScreenName, it)
                ManageLessonActivity.open(this, lesson)
            }
        }
    }

    private fun displayCheckButton(lesson: Lesson) {
        // Hides the held spinner each time lesson info arrives, which ends any pending held action
        // shown by it.
        displayHeldProgress(false)

        viewBinding?.checkImageView?.let {
            // The button is hidden for Cancelled lessons and for View permission. Every other
            // permission value keeps it visible.
            it.visibility = if (lesson.status == "Cancelled"  || lesson.permissions == "View") View.GONE
                            else View.VISIBLE
            it.setImageResource(if (lesson.lessonHeld == true) R.drawable.check_success
                                else R.drawable.check_round_frame)
        }
    }

    private fun showLessonNumberAndPlace(lesson: Lesson) {
        // For a Cancelled lesson the place is replaced by the uppercased cancelled text, shown in
        // red.
        val place = if (lesson.status == "Cancelled") getString(R.string.cancelled).uppercase(Locale.getDefault())
                    else lesson.place

        viewBinding?.number?.text = getString(R.string.n_lesson, lesson.number)

        // A null place leaves an empty string, so no dangling comma appears after the number.
        viewBinding?.numberAndPlace?.text = place?.let { ", $it" } ?: ""

        context?.let {
            val color = ContextCompat.getColor(it, if (lesson.status == "Cancelled") R.color.red else R.color.black)
            viewBinding?.numberAndPlace?.setTextColor(color)
        }
    }

    private fun showLessonDateAndTime(lesson: Lesson) {
        var dateAndTime = DateFormat.dateFromTimestamp(lesson.date, "dd MMMM, EEEE").clearNulls()

        // Time is appended only when both the start and the end hour are non-empty strings. For
        // example, start 9 and 00 with end 9 and 45 adds ", 9:00-9:45" after the date.
        if (lesson.hours?.startHour.isNullOrEmpty().not() && lesson.hours?.endHour.isNullOrEmpty().not()) {
            val startTime = "${lesson.hours?.startHour}:${lesson.hours?.startMinute}"
            val stopTime = "${lesson.hours?.endHour}:${lesson.hours?.endMinute}".clearNulls()
            val time = "$startTime-$stopTime"

            dateAndTime = "$dateAndTime, $time"
        }

        viewBinding?.lessonDate?.text = dateAndTime
    }

    override fun addLessonWork(work: Work) {
        AddLessonWorkActivity.open(this, work)
    }

    /**
     * Refreshes the trouble banner first, since works change which troubles apply.
     */
    override fun showLessonWorks(lesson: Lesson, works: List<Work>?) {
        showTroubleIndicator(lesson)

        if (!works.isNullOrEmpty()) {
            // Homework is selected by workType and sorted by id so the order stays stable between
            // reloads.
            val homeWork = works.asSequence()
                .filter { it.workType == "Homework" }
                .sortedBy { it.id }
                .toList()
            // A null gradesLimit counts as 0, so such works are left out of the graded list.
            val worksWithMarks = works.asSequence()
                .filter { it.isVisibleInJournal && (it.gradesLimit ?: 0) > 0 }
                .sortedBy { it.id }
                .toList()
            // Lab works are only checked for emptiness below, so they are not sorted.
            val laboratoryWorks = works.asSequence()
                .filter { it.workType == "LSWork" }
                .toList()

            val hasEditPermission = lesson.permissions == "Edit"

            viewBinding?.homeWorksContainer?.let { drawWorks(homeWork, it, true, hasEditPermission) }
            viewBinding?.worksContainer?.let { drawWorks(worksWithMarks, it, false, hasEditPermission) }

            // This is the read-only path, taken for no Edit permission or a cancelled lesson. In
            // that case, empty homework shows the no homework text and existing homework hides the
            // label.
            if (!(hasEditPermission && !lesson.isCanceled)) {
                if (homeWork.isEmpty()) {
                    viewBinding?.addTodayHomeworkTextView?.text = getString(R.string.no_homework)
                } else {
                    viewBinding?.addTodayHomeworkTextView?.visibility = View.GONE
                }
            } else {
                viewBinding?.addTodayHomeworkTextView?.visibility = View.VISIBLE
                viewBinding?.addTodayHomeworkTextView?.text = getString(R.string.add_today_homework)
            }

            // For example, 6 graded works and 2 homework give 4, which is under 5, so the add
            // button shows. 7 and 1 give 6, which hides it. Any LSWork, a cancelled lesson or no
            // Edit permission also hides it.
            if (laboratoryWorks.isEmpty() && (worksWithMarks.size - homeWork.size) < 5 && !lesson.isCanceled && hasEditPermission) {
                viewBinding?.addWork?.visibility = View.VISIBLE
                viewBinding?.addWork?.setOnClickListener {
                    Log.logViewAction(humanScreenName, it)
                    presenter.onAddWorkClick()
                }
            } else {
                viewBinding?.addWork?.visibility = View.GONE
            }
        }

        // Bound on every call for an editable lesson that is not cancelled, including when works is
        // null or empty and the branch above is skipped.
        viewBinding?.addTodayHomeworkTextView?.setOnClickListener(null)
        if (lesson.permissions == "Edit" && !lesson.isCanceled) {
            viewBinding?.addTodayHomeworkTextView?.setOnClickListener {
                Log.logViewAction(humanScreenName, it)
                presenter.onAddTodayHomeworkClick()
            }
        }

        // Runs last and outside the works branch, so a Leadership subject hides the add work
        // button even with null or empty works.
        if (lesson.subject?.knowledgeArea == "Leadership") {
            viewBinding?.addWork?.visibility = View.GONE
        }
    }

    override fun showLessonAttachments(lesson: Lesson, attachments: List<AttachmentLesson>?) {
        // This only shows the files section. A null or empty list leaves its current visibility
        // unchanged.
        if (attachments?.isNotEmpty() == true) {
            viewBinding?.filesText?.setVisibility(true)
            viewBinding?.filesContainer?.setVisibility(true)
        }

        // The container is cleared before drawing, so repeated calls do not duplicate items. Items
        // are sorted by file name.
        viewBinding?.filesContainer?.removeAllViews()
        attachments?.sortedBy { attachment -> attachment.fileName }?.forEach { attachment ->
            viewBinding?.filesContainer?.let { drawAttachment(it, attachment) }
        }
    }

    override fun showNextLessonInfo(lesson: Lesson?) {
        // A null next lesson hides the whole group, and the listeners below are then not rebound.
        viewBinding?.nextLessonGroup?.visibility = if (lesson == null) View.GONE else View.VISIBLE

        lesson?.let {
            viewBinding?.nextLessonDate?.text = DateFormat.dateFromTimestamp(lesson.date, "EEEE, dd MMM")
            viewBinding?.nextLessonInfo?.setOnClickListener {
                viewBinding?.nextLessonGroup?.visibility = View.GONE
                // Hides the group at once, then loads the next lesson in this same fragment. A
                // null id requests lesson 0.
                requestLesson(lesson.id ?: 0L)
            }

            viewBinding?.addNextLessonHomeworkButton?.setOnClickListener(null)
            viewBinding?.addNextLessonHomeworkButton?.setOnClickListener {
                Log.logViewAction(humanScreenName, it)
                presenter.onAddNextLessonHomeworkClick()
            }

            // The add work listener is rebound here even when the button is hidden. Visibility is
            // decided only in showLessonWorks.
            viewBinding?.addWork?.setOnClickListener {
                Log.logViewAction(humanScreenName, it)
                presenter.onAddWorkClick()
            }
        }
    }

    override fun showNextLessonWorks(lesson: Lesson, works: List<Work>?) {
        val hasEditPermission = (lesson.permissions == "Edit")
        // Null works give a null list, and drawWorks gets an empty list in that case.
        val homeWork = works
            ?.asSequence()
            ?.filter { it.workType == "Homework" }
            ?.sortedBy { it.id }
            ?.toList()

        // A resource id of 0 removes the start drawable, so the dot is cleared unless work
        // troubles exist with no homework.
        var dotResourceId = 0
        lesson.troubleIndicator?.let {
            if (it.hasWorkTroubles() && homeWork.isNullOrEmpty()) {
                dotResourceId = R.drawable.blue_dot
            }
        }

        viewBinding?.addNextLessonHomeworkButton?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            dotResourceId, 0, 0, 0
        )
        // The edit flag for item clicks comes from lesson.hasEditPermission(), while the button
        // below uses the local string check.
        viewBinding?.tomorrowWorksContainer?.let { drawWorks(homeWork ?: listOf(), it, true, lesson.hasEditPermission()) }
        // With homework present, the button shows its add text only for Edit and is hidden
        // otherwise.
        if (homeWork?.isNotEmpty() == true) {
            viewBinding?.addNextLessonHomeworkButton?.let { button ->
                if (hasEditPermission) {
                    button.text = getString(R.string.add_tomorrow_homework)
                    button.visibility = View.VISIBLE
                } else {
                    button.visibility = View.GONE
                }
            }

            lesson.troubleIndicator?.hasWorkTroubles()
        } else {
            // Without homework, Edit shows the add button. Otherwise the button is hidden even
            // though its text is set to the no homework string.
            viewBinding?.addNextLessonHomeworkButton?.setVisibility(
                if (hasEditPermission) View.VISIBLE else View.GONE
            )
            viewBinding?.addNextLessonHomeworkButton?.text = getString(
                when {
                    hasEditPermission -> R.string.add_tomorrow_homework
                    else -> R.string.no_homework
                }
            )
        }
    }

    private fun drawWorks(works: List<Work>, worksContainer: ViewGroup, isHomeWork: Boolean, hasEditPermission: Boolean) {
        // Removes old rows first, so each call redraws the list from scratch.
        worksContainer.removeAllViews()
        works.forEach {
            drawWork(worksContainer, it, isHomeWork, hasEditPermission)
        }
    }

    private fun drawWork(container: ViewGroup, work: Work, isHomeWork: Boolean, hasEditPermission: Boolean) {
        val itemWorkBinding = ItemWorkBinding.inflate(LayoutInflater.from(context), container, false)

        itemWorkBinding.root.setOnClickListener {
            // Homework rows react only with edit permission. Other works always go to onWorkClick.
            if (isHomeWork) {
                if (hasEditPermission) {
                    presenter.onHomeWorkClick(work)
                }
            } else {
                presenter.onWorkClick(work)
            }
        }

        // Homework rows show the work text, and other works show their name.
        itemWorkBinding.name.text = if (isHomeWork) work.text else work.name
        itemWorkBinding.type.text = work.shortName

        container.addView(itemWorkBinding.root)
    }

    private fun drawAttachment(container: ViewGroup, attachment: AttachmentLesson) {
        val itemAttachmentBinding =
            ItemAttachmentBinding.inflate(LayoutInflater.from(context), container, false)

        itemAttachmentBinding.fileName.text = attachment.fileName
        container.addView(itemAttachmentBinding.root)

        itemAttachmentBinding.root.setOnClickListener(FileItemClickListener())
        // The link is stored as the view tag and read back by FileItemClickListener when the row
        // is clicked.
        itemAttachmentBinding.root.setTag(attachment.fileLink)
    }

    /**
     * Declared inner so it can read humanScreenName from the fragment.
     */
    private inner class FileItemClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            Log.logViewAction(humanScreenName, v)
            val attachmentUrl = v.tag as String?
            attachmentUrl?.let {
                v.context.openUrl(it, false)
            }
        }
    }


    override fun startEditWork(work: Work) {
        EditLessonWorkActivity.open(this, work)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val intent = activity?.intent
        val callingActivityName = intent?.getStringExtra("callingName")

        // The menu is not inflated when the intent's callingName extra names
        // JournalDetailsActivity, so the open journal item is absent there.
        if (callingActivityName == "JournalDetailsActivity") {
            return
        }
        inflater.inflate(R.menu.lesson_details_menu, menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item.actionView?.let { Log.logViewAction(humanScreenName, it) }

        when (item.itemId) {
            R.id.openJournal -> presenter.openJournalClicked()
        }

        // Returns false even after handling openJournal, so the item is not reported as consumed.
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, all view callbacks from the presenter become no-ops through the safe calls.
        viewBinding = null
    }

    override fun onDestroy() {
        // The presenter and the lesson details component are torn down only when the activity is
        // finishing. When the activity is not finishing, they are kept.
        if (activity?.isFinishing == true) {
            presenter.destroy()
            AppComponentManager.killLessonDetailsComponent()
        }
        super.onDestroy()
    }
}
