/*
 * Shows the login screen and forwards each user action to a LoginPresenter, which calls back
 * through the LoginView methods to fill fields, switch the loading state and report errors.
 * onCreate must inject the repository before it builds the presenter, and must build the presenter
 * before setupLayout, since both later steps read it. ESIA sign-in runs as a separate activity
 * through a result launcher, whose callback hands success or failure to the presenter. Errors
 * become text by type: the server's error body, a fixed network message, or the throwable's own
 * message.
 */
package ru.jaltatec.teacherjournal.ui.login.view

import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.View.OnClickListener
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import java.io.IOException
import javax.inject.Inject
import ru.jaltatec.esiaauthorizator.data.User
import ru.jaltatec.esiaauthorizator.view.EsiaAuthorizationActivity
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.activity.BaseActivity
import ru.jaltatec.teacherjournal.core.app.setVisibility
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.network.response.BaseResponse
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.databinding.ActivityLoginBinding
import ru.jaltatec.teacherjournal.ui.login.presenter.LoginPresenter
import ru.jaltatec.teacherjournal.ui.login.repository.RemoteLoginRepository

class LoginActivity : BaseActivity(), LoginView, OnClickListener {
    @Inject
    lateinit var remoteRepository: RemoteLoginRepository
    /**
     * Screen name passed to Log.logViewAction on each click.
     */
    override val humanScreenName = "LoginActivity"

    private lateinit var presenter: LoginPresenter

    /**
     * Launches the ESIA sign-in activity, labelled with the app name, and returns its result
     * intent.
     */
    private val esiaAuthorizationContract = object : ActivityResultContract<Unit, Intent?>(){
        override fun createIntent(context: Context, input: Unit): Intent {
            return EsiaAuthorizationActivity.getLaunchIntent(
                context.getString(R.string.app_name),
                context
            )
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Intent? {
            // A cancel without an error is turned into null; a failed sign-in keeps its intent,
            // which carries the error under the Throwable class name.
            return if (resultCode == Activity.RESULT_OK || intent?.getSerializableExtra(Throwable::class.java.name) != null) intent else null
        }
    }
    /**
     * Registered in a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires. The callback uses presenter, which onCreate sets.
     */
    private val esiaAuthorizationFlowLauncher: ActivityResultLauncher<Unit> =
        registerForActivityResult(esiaAuthorizationContract){
            // Nothing is shown for a plain cancel.
            if(it == null){
                return@registerForActivityResult
            }
            // An error extra is reported as RESULT_CANCELED, together with the intent that carries
            // it.
            if (it.getSerializableExtra(Throwable::class.java.name) != null) {
                presenter.handleEsiaAuthorizationResult(RESULT_CANCELED, it)
                return@registerForActivityResult
            }
            // No linked user in the result means the ESIA account has no journal user
            val esiaUser = it.getSerializableExtra("User") as User?
            if(esiaUser != null){
                // RESULT_OK is hard-coded because a failed sign-in has returned above.
                presenter.handleEsiaAuthorizationResult(RESULT_OK, it)
            }else{
                showError(Throwable(getString(R.string.esia_user_not_linked_err)))
            }
        }

    private lateinit var viewBinding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Must run before the presenter is built, since remoteRepository is lateinit and stays
        // unset until injected.
        AppComponentManager.appComponent.inject(this)
        presenter = LoginPresenter(this, remoteRepository)

        // Lets the presenter read the launching intent before the fields are set up.
        presenter.handleIntent(intent)

        setupLayout()
    }

    override fun displayProgress(status: Boolean) {
        viewBinding.progress.setVisibility(status)
    }

    override fun loginSuccess() {}

    private fun setupLayout() {
        // The login field suggests accounts from the presenter's adapter, and picking one asks the
        // presenter for that account's password.
        viewBinding.login.setAdapter(presenter.getLoginAdapter(this))
        viewBinding.login.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
            presenter.fillPassword(
                this,
                viewBinding.login.adapter.getItem(i).toString()
            )
        }
        viewBinding.login.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            // Any non-empty edit of the login clears the password and re-enables the visibility
            // toggle, so a filled password does not stay under a changed login.
            override fun afterTextChanged(editable: Editable?) {
                if (editable.isNullOrEmpty())
                    return

                togglePasswordVisibilitySwitcher(true)
                viewBinding.password.setText("")
            }
        })
        viewBinding.loginButton.setOnClickListener(this)
        viewBinding.esiaLoginButton.setOnClickListener(this)

        // Called after the listeners are attached, so an account it fills passes through the text
        // watcher.
        presenter.loadUserInfo(this)

        viewBinding.loginLogo.visibility = View.VISIBLE
    }

    override fun fillUserData(account: Account?) {
        // The login is set before the password because setText fires the watcher, which clears the
        // password; reversing the order would erase the filled value. A null account sets empty
        // text and fills no password.
        viewBinding.login.setText(account?.name)
        account?.name?.let { presenter.fillPassword(this, it) }
    }

    override fun fillPassword(password: String) {
        viewBinding.password.setText(password)
    }

    override fun togglePasswordVisibilitySwitcher(isActive: Boolean) {
        viewBinding.passwordTextInputLayout.setPasswordVisibilityToggleEnabled(isActive)
    }

    override fun onClick(view: View) {
        // Every click is logged before dispatch, and ids other than the two buttons are ignored.
        Log.logViewAction(humanScreenName, view)

        when (view.id) {
            R.id.login_button -> {
                triggerLogin()
            }
            R.id.esia_login_button -> startEsiaAuthorization()
        }
    }

    private fun startEsiaAuthorization(){
        esiaAuthorizationFlowLauncher.launch(Unit)
    }

    /**
     * Hides the soft keyboard for the window holding the given view.
     */
    private fun hideKb(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Sends the raw field text, empty or not, to the presenter, then hides the keyboard.
     */
    override fun triggerLogin() {
        val login = viewBinding.login.text.toString()
        val password = viewBinding.password.text.toString()

        presenter.login(login, password, this)
        hideKb(viewBinding.loginButton)
    }

    override fun showLoading() {
        // Blanks and disables the button so it cannot be tapped again while the progress indicator
        // shows; hideLoading restores the label.
        viewBinding.loginButton.text = ""
        viewBinding.loginButton.isEnabled = false
        displayProgress(true)
    }

    override fun hideLoading() {
        viewBinding.loginButton.setText(R.string.login)
        viewBinding.loginButton.isEnabled = true
        displayProgress(false)
    }

    /**
     * Picks the message by error type. localizedMessage can be null, which showError turns into
     * empty snackbar text.
     */
    private fun getErrorMessage(error: Throwable): String? {
        if(error is HttpException){
            return getHttpExceptionMessage(error)
        }
        return if (error is IOException)
            // Network-level failures get a fixed check-connection message.
            getString(R.string.network_error_check_connection)
        else
            error.localizedMessage
    }

    /**
     * Parses the HTTP error body as a BaseResponse and uses its description when it flags an
     * error, else the exception's own message. A parse failure or a missing body is caught and
     * yields an empty string; for a missing body, Gson returns null for null input and the call on
     * that null throws.
     */
    private fun getHttpExceptionMessage(error: HttpException):String{
        try {
            val body = Gson().fromJson(
                error.response()?.errorBody()?.string(),
                BaseResponse::class.java
            )
            return if (body.hasError()) body.description.toString() else error.localizedMessage
        } catch (e:Exception){
            e.printStackTrace()
        }
        return ""
    }

    override fun showEmptyPasswordError() {
        // Wraps the text in a Throwable so it goes through showError, where getErrorMessage
        // returns it as the localized message.
        showError(
            Throwable(
                "${getString(R.string.forget_password)}: ${getString(R.string.forget_password_message)}"
            )
        )
    }

    override fun showEmptyLoginError() {
        showErrorModal(
            getString(R.string.forget_login),
            getString(R.string.you_login_can_repair_on_site)
        )
    }

    override fun showError(throwable: Throwable) {
        // No snackbar is made once the activity is finishing. Duration 0 is Snackbar.LENGTH_LONG.
        if (!isFinishing) {
            Snackbar.make(viewBinding.container, getErrorMessage(throwable) ?: "", 0).show()
        }
    }

    override fun showErrorModal(title: String, message: String) {
        // Cancelable dialog whose OK button only dismisses it.
        val builder = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setIcon(R.drawable.ic_report_problem)
            .setCancelable(true)
            .setPositiveButton(getString(android.R.string.ok)) { _, _ -> }

        builder.create().show()
    }

    private fun clearEmail() {
        viewBinding.login.setText("")
        viewBinding.password.setText("")
    }

    override fun finish() {
        // Guards against a second finish, since the presenter can also call finish through
        // LoginView.
        if(!isFinishing){
            super.finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The presenter is told after the default back handling has run.
        presenter.finish()
    }

    override fun getContext(): LoginActivity {
        return this
    }
}
