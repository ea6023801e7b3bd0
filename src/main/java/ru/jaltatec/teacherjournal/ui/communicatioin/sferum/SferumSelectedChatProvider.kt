/*
 * Relays chat selections through a BehaviorSubject, which replays the latest event to each new
 * subscriber. An event with a null chatId marks the selection as cleared.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.sferum

import io.reactivex.subjects.BehaviorSubject

class SferumSelectedChatProvider {
    val selectedChatSubject: BehaviorSubject<SelectChatEvent> = BehaviorSubject.create()

    fun selectChat(chatId: String) {
        selectedChatSubject.onNext(
            SelectChatEvent(
                chatId = chatId
            )
        )
    }

    /**
     * Emitting null instead of completing keeps the subject open for later selections.
     */
    fun disposeSelectedChat() {
        selectedChatSubject.onNext(
            SelectChatEvent(chatId = null)
        )
    }

    data class SelectChatEvent(
        val chatId: String?
    )
}
