/*
 * Small helpers for views, view bindings, calendars, second/millisecond conversion and
 * density-based pixel sizes.
 */
package ru.jaltatec.teacherjournal.core.app

import android.content.Context
import android.content.res.Resources
import android.view.View

import androidx.viewbinding.ViewBinding

import java.util.Calendar

fun View.getName(): String = context.resources.getResourceEntryName(id) as String

/**
 * By default false hides with GONE; pass View.INVISIBLE to keep the layout space.
 */
fun View.setVisibility(visibility: Boolean, unviewState: Int = View.GONE) {
  this.visibility = if (visibility) View.VISIBLE else unviewState
}

/**
 * HOUR_OF_DAY is set after HOUR, so Calendar resolves to midnight of the same date.
 */
fun Calendar.clearTime() {
  this[Calendar.HOUR] = 0
  this[Calendar.HOUR_OF_DAY] = 0
  this[Calendar.MINUTE] = 0
  this[Calendar.SECOND] = 0
  this[Calendar.MILLISECOND] = 0
}

/**
 * Integer division truncates, for example 1999 ms becomes 1 s.
 */
fun Long.toSec(): Long {
  return this / 1000
}

/**
 * Uses system density and truncates: 3 at density 2.625 gives 7.875, which becomes 7.
 */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Calendar.timeInSec(): Long = timeInMillis.toSec()

fun ViewBinding.getContext(): Context = root.context

fun Long.toMillis(): Long {
  return this * 1000
}
