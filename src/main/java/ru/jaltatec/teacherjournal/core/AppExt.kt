/*
 * Extension helpers shared across the app: opening a URL, hiding the soft keyboard, toggling
 * visibility, resetting a Calendar's time of day, and padding views for system bars. The inset
 * helpers form a chain. doOnApplyWindowInsets records the view's padding, and optionally its
 * margins, once. It then installs a listener that passes those records to a block. Finally it
 * calls requestApplyInsetsWhenAttached to trigger the first dispatch, waiting for attachment if
 * needed.
 */
package ru.jaltatec.teacherjournal.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.util.Calendar
import ru.jaltatec.teacherjournal.R

/**
 * Removes every occurrence of the substring "null", even inside longer words, so "Ann null"
 * becomes "Ann " and "nullable" becomes "able".
 */
inline fun String.clearNulls(): String = replace("null", "")

// VIEW

fun Context.openUrl(
        url: String,
        ignoreError: Boolean = false
) {
	val intent = Intent(Intent.ACTION_VIEW)
	intent.data = Uri.parse(url)
	intent.addCategory(Intent.CATEGORY_BROWSABLE)

	// startActivity throws when no activity can handle the intent; the failure is logged with the
	// URL and, unless ignoreError is true, shown as a long toast.
	try {
		startActivity(intent)
	} catch (e: Exception) {
		Log.e("Context.openUrl error", url)
		if (!ignoreError) {
			val message = getString(R.string.cant_open_s, url)
			Toast.makeText(this, message, Toast.LENGTH_LONG).show()
		}
	}
}

fun Activity.hideKeyBoard(view: View) {
	val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
	imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * A false flag applies invisibleType, which defaults to GONE; passing View.INVISIBLE keeps the
 * view's layout space.
 */
fun View.setVisibility(visibility: Boolean, invisibleType: Int = View.GONE) {
	this.visibility = if (visibility) View.VISIBLE else invisibleType
}

/**
 * Insets are only dispatched to attached views, so an unattached view waits; the listener removes
 * itself so the request happens once.
 */
fun View.requestApplyInsetsWhenAttached() {
	if (isAttachedToWindow) requestApplyInsets()
	else
		addOnAttachStateChangeListener(
				object : View.OnAttachStateChangeListener {
					override fun onViewAttachedToWindow(v: View) {
						v.removeOnAttachStateChangeListener(this)
						v.requestApplyInsets()
					}

					override fun onViewDetachedFromWindow(v: View) {}
				}
		)
}

fun View.doOnApplyWindowInsets(
		block: (View, WindowInsetsCompat, Rect, Rect) -> WindowInsetsCompat
) {
	// Padding and margins are captured before the listener is set, so each inset pass builds on
	// the original values rather than on padding added by an earlier pass.
	val initialPadding = recordInitialPaddingForView(this)
	val initialMargin = recordInitialMarginForView(this)

	ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
		block(view, insets, initialPadding, initialMargin)
	}

	requestApplyInsetsWhenAttached()
}

fun View.doOnApplyWindowInsets(block: (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat) {
	val initialPadding = recordInitialPaddingForView(this)

	ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
		block(view, insets, initialPadding)
	}

	requestApplyInsetsWhenAttached()
}

private fun recordInitialPaddingForView(view: View) =
		Rect(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)

/**
 * Views whose layout params are not MarginLayoutParams get zero for every side.
 */
fun recordInitialMarginForView(view: View) =
		Rect(
				(view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
				(view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
				(view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
				(view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
		)

/**
 * Null or empty text hides the view as GONE; non-empty text is set, but the view is not made
 * visible again.
 */
fun TextView.setTextOrHide(text: String?) {
	if (text.isNullOrEmpty()) setVisibility(false) else setText(text)
}

// CALENDAR

fun Calendar.setEndDayTime() {
	set(Calendar.HOUR_OF_DAY, 23)
	set(Calendar.MINUTE, 59)
	set(Calendar.SECOND, 59)
	set(Calendar.MILLISECOND, 999)
}

/**
 * Only the time fields change, to 00:00:00.000 of the same date, the counterpart of
 * setEndDayTime's 23:59:59.999.
 */
fun Calendar.setBeginDayTime() {
	set(Calendar.HOUR_OF_DAY, 0)
	set(Calendar.MINUTE, 0)
	set(Calendar.SECOND, 0)
	set(Calendar.MILLISECOND, 0)
}

/**
 * Top padding becomes the recorded top plus the system bar top inset, e.g. 8 + 24 = 32 px. Left,
 * right and bottom keep their current values. Returning the insets unconsumed lets child views see
 * them too.
 */
fun View.applyStatusBarInsets() {
	doOnApplyWindowInsets { mView , inset , rect ->
		val systemBarInset = inset.getInsets(WindowInsetsCompat.Type.systemBars())
		mView.setPadding(
				/* left = */ mView.paddingLeft,
				/* top = */ rect.top + systemBarInset.top,
				/* right = */ mView.paddingRight,
				/* bottom = */ mView.paddingBottom
		)
		inset
	}
}

fun View.applySystemBarInsets() {
	doOnApplyWindowInsets { mView , inset , rect ->
		val systemBarInset = inset.getInsets(WindowInsetsCompat.Type.systemBars())
		// The bottom uses the navigation bar inset, while the top uses the combined system bar
		// inset.
		val navBarSystemInset = inset.getInsets(WindowInsetsCompat.Type.navigationBars())
		mView.setPadding(
				mView.paddingLeft,
				rect.top + systemBarInset.top,
				mView.paddingRight,
				rect.bottom + navBarSystemInset.bottom
		)
		inset
	}
}
