/*
 * Shows a LogEntryItem as a selectable mark button that sends its item to a BaseItemClickListener
 * when clicked. The two-argument bindTo stores whether a log entry already exists and then
 * rebinds. When it exists, the button is disabled with an inactive background; otherwise it uses
 * the "NotSet" mood background.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import androidx.core.content.ContextCompat
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.core.view.MarkBackgroundFactory
import ru.jaltatec.teacherjournal.databinding.ItemSelectMarkBinding

class LogEntryItemHolder(val viewBinding: ItemSelectMarkBinding,
                         private val clickListener: BaseItemClickListener) : BaseItemHolder<LogEntryItem>(viewBinding.root) {

   /**
    * The flag outlives a single bind. Binding through the three-argument bindTo reuses whatever
    * value the last two-argument call stored, and it starts as false.
    */
   private var logEntryExists: Boolean = false

    override fun bindTo(data: LogEntryItem?, position: Int?, totalSize: Int?) {
        // The view is disabled when the entry exists, so the click listener set below only fires
        // while it does not.
        viewBinding.root.isEnabled = !logEntryExists
        viewBinding.root.setOnClickListener {
            clickListener.baseItemClicked(data)
        }
        viewBinding.root.text = data?.value
        if (logEntryExists) {
            viewBinding.root.setBackgroundDrawable(
                    ContextCompat.getDrawable(
                            viewBinding.getContext(),
                            R.drawable.mark_background_inactive
                    )
            )
        } else {
            viewBinding.root.setBackgroundDrawable(
                    MarkBackgroundFactory.getMoodBackground(viewBinding.getContext(), "NotSet", true)
            )
        }
    }

    /**
     * The flag is stored before rebinding because the other bindTo reads it for the enabled state
     * and background.
     */
    fun bindTo(data: LogEntryItem?, logentryExists: Boolean) {
        this.logEntryExists = logentryExists
        bindTo(data)
    }

}
