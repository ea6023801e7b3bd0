/*
 * Account authenticator for the app's account type. addAccount and getAuthToken both hand back an
 * intent that opens LoginActivity. When no token is cached but a password is saved, getAuthToken
 * first logs in again through TeacherJournalApi. It then saves the result through Storage and
 * AccountManager, registers the Firebase device token and returns the new token. The other
 * operations return empty bundles.
 */
package ru.jaltatec.teacherjournal.ui.login

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.schedulers.Schedulers
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.models.Credentials
import ru.jaltatec.teacherjournal.ui.login.view.LoginActivity

class DnevnikAuthenticator(
    val api: TeacherJournalApi,
    private val context: Context
): AbstractAccountAuthenticator(context) {
    override fun editProperties(response: AccountAuthenticatorResponse?,
                                accountType: String?): Bundle {
        return Bundle()
    }

    /**
     * The account is not added here; the result carries an intent, and the "add_account" flag plus
     * the response let LoginActivity finish the request. Caller options are copied into the result
     * before the intent is put in.
     */
    override fun addAccount(response: AccountAuthenticatorResponse,
                            accountType: String,
                            authTokenType: String?,
                            requiredFeatures: Array<String>?,
                            options: Bundle?): Bundle {
        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType)
        intent.putExtra("authTokenType", authTokenType)
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        intent.putExtra("add_account", true)
        return Bundle().apply {
            if (options != null)
                putAll(options)
            putParcelable(AccountManager.KEY_INTENT, intent)
        }
    }

    override fun confirmCredentials(response: AccountAuthenticatorResponse?,
                                    account: Account?, options: Bundle?): Bundle {
        return Bundle()
    }

    /**
     * The reply carries a LoginActivity intent prefilled with the account. That same reply is
     * returned when a token is already cached, when no password is saved, and when the re-login
     * yields no token.
     */
    override fun getAuthToken(response: AccountAuthenticatorResponse?, account: Account,
                              authTokenType: String?, options: Bundle?): Bundle {
        val am = AccountManager.get(context)

        val reply = Bundle()
        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type)
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name)
        intent.putExtra("authTokenType", authTokenType)

        reply.putParcelable(AccountManager.KEY_INTENT, intent)
        val token = am.peekAuthToken(account, authTokenType)
        if (token == null || token.isEmpty()) {
            val password = am.getPassword(account)
            // A saved password allows a silent login without user interaction.
            if (password.isNotEmpty()) {
                return reLoginUser(account, am.getPassword(account), am) ?: reply
            }
        }
        return reply
    }

    /**
     * No readable label is given for any token type.
     */
    override fun getAuthTokenLabel(authTokenType: String?): String {
        return ""
    }

    override fun updateCredentials(response: AccountAuthenticatorResponse?,
                                   account: Account?, authTokenType: String?, options: Bundle?): Bundle {
        return Bundle()
    }

    override fun hasFeatures(response: AccountAuthenticatorResponse?,
                             account: Account?, features: Array<String>?): Bundle {
        return Bundle()
    }

    /**
     * Blocks the calling thread until the login request completes. It returns a bundle with
     * account name, type and token only when the server gives a non-empty access token. A null
     * user, an empty token or any exception yields null, and getAuthToken then falls back to the
     * login intent.
     */
    private fun reLoginUser(account: Account, password: String, am: AccountManager): Bundle? {
        try {
            val bundle = Bundle()
            bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
            bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
            val credentials = Credentials(account.name, password)
            val user = api.login(credentials).blockingGet()
            // On success, login data is stored first, then the token is cached in AccountManager,
            // then the device token is sent, and only then does the token go into the result.
            if (user != null && (user.accessToken != null && user.accessToken!!.isNotEmpty())) {
                Storage.setLoginData(user, account.name)
                updateToken(am, account, user.accessToken)
                sendDeviceToken(user.accessToken)
                bundle.putString(AccountManager.KEY_AUTHTOKEN, user.accessToken)
                return bundle
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Runs asynchronously: it fetches the Firebase registration token and posts it together with
     * the access token on the io scheduler. A failed fetch is dropped and a failed post is only
     * printed, so neither changes the re-login result.
     */
    private fun sendDeviceToken(token: String) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@OnCompleteListener
            }
            val result = task.result
            api.sendDeviceToken(token, result)
                .subscribeOn(Schedulers.io())
                .subscribe({}, { it.printStackTrace() })
        })
    }

    private fun updateToken(am: AccountManager, account: Account, token: String?) {
        // Caches the token under an empty auth-token type, so peekAuthToken finds it only when
        // asked for that same type.
        am.setAuthToken(account, "", token)
    }
}
