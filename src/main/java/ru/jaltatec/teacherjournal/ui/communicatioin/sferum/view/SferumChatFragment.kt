/*
 * Shows the web chat page in a WebView driven by the presenter. onCreate injects the presenter
 * through the main activity's component. onViewCreated sets up the WebView and only then attaches
 * the view, after which the presenter answers through loadUrl and showError. The view binding
 * lives from onCreateView to onDestroyView, so calls that arrive outside that span do nothing.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.sferum.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import javax.inject.Inject
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.fragment.MainScreenFragment
import ru.jaltatec.teacherjournal.core.network.response.SferumInfo
import ru.jaltatec.teacherjournal.core.openUrl
import ru.jaltatec.teacherjournal.databinding.FragmentSferumBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.IChatsFragment
import ru.jaltatec.teacherjournal.ui.communicatioin.sferum.presentation.SferumChatPresenter
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity

/**
 * The chats tab when the user context names a web chat: the chat page in a WebView. A link the
 * page follows is handled by the first redirect option whose pattern it contains: opened in the
 * WebView, handed to another app, or ignored; links no option names stay in the WebView.
 */
class SferumChatFragment : MainScreenFragment(), IChatsFragment, SferumChatView {

    @Inject
    lateinit var presenter: SferumChatPresenter

    override val humanScreenName: String = "SferumChatScreen"

    private var viewBinding: FragmentSferumBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? MainActivity)?.let { AppComponentManager.initMainActivityComponent(it).inject(this) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FragmentSferumBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding?.sferumWebView?.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    val url = request.url.toString()
                    // The options are read on each navigation, so a change in the presenter's list
                    // applies at once. A null list or no match returns false, which keeps the link
                    // in the WebView.
                    val option = presenter.getRedirectOptions()
                        ?.firstOrNull { Regex(it.regex).containsMatchIn(url) } ?: return false
                    return when (option.action) {
                        SferumInfo.RedirectAction.OpenInternally -> false
                        // Returning true stops the WebView from loading the link itself.
                        // OpenExternally hands the link to openUrl instead, while Disable simply
                        // drops it.
                        SferumInfo.RedirectAction.OpenExternally -> {
                            view.context.openUrl(url)
                            true
                        }
                        SferumInfo.RedirectAction.Disable -> true
                    }
                }
            }
        }
        // Attached last, so any loadUrl from the presenter finds the WebView client already set.
        presenter.onAttachView(this)
    }

    override fun loadUrl(url: String) {
        viewBinding?.sferumWebView?.loadUrl(url)
    }

    override fun showError(throwable: Throwable) {
        // Errors are only logged, and the page shows nothing for them.
        throwable.printStackTrace()
    }

    override fun displayProgress(display: Boolean) = Unit

    override fun onDestroyView() {
        super.onDestroyView()
        // With the binding dropped, later presenter calls reach no WebView.
        viewBinding = null
    }
}
