/*
 * Hosts the ESIA sign-in web page in a WebView and then turns the resulting background task into a
 * signed-in user for the host activity. The region comes from the fragment arguments, and its URL
 * is loaded once the view exists. Through the EsiaView callbacks, the web client can report SSL
 * errors, toggle progress and the foreground overlay, and start runCheckTaskState with a task id.
 * That method polls the task status once a second until it completes, then fetches the linked
 * users. The outcome goes to the activity as EsiaUserInteractor, either as a chosen user, a user
 * list to pick from, or an error.
 */
package ru.jaltatec.esiaauthorizator.view

import android.content.Context
import android.net.http.SslError
import android.os.Bundle
import android.os.StrictMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import ru.jaltatec.esiaauthorizator.data.EsiaRegion
import ru.jaltatec.esiaauthorizator.data.LinkedUsersResponse
import ru.jaltatec.esiaauthorizator.data.TaskId
import ru.jaltatec.esiaauthorizator.data.TaskStatus
import ru.jaltatec.esiaauthorizator.data.TaskStatus.TaskState
import ru.jaltatec.esiaauthorizator.data.User
import ru.jaltatec.esiaauthorizator.data.wrappers.EsiaTaskWrapper
import ru.jaltatec.esiaauthorizator.databinding.FragmentEsiaAuthorizationBinding

/**
 * Depends on its host activity for apiProvider and remoteLogger, and casts the activity to
 * EsiaUserInteractor to deliver results, so the host must implement that interface.
 */
class EsiaAuthorizationFragment : Fragment(), EsiaView {
    /**
     * Holds the polling and linked-users subscriptions so that onDestroy can cancel them together.
     */
    private val compositeDisposable = CompositeDisposable()
    private var viewBinding : FragmentEsiaAuthorizationBinding? = null
    /**
     * Set while a status poll is subscribed and cleared when it ends, so repeated
     * runCheckTaskState calls start no second poller.
     */
    private var checkerRuned: Boolean = false
    var region : EsiaRegion? = null
    var apiProvider : ApiProvider? = null
    var remoteLogger : RemoteLogger? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())

        val activity = activity
        // Takes the provider and logger only when the host is an EsiaAuthorizationActivity and its
        // values are non-null, so fields set earlier from outside are not overwritten with null.
        if (activity is EsiaAuthorizationActivity) {
            activity.apiProvider?.let { apiProvider = it }
        }

        if (activity is EsiaAuthorizationActivity) {
            activity.remoteLogger?.let { remoteLogger = it }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        viewBinding =  FragmentEsiaAuthorizationBinding.inflate(layoutInflater, container, false)
        return viewBinding?.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // initViews must run first because handleIntent loads the URL into the WebView, which
        // needs its client and JavaScript settings already in place.
        handleIntent()
    }


    private fun initViews() {
        setHasOptionsMenu(true)
        viewBinding?.webView?.webViewClient = EsiaWebViewClient(this)
        viewBinding?.webView?.settings?.javaScriptEnabled = true
        viewBinding?.webView?.settings?.domStorageEnabled = true
        // Wipes every WebView cookie and flushes the store, so each sign-in starts without an
        // earlier session.
        context?.clearCookies()
        viewBinding?.swipeToRefresh?.setOnRefreshListener {
            viewBinding?.swipeToRefresh?.let { remoteLogger?.logViewAction(this.javaClass, it) }
            viewBinding?.webView?.reload()
            // Clears the spinner straight after asking for the reload, so the pull gesture does
            // not keep it shown while the page loads.
            viewBinding?.swipeToRefresh?.isRefreshing = false
        }
    }

    private fun handleIntent() {
        if (arguments != null) {
            if (requireArguments().containsKey("EsiaRegion")) {
                // The argument must hold an EsiaRegion; a different serialized type would make
                // this cast throw.
                region = requireArguments().getSerializable("EsiaRegion") as EsiaRegion
                activity?.title = region?.name
                viewBinding?.webView?.loadUrl(region?.esiaUrl ?: "")
            }
        }
    }

    override fun handleSSLError(handler: SslErrorHandler?, error: SslError?) {
        // The page load is cancelled before the dialog is built, so the dialog only explains why
        // the page stopped.
        handler?.cancel()
        context?.let {
            val builder = AlertDialog.Builder(it)
            var message = "SSL Certificate error."
            // Codes other than the four listed keep the generic message.
            when (error!!.primaryError) {
                SslError.SSL_UNTRUSTED -> message = "The certificate authority is not trusted."
                SslError.SSL_EXPIRED -> message = "The certificate has expired."
                SslError.SSL_IDMISMATCH -> message = "The certificate Hostname mismatch."
                SslError.SSL_NOTYETVALID -> message = "The certificate is not yet valid."
            }
            builder.setTitle("SSL Certificate Error")
            builder.setMessage(message)
            builder.setNegativeButton("cancel") { dialog, which -> dialog.dismiss() }
            val dialog = builder.create()
            dialog.show()
        }

    }

    override fun showError(throwable: Throwable) {
        throwable.printStackTrace()
    }


    override fun displayProgress(status: Boolean) {
        viewBinding?.swipeToRefresh?.isRefreshing = status
    }

    override fun displayForeground(visibility: Boolean) {
        viewBinding?.foregroundContainer?.visibility = if (visibility)  View.VISIBLE else View.GONE
    }

    /**
     * Returns the host activity as the context, which the dialog builder and the cookie clearing
     * use; it is null once the fragment is detached.
     */
    override fun getContext(): Context? = activity

    private fun Context.clearCookies() {
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    override fun runCheckTaskState(task: TaskId?) {
        val api = apiProvider
        // The poll starts only when none is already running and both the API provider and the task
        // are present; otherwise the call does nothing.
        if (!checkerRuned && api != null && task != null) {
            var taskId = task?.taskId
            if (taskId != null) {
                // Poll the task status every second until it completes or fails
                compositeDisposable.add(
                        api.getEsiaTaskStaus(taskId)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe {
                            checkerRuned = true
                        }
                        .repeatWhen {
                            // On each successful response, the request is subscribed again after a
                            // one-second delay, so the same status call repeats until takeUntil
                            // stops it.
                            it.delay(1, TimeUnit.SECONDS)
                        }
                        .takeUntil {
                            // Status codes are matched against TaskState ordinals. Completed ends
                            // the stream normally, while Undefined, Error and Expired throw, which
                            // sends the stream to the error handler and through
                            // finishAuthorization with that exception. Any other code keeps the
                            // polling going.
                            when (it.taskStatus) {
                                TaskState.Undefined.ordinal -> throw Exception("Undefined")
                                TaskState.Completed.ordinal -> true
                                TaskState.Error.ordinal -> throw  Exception("Error")
                                TaskState.Expired.ordinal -> throw Exception("Expired")
                                else -> false
                            }
                        }
                        .filter { it.taskStatus == TaskState.Completed.ordinal }
                        .doFinally { checkerRuned = false }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    requestLinkedUsers(task, it)
                                },
                                {
                                    finishAuthorization(task, region, it, null, null)
                                }
                        )
                )
            }
        }
    }

    /**
     * Called only from a poll that began with a non-null apiProvider, which the non-null assertion
     * relies on.
     */
    private fun requestLinkedUsers(task: TaskId?, taskStatus: TaskStatus?) {
        compositeDisposable.add(
                apiProvider!!
                        .getLinkedUsers(EsiaTaskWrapper(task?.taskId ?: "", region?.regionId ?: 0))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe{ displayProgress(true)}
                        .doFinally{ displayProgress(false)}
                        .subscribe(
                                { handleLinkedUsers(it, task, taskStatus) },
                                { showError(it); finishAuthorization(task, region, it, taskStatus, null) }
                        )
        )
    }

    /**
     * With no users, it finishes with a null user. With exactly one, it finishes with that user
     * directly. With two or more, for example three, it hands the list to the selection screen
     * instead.
     */
    private fun handleLinkedUsers(response: LinkedUsersResponse, task: TaskId?, taskStatus: TaskStatus?) {
        val size = (response.users?.size) ?: 0
        if (size > 0) {
            if (size > 1) {
                 showSelectUserScreen(response, task, taskStatus)
            } else {
                finishAuthorization(task, region, null, taskStatus, response.users?.get(0))
            }
        } else {
            finishAuthorization(task, region, null, taskStatus, null)
        }

    }

    private fun showSelectUserScreen(response: LinkedUsersResponse, task: TaskId?, taskStatus: TaskStatus?) {
        val bundle = Bundle()
        // Only reached with at least two users, so the bundle is always filled. The first user is
        // passed as a default, next to the full list.
        if (!response.users.isNullOrEmpty()) {
            bundle.putSerializable("User", response.users?.get(0))
            bundle.putSerializable("taskId", task)
            bundle.putSerializable("TaskStatus", taskStatus)
            bundle.putSerializable("EsiaRegion", region)
            bundle.putSerializable("users", LinkedUsersFragment.UsersWrapper(response.users))
        }

        (activity as? EsiaUserInteractor)?.selectUser(bundle)
    }

    /**
     * The region parameter shadows the field. The poll error path passes the field itself, and the
     * other paths pass null for whichever of throwable, status and user is absent.
     */
    private fun finishAuthorization(task: TaskId?, region: EsiaRegion?, throwable: Throwable?, taskStatus: TaskStatus?, user: User?) {
        (activity as EsiaUserInteractor).userSelected(user, task, taskStatus, region, throwable)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels any running poll and linked-users request, so none of their callbacks
        // reach the fragment after it is destroyed.
        compositeDisposable.dispose()
    }


    companion object {
        const val TAG = "EsiaAuthorizationFragment"
    }
}
