package ru.jaltatec.chat.ui.chatDetails.view

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import ru.jaltatec.chat.data.ChatInfo
import ru.jaltatec.chat.data.ChatItem
import ru.jaltatec.chat.data.ChatMessageWithAuthor
import ru.jaltatec.chat.db.entity.Chat
import ru.jaltatec.chat.view.ChatCoreView

/**
 * Определяет список действий для View в сценарии
 * создания, просмотра и рассылки сообщений
 */
interface ChatDetailsView: ChatCoreView {
    /**
     * Отображает список участников чата
     * @property chat Чат
     * @property myJid Jid пользователя
     */
    fun showParticipants(chat: Chat, myJid: String)
    /**
     * Отображает меню действий с сообщением
     * @property chatMessage Сообщение
     * @property isMyMessage Является ли сообщение собственным
     */
    fun showMessageMenu(chatMessage: ChatMessageWithAuthor, isMyMessage: Boolean = false)
    /**
     * Отображает сообщение, которое можно изменить
     * @property chatMessage Сообщение
     * @property visibility Показать или скрыть сообщение
     */
    fun displayEditableMessage(chatMessage: ChatMessageWithAuthor, visibility: Boolean)
    /**
     * Отображает прогресс отправки сообщения
     * @property visibility Идет ли процесс отправки
     */
    fun displaySendProgress(visibility: Boolean)
    /**
     * Отображает прогресс загрузки файла
     * @property visibility Идет ли загрузка
     */
    fun displayUploadProgress(visibility: Boolean)
    /**
     * Отмечает отправку вложения как отмененную
     */
    fun attachCancelled()
    /**
     * Отображает ошибку при загрузки вложения
     */
    fun onAttachError()
    /**
     * Отключает возможность отправки сообщения
     */
    fun disableSendingView()
    /**
     * Включает возможность отправки сообщения
     */
    fun enableSendingView()
    /**
     * Отключает возможность ввода сообщения
     */
    fun disableMessageContainer()
    /**
     * Включает возможность ввода сообщения
     */
    fun enableMessageContainer()
    /**
     * Отображает заглушку, если данные отсутсвуют
     * @property visibility Если параметр равен "true",
     * заглушка отображается
     */
    fun displayNoData(visibility: Boolean)
    /**
     * Скрывает клавиатуру
     */
    fun hideKeyboard()
    /**
     * Очищает ввод
     */
    fun clearInput()
    /**
     * Прокручивает отображаемый список к определенному сообщению
     * @param position Позиция в списке
     */
    fun scrollHistoryTo(position: Int)
    /**
     * Проверяет изменения в списке, учитывая изменения в сообщении,
     * обновляет список
     * @param newItems Новый список сообщений
     */
    fun calcAndDispatchDiff(newItems: List<ChatItem>)
    /**
     * Отображает диалоговое окно для запроса разрешений.
     * Позволяет перейти к настройкам приложения для
     * ручной выдачи разрешений
     */
    fun showSettingsDialog(openAppSettingsAction: (Context) -> Unit)
    /**
     * Запрашивает выбранный список разрешений
     * @param needPermissions Список разрешений
     */
    fun requestPermissions(needPermissions: ArrayList<String>)
    /**
     * Разделяет сообщения по дате
     * @param messages Список сообщений
     * @return Словарь, состоящий из пар "Дата-Сообщение"
     */
    fun splitMessagesByDate(messages: List<ChatMessageWithAuthor>): Map<String, List<ChatMessageWithAuthor>>
    /**
     * Отображает подтверждение на присоединение к чату
     */
    fun showJoinChatAlert()
    /**
     * Отображает вложения сообщения
     * @property messageAttachments Список вложений
     * @property visibility Показать или скрыть вложения
     */
    fun displayMessageAttachments(messageAttachments: List<String>, visibility: Boolean)
    /**
     * Отображает информацию о диалоге
     * @property chatInfo Информация о диалоге
     */
    fun displayChatInfo(chatInfo: ChatInfo)
    /**
     * Возвращает интент для открытия экрана чата
     */
    fun newChatIntent(): Intent
    /**
     * Отображает предупреждение о недоступности чата.
     * Отключает возможность отправки сообщений
     */
    fun showChatNoConnected()
    /**
     * Отображает приветствие для новых чатов -
     * те, которые не имеют сообщений
     */
    fun showWelcomeBanner(titleText: String)
    /**
     * Предоставляет имя и аватар для чата
     */
    fun displayAvatar(chatInfo: ChatInfo)
    /**
     * Открывает системное окно для выбора файла
     */
    fun chooseFile(intent: Intent)
    /**
     * Предоставляет SharedPreference активити для
     * хранения информации, которая должна быть
     * доступна в рамках активити
     */
    fun getActivityPreference(): SharedPreferences

    /**
     * The companion lets callers read the key as ChatDetailsView.BANNER_ALREADY_SHOW_KEY without
     * holding a view instance.
     */
    companion object{
        /**
         * Being const, this string is inlined into every caller at compile time, so a changed
         * value only reaches code recompiled against it. A store keyed by it sees the string, not
         * the constant's name. Changing the string leaves anything saved under the old one unread.
         */
        const val BANNER_ALREADY_SHOW_KEY = "areBannerWasAlreadyShow"
    }
}
