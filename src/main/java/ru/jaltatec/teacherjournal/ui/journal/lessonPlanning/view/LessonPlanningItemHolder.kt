/*
 * Binds one lesson row of the planning list: a coloured date line with the cancelled state, the
 * lesson theme, a nested list of homework and a no-marks warning. bindTo unwraps the lesson and
 * passes it to the private binders. They set visibility and listeners on every call because
 * holders are reused across rows. Taps go to the click listener, which the nested works adapter
 * also shares.
 */
package ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view

import androidx.core.text.HtmlCompat
import java.util.Locale
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.app.setVisibility
import ru.jaltatec.teacherjournal.core.clearNulls
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.core.view.BaseItemAdapter
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemLessonPlanningBinding
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.data.LessonPlanningLesson

class LessonPlanningItemHolder(
    val viewBinding: ItemLessonPlanningBinding,
    val clickListener: LessonPlanningItemClickListener
) : BaseItemHolder<LessonPlanningLesson>(viewBinding.root) {

    /**
     * One adapter per holder, reattached and refilled on each bind.
     */
    private val worksAdapter = BaseItemAdapter(emptyList(), clickListener)

    override fun bindTo(data: LessonPlanningLesson?, position: Int?, totalSize: Int?) {
        with(viewBinding) {
            // When the item or its lesson is null, no view is rebound.
            data?.lesson?.let { data ->

                bindDateAndState(data)
                lessonTheme.text = data.theme
                bindTheme(data)
                // isLast example: position 4 with totalSize 5 gives 5 == 5, so true; a null
                // position counts as 0, so a one-item list is last.
                bindWorks(data, totalSize == (position ?: 0) + 1)

                // Numbering uses adapterPosition, which counts from zero, not the position
                // argument.
                number.text = "№ $adapterPosition"

                val showNoMarks = data.troubleIndicator?.hasMarkTroubles() == true
                noMarks.setVisibility(showNoMarks)
                noMarksDivider.setVisibility(showNoMarks)
                noMarks.setOnClickListener { clickListener.noMarksClicked(data, root) }
            }
        }
    }

    private fun bindDateAndState(lesson: Lesson) {
        with(viewBinding) {
            val day = DateFormat.dateFromTimestamp(lesson.date, "EE")
            val dateStr = DateFormat.dateFromTimestamp(lesson.date, "dd.MM.yyyy")

            // A null date is checked as timestamp 0. Today gets one font colour and a lowercased
            // today label, and other days get another colour, as " dd.MM.yyyy (day)".
            val color = if (DateFormat.isToday(lesson.date ?: 0)) {
                val today = getContext()
                    .getString(R.string.today)
                    .lowercase(Locale.getDefault())
                "<font color=\"#ff9400\"> $dateStr ($today, $day)</font>"
            } else {
                "<font color=\"#0076ff\"> $dateStr ($day)</font>"
            }

            // A cancelled lesson appends an uppercased label in red after a comma, with the
            // default locale deciding the casing.
            val state = if (lesson.isCanceled) {
                val canceled = getContext()
                    .getString(R.string.cancelled)
                    .uppercase(Locale.getDefault())
                " , <font color=\"red\"> $canceled</font>"
            } else ""

            // Legacy HTML mode turns the font tags into coloured spans instead of literal text.
            date.text = HtmlCompat.fromHtml("$color$state", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    private fun bindTheme(lesson: Lesson) {
        with(viewBinding) {
            val themeIsNotEmpty = lesson.theme.isNullOrEmpty().not()
            lessonThemeLabel.setVisibility(themeIsNotEmpty)
            lessonTheme.setVisibility(themeIsNotEmpty)

            // Only editable lessons that are not cancelled get clickable theme views, and the
            // add-theme button shows only while the theme is null or empty.
            if (lesson.hasEditPermission() && !lesson.isCanceled) {
                addLessonTheme.setVisibility(lesson.theme.isNullOrEmpty())
                addLessonTheme.setOnClickListener { clickListener.themeClicked(lesson, root) }
                lessonTheme.setOnClickListener { clickListener.themeClicked(lesson, root) }
            } else {
                // Hiding the button and clearing the listener here keeps a recycled holder from
                // carrying over an editable row's state.
                addLessonTheme.setVisibility(false)
                lessonTheme.setOnClickListener(null)
                // Only an empty, non-null theme gets the placeholder string, and a null theme
                // leaves the text null.
                val themeText = if (lesson.theme?.isEmpty() == true) {
                    getContext().getString(R.string.lesson_has_not_theme)
                } else {
                    lesson.theme?.clearNulls()
                }
                lessonTheme.text = themeText
            }
        }
    }

    private fun bindWorks(lesson: Lesson, isLast: Boolean) {
        with(viewBinding) {
            // Only works flagged as homework are listed; null works yields null and hides the
            // whole section.
            val homework = lesson.works?.filter { it.isHomework }
            val hasHomework = homework.isNullOrEmpty().not()
            worksRecyclerView.setVisibility(hasHomework)
            homeWorksLabel.setVisibility(hasHomework)
            worksDivider.setVisibility(hasHomework)

            worksRecyclerView.adapter = worksAdapter
            worksAdapter.items = homework ?: emptyList()
            worksAdapter.notifyDataSetChanged()

            addHomework.setOnClickListener {
                clickListener.addHomeWorkClick(lesson, root)
            }
            // Even for editors, the add button stays hidden on the last row.
            addHomework.setVisibility(lesson.hasEditPermission() && isLast.not())
            addHomework.text = if (homework?.isNotEmpty() == true) {
                getContext().getString(R.string.add_more_tomorrow_homework)
            } else {
                getContext().getString(R.string.add_tomorrow_homework)
            }

            // The dot appears only for editors when work troubles are reported; every other case
            // sets null, so a reused holder drops an old icon.
            if (lesson.troubleIndicator?.hasWorkTroubles() == true) {
                val indicator = if (lesson.hasEditPermission()) {
                    getContext().getDrawable(R.drawable.blue_dot)
                } else {
                    null
                }
                addHomework.setIcon(indicator)
            } else {
                addHomework.setIcon(null)
            }

        }
    }
}
