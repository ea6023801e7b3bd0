/*
 * A RecyclerView adapter that shows a LessonWorks list with sticky month headers from
 * StickyRecyclerHeadersAdapter. The item view type is the ordinal of each item's
 * BaseItem.ViewType, and onCreateViewHolder maps it back and asks ViewHolderFactory for the
 * holder. The header id is the item's calendar month, so neighbouring items in the same month
 * share one header. Once attached, the RecyclerView is registered with the SyncScrollDispatcher.
 * lessonsWorks is a public var, and a null list gives zero items.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import java.util.Calendar
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonWorks
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.core.view.ViewHolderFactory
import ru.jaltatec.teacherjournal.databinding.ItemLessonWorksHeaderBinding

class LessonsWorksAdapter(
    var lessonsWorks: List<LessonWorks>?,
    val syncScrollDispatcher: SyncScrollDispatcher,
    private val lessonClickListener: LessonClickListener
) :
    RecyclerView.Adapter<BaseItemHolder<BaseItem>>(),
    StickyRecyclerHeadersAdapter<StickyHeaderHolder> {

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): StickyHeaderHolder {
        val inflater = LayoutInflater.from(parent?.context)
        val binding = ItemLessonWorksHeaderBinding.inflate(inflater, parent, false)
        return StickyHeaderHolder(binding)
    }

    /**
     * The result is Calendar.MONTH, a value from 0 to 11, so any items whose month matches get the
     * same header id.
     */
    override fun getHeaderId(position: Int): Long =
            getMonthNumber(position)


    private fun getMonthNumber(position: Int): Long {
        val calendar = Calendar.getInstance()
        try {
            // The date is read as seconds and scaled to milliseconds, for example 86400 becomes
            // 86400000. If the lookup throws, the calendar keeps the current time and the current
            // month is returned.
            calendar.timeInMillis = (lessonsWorks?.get(position)?.date ?: 0L) * 1000
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return calendar.get(Calendar.MONTH).toLong()
    }

    override fun onBindHeaderViewHolder(holder: StickyHeaderHolder?, position: Int) {
        lessonsWorks?.get(position)?.let { item -> holder?.bindTo(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewTypeIndex: Int): BaseItemHolder<BaseItem> {
        // This reverses getItemViewType: the int is an index into ViewType.values(), so it depends
        // on the enum order.
        val viewType = BaseItem.ViewType.values()[viewTypeIndex]
        return ViewHolderFactory.getViewHolderForItem(viewType, parent.context, parent, lessonClickListener)
    }

    override fun getItemViewType(position: Int): Int {
        // A null list or a null viewType gives ordinal 0.
        return lessonsWorks?.get(position)?.viewType?.ordinal ?: 0
    }

    override fun getItemCount(): Int {
        return lessonsWorks?.size ?: 0
    }

    override fun onBindViewHolder(holder: BaseItemHolder<BaseItem>, position: Int) {
        lessonsWorks?.get(position)?.let { item -> holder.bindTo(item) }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // This runs each time an adapter is attached to a RecyclerView, so every attached list
        // joins the synchronized scrolling.
        syncScrollDispatcher.attachToSyncScroll(recyclerView)
    }
}
