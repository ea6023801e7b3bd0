/*
 * Reports errors, switches the progress and foreground overlays, and hands over the sign-in task
 * whose state the screen is to check.
 */
package ru.jaltatec.esiaauthorizator.view

import android.net.http.SslError
import android.webkit.SslErrorHandler
import ru.jaltatec.esiaauthorizator.data.TaskId
import ru.jaltatec.teacherjournal.core.view.ContextView

/** The sign-in page screen, as its WebViewClient drives it. */
interface EsiaView : ContextView {
    fun handleSSLError(handler: SslErrorHandler?, error: SslError?)
    fun showError(throwable: Throwable)
    fun displayProgress(status: Boolean)
    fun displayForeground(visibility: Boolean)
    fun runCheckTaskState(task: TaskId?)
}
