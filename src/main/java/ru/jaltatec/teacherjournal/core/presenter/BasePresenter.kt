/*
 * Base for presenters. Its init injects an AccountManager and then builds a RetryManager from the
 * view's context. onAttachView later swaps that context. Subclasses collect Rx subscriptions in
 * the shared CompositeDisposable, which destroy disposes once.
 */
package ru.jaltatec.teacherjournal.core.presenter

import android.accounts.AccountManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.network.RetryManager
import ru.jaltatec.teacherjournal.core.view.BaseView

open class BasePresenter(view: BaseView?) {

    val compositeDisposable = CompositeDisposable()

    @Inject
    lateinit var accountManager: AccountManager

    var retryManager: RetryManager

    init {
        // inject must run first because the RetryManager constructor reads accountManager, a
        // lateinit that throws if it is read before injection.
        AppComponentManager.appComponent.inject(this)
        retryManager = RetryManager(view?.context, accountManager)
    }

    /** Gives the retry manager the attached view's context (none once the view is detached). */
    open fun onAttachView(view: BaseView?) {
        retryManager.setContext(view?.context)
    }

    open fun destroy() {
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }
}
