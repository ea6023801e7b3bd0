/*
 * Binds a StyleableTextItem to a text row, setting its text, divider visibility and fixed padding.
 */
package ru.jaltatec.esiaauthorizator.view.adapter

import android.view.View

import ru.jaltatec.esiaauthorizator.databinding.ItemStylableTextBinding
import ru.jaltatec.esiaauthorizator.toPx

class StylableTextItemHolder(var viewBinding: ItemStylableTextBinding) : BaseItemViewHolder<StyleableTextItem>(viewBinding.root) {

    override fun bindTo(data: StyleableTextItem) {
        viewBinding.run {
            text.text = data.text
            // Both branches are set so a recycled row drops the previous item's divider. GONE also
            // frees the divider's space.
            divider.visibility = if (data.showDivider) View.VISIBLE else View.GONE
            applyPaddingAndBg(root)
        }
    }

    private fun applyPaddingAndBg(view: View) {
        viewBinding.run {
            // Padding is 16 on the left, top and right and 8 at the bottom, each converted with
            // toPx.
            text.setPadding(16.toPx(), 16.toPx(), 16.toPx(), 8.toPx())
        }
    }

}
