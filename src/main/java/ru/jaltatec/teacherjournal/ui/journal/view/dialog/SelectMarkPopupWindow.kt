/*
 * Builds a popup window for picking a mark. It wires a list of allowable marks, a mode button and
 * a delete button to a MarkDialogCallback. Callers get a Builder from builder(context), call view
 * to inflate the layout and callback to set the receiver, set any other options, and then call
 * build. Both view and callback must come before build, because build reads their lateinit fields.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.PopupWindow
import androidx.core.view.isGone
import androidx.core.view.isVisible

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.databinding.DialogSelectMarkBinding
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.SelectMarkAdapter

/**
 * Only passes the inflated root and the size to PopupWindow; all configuration happens in the
 * Builder before this constructor runs.
 */
class SelectMarkPopupWindow(
    viewBinding: DialogSelectMarkBinding,
    width: Int,
    height: Int,
    focusable: Boolean
) :
    PopupWindow(viewBinding.root, width, height, focusable) {

    class Builder(val context: Context) {

        private lateinit var popupView: DialogSelectMarkBinding
        private lateinit var dialogCallback: MarkDialogCallback

        /**
         * Starts as an ArrayList because initView casts it to ArrayList for SelectMarkAdapter, so
         * a list passed to items must also be an ArrayList for that cast to succeed.
         */
        private var allowableMarks: List<BaseItem> = ArrayList()
        private var doubleMarkEnabled = true
        private var doubleMarkMode = false
        /**
         * Decides whether build shows or hides the delete button; it is set through deleteButton.
         */
        private var visibility = true
        private var focusable = false
        private var width = 0
        private var height = 0
        private var logEntryExists = false
        private var logEntryEnabled = true
        private var onlyLogEntryEnabled = false
        private var outsideTouchable = true

        /**
         * Inflates a new DialogSelectMarkBinding through the context's layout inflater service and
         * keeps it for build.
         */
        fun view(view: Int): Builder {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            popupView = DialogSelectMarkBinding.inflate(inflater)
            return this
        }

        /**
         * Passes the marks, the callback and the logEntryExists flag to SelectMarkAdapter, so
         * dialogCallback must already be set; build calls this first.
         */
        private fun initView() {
            val markAdapter = SelectMarkAdapter(allowableMarks as ArrayList<BaseItem>, dialogCallback, logEntryExists)
            initDoubleMarkButton()
            popupView.marksRecyclerView.adapter = markAdapter
            popupView.markModeButton.setOnClickListener {
                dialogCallback.modeClick(it)
            }
            popupView.deleteButton.setOnClickListener {
                dialogCallback.deleteClick(it)
            }
        }

        /**
         * When doubleMarkMode is true the button shows the single_mark string; otherwise it shows
         * double_mark_1.
         */
        private fun initDoubleMarkButton() {
            popupView.markModeButton.text =
                if (doubleMarkMode)  context.getString(R.string.single_mark) else context.getString(R.string.double_mark_1)
        }


        fun callback(dialogCallback: MarkDialogCallback): Builder = this.apply { this.dialogCallback = dialogCallback }


        fun focusable(focusable: Boolean): Builder = this.apply { this.focusable = focusable}

        fun setTouchable(touchable: Boolean): Builder = this.apply { this.outsideTouchable = touchable }

        fun width(width: Int): Builder = this.apply { this.width = width }

        fun items(items: List<BaseItem>): Builder = this.apply {
            allowableMarks = items
        }

        fun height(height: Int): Builder = this.apply { this.height = height }

        fun isDoubleMark(isDoubleMark: Boolean) = this.apply { this.doubleMarkMode = isDoubleMark }

        fun doubleMarkEnabled(enabled: Boolean) = this.apply { this.doubleMarkEnabled = enabled }

        fun deleteButton(visibility: Boolean) = this.apply { this.visibility = visibility }

        fun logentryExists(exists: Boolean) = this.apply { this.logEntryExists = exists }

        fun logentryEnabled(logentryEnabled: Boolean) = this.apply { this.logEntryEnabled = logentryEnabled}

        fun onlyLogentryEnabled(onlyLogentryEnabled: Boolean) = this.apply { this.onlyLogEntryEnabled = onlyLogentryEnabled }


        /**
         * Applies the collected options to the inflated views. For example, doubleMarkEnabled true
         * with onlyLogEntryEnabled false leaves the mode button visible, while doubleMarkEnabled
         * false or onlyLogEntryEnabled true hides it. Width and height stay 0 unless they were
         * set.
         */
        fun build(): SelectMarkPopupWindow {
            initView()
            popupView.root.elevation = 20f
            popupView.deleteButton.isVisible = visibility
            popupView.deleteButton.setOnClickListener {
                dialogCallback.deleteClick(it)
            }
            popupView.markModeButton.isGone = !doubleMarkEnabled || onlyLogEntryEnabled
            popupView.markModeButton.setOnClickListener {
                dialogCallback.modeClick(it)
            }
            // outsideTouchable defaults to true and can be turned off through setTouchable before
            // build.
            return  SelectMarkPopupWindow(popupView, width, height, focusable).apply {
                setOutsideTouchable(outsideTouchable)
            }
        }
    }

    companion object {
        fun builder(context: Context): Builder = Builder(context)
    }
}
