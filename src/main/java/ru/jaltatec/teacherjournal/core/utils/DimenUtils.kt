/*
 * Converts between dp, sp and pixels using the system display metrics from Resources.getSystem(),
 * not an app context.
 */
package ru.jaltatec.teacherjournal.core.utils

import android.content.res.Resources
import android.util.TypedValue

object DimenUtils {

    fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }


    /**
     * Treats px as a dp value and returns rounded pixels, so 10 at density 2.0 gives 20; if an
     * exception occurs, it returns the input unchanged.
     */
    fun dp(px: Int): Int {
        val pxFloat = px.toFloat()
        return try {
            Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pxFloat, Resources.getSystem().displayMetrics))
        } catch (e: Exception) {
            e.printStackTrace()
            px
        }

    }

    fun spToPx(sp: Float): Int {
        return try {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    sp, Resources.getSystem().displayMetrics).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            sp.toInt()
        }
    }

    /**
     * Truncates instead of rounding: 3 at density 1.5 gives 4 here (from 4.5), while dp(3) gives
     * 5.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    fun pxToDp(px: Int): Int {
        return (px / Resources.getSystem().displayMetrics.density).toInt()
    }
}
