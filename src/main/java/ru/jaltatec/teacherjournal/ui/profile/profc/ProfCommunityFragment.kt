/*
 * Loads a web page into a WebView by POSTing the stored access token to a URL taken from the user
 * context, and repeats that POST on pull-to-refresh. A WebViewClient watches HTTP errors, and a
 * 403 response opens a dialog whose OK button closes the host activity. The binding exists only
 * between onCreateView and onDestroyView, and every use goes through safe calls, so callbacks that
 * arrive later do nothing.
 */
package ru.jaltatec.teacherjournal.ui.profile.profc

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.view.BaseFragment
import ru.jaltatec.teacherjournal.databinding.FragmentProfCommunityBinding

class ProfCommunityFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
     * view.
     */
    private var viewBinding: FragmentProfCommunityBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentProfCommunityBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The client is installed before the first POST so that errors from the initial load reach
        // showError().
        initWebView()
        // The URL is read once and captured by the refresh listener; if it is null nothing is
        // loaded, and a refresh only stops the spinner.
        val url = Storage.getUserContext().profCommunitiesUrl
        if (url != null) postData(url, Storage.getAccessToken())
        viewBinding?.swipeToRefresh?.setOnRefreshListener {
            if (url != null) postData(url, Storage.getAccessToken())
            // The spinner is cleared right after the POST is issued, not when the page finishes
            // loading.
            viewBinding?.swipeToRefresh?.isRefreshing = false
        }
    }

    private fun initWebView() {
        viewBinding?.apply {
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = object : WebViewClient() {

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {
                    // Only status 403 raises the dialog; any other HTTP error code is ignored
                    // here.
                    if (errorResponse?.statusCode == 403) showError()
                }
            }
        }
    }

    // Opens the page with the access token sent as a form-encoded POST body
    private fun postData(url: String, token: String) {
        // For example, a token of abc produces the body Token=abc, sent as raw bytes.
        val postData = "Token=$token"
        viewBinding?.webView?.postUrl(url, postData.toByteArray())
    }

    fun showError() {
        // Skips the dialog when the fragment is detached, since requireContext() would throw.
        if (context != null) {
            AlertDialog.Builder(requireContext())
                .setTitle(context?.getString(R.string.error))
                .setMessage(context?.getString(R.string.prof_community_error_message))
                .setCancelable(true)
                .setPositiveButton(context?.getString(android.R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                    // Confirming the error closes the whole host activity rather than just the
                    // dialog.
                    activity?.finish()
                }
                .create()
                .show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding frees the views.
        viewBinding = null
    }
}
