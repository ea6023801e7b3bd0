/*
 * Binds one auditory row: it shows the auditory name and reports taps on the text to a listener.
 */
package ru.jaltatec.teacherjournal.ui.group.post.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.core.network.models.wrappers.Auditory
import ru.jaltatec.teacherjournal.databinding.ItemAuditoryBinding

class AuditoryViewHolder(val viewBinding: ItemAuditoryBinding)
    : RecyclerView.ViewHolder(viewBinding.root) {

    interface ClickListener {
        fun auditoryChanged(view: View?, auditory: Auditory)
    }

    /**
     * The listener is set again on every bind, so a recycled holder reports the auditory it now
     * shows. A null listener makes taps do nothing.
     */
    fun bindTo(auditory: Auditory, clickListener: ClickListener?) {

        viewBinding.text.text = auditory.name
        viewBinding.text.run {
            setOnClickListener {
                // The root view is passed, not the tapped text view.
                clickListener?.auditoryChanged(viewBinding.root, auditory)
            }
        }
    }
}
