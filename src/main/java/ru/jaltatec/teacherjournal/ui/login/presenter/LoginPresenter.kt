/*
 * Drives the login screen by checking the typed credentials, requesting a token through the
 * repository on an IO thread, and then handling a successful login. On success it stores the login
 * data, registers the push device token, writes the account and token into Android's
 * AccountManager and closes the screen. ESIA sign-in enters through handleEsiaAuthorizationResult,
 * which turns the returned extras into credentials for a second repository call and then joins the
 * same success path. When an account authenticator opens the screen, handleIntent must run before
 * any login so that `intent` is set and the authenticator response is captured. finish then
 * reports either the result bundle built by updateAccount or a cancellation.
 */
package ru.jaltatec.teacherjournal.ui.login.presenter

import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter

import com.google.firebase.messaging.FirebaseMessaging

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import ru.jaltatec.esiaauthorizator.data.EsiaCredentials
import ru.jaltatec.esiaauthorizator.data.EsiaLoginResponse
import ru.jaltatec.esiaauthorizator.data.EsiaRegion
import ru.jaltatec.esiaauthorizator.data.TaskId
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.models.User
import ru.jaltatec.teacherjournal.core.network.response.LoginResponse
import ru.jaltatec.teacherjournal.core.utils.AccountUtils
import ru.jaltatec.teacherjournal.ui.login.repository.RemoteLoginRepository
import ru.jaltatec.teacherjournal.ui.login.view.LoginView

class LoginPresenter(
    private val view: LoginView?,
    private val repository: RemoteLoginRepository
) {
    /**
     * Holds the login and ESIA subscriptions; the device-token request in sendDeviceToken is not
     * added here.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Set only through setAccountAuthenticatorResult after a non-empty token has been stored; if
     * it is still null when finish runs, a cancellation is reported instead.
     */
    private var mResultBundle: Bundle? = null
    /**
     * Captured from the launching intent in handleIntent and cleared in finish, so the
     * authenticator is answered at most once.
     */
    private var mAccountAuthenticatorResponse: AccountAuthenticatorResponse? = null
    /**
     * Must be assigned by handleIntent before updateAccount reaches view?.setResult(RESULT_OK,
     * intent) with a non-empty token, otherwise reading it throws.
     */
    lateinit var intent: Intent

    fun login(login: String, password: String, context: Context) {
        // Empty fields stop here with a field-specific error, before the loading indicator is
        // shown.
        if (validateCredentials(login, password)) {
            view?.showLoading()
            // The request runs on the IO scheduler, and both callbacks are observed on the main
            // thread, so the view is only touched there.
            compositeDisposable.add(
                repository.getUserToken(login, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        handleSuccessLogin(
                            it,
                            login,
                            password,
                            context
                        )
                    }, {
                        handleLoginError(it)
                    })
            )
        }
    }

    private fun loginByEsiaCredentials(taskId: TaskId, region: EsiaRegion, user: User) {
        // Null ESIA fields fall back to 0 or an empty string so the credentials can always be
        // built; the scope comes from TeacherJournalApi.
        val credentials = EsiaCredentials(
            userId = user.userId ?: 0,
            taskId = taskId.taskId ?: "",
            regionId = region.regionId ?: 0,
            clientId = "YOUR_ESIA_CLIENT_ID",
            accessToken = "YOUR_ESIA_CLIENT_SECRET",
            scope = TeacherJournalApi.scope
        )
        // Progress is shown on subscribe and hidden on success or error; on success,
        // handleEsiaSuccessLogin decides whether the ESIA user maps to a journal account.
        compositeDisposable.add(repository.loginOverEsia(credentials)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                view?.displayProgress(true)
            }
            .doOnSuccess {
                view?.displayProgress(false)
            }
            .subscribe({
                handleEsiaSuccessLogin(it)
            }, {
                view?.displayProgress(false)
                view?.showError(it)
            })
        )
    }

    private fun handleEsiaSuccessLogin(response: EsiaLoginResponse?) {
        view?.apply {
            context?.let {
                // Only a response that carries a userId counts as a linked user, and it is passed
                // on under the fixed login "ESIAUser" with an empty password. Nothing happens at
                // all if the view or its context is null.
                if (response?.loginResponse?.userId != null) {
                    handleSuccessLogin(LoginResponse(response.loginResponse?.accessToken, response.loginResponse?.userId!!), "ESIAUser", "", it)
                } else {
                    showErrorModal(it.getString(R.string.error), it.getString(R.string.esia_user_not_linked_err))
                }
            }
        }
    }

    private fun validateCredentials(email: String, password: String): Boolean {
        // The checks run in order, so when both fields are empty only the login error is shown.
        return when {
            email.isEmpty() -> {
                view?.showEmptyLoginError()
                false
            }
            password.isEmpty() -> {
                view?.showEmptyPasswordError()
                false
            }
            else -> true
        }
    }

    private fun handleSuccessLogin(
        loginData: LoginResponse,
        login: String,
        password: String,
        context: Context
    ) {
        // The account is written first so that mResultBundle is already set when finish hands it
        // to the authenticator.
        updateAccount(loginData, login, password, context)
        view?.hideLoading()
        view?.loginSuccess()
        view?.setResult(Activity.RESULT_OK)
        finish()
    }

    private fun updateAccount(
        loginData: LoginResponse,
        login: String,
        password: String,
        context: Context
    ) {
        // This is stored even when the token is empty; only the account steps below depend on
        // having a token.
        Storage.setLoginData(loginData, login)
        if (!loginData.accessToken.isNullOrEmpty()) {
            val res = Bundle()

            val authToken: String? = loginData.accessToken

            sendDeviceToken(loginData.accessToken)

            addAccount(
                Account(login, "ru.teacherJournal.app"),
                password,
                authToken, context
            )

            // These keys follow AccountManager's result format; the bundle reaches the waiting
            // caller through finish.
            res.putString(AccountManager.KEY_ACCOUNT_NAME, login)
            res.putString(AccountManager.KEY_ACCOUNT_TYPE, "ru.teacherJournal.app")
            res.putString("authTokenType", "full_access")
            res.putString(AccountManager.KEY_AUTHTOKEN, loginData.accessToken)

            setAccountAuthenticatorResult(res)
            view?.setResult(Activity.RESULT_OK, intent)
        }
    }

    /**
     * The token fetch is asynchronous. On success, the device token is sent with the access token;
     * fetch failures and request errors are ignored, and exceptions thrown while starting the
     * fetch are only printed.
     */
    private fun sendDeviceToken(accessToken: String) {
        try {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    repository.setDeviceToken(accessToken, task.result)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe({

                        }, {

                        })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An existing account gets its password and token overwritten, while a missing one is created
     * with empty extras. Both store the token under "full_access", the same type put in the result
     * bundle.
     */
    private fun addAccount(account: Account, password: String, authToken: String?, context: Context) {
        if (AccountUtils.accountExists(account, context)) {
            updateAccount(account, password, authToken, context)
        } else {
            createAccount(account, password, authToken, context)
        }
    }

    private fun createAccount(account: Account, password: String, authToken: String?, context: Context) {
        val accountManager = AccountManager.get(context)
        accountManager.addAccountExplicitly(account, password, Bundle())
        accountManager.setAuthToken(account, "full_access", authToken)
    }

    /**
     * This overload takes an Account and is distinct from updateAccount(LoginResponse, ...), which
     * calls into it through addAccount.
     */
    private fun updateAccount(account: Account, password: String, authToken: String?, context: Context) {
        val accountManager = AccountManager.get(context)
        accountManager.setPassword(account, password)
        accountManager.setAuthToken(account, "full_access", authToken)
    }


    /**
     * Used for both a failed token request and an error Throwable returned from the ESIA screen.
     */
    private fun handleLoginError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    fun handleIntent(intent: Intent) {
        this.intent = intent
        // Absent when the screen was not opened by AccountManager, in which case finish only
        // closes the view.
        mAccountAuthenticatorResponse = intent.getParcelableExtra(
            AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE
        )
        if (mAccountAuthenticatorResponse != null) {
            mAccountAuthenticatorResponse?.onRequestContinued()
        }
    }

    /**
     * Called after every successful login. A stored bundle goes to onResult; otherwise the
     * authenticator receives ERROR_CODE_CANCELED.
     */
    fun finish() {
        val response = mAccountAuthenticatorResponse
        if (response != null) {
            val resultBundle = mResultBundle
            if (resultBundle != null)
                response.onResult(resultBundle)
            else
                response.onError(
                    AccountManager.ERROR_CODE_CANCELED, "canceled"
                )
            mAccountAuthenticatorResponse = null
        }
        view?.finish()
    }

    private fun setAccountAuthenticatorResult(result: Bundle) {
        mResultBundle = result
    }

    fun loadUserInfo(context: Context) {
        view?.fillUserData(AccountUtils.getExistingAccount(context))
    }

    /**
     * Suggestions are the names of the accounts returned by AccountUtils.getAccounts; a null
     * result yields an empty adapter.
     */
    fun getLoginAdapter(context: Context): ArrayAdapter<String> {
        val accounts = AccountUtils.getAccounts(context)
        val arrayList = arrayListOf<String>()
        accounts?.forEach {
            arrayList.add(it.name)
        }
        return ArrayAdapter(
            context,
            android.R.layout.simple_dropdown_item_1line,
            arrayList
        )
    }

    /**
     * Looks up the stored password for this login under the app's account type. A missing password
     * fills an empty string, and the visibility switcher is turned off.
     */
    fun fillPassword(context: Context, login: String) {
        view?.fillPassword(
            AccountUtils.getAccountPassword(
                Account(
                    login,
                    "ru.teacherJournal.app"
                ), context
            ) ?: ""
        )
        view?.togglePasswordVisibilitySwitcher(false)
    }

    fun handleEsiaAuthorizationResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // On RESULT_OK, the serializable extras "taskId", "EsiaRegion" and "User" are read.
            // When "User" is present, taskId and region are force-unwrapped, so they must be
            // present too.
            val taskId: TaskId? = data?.getSerializableExtra("taskId") as TaskId?
            val region = data?.getSerializableExtra("EsiaRegion") as EsiaRegion?
            val user = data?.getSerializableExtra("User")
            if (user != null) {
                (user as ru.jaltatec.esiaauthorizator.data.User).let {
                    loginByEsiaCredentials(
                        taskId!!,
                        region!!,
                        User(
                            firstName = it.firstName,
                            middleName = it.middleName,
                            lastName = it.lastName,
                            avatarUrl = it.avatarUrl,
                            userId = it.userId
                        )
                    )
                }
            } else {
                // Without a user, the not-linked modal is shown; if the context is null, empty
                // strings are shown instead.
                view?.apply {
                    showErrorModal(context?.getString(R.string.error) ?: "", context?.getString(
                        R.string.esia_user_not_linked_err) ?: "")
                }
            }
        } else {
            try {
                // For other result codes, only a Throwable stored under the Throwable class-name
                // key is surfaced as a login error; any other extra is ignored, and exceptions
                // while reading it are printed.
                val error = data?.getSerializableExtra(Throwable::class.java.name)
                if (error is Throwable) { handleLoginError(error) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
