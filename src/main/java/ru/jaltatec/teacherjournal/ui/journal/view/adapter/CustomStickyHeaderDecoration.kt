/*
 * Draws sticky section headers over a RecyclerView using the timehop sticky headers components,
 * with positioning delegated to CustomHeaderPositionCalculator. The public constructor builds a
 * linear orientation provider, a dimension calculator, a renderer and a header view cache. The
 * same cache is shared by the position calculator and by this class. During onDrawOver, each
 * visible child that needs a header gets its bounds computed into a rect stored per adapter
 * position. Those rects then serve findHeaderPositionUnder for hit testing until invalidateHeaders
 * clears them together with the cached header views.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import android.graphics.Canvas
import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.timehop.stickyheadersrecyclerview.caching.HeaderProvider
import com.timehop.stickyheadersrecyclerview.caching.HeaderViewCache
import com.timehop.stickyheadersrecyclerview.calculation.DimensionCalculator
import com.timehop.stickyheadersrecyclerview.rendering.HeaderRenderer
import com.timehop.stickyheadersrecyclerview.util.LinearLayoutOrientationProvider
import com.timehop.stickyheadersrecyclerview.util.OrientationProvider

open class CustomStickyHeaderDecoration private constructor(
        private val mAdapter: StickyRecyclerHeadersAdapter<*>,
        private val mRenderer: HeaderRenderer,
        private val mOrientationProvider: OrientationProvider,
        private val mDimensionCalculator: DimensionCalculator,
        private val mHeaderProvider: HeaderProvider,
        private val mHeaderPositionCalculator: CustomHeaderPositionCalculator) : RecyclerView.ItemDecoration() {
    /**
     * Header bounds are keyed by adapter position. Entries are reused across frames and removed
     * only by invalidateHeaders.
     */
    private val mHeaderRects: SparseArray<Rect> = SparseArray()
    private val mTempRect: Rect = Rect(165, 1, 1, 1)

    constructor(adapter: StickyRecyclerHeadersAdapter<*>) : this(
            adapter,
            LinearLayoutOrientationProvider(),
            DimensionCalculator()
    )

    /**
     * Default arguments create the renderer and the header cache from the given provider, so both
     * use the same orientation logic.
     */
    private constructor(adapter: StickyRecyclerHeadersAdapter<*>,
                provider: OrientationProvider,
                calculator: DimensionCalculator,
                renderer: HeaderRenderer = HeaderRenderer(provider),
                headerProvider: HeaderProvider = HeaderViewCache(adapter, provider)) : this(
            adapter,
            renderer,
            provider,
            calculator,
            headerProvider,
            CustomHeaderPositionCalculator(
                    adapter,
                    headerProvider,
                    provider,
                    calculator
            )
    )

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)
        // -1 is RecyclerView.NO_POSITION, which is returned for views that are not yet bound or
        // are being removed.
        if (itemPosition != -1 && mHeaderPositionCalculator.hasNewHeader(itemPosition, mOrientationProvider.isReverseLayout(parent))) {
            setItemOffsetsForHeader(outRect, getHeaderView(parent, itemPosition), mOrientationProvider.getOrientation(parent))
        }
    }

    /**
     * Fills mTempRect with the header's margins. itemOffsets is not changed here, so the row keeps
     * the offsets set by the super call.
     */
    private fun setItemOffsetsForHeader(itemOffsets: Rect, header: View, orientation: Int) {
        mDimensionCalculator.initMargins(mTempRect, header)
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val childCount = parent.childCount
        // Nothing is drawn when there are no attached children or the adapter is empty.
        if (childCount <= 0 || mAdapter.itemCount <= 0) {
            return
        }
        for (i in 0 until childCount) {
            val itemView = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(itemView)
            if (position != RecyclerView.NO_POSITION) {
                var hasStickyHeader = mHeaderPositionCalculator.hasStickyHeader(itemView, mOrientationProvider.getOrientation(parent), position)
                // A header is drawn both for the child pinned at the sticky edge and for any child
                // that starts a new header group.
                if (hasStickyHeader || mHeaderPositionCalculator.hasNewHeader(position, mOrientationProvider.isReverseLayout(parent))) {
                    val header = mHeaderProvider.getHeader(parent, position)
                    var headerOffset = mHeaderRects[position]
                    if (headerOffset == null) {
                        headerOffset = Rect()
                        mHeaderRects.put(position, headerOffset)
                    }
                    // The rect is updated in place, so the stored entry always holds the bounds
                    // from the latest draw of that position.
                    mHeaderPositionCalculator.initHeaderBounds(headerOffset, parent, header, itemView, hasStickyHeader)
                    mRenderer.drawHeader(parent, canvas, header, headerOffset)
                }
            }
        }
    }

    fun findHeaderPositionUnder(x: Int, y: Int): Int {
        // SparseArray iterates keys in ascending order, so where rects overlap the lowest position
        // wins; -1 means no header lies under the point.
        for (i in 0 until mHeaderRects.size()) {
            if (mHeaderRects[mHeaderRects.keyAt(i)].contains(x, y)) {
                return mHeaderRects.keyAt(i)
            }
        }
        return -1
    }

    fun getHeaderView(parent: RecyclerView, position: Int): View {
        return mHeaderProvider.getHeader(parent, position)
    }

    /**
     * Drops the cached header views and all stored rects, so the next draw rebuilds both from the
     * adapter.
     */
    fun invalidateHeaders() {
        mHeaderProvider.invalidate()
        mHeaderRects.clear()
    }

}
