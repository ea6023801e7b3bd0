/*
 * Binds one lesson column header: the day of month, a highlight for today, a coloured dot for
 * flagged troubles, and a row of work short names. bindTo computes isToday once and passes it to
 * the click wiring, the work row and the selection and background styling. addWorks rebuilds the
 * LinearLayout children on every bind, and drawIndicator sets the trailing drawable on the day
 * view. Recycled holders keep their old views, so each bind resets the children, drawable,
 * selection and background.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonWorks
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.setVisibility
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemJournalHeaderBinding
import ru.jaltatec.teacherjournal.databinding.ItemWorkTypeBinding

class LessonWorksViewHolder(
    val viewBinding: ItemJournalHeaderBinding,
    private val lessonClickListener: LessonClickListener
) : BaseItemHolder<LessonWorks>(viewBinding.root) {

    override fun bindTo(data: LessonWorks?, position: Int?, totalSize: Int?) {
        // A null item falls back to timestamp 0, which is then compared against today.
        val isToday = DateFormat.isToday(data?.date ?: 0L)

        viewBinding.root.setOnClickListener {
            data?.let { lessonClickListener.onLessonClick(it, viewBinding.root) }
        }
        viewBinding.root.setOnLongClickListener {
            // A null item reports id 0. The listener's Boolean result tells the view whether the
            // long press was consumed.
            lessonClickListener.onLessonLongClick(data?.id ?: 0L)
        }

        viewBinding.day.text = DateFormat.dateFromTimestamp(data?.date, "d")
        addWorks(viewBinding.workTypeContainer, data?.works, isToday)
        drawIndicator(data)

        viewBinding.day.isSelected = isToday
        viewBinding.more.isSelected = isToday

        if (isToday) {
            viewBinding.root.setBackgroundResource(R.drawable.item_work_type_orange)
        } else {
            viewBinding.root.setBackgroundResource(R.drawable.item_work_type_gradient)
        }
    }

    private fun drawIndicator(data: LessonWorks?) {
        // Work troubles are checked first, so an item with both flags shows only the blue dot.
        val image: Drawable? = when {
            data?.indicator?.hasWorkTroubles() == true -> {
                ContextCompat.getDrawable(itemView.context, R.drawable.blue_dot)
            }
            data?.indicator?.hasMarkTroubles() == true -> {
                ContextCompat.getDrawable(itemView.context, R.drawable.red_dot)
            }
            else                                       -> null
        }
        // A null image clears any dot left from the previous item bound to this holder.
        viewBinding.day.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null)
    }

    private fun addWorks(
        workTypeContainer: LinearLayout?,
        data: List<Work>?,
        isToday: Boolean
    ) {
        // The container is cleared first so that rebinding a recycled holder does not append works
        // after the old ones.
        workTypeContainer?.removeAllViews()
        val sortedData = data?.sortedBy { it.id }
        sortedData?.forEachIndexed { index, work ->
            val hasNext = sortedData.getOrNull(index + 1) != null
            workTypeContainer?.addWork(work, isToday, hasNext)
        }
    }

    private fun LinearLayout.addWork(work: Work, isToday: Boolean, hasNext: Boolean) {
        val inflater = LayoutInflater.from(context)
        // The view is inflated with attachToRoot false and added explicitly below, so the binding
        // root is the view that gets added.
        val binding = ItemWorkTypeBinding.inflate(inflater, this, false)
        binding.workType.text = work.shortName
        binding.workType.isSelected = isToday
        binding.divider.isSelected = isToday
        binding.divider.setVisibility(hasNext)
        addView(binding.root)
    }
}
