/*
 * Feeds lesson rows into a RecyclerView through ListAdapter diffing and also serves as the data
 * source for sticky date headers. Each item's date yields a header id, and rows that share an id
 * are grouped under one StickyHeaderHolder. Row holders receive the click listener. On attach, the
 * list is handed to the shared scroll dispatcher so it can scroll in step with other lists.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import java.util.Calendar
import ru.jaltatec.teacherjournal.core.app.toMillis
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonSubjectWorks
import ru.jaltatec.teacherjournal.databinding.ItemLessonSubjectWorksBinding
import ru.jaltatec.teacherjournal.databinding.ItemLessonWorksHeaderBinding
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.SyncScrollDispatcher

class LessonSubjectWorksAdapter(
    private val syncScrollDispatcher: SyncScrollDispatcher,
    private val lessonClickListener: LessonSubjectClickListener
) : ListAdapter<LessonSubjectWorks, LessonSubjectWorksViewHolder>(LessonSubjectWorksItemCallback()),
    StickyRecyclerHeadersAdapter<StickyHeaderHolder> {

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): StickyHeaderHolder {
        val binding = ItemLessonWorksHeaderBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return StickyHeaderHolder(binding)
    }

    /**
     * Rows whose dates fall on the same day of the month share one header id and so one sticky
     * header.
     */
    override fun getHeaderId(position: Int): Long {
        return getDate(position)
    }

    /**
     * The day of month is read through a Calendar in the device's default time zone, so a date on
     * the 14th gives id 14. A missing date is passed on as 0L. Any exception gives id 0, which
     * groups those rows together.
     */
    private fun getDate(position: Int): Long {
        return try {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = (getItem(position).date ?: 0L).toMillis()
            calendar.get(Calendar.DAY_OF_MONTH).toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    override fun onBindHeaderViewHolder(holder: StickyHeaderHolder, position: Int) {
        holder.bindTo(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonSubjectWorksViewHolder {
        // Inflated without a parent, so the row's root gets no layout params from the
        // RecyclerView.
        val viewBinding = ItemLessonSubjectWorksBinding.inflate(LayoutInflater.from(parent.context))
        return LessonSubjectWorksViewHolder(
            viewBinding,
            lessonClickListener
        )
    }

    override fun onBindViewHolder(holder: LessonSubjectWorksViewHolder, position: Int) {
        holder.bindTo(getItem(position))
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Runs on every attach, so each RecyclerView that uses this adapter is registered with the
        // dispatcher.
        syncScrollDispatcher.attachToSyncScroll(recyclerView)
    }


}
