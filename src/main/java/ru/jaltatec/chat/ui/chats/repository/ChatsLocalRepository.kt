package ru.jaltatec.chat.ui.chats.repository

import io.reactivex.Flowable
import io.reactivex.Single

import ru.jaltatec.chat.data.ChatMessageWithAuthor
import ru.jaltatec.chat.data.ChatWithMessages
import ru.jaltatec.chat.db.entity.Chat
import ru.jaltatec.chat.db.entity.ChatMessage
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.chat.db.entity.StashedMessage

/**
 * Reading methods return Flowable streams. Store, delete and mark methods return plain values, so
 * they finish their work before returning and block the calling thread. Only the stashed-message
 * store and delete are wrapped in Single. Personal and group chats use separate read and mark
 * methods, each taking a jid string.
 */
interface ChatsLocalRepository {
    /**
     * Возвращает группу сообщений с пользователями
     * @property jid Id группы
     * @property messagesLimit Ограничение на количество
     * сообщений
     * @return Список сообщений из заданной группы
     */
    fun getGroupChatMessagesWithAuthor(jid: String, messagesLimit: Int): Flowable<List<ChatMessageWithAuthor>>
    /**
     * Возвращает переписку с пользователями
     * @property jid Id переписки
     * @property messagesLimit Ограничение на количество
     * сообщений
     * @return Список сообщений из заданной переписки
     */
    fun getChatMessagesWithAuthor(jid: String, messagesLimit: Int): Flowable<List<ChatMessageWithAuthor>>
    /**
     * Возвращает список чатов с их сообщениями
     * @return Список чатов
     */
    fun getChatsWithMessages(): Flowable<List<ChatWithMessages>>
    /**
     * Сохраняет список контактов
     * @property contacts Список контактов для сохранения
     */
    fun storeContacts(contacts: List<Contact>): List<Long>
    /**
     * Сохраняет список чатов
     * @property chats Список чатов для сохранения
     */
    fun storeChats(chats: List<Chat>): List<Long>
    /**
     * Сохраняет список сообщений
     * @property messages Список сообщений для сохранения
     */
    fun storeMessages(messages: List<ChatMessage>): List<Long>
    /**
     * Сохраняет отложенное сообщение
     * @property stashedMessage Отложенное сообщение
     */
    fun storeStashedMessage(stashedMessage: StashedMessage): Single<Long>
    /**
     * Удаляет список чатов
     * @property chats Список чатов для удаления
     */
    fun deleteChats(chats: List<Chat>)
    /**
     * Удаляет все чаты, кроме тех, чьи ид
     * указаны в списке
     * @property jids Список ид для сохранения
     */
    fun deleteOtherChats(jids: List<String>)
    /**
     * Удаляет отложенное сообщение
     * @property stashedMessage Отложенное сообщение
     */
    fun deleteStashedMessage(stashedMessage: StashedMessage): Single<Int>
    /**
     * Помечает сообщения, как прочитанные в частном чате
     * @property jid Id чата
     */
    fun markPersonalMessagesAsViewed(jid: String): Int
    /**
     * Помечает сообщения, как прочитанные в групповом чате
     * @property jid Id чата
     */
    fun markGroupMessagesAsViewed(jid: String): Int
    /**
     * Возвращает список всех контактов пользователя
     */
    fun getAllContacts(): Flowable<List<Contact>>
    /**
     * Возвращает список близких контактов пользователя
     */
    fun getCloseContacts(): Flowable<List<Contact>>
}
