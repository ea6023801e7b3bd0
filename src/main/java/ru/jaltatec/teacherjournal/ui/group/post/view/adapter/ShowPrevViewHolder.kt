/*
 * A RecyclerView holder for a row that asks for earlier comments. Binding sets a click handler
 * that passes this holder, the comment and the clicked view to the listener, and the listener can
 * then call startProgress and stopProgress on that holder around its loading.
 */
package ru.jaltatec.teacherjournal.ui.group.post.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemPostPrewAnswersCommentsBinding
import ru.jaltatec.teacherjournal.ui.group.post.data.Comment

class ShowPrevViewHolder(
    val viewBinding: ItemPostPrewAnswersCommentsBinding,
    val clickListener: ClickListener
) : BaseItemHolder<Comment>(viewBinding.root) {

    override fun bindTo(data: Comment?, position: Int?, totalSize: Int?) {
        // With null data no click listener is set, so a recycled view keeps whatever listener an
        // earlier bind gave it.
        data ?: return

        // This alias is handed to the listener so the caller can drive this row's progress state.
        val holder = this

        viewBinding.prevCommentsView.setOnClickListener {
            clickListener.onShowPreviousClick(holder, data, it)
        }
    }

    fun startProgress() {
        viewBinding.loadingProgress.visibility = View.VISIBLE
        // Disabling the view blocks repeated clicks until stopProgress enables it again.
        viewBinding.prevCommentsView.isEnabled = false
    }

    fun stopProgress() {
        viewBinding.loadingProgress.visibility = View.GONE
        viewBinding.prevCommentsView.isEnabled = true
    }

    interface ClickListener : BaseItemClickListener {
        fun onShowPreviousClick(holder: RecyclerView.ViewHolder, comment: Comment, view: View)
    }
}
