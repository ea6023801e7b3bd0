package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.timehop.stickyheadersrecyclerview.caching.HeaderProvider
import com.timehop.stickyheadersrecyclerview.calculation.DimensionCalculator
import com.timehop.stickyheadersrecyclerview.util.OrientationProvider

/**
 * Where the headers of [CustomStickyHeaderDecoration] go. The decoration reserves no space for
 * them, so a header is drawn over the start of the first row of its group (the row layouts leave
 * room for it); the header of the row crossing the list's start edge stays pinned there until the
 * next group's header pushes it out.
 */
class CustomHeaderPositionCalculator(
    private val adapter: StickyRecyclerHeadersAdapter<*>,
    private val headerProvider: HeaderProvider,
    private val orientationProvider: OrientationProvider,
    private val dimensionCalculator: DimensionCalculator
) {
    private val tempMargins = Rect()

    /**
     * True when the row at [position] starts a group: it has a header (id >= 0) and the row before
     * it in layout order has another header id or there is none.
     */
    fun hasNewHeader(position: Int, isReverseLayout: Boolean): Boolean {
        if (position < 0 || position >= adapter.itemCount) return false
        val headerId = adapter.getHeaderId(position)
        if (headerId < 0) return false
        val previous = if (isReverseLayout) position + 1 else position - 1
        return previous < 0 || previous >= adapter.itemCount || adapter.getHeaderId(previous) != headerId
    }

    /**
     * True for the row that crosses the list's start edge: its group's header is the sticky one.
     */
    fun hasStickyHeader(itemView: View, orientation: Int, position: Int): Boolean {
        if (position < 0 || position >= adapter.itemCount || adapter.getHeaderId(position) < 0) return false
        val list = itemView.parent as? View ?: return false
        dimensionCalculator.initMargins(tempMargins, itemView)
        return if (orientation == RecyclerView.VERTICAL) {
            val edge = list.paddingTop
            itemView.top - tempMargins.top <= edge && itemView.bottom + tempMargins.bottom > edge
        } else {
            val edge = list.paddingLeft
            itemView.left - tempMargins.left <= edge && itemView.right + tempMargins.right > edge
        }
    }

    /**
     * Puts into [bounds] where [header] is drawn for the row [firstView]: at the row's start, or,
     * when [firstHeader] (the sticky one), at the list's start edge, moved back as far as the next
     * group's first row needs.
     */
    fun initHeaderBounds(bounds: Rect, recyclerView: RecyclerView, header: View, firstView: View, firstHeader: Boolean) {
        val orientation = orientationProvider.getOrientation(recyclerView)
        val margins = Rect()
        dimensionCalculator.initMargins(margins, header)
        var left = firstView.left + margins.left
        var top = firstView.top + margins.top
        if (firstHeader) {
            if (orientation == RecyclerView.VERTICAL) {
                top = recyclerView.paddingTop + margins.top
            } else {
                left = recyclerView.paddingLeft + margins.left
            }
            nextGroupStart(recyclerView, firstView, orientation)?.let { nextStart ->
                if (orientation == RecyclerView.VERTICAL) {
                    top = minOf(top, nextStart - header.height - margins.bottom)
                } else {
                    left = minOf(left, nextStart - header.width - margins.right)
                }
            }
        }
        bounds.set(left, top, left + header.width, top + header.height)
    }

    // Where the nearest header after firstView's, in layout order, is drawn: the start edge of
    // the next group's first row plus that header's start margin.
    private fun nextGroupStart(recyclerView: RecyclerView, firstView: View, orientation: Int): Int? {
        val reverse = orientationProvider.isReverseLayout(recyclerView)
        val firstPosition = recyclerView.getChildAdapterPosition(firstView)
        val nextMargins = Rect()
        var nearest: Int? = null
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val position = recyclerView.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val after = if (reverse) position < firstPosition else position > firstPosition
            if (after && hasNewHeader(position, reverse)) {
                dimensionCalculator.initMargins(nextMargins, headerProvider.getHeader(recyclerView, position))
                val start = if (orientation == RecyclerView.VERTICAL) child.top + nextMargins.top else child.left + nextMargins.left
                if (nearest == null || start < nearest) nearest = start
            }
        }
        return nearest
    }
}
