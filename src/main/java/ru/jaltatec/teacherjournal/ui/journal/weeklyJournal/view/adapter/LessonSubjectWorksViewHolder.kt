/*
 * Binds one lesson to a row. It shows the lesson number, the subject, a small view for each work,
 * and a coloured dot when the lesson's indicator reports troubles. Today's lessons get a selected
 * state and an orange background. The bound item is kept in data, so that lessonDate can expose
 * the date to the day-divider decoration after binding.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.adapter

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonSubjectWorks
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.setVisibility
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemLessonSubjectWorksBinding
import ru.jaltatec.teacherjournal.databinding.ItemWorkTypeBinding

class LessonSubjectWorksViewHolder(
    val viewBinding: ItemLessonSubjectWorksBinding,
    private val lessonClickListener: LessonSubjectClickListener
) :
    BaseItemHolder<LessonSubjectWorks>(viewBinding.root) {

    /**
     * Stays null until the first bindTo, and lessonDate reads null until then.
     */
    var data: LessonSubjectWorks? = null
    override fun bindTo(data: LessonSubjectWorks?, position: Int?, totalSize: Int?) {
        this.data = data
        // A null date is checked as timestamp 0.
        val isCurrentDay = DateFormat.isToday(data?.date ?: 0L)
        // The listeners are reset on every bind, so a recycled row reports its current lesson. A
        // tap on a row with no data does nothing.
        viewBinding.root.setOnClickListener { data?.let { lessonClickListener.onLessonClick(it, viewBinding.root) } }
        // With no data, the long press still fires, with id 0.
        viewBinding.root.setOnLongClickListener { lessonClickListener.onLessonLongClick(data?.id ?: 0L, viewBinding.root) }
        viewBinding.apply {
            lessonNumber.text = getContext().getString(R.string.n_lesson_short, data?.number)
            subjectName.text = data?.subject?.name
            addWorks(workTypeContainer, data?.works, isCurrentDay)
            drawIndicator(data)
            lessonNumber.isSelected = isCurrentDay
            subjectName.isSelected = isCurrentDay
            more.isSelected = isCurrentDay
            root.setBackgroundResource(if (isCurrentDay) R.drawable.item_work_type_orange else R.drawable.item_work_type_gradient)
        }
    }

    private fun drawIndicator(data: LessonSubjectWorks?) {
        // Work troubles take precedence, so a lesson with both kinds shows only the blue dot. With
        // neither, the end drawable is cleared.
        val dot = if (data?.indicator?.hasWorkTroubles() == true) {
            ContextCompat.getDrawable(itemView.context, R.drawable.blue_dot)
        } else if (data?.indicator?.hasMarkTroubles() == true) {
            ContextCompat.getDrawable(itemView.context, R.drawable.red_dot)
        } else {
            null
        }
        viewBinding.lessonNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null)
    }

    val lessonDate: Long?
        get() = data?.date

    private fun addWorks(workTypeContainer: LinearLayout?, works: List<Work>?, isCurrentDay: Boolean) {
        // Rows are recycled, so the old work views are removed first; without this, works from
        // earlier binds would pile up.
        workTypeContainer?.removeAllViews()
        // Works appear in ascending id order whatever order the list holds them in.
        val orderWorks = works?.sortedBy { it.id }
        orderWorks?.forEachIndexed { index, work ->
            val hasNext = orderWorks.getOrNull(index + 1) != null
            workTypeContainer?.let { addWork(it, work, isCurrentDay, hasNext) }
        }
    }

    private fun addWork(
        workTypeContainer: LinearLayout,
        work: Work,
        isCurrentDay: Boolean,
        showDivider: Boolean
    ) {
        val workTypeBinding =
            ItemWorkTypeBinding.inflate(LayoutInflater.from(workTypeContainer.context), workTypeContainer, false)
                .apply {
                    workType.text = work.shortName
                    workType.isSelected = isCurrentDay
                    divider.isSelected = isCurrentDay
                    // Dividers follow the current-day selected state, just like the work label.
                    divider.setVisibility(showDivider)
                }
        workTypeContainer.addView(workTypeBinding.root)
    }
}
