/*
 * Binds a StyleableTextItem to one text row by applying the style as a text appearance, setting
 * the text and divider, and then choosing padding and background from the same style resource id.
 * With null data, the text is set to null and the divider is hidden, while the appearance, padding
 * and background stay as they were.
 */
package ru.jaltatec.teacherjournal.core.view

import android.view.View
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.setVisibility
import ru.jaltatec.teacherjournal.core.app.toPx
import ru.jaltatec.teacherjournal.databinding.ItemStylableTextBinding

class StylableTextItemHolder(
    var viewBinding: ItemStylableTextBinding
) : BaseItemHolder<StyleableTextItem>(viewBinding.root) {

    override fun bindTo(data: StyleableTextItem?, position: Int?, totalSize: Int?) {
        data?.style?.let { viewBinding.text.setTextAppearance(it) }
        viewBinding.text.text = data?.text
        viewBinding.divider.setVisibility(data?.showDivider ?: false)
        data?.let { applyPaddingAndBg(it.style) }
    }

    private fun applyPaddingAndBg(style: Int) {
        // Styles not matched here keep whatever padding the view already had.
        when (style) {
            R.style.BlueLabel -> viewBinding.text.setPadding(16.toPx(), 8.toPx(), 16.toPx(), 16.toPx())
            R.style.Text17Black -> viewBinding.text.setPadding(16.toPx(), 8.toPx(), 16.toPx(), 8.toPx())
            R.style.Header -> viewBinding.text.setPadding(16.toPx(), 16.toPx(), 16.toPx(), 8.toPx())
            R.style.Text16BlueGray -> viewBinding.text.setPadding(16.toPx(), 8.toPx(), 16.toPx(), 2.toPx())
            R.style.Text16BlueGrayNoPadding -> viewBinding.text.setPadding(16.toPx(), 8.toPx(), 16.toPx(), 8.toPx())
        }
        viewBinding.text.setBackgroundResource(
            when (style) {
                // HeaderColored gets the grey background but no padding branch above.
                R.style.HeaderColored, R.style.Text16BlueGray, R.style.Text16BlueGrayNoPadding -> R.color.pale_grey
                else -> R.color.white
            }
        )
    }
}
