/*
 * Maps a failed Rx request to either a retry signal or an error with a user-facing message. An
 * HTTP 401 invalidates the stored token and returns a Flowable that emits once a new token is
 * fetched and saved. Network and other HTTP failures are rethrown with localized text taken from
 * the current context.
 */
package ru.jaltatec.teacherjournal.core.network

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.Flowable
import io.reactivex.Single
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.utils.AccountUtils

class RetryManager(
    private var context: Context?, val accountManager: AccountManager
) {

    /**
     * The context can be swapped or cleared; it supplies message strings and, when it is an
     * Activity, is passed to the token request.
     */
    fun setContext(context: Context?) {
        this.context = context
    }

    fun observeRetry(throwable: Throwable): Flowable<Any> = when {

        // Invalidating the cached token stops AccountManager from handing the same expired token
        // back on the next request.
        throwable is HttpException && unauthorizedCodes.contains(throwable.code()) -> {
            accountManager.invalidateAuthToken("ru.teacherJournal.app", Storage.getAccessToken())
            getToken().toFlowable()
        }

        // If the context is null, the thrown Throwable has a null message but still keeps the
        // original cause.
        throwable is UnknownHostException -> throw Throwable(
            context?.getString(R.string.no_internet_connection), throwable
        )

        throwable is SocketTimeoutException -> throw Throwable(
            context?.getString(R.string.no_internet_connection), throwable
        )
        // Any HTTP status other than 401, for example 500, gets the "call support" message.
        throwable is HttpException -> throw Throwable(
            context?.getString(R.string.wrong_data_call_support), throwable
        )

        else -> throw throwable
    }

    private fun getToken(): Single<Any> {
        val account = context?.run { AccountUtils.getStoredAccount(this) }
        // When the request succeeds, the new token is saved to Storage so that requests made after
        // the retry use it.
        return AccountUtils.getAuthTokenRx2(accountManager, account!!, "full_access", context as? Activity?)
            .doOnSuccess { Storage.updateToken(it as String) } as Single<Any>

    }

    companion object {
        /**
         * Only 401 triggers a token refresh; a 403, for example, falls through to the support
         * message.
         */
        val unauthorizedCodes = arrayOf(401)
    }
}
