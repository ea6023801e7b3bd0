/*
 * Shows a TestSystemItem as a mark cell. The cell shows the item's value as text, takes a
 * background chosen from its mood, and reports clicks to the base click listener.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.core.view.MarkBackgroundFactory
import ru.jaltatec.teacherjournal.databinding.ItemSelectMarkBinding

class TestSystemItemHolder(

    val viewBinding: ItemSelectMarkBinding,
    private val clickListener: BaseItemClickListener,

) : BaseItemHolder<TestSystemItem>(viewBinding.root) {

    override fun bindTo(data: TestSystemItem?, position: Int?, totalSize: Int?) {

        viewBinding.root.text = data?.value

        // A missing item or mood falls back to an empty mood string.
        viewBinding.root.setBackgroundDrawable(
            MarkBackgroundFactory.getMoodBackground(viewBinding.getContext(), data?.mood ?: "", true)
        )

        viewBinding.root.setOnClickListener {
            // Reports the item bound at this time, which may be null.
            clickListener.baseItemClicked(data)
        }
    }
}
