/*
 * Lays out and separates two-level post comments in a RecyclerView. getItemOffsets gives level-1
 * and level-2 comment rows different left insets and shared right, top and bottom insets, and it
 * leaves other view types unchanged. onDrawOver walks the attached children in order and draws a
 * divider below the last comment of each thread. Each divider starts at its row's indent. Default
 * sizes are dp values converted with toPx.
 */
package ru.jaltatec.teacherjournal.ui.group.post.view.adapter.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.toPx
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseItemDecoration

open class PostCommentItemDecoration(
    @DrawableRes private val dividerRes: Int = R.drawable.feed_item_divider,
    private val firstLevelPadding: Int = 16.toPx(),
    private val secondLevelPadding: Int = 57.toPx(),
    private val rightPadding: Int = 16.toPx(),
    private val topPadding: Int = 8.toPx(),
    private val bottomPadding: Int = 8.toPx()
) : BaseItemDecoration() {

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        // отключаем отрисовку, когда отсутствует адаптер
        if (parent.adapter == null) return
        // Divider отрисовывается после последнего комментария ветки:
        // у 1 level, если за ним не идёт 2 level, и у 2 level, если за ним идёт 1 level
        parent.children.forEachIndexed { index, child ->
            val itemType = getItemViewType(parent, child)
            // Example: children of levels 1, 2, 2, 1 get a divider only under the third child,
            // because only that level-2 row is followed by a level-1 row; the first child is
            // followed by level 2, so it gets none. The last attached child has no next child, so
            // getChildAt returns null and no divider is drawn for it.
            when {
                itemType == BaseItem.ViewType.POST_COMMENT_1_LEVEL.ordinal -> {
                    // проверяем следующий айтем
                    if ((index + 1) <= parent.childCount) {
                        parent.getChildAt(index + 1)?.let {
                            val nextType = getItemViewType(parent, it)
                            // v--- если следующий -- не 2 level элемент, отрисуем Divider
                            if (nextType != BaseItem.ViewType.POST_COMMENT_2_LEVEL.ordinal) {
                                drawDivider(canvas, parent, child)
                                return@let
                            }
                        }
                    }
                }
                itemType == BaseItem.ViewType.POST_COMMENT_2_LEVEL.ordinal -> {
                    // проверяем следующий айтем
                    if ((index + 1) <= parent.childCount) {
                        parent.getChildAt(index + 1)?.let {
                            val nextType = getItemViewType(parent, it)
                            // v--- если следующий == 1 level элемент, отрисуем Divider
                            if (nextType != null && nextType == BaseItem.ViewType.POST_COMMENT_1_LEVEL.ordinal) {
                                drawDivider(canvas, parent, child)
                            }
                            return@let
                        }
                    }
                }
            }
        }
    }

    private fun drawDivider(canvas: Canvas, recyclerView: RecyclerView, view: View) {
        // The drawable is looked up on each call, and if it resolves to null, nothing is drawn.
        val drawable = ContextCompat.getDrawable(recyclerView.context, dividerRes)
        val itemType = getItemViewType(recyclerView, view)
        // Example: in a RecyclerView with paddingLeft 0, a level-2 row's divider starts at
        // secondLevelPadding, 57dp, so it lines up with that row's left inset.
        val paddingLeft: Int = when {
            itemType == BaseItem.ViewType.POST_COMMENT_1_LEVEL.ordinal -> {
                firstLevelPadding
            }
            itemType == BaseItem.ViewType.POST_COMMENT_2_LEVEL.ordinal -> {
                secondLevelPadding
            }
            else -> {
                0
            }
        }

        drawable?.let {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val dividerLeft = recyclerView.paddingLeft + paddingLeft
            val dividerRight = recyclerView.width - recyclerView.paddingRight
            // The top edge sits bottomPadding below the row's bottom edge and its margin.
            val dividerTop =
                view.bottom + layoutParams.bottomMargin + bottomPadding
            // The drawable's intrinsic height sets the divider thickness.
            val dividerBottom = dividerTop + it.intrinsicHeight
            it.bounds = Rect(dividerLeft, dividerTop, dividerRight, dividerBottom)
            it.draw(canvas)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemType = getItemViewType(parent, view)
        // View types other than the two comment levels keep whatever the parent class set.
        when (itemType) {
            BaseItem.ViewType.POST_COMMENT_1_LEVEL.ordinal -> {
                // Level-1 rows get the smaller indent and level-2 rows the larger one, which shows
                // replies nested under their parent comment.
                outRect.left = firstLevelPadding
                outRect.right = rightPadding
                outRect.top = topPadding
                outRect.bottom = bottomPadding
            }
            BaseItem.ViewType.POST_COMMENT_2_LEVEL.ordinal -> {
                outRect.left = secondLevelPadding
                outRect.right = rightPadding
                outRect.top = topPadding
                outRect.bottom = bottomPadding
            }
        }
    }

}
