/*
 * Resolves a device account before subclasses do account-bound work. On creation it injects the
 * AccountManager and looks for a stored account. If one is found it is handed to accountReceived
 * at once; if not, an add-account flow starts. That flow ends in either accountReceived or
 * failToGetAccount, delivered on the main thread.
 */
package ru.jaltatec.teacherjournal.core.activity

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.utils.AccountUtils

abstract class AccountableActivity : BaseActivity() {

    @Inject
    lateinit var accountManager: AccountManager

    private var currentAccount: Account? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come before tryToAddAccount, because that path reads accountManager.
        AppComponentManager.appComponent.inject(this)

        currentAccount = AccountUtils.getStoredAccount(this)

        // A stored account reaches accountReceived synchronously inside onCreate; otherwise the
        // result arrives later, asynchronously.
        currentAccount?.let { accountReceived(it) } ?: tryToAddAccount()
    }

    private fun tryToAddAccount() {
        compositeDisposable.add(
            AccountUtils.addAccountRx2(accountManager, "ru.teacherJournal.app", "full_access", this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ upgradeAccount(it) }, { failToGetAccount(it) })
        )
    }

    abstract fun accountReceived(account: Account)

    abstract fun failToGetAccount(throwable: Throwable)

    /**
     * A result bundle with a missing or empty name goes to failToGetAccount. Otherwise the account
     * is built with the same fixed type that was passed to the add request.
     */
    private fun upgradeAccount(bundle: Bundle) {
        val accountName = bundle.getString(AccountManager.KEY_ACCOUNT_NAME)
        if (accountName.isNullOrEmpty()) {
            failToGetAccount(Exception("account name or type is empty"))
            return
        }
        currentAccount = Account(accountName, "ru.teacherJournal.app")

        accountReceived(currentAccount!!)
    }
}
