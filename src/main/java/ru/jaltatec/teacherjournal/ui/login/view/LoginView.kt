/*
 * Lists what the login presenter can ask of the screen: start a login, fill fields, switch
 * loading, show errors, set a result and finish. setResult defaults to an empty Intent.
 */
package ru.jaltatec.teacherjournal.ui.login.view

import android.accounts.Account
import android.content.Intent
import ru.jaltatec.teacherjournal.core.view.BaseView

interface LoginView : BaseView {
    fun triggerLogin()
    fun showEmptyLoginError()
    fun showEmptyPasswordError()
    fun loginSuccess()
    fun fillPassword(password: String)
    fun fillUserData(account: Account?)
    fun showLoading()
    fun hideLoading()
    fun togglePasswordVisibilitySwitcher(isActive: Boolean)
    fun showErrorModal(title: String, message: String)
    fun finish()
    fun setResult(result: Int, intent: Intent = Intent())
}
