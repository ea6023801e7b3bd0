package ru.jaltatec.esiaauthorizator

import android.content.res.Resources
import android.view.View

/** Shows the view, or hides it as [hiddenState] (GONE unless told otherwise). */
fun View.setVisibility(visible: Boolean, hiddenState: Int = View.GONE) {
    visibility = if (visible) View.VISIBLE else hiddenState
}

/** Density-independent pixels to pixels at the system density. */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
