// Stand-in for com.github.pgreze.reactions.ReactionPopup of the android-reactions library (not served by
// the registry): a popup row of the configured reaction images, opened at the touch handed to onTouch.
// Releasing that touch over an image, or tapping an image, selects it: the selection listener gets the
// image's position (-1 when the touch is released outside the row) and the popup closes unless the
// listener returns false. The state listener hears the popup open (true) and close (false).
package com.github.pgreze.reactions

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

class ReactionPopup(
    context: Context,
    config: ReactionsConfig,
    var reactionSelectedListener: ((Int) -> Boolean)? = null,
    var reactionPopupStateChangeListener: ((Boolean) -> Unit)? = null
) : PopupWindow(context), View.OnTouchListener {

    private val row = LinearLayout(context)
    private val images: List<ImageView>

    init {
        val density = context.resources.displayMetrics.density
        val size = (REACTION_SIZE_DP * density).toInt()
        val margin = (REACTION_MARGIN_DP * density).toInt()
        row.setPadding(margin, margin, margin, margin)
        images = config.reactions.mapIndexed { position, resId ->
            ImageView(context).apply {
                setImageResource(resId)
                setOnClickListener { select(position) }
                row.addView(this, LinearLayout.LayoutParams(size, size).apply { setMargins(margin, 0, margin, 0) })
            }
        }
        contentView = row
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        isOutsideTouchable = true
        isFocusable = true
        setOnDismissListener { reactionPopupStateChangeListener?.invoke(false) }
    }

    /**
     * The first touch opens the popup just above it; while it is open, a release of the same gesture
     * selects the image under it.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (!isShowing) {
            row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val x = (event.rawX - row.measuredWidth / 2f).toInt().coerceAtLeast(0)
            val y = (event.rawY - row.measuredHeight).toInt().coerceAtLeast(0)
            showAtLocation(v, Gravity.NO_GRAVITY, x, y)
            reactionPopupStateChangeListener?.invoke(true)
        } else if (event.actionMasked == MotionEvent.ACTION_UP) {
            select(positionAt(event.rawX, event.rawY))
        }
        return true
    }

    private fun positionAt(rawX: Float, rawY: Float): Int = images.indexOfFirst { image ->
        val location = IntArray(2)
        image.getLocationOnScreen(location)
        rawX >= location[0] && rawX < location[0] + image.width &&
            rawY >= location[1] && rawY < location[1] + image.height
    }

    private fun select(position: Int) {
        if (reactionSelectedListener?.invoke(position) != false) dismiss()
    }

    private companion object {
        const val REACTION_SIZE_DP = 40
        const val REACTION_MARGIN_DP = 4
    }
}
