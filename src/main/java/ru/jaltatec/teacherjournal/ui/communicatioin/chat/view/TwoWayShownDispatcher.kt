/*
 * Sends text to the abstract showText, where a temporary text overrides a constant text until a
 * main-looper timer reverts to the constant one. Call destroy to cancel a pending revert.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.view

import android.os.Handler
import android.os.Looper

abstract class TwoWayShownDispatcher {

    private var constantText: String? = null

    private var tmpText: String? = null
    private val clearTmpTextHandler = Handler(Looper.getMainLooper())

    abstract fun showText(text: String)


    fun showConstantText(text: String) {
        constantText = text
        // While a temporary text is pending, the new constant text is stored and shown when the
        // timer fires.
        if (tmpText.isNullOrEmpty()) {
            showText(text)
        }
    }

    fun showTemporaryText(text: String, millis: Long = 1000L) {
        tmpText = text
        showText(text)
        with(clearTmpTextHandler) {
            // Cancels the earlier revert, so calls 600 ms apart revert 1000 ms after the second.
            removeCallbacksAndMessages(null)
            postDelayed({
                tmpText = null
                showText(constantText ?: "")
            }, millis)
        }
    }

    fun destroy() {
        clearTmpTextHandler.removeCallbacksAndMessages(null)
    }

}
