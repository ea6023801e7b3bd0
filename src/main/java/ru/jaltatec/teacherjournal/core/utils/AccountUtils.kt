/*
 * Finds and manages platform accounts of ACCOUNT_TYPE through AccountManager. getExistingAccount
 * prefers the account whose name equals Storage.lastAccount, found by getStoredAccount, and falls
 * back to the first account of the type. The Rx2 helpers wrap the blocking
 * AccountManagerFuture.result call in a Single and pass any exception to tryOnError, so the caller
 * chooses the scheduler the blocking call runs on.
 */
package ru.jaltatec.teacherjournal.core.utils

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.app.Storage

object AccountUtils {

    const val CURRENT_ACCOUNT_KEY = "current_account"
    const val ACCOUNT_TYPE = "ru.teacherJournal.app"
    const val ACCOUNT_FULL_ACCESS = "full_access"
    const val KEY_AUTH_TOKEN_TYPE = "authTokenType"
    const val KEY_ADD_ACCOUNT = "add_account"

    fun getExistingAccount(context: Context): Account? {
        val accountManager = AccountManager.get(context)

        // Example: if lastAccount names an account that has since been removed, getStoredAccount
        // returns null and the first account of ACCOUNT_TYPE is returned instead.
        var savedAccount = getStoredAccount(context)
        if (savedAccount == null) {
            val accounts = accountManager.getAccountsByType(ACCOUNT_TYPE)
            if (accounts.isEmpty()) {
                return null
            }
            savedAccount = accounts[0]
        }
        return savedAccount
    }

    fun getStoredAccount(context: Context): Account? {
        val accountManager = AccountManager.get(context)
        val lastAccount = Storage.lastAccount
        // Matches by name only; returns null when no account of ACCOUNT_TYPE has the stored name.
        for (account in accountManager.getAccountsByType(ACCOUNT_TYPE)) {
            if (account.name == lastAccount) {
                return account
            }
        }
        return null
    }

    fun accountExists(account: Account, context: Context): Boolean {
        val accountManager = AccountManager.get(context)
        // Searches the given account's own type, which need not be ACCOUNT_TYPE.
        for (accountEx in accountManager.getAccountsByType(account.type)) {

            if (accountEx.name == account.name)
                return true
        }
        return false
    }

    fun getAccounts(context: Context): Array<Account> {
        val accountManager = AccountManager.get(context)
        return accountManager.getAccountsByType(ACCOUNT_TYPE)
    }


    fun getAccountPassword(account: Account, context: Context): String? {
        return AccountManager.get(context).getPassword(account)
    }

    fun getAuthTokenRx2(accountManager: AccountManager, account: Account, authTokenType: String,
                        activity: Activity?): Single<String> {
        return Single.create { emitter ->

            try {
                val accountManagerFuture = accountManager.getAuthToken(account, authTokenType,
                        Bundle(), activity, null, null)
                // result blocks until the authenticator answers; with a non-null activity the
                // platform may show the authenticator's login screen first.
                val authCodeBundle = accountManagerFuture.result as Bundle

                var authToken = authCodeBundle.getString(AccountManager.KEY_AUTHTOKEN)
                // A missing or empty token is emitted as an empty string rather than as an error,
                // so subscribers must check for empty themselves.
                if (authToken.isNullOrEmpty()) {
                    authToken = ""
                }
                emitter.onSuccess(authToken)
            } catch (ex: Exception) {
                // tryOnError drops the error quietly if the subscriber is already disposed,
                // instead of sending it to the global RxJava error handler.
                emitter.tryOnError(ex)
            }
        }
    }

    fun addAccountRx2(accountManager: AccountManager, accountType: String, authTokenType: String,
                      activity: Activity): Single<Bundle> {
        return Single.create { emitter ->

            try {
                // Passes null required features and an empty options bundle, and emits the
                // authenticator's result bundle as it comes back.
                emitter.onSuccess(accountManager.addAccount(accountType, authTokenType, null,
                        Bundle(), activity, null, null).result)
            } catch (ex: Exception) {
                emitter.tryOnError(ex)
            }
        }
    }
}
