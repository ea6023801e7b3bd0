/*
 * Fills one schedule row from a Lesson: number and time, group and subject, theme, place, homework
 * text and the action line. Row and action clicks go to ScheduleClickListener. Every bind resets
 * the views it sets, since holders are reused for other lessons. In bindAction the marks check
 * runs last and overrides the homework line set before it.
 */
package ru.jaltatec.teacherjournal.ui.schedule.view.adapter

import android.view.View
import androidx.core.content.ContextCompat
import java.util.Locale
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemScheduleBinding

class ScheduleViewHolder(
    val viewBinding: ItemScheduleBinding,
    private val listener: ScheduleClickListener
) : BaseItemHolder<Lesson>(viewBinding.root) {
    override fun bindTo(data: Lesson?, position: Int?, totalSize: Int?) {
        viewBinding.root.setOnClickListener {
            listener.baseItemClicked(data, viewBinding.root)
        }

        viewBinding.number.text = viewBinding.getContext().getString(R.string.s_lesson, data?.number?.toString())
        viewBinding.time.text = data?.hours?.interval()

        // Null parts join as "null", so leading "null, " pieces are removed: a null parentName
        // gives "null, 7A, Math", which is shown as "7A, Math".
        viewBinding.fileName.text = (data?.group?.parentName + ", " + data?.group?.name + ", " + data?.subject?.name).replace("null, ", "")
        // A null or empty theme shows the placeholder text.
        viewBinding.theme.text = data?.theme.takeIf { !it.isNullOrEmpty() }
            ?: viewBinding.getContext().getString(R.string.lesson_has_not_theme)

        bindPlace(data)
        bindHomeWorks(data)
        bindAction(data)
    }

    private fun bindAction(data: Lesson?) {
        val homeworks = data?.works?.filter { it.workType == "Homework" }
        // A null permissions value compares unequal, so such a lesson is not editable.
        val isEditable = data?.permissions.equals("Edit", ignoreCase = true)

        // A lesson with no date is never treated as past.
        val isPast = data?.date != null && DateFormat.isBefore(data.date)
        if (isEditable && !isPast) {
            viewBinding.addHomeworkContainer.setOnClickListener { v ->
                data?.let {
                    listener.addHomeworkClick(viewBinding.getContext(), it, v)
                }
            }
        } else {
            // Clears a listener that a reused holder kept from a previous lesson.
            viewBinding.addHomeworkContainer.setOnClickListener(null)
        }

        if (homeworks?.isNotEmpty() == true) {
            viewBinding.addHomeworkGroup.visibility = View.GONE
        } else {
            if (data?.permissions.equals("Edit", ignoreCase = true)) {
                viewBinding.addHomeworkGroup.visibility = View.VISIBLE
                viewBinding.addHomework.text =
                    viewBinding.getContext().getString(if (isPast) R.string.no_homework else R.string.add_hw)
                viewBinding.hwIndicator.setImageResource(
                    if (data?.troubleIndicator?.hasWorkTroubles() == true) R.drawable.blue_dot else 0
                )
            } else {
                // Hidden again for a reused holder that showed an editable lesson's line.
                viewBinding.addHomeworkGroup.visibility = View.GONE
            }
        }

        // Mark troubles on a lesson not marked held, including a null lessonHeld, take over the
        // line even if homework hid it or the lesson is not editable. Clicks then go to the
        // journal instead.
        if (data?.troubleIndicator?.hasMarkTroubles() == true && data.lessonHeld != true) {
            viewBinding.addHomeworkGroup.visibility = View.VISIBLE
            viewBinding.hwIndicator.setImageResource(R.drawable.red_dot)
            viewBinding.addHomework.text = viewBinding.getContext().getString(R.string.no_marks)
            viewBinding.addHomeworkContainer.setOnClickListener { v ->
                data.let {
                    listener.openJournalClick(viewBinding.getContext(), data, v)
                }
            }
        }
    }

    private fun bindHomeWorks(data: Lesson?) {
        val homeworks = data?.works?.filter { it.workType == "Homework" }
        var tasksText = ""
        if (!homeworks.isNullOrEmpty()) {
            viewBinding.homework.visibility = View.VISIBLE
            for (item in homeworks) {
                // Null or empty texts are skipped, and each kept text ends with "; ", so "Read"
                // and "Write" give "Read; Write; ".
                if (item.text?.isNotEmpty() == true) {
                    tasksText += "${item.text}; "
                }
            }
            viewBinding.homework.text = tasksText
        } else {
            viewBinding.homework.text = ""
            viewBinding.homework.visibility = View.GONE
        }
    }

    private fun bindPlace(data: Lesson?) {
        // Only the exact status "Cancelled" replaces the place with the uppercased label in red.
        // Other lessons show the place, possibly null, in black.
        viewBinding.place.text = if (data?.status == "Cancelled")
            viewBinding.getContext().getString(R.string.cancelled).uppercase(Locale.getDefault())
        else data?.place
        viewBinding.place.setTextColor(
            if (data?.status == "Cancelled") ContextCompat.getColor(viewBinding.getContext(), R.color.red)
            else ContextCompat.getColor(viewBinding.getContext(), R.color.black)
        )
    }
}
