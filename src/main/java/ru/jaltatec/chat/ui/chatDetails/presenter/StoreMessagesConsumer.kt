/*
 * Success handler for storing messages that ignores the list of Long values it receives.
 */
package ru.jaltatec.chat.ui.chatDetails.presenter

import io.reactivex.functions.Consumer

internal object StoreMessagesConsumer : Consumer<List<Long>> {
    @Throws(Exception::class)
    override fun accept(longList: List<Long>) = Unit
}
