/*
 * Drives a web view that shows a chat URL. URLs flow through chatUrlSubject, which init seeds from
 * the stored user context and which later receives selections from SferumSelectedChatProvider.
 * Attaching a view subscribes to that subject and loads each URL on the main thread. Because the
 * subject replays its latest value, a newly attached view loads the current URL at once.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.sferum.presentation

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.network.response.SferumInfo
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.ui.communicatioin.sferum.SferumSelectedChatProvider
import ru.jaltatec.teacherjournal.ui.communicatioin.sferum.view.SferumChatView

class SferumChatPresenter(
    view: SferumChatView? = null,
    private val settingsRepository: Storage,
    private val sferumSelectedChatProvider: SferumSelectedChatProvider
) : BasePresenter(view) {
    private val chatUrlSubject: BehaviorSubject<String> = BehaviorSubject.create()
    private var chatUrlDisposable: Disposable? = null
    private var view: SferumChatView? = view
    init {
        // With no stored URL the subject stays empty, so nothing loads until a selection arrives.
        val defaultChatUrl = settingsRepository.getUserContext().sferumInfo?.sferumChatUrl
        if (defaultChatUrl != null) {
            chatUrlSubject.onNext(defaultChatUrl)
        }
        // Runs in the constructor, so a selection made before any view attaches is still captured.
        observeExternalChatSelection()
    }

    fun onAttachView(view: SferumChatView) {
        this.view = view
        observeChatUrlChanges()
    }

    private fun observeChatUrlChanges() {
        // Drop the previous subscription so only one is active per attached view
        if (chatUrlDisposable?.isDisposed == false) {
            chatUrlDisposable?.dispose()
        }

        chatUrlDisposable = chatUrlSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadSferumChats(it)
            }, { error ->
                error.printStackTrace()
            })
        compositeDisposable.add(chatUrlDisposable!!)
    }

    private fun observeExternalChatSelection() {
        compositeDisposable.add(
            sferumSelectedChatProvider.selectedChatSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    handleExternalChatSelection(event)
                }, { error ->
                    error.printStackTrace()
                })
        )
    }

    private fun handleExternalChatSelection(event: SferumSelectedChatProvider.SelectChatEvent) {
        // Null is the clear signal emitted below, so it is ignored here.
        val chatId = event.chatId ?: return
        // The chatId itself is passed on to loadUrl as the address.
        chatUrlSubject.onNext(chatId)
        // Clearing the selection stops later subscribers from re-applying the replayed selection.
        // The null event this emits returns early above.
        sferumSelectedChatProvider.disposeSelectedChat()
    }

    private fun loadSferumChats(url: String) {
        // Without a view the URL is not loaded now, but the subject keeps it for the next attach.
        val webView = view ?: return
        webView.loadUrl(url)
    }

    /**
     * Reads storage on every call and returns null when no sferumInfo is stored.
     */
    fun getRedirectOptions(): List<SferumInfo.RedirectOption>? = settingsRepository.getUserContext().sferumInfo?.redirectOptions
}
