/*
 * Keeps session data, selected school, user context, trusted hosts, shown banner ids and language
 * in one SharedPreferences file. init must run first, because every member reaches the preferences
 * through a nullable reference. Before that, reads fall back to defaults and writes are dropped.
 * Objects are stored as Gson JSON strings and parsed again on each read.
 */
package ru.jaltatec.teacherjournal.core.app

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources

import com.google.gson.Gson

import ru.jaltatec.chat.main.Storage as IStorage
import ru.jaltatec.teacherjournal.core.network.models.School
import ru.jaltatec.teacherjournal.core.network.response.LoginResponse
import ru.jaltatec.teacherjournal.core.network.response.UserContextResponse
import ru.jaltatec.teacherjournal.core.utils.LanguageRepository
import ru.jaltatec.teacherjournal.core.utils.LocaleManager

/**
 * Хранилище для кэша
 */
object Storage : IStorage, LanguageRepository {

  /**
   * Remains null until init; the safe calls below mean nothing is persisted before then.
   */
  var storage: SharedPreferences? = null
      private set

  private const val KEY_ACCESS_TOKEN = "accessToken"

  private const val KEY_REFRESH_TOKEN = "refreshToken"
  private const val KEY_TOKEN_EXPIRES = "token_expires_timestamp"
  private const val KEY_USER_ID = "userId"
  private const val KEY_CURRENT_SCHOOL = "currentSchool"
  private const val KEY_USER_CONTEXT = "userContext"
  private const val KEY_TRUSTED_HOSTS = "trusted_hosts"
  private const val KEY_GROUP_CHAT_BANNERS_SHOWN = "group_chat_banners_shown"

  /**
   * Returns the same placeholder that invalidateToken writes, so after removeUser a read cannot
   * tell a cleared token from a missing one.
   */
  override fun getAccessToken(): String =
    storage?.getString(KEY_ACCESS_TOKEN, "123") ?: "123 "

  override fun getUserId(): Long =
    storage?.getLong(KEY_USER_ID, 0L) ?: 0L

  val lastAccount: String get() {
    val lastAccount = storage?.getString("current_account", "")
    // A missing or empty stored login yields "".
    return if (lastAccount != null && lastAccount.isEmpty()) "" else lastAccount.toString()
  }

  /**
   * Only the first call creates the preferences; later calls, even with another context, are
   * ignored.
   */
  fun init(context: Context) {
    if (storage == null)
      storage = context.getSharedPreferences("${context.packageName}.storage", Context.MODE_PRIVATE)
  }

  /**
   * commit writes synchronously and returns true on success, or null before init; the refresh
   * token is not written here.
   */
  fun setLoginData(loginData: LoginResponse, login: String): Boolean? {
    return storage?.edit()
      ?.putString(KEY_ACCESS_TOKEN, loginData.accessToken)
      ?.putString("current_account", login)
      ?.putLong(KEY_USER_ID, loginData.userId)
      ?.commit()
  }

  /**
   * The access token is overwritten with the placeholder in its own commit rather than removed;
   * the selected school and user context are kept.
   */
  fun removeUser(): Boolean? {
    return storage?.let {
      invalidateToken()
      it.edit()
        ?.remove("current_account")
        ?.remove("refreshToken")
        ?.remove(KEY_USER_ID)
        ?.remove(KEY_TOKEN_EXPIRES)
        ?.commit()
    }
  }

  /**
   * Without a stored value "{}" is parsed, so the result is a School with default field values.
   */
  val selectedSchool: School? get() {
    val jsonSchool = storage?.getString(KEY_CURRENT_SCHOOL, "{}")
    return Gson().fromJson<School>(jsonSchool, School::class.java)
  }

  fun storeSelectedSchool(school: School) {
    val jsonSchool = Gson().toJson(school).toString()
    storage?.edit()?.putString(KEY_CURRENT_SCHOOL, jsonSchool)?.commit()
  }

  /**
   * apply persists asynchronously, unlike the commit calls elsewhere.
   */
  fun updateToken(token: String?) {
    storage?.edit()?.putString(KEY_ACCESS_TOKEN, token)?.apply()
  }

  fun storeUserContext(userContext: UserContextResponse) {
    val json = Gson().toJson(userContext).toString()
    storage?.edit()?.putString(KEY_USER_CONTEXT, json)?.commit()
  }

  fun removeUserContext() {
    storage?.edit()?.remove(KEY_USER_CONTEXT)?.commit()
  }

  /**
   * As with selectedSchool, a missing entry parses "{}" into an object with default fields.
   */
  fun getUserContext(): UserContextResponse {
    val userContextStr = storage?.getString(KEY_USER_CONTEXT, "{}")
    return Gson().fromJson(userContextStr, UserContextResponse::class.java)
  }

  fun removeLastSelectedSchool() {
    storage?.edit()?.remove(KEY_CURRENT_SCHOOL)?.apply()
  }

  private fun invalidateToken() = storage?.edit()?.putString(KEY_ACCESS_TOKEN, "123")?.commit()

  /**
   * Hosts are kept as one ", "-joined string: ["a","b"] becomes "a, b" and splits back to
   * ["a","b"]. An empty list comes back as [""], and a list never stored gives the fixed two-host
   * default.
   */
  override fun getTrustedHosts(): List<String> {
    val hosts = storage?.getString(KEY_TRUSTED_HOSTS, null)
    return hosts?.split(", ") ?: listOf("static-files.example", "attachments.example")
  }

  /**
   * A null list puts a null string, which SharedPreferences treats as removal, so the default
   * hosts return.
   */
  override fun storeTrustedHosts(attachmentHosts: List<String>?) {
    val joinedHosts = attachmentHosts?.joinToString(separator = ", ")
    storage?.edit()?.putString(KEY_TRUSTED_HOSTS, joinedHosts)?.apply()
  }

  /**
   * The set from getStringSet must not be changed in place, so a copy gets the new id; an id
   * already present leaves the content unchanged.
   */
  fun setGroupChatBannerShown(bannerId: String) {
    val currentSet = storage?.getStringSet(KEY_GROUP_CHAT_BANNERS_SHOWN, LinkedHashSet()) ?: LinkedHashSet()
    val newSet = LinkedHashSet<String>()
    newSet.addAll(currentSet)
    newSet.add(bannerId)

    storage?.edit()?.putStringSet(KEY_GROUP_CHAT_BANNERS_SHOWN, newSet)?.commit()
  }

  fun getShownGroupChatBannersIds(): List<String> {
    return storage?.getStringSet(KEY_GROUP_CHAT_BANNERS_SHOWN, emptySet())?.toList() ?: emptyList()
  }

  override fun setLanguage(language: String) {
    storage?.edit()?.putString(LocaleManager.LANGUAGE_KEY, language)?.commit()
  }

  override fun getLanguage(): String? =
    storage?.getString(LocaleManager.LANGUAGE_KEY, getDefaultLanguage())

  /**
   * Starts from Russian and switches to the system locale's language only when availableLanguages
   * contains it. For example, a system "en" with English available gives "en"; an unsupported
   * system language gives Russian.
   */
  override fun getDefaultLanguage(): String {
    var defaultLanguage = LocaleManager.LOCALE_RUSSIAN.language
    LocaleManager.availableLanguages.forEach {
      if (it.language == Resources.getSystem().configuration.locale.language) {
        defaultLanguage = it.language
      }
    }
    return defaultLanguage
  }
}
