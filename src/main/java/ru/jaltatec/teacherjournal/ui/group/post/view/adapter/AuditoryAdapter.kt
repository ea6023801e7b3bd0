/*
 * Shows a fixed list of auditories in a RecyclerView. Each row is bound through AuditoryViewHolder
 * with the same click listener.
 */
package ru.jaltatec.teacherjournal.ui.group.post.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.core.network.models.wrappers.Auditory
import ru.jaltatec.teacherjournal.databinding.ItemAuditoryBinding

class AuditoryAdapter(private val auditories: List<Auditory>,
                      private var clickListener: AuditoryViewHolder.ClickListener
) : RecyclerView.Adapter<AuditoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuditoryViewHolder {

        // attachToParent is false because RecyclerView adds the item view to the parent itself.
        return AuditoryViewHolder(ItemAuditoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: AuditoryViewHolder, position: Int) {
        holder.bindTo(auditories[position], clickListener)
    }

    override fun getItemCount() = auditories.size
}
