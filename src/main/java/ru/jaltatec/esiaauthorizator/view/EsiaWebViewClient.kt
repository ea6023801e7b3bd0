/*
 * Runs the authorization WebView and reports to a nullable host view. It lets the WebView load
 * every URL itself and shows progress while a page loads. After each finished page it reads the
 * document HTML through JavaScript and, if an escaped taskId object is found, passes it to the
 * host view to check the task state.
 */
package ru.jaltatec.esiaauthorizator.view

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.gson.Gson

import ru.jaltatec.esiaauthorizator.data.TaskId

class EsiaWebViewClient(val view: EsiaView?) : WebViewClient() {

    /**
     * Returning false lets the WebView follow every link and redirect itself, so onPageFinished
     * runs for each page.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return false
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        this.view?.displayProgress(true)
    }

    override fun onPageFinished(webView: WebView, url: String) {
        super.onPageFinished(webView, url)
        extractTaskId(webView)
        view?.displayProgress(false)
    }

    /**
     * Super is not called, so the default cancel is skipped; the handler goes to the host view to
     * decide.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        this.view?.handleSSLError(handler, error)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        try {
            this.view?.displayProgress(false)
        } catch (e: Exception) {
            this.view?.showError(e)
        }

    }

    // Reads the page HTML and looks for an embedded escaped {"taskId":"..."} JSON object.
    private fun extractTaskId(webView: WebView) {
        webView.evaluateJavascript(taskIdJs()) { data: String ->
            val pattern = "\\{\\\\\\\"taskId\\\\\":\\\\\".+\\\\\"\\}".toRegex()
            if (pattern.containsMatchIn(data)) {
                val taskIdMatched = pattern.find(data)?.value
                // Removing every backslash turns the escaped match back into plain JSON that Gson
                // can parse.
                val taskIdAsJsonString = taskIdMatched?.replace("\\", "")
                val taskId = Gson().fromJson(taskIdAsJsonString, TaskId::class.java)
                if (taskId != null) {
                    view?.displayForeground(true)
                }
                // This runs on every match, even when Gson yields null; only a non-null result
                // shows the foreground first.
                view?.runCheckTaskState(taskId)
            }
        }
    }

    private fun taskIdJs(): String {
        return "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();"
    }

}
