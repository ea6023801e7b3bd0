/*
 * Binds a row with two indicator tiles, one for lessons with homework troubles and one for marks
 * troubles. Each tile shows its list size as a count and gets a subtitle, a background and text
 * colours chosen by `hasWorkTroubles()` or `hasMarkTroubles()`. A tile is clickable only when it
 * has troubles and the listener is an `ImportantItemClickListener`. Some branches test `?: false`
 * and others test `== false`, so a null item is not treated the same way throughout.
 */
package ru.jaltatec.teacherjournal.ui.important.view.adapter

import androidx.core.content.ContextCompat

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.clearNulls
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemJournalManagmentBinding
import ru.jaltatec.teacherjournal.ui.important.data.IndicatorItem
import ru.jaltatec.teacherjournal.ui.important.presenter.ImportantItemClickListener

class IndicatorItemHolder(val viewBinding: ItemJournalManagmentBinding, private val clickListener: BaseItemClickListener) : BaseItemHolder<IndicatorItem>(viewBinding.root) {

    override fun bindTo(data: IndicatorItem?, position: Int?, totalSize: Int?) {

        // With any other listener type, no click listener on either tile is set or cleared here.
        if (clickListener is ImportantItemClickListener) {
            when {
                // Clearing the listener when there are no troubles stops a recycled tile from
                // reacting with another item's data.
                data?.hasWorkTroubles() ?: false -> viewBinding.noHomework.setOnClickListener { clickListener.noHomeWorksClicked(data, viewBinding.root) }
                else -> viewBinding.noHomework.setOnClickListener(null)
            }

            when {
                data?.hasMarkTroubles() ?: false -> viewBinding.noMark.setOnClickListener { clickListener.noMarksClicked(data, viewBinding.root) }
                else -> viewBinding.noMark.setOnClickListener(null)
            }
        }

        // Three homework-trouble lessons give "3". A null item or list turns into the text "null"
        // through `toString()`, and that text is then passed to `clearNulls`.
        viewBinding.noHomeworktitle.text = data?.lessonWorksTroubles?.size.toString().clearNulls()
        // A null item fails `== false`, so it gets the "problem" subtitle and white text. Its
        // background, however, takes the no-troubles branch through `?: false`.
        viewBinding.noHomeworksubtitle.text = if (data?.hasWorkTroubles() == false) {
            viewBinding.getContext().getString(R.string.no_problem_with_hw)
        } else {
            viewBinding.getContext().getString(R.string.problem_with_hw)
        }
        viewBinding.noMarktitle.text = data?.lessonMarksTroubles?.size.toString().clearNulls()
        viewBinding.noMarksubtitle.text = if (data?.hasMarkTroubles() == false) {
            viewBinding.getContext().getString(R.string.no_problem_with_marks)
        } else {
            viewBinding.getContext().getString(R.string.problem_with_marks)
        }

        viewBinding.noHomework.setBackgroundResource(
                if (data?.hasWorkTroubles() ?: false) {
                    R.drawable.important_no_homeworks_gradient
                } else {
                    R.drawable.important_no_troubles_background
                }
        )
        viewBinding.noHomeworktitle.setTextColor(ContextCompat.getColor(viewBinding.getContext(), if (data?.hasWorkTroubles() == false) R.color.battleship_grey else R.color.white))
        viewBinding.noHomeworksubtitle.setTextColor(ContextCompat.getColor(viewBinding.getContext(), if (data?.hasWorkTroubles() == false) R.color.battleship_grey else R.color.white))

        viewBinding.noMark.setBackgroundResource(
                if (data?.hasMarkTroubles() ?: false) {
                    R.drawable.important_no_mark_gradient
                } else {
                    R.drawable.important_no_troubles_background
                }
        )
        viewBinding.noMarktitle.setTextColor(ContextCompat.getColor(viewBinding.getContext(), if (data?.hasMarkTroubles() == false) R.color.battleship_grey else R.color.white))
        // The condition `!= false` is the inverse of the other lines' `== false`, with the colours
        // swapped, so the result is the same: white for troubled or null data and grey otherwise.
        viewBinding.noMarksubtitle.setTextColor(ContextCompat.getColor(viewBinding.getContext(), if (data?.hasMarkTroubles() != false) R.color.white else R.color.battleship_grey))
    }
}
