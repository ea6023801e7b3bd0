/*
 * Runs the main screen's session flow. It loads the user context off the main thread, retrying
 * through retryManager, and keeps it in Storage. It then keeps the selected school in step with
 * the returned school list and sends the app's locale to the server when the two differ. When no
 * context with schools is available, a blocking dialog is shown. Both of that dialog's buttons end
 * in logout, which wipes stored user data and database tables and restarts MainActivity. Resume
 * and pause only forward chat presence.
 */
package ru.jaltatec.teacherjournal.ui.main.presenter

import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.view.View
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ru.jaltatec.chat.main.v2.ChatDispatcher
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.database.DatabaseHelper
import ru.jaltatec.teacherjournal.core.fragment.MainScreenFragment
import ru.jaltatec.teacherjournal.core.network.models.School
import ru.jaltatec.teacherjournal.core.network.response.UserContextResponse
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.core.utils.LocaleManager
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.ui.main.repository.RemoteMainRepository
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity
import ru.jaltatec.teacherjournal.ui.main.view.MainView
import ru.jaltatec.teacherjournal.ui.main.view.dilogs.SchoolClickListener

class MainActivityPresenter(
    view: MainView?,
    private val repository: RemoteMainRepository,
    private val chatDispatcher: ChatDispatcher,
    val localeManager: LocaleManager
) : BasePresenter(view), SchoolClickListener, DialogInterface.OnClickListener {

    var view: MainView? = view

    /**
     * Points retryManager at the activity before swapping in the new view, then shows the stored
     * school if one exists.
     */
    fun onViewAttached(mainActivity: MainActivity) {
        retryManager.setContext(mainActivity)
        this.view = mainActivity
        with (Storage) {
            selectedSchool?.let {
                this@MainActivityPresenter.view?.displayCurrentSchool(selectedSchool = it)
            }
        }
    }

    fun requestUserContext() {
        // The token is read inside fromCallable, so each retry approved by
        // retryManager.observeRetry runs the token read again as well as the request.
        compositeDisposable.add(Single.fromCallable {
            Storage.getAccessToken()
        }.flatMap { repository.requestUserContext(accessToken = it, userId = Storage.getUserId()) }
            .subscribeOn(Schedulers.io())
            .retryWhen { it.flatMap(retryManager::observeRetry) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.displayProgress(display = true) }
            .doFinally { view?.displayProgress(display = false) }
            .subscribe({ userContext -> handleUserContext(userContext) }, {
                view?.showError(it)
                // After an error, the context cached in Storage decides whether the screen can go
                // on.
                checkExistsContext()
            }))
    }

    private fun checkExistsContext() {
        // Only a cached context with no schools blocks the user; a non-empty one is logged and
        // reported as loaded.
        if (Storage.getUserContext().schools.isNullOrEmpty()) {
            view?.showBlockingDialog()
        } else {
            // Exceptions from logging or onContextLoaded are printed and not passed on.
            try {
                Log.logUserProfile(Storage.getUserContext())
                view?.onContextLoaded()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun handleUserContext(userContext: UserContextResponse) {
        // The response is stored when either it or the cached context has schools. For example, an
        // empty response over a cached context with two schools still replaces the cache.
        if (!userContext.schools.isNullOrEmpty() || !Storage.getUserContext().schools.isNullOrEmpty()) {
            Storage.storeUserContext(userContext)
            view?.onContextLoaded()
            storeOrUpdateSelectedSchool(userContext)
            handleLanguage(userContext)
        } else {
            view?.showBlockingDialog()
        }
    }

    private fun handleLanguage(userContext: UserContextResponse) {
        // currentLanguage can be null. Null on both sides skips the call; a mismatch with null
        // sends an empty string.
        val currentLanguage = localeManager.getLocaleByLang(localeManager.language)?.locale
        // Read after storeUserContext, so it comes from the response just stored; a missing id
        // gives 0.
        val userId = Storage.getUserContext().info?.userId ?: 0L
        if (userContext.info?.currentCultureCode != currentLanguage) {
            compositeDisposable.add(Single.fromCallable {
                Storage.getAccessToken()
            }.flatMap { repository.changeLanguage(it, userId, currentLanguage.orEmpty()) }
                .subscribeOn(Schedulers.io())
                .retryWhen { it.flatMap(retryManager::observeRetry) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { view?.showError(it) }))
        }
    }

    private fun storeOrUpdateSelectedSchool(userContext: UserContextResponse) {
        with (Storage) {
            val selectedSchool = Storage.selectedSchool
            // A stored school found in the new list (by ==) keeps the selection. Otherwise the
            // first school is stored and shown, and schoolChanged is called. A null or empty list
            // changes nothing.
            userContext.schools?.firstOrNull { it == selectedSchool } ?: run {
                userContext.schools?.takeIf {
                    it.isNotEmpty()
                }?.firstOrNull()?.let {
                    storeSelectedSchool(it)
                    view?.displayCurrentSchool(selectedSchool = it)
                    view?.schoolChanged(it)
                }
            }
        }
    }

    override fun schoolSelected(school: School, view: View) {
        if (this.view?.context is MainActivity) (this.view?.context as MainActivity).viewBinding.viewPager.currentItem
        with(Storage) {
            // Stores and shows the school, then calls MainScreenFragment.notifySchoolChanged with
            // the view's context.
            storeSelectedSchool(school)
            this@MainActivityPresenter.view?.displayCurrentSchool(selectedSchool = school)
            this@MainActivityPresenter.view?.context?.let {
                MainScreenFragment.notifySchoolChanged(it, school)
            }
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when(which) {
            DialogInterface.BUTTON_POSITIVE -> {
                // logout runs at once, and the redirect fires 500 ms later through a Handler on
                // the current thread. Buttons other than positive and negative are ignored.
                Handler().postDelayed({ view?.redirectToPlayMarket() }, 500 )
                logout()
            }
            DialogInterface.BUTTON_NEGATIVE -> logout()
        }
    }

    private fun logout() {
        Storage.removeUser()
        Storage.removeUserContext()
        Storage.removeLastSelectedSchool()
        // Needs a view with a context; the non-null assertion throws otherwise.
        val db = DatabaseHelper(view?.context!!)
        db.clearTables()
        val intent = Intent(view?.context, MainActivity::class.java)
        // Starts a fresh MainActivity with FLAG_ACTIVITY_NEW_TASK, then finishes the current view.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        view?.context?.startActivity(intent)
        view?.finish()
    }

    /**
     * Lets the chat server know the user is online.
     */
    fun viewResume() {
        chatDispatcher.sendOnlinePresence()
    }

    /**
     * Lets the chat server know the user has gone offline.
     */
    fun viewPause() {
        chatDispatcher.sendOfflinePresence()
    }
}
