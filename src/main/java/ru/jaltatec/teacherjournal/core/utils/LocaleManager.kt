/*
 * Keeps the app's interface language. It reads the saved choice from LanguageRepository, checks it
 * against the languages this build flavor offers, and returns a Context whose resources use that
 * language. setLocale applies the saved language, while setNewLocale saves a new code first and
 * then applies it.
 */
package ru.jaltatec.teacherjournal.core.utils

import android.content.Context
import android.content.res.Configuration
import ru.jaltatec.teacherjournal.BuildConfig
import java.util.Locale

class LocaleManager(
    private var languageRepository: LanguageRepository
) {

    fun setLocale(c: Context): Context = updateResources(c, language)

    fun setNewLocale(c: Context, language: String): Context {
        persistLanguage(language)
        return updateResources(c, language)
    }

    /**
     * Falls back to "ru" when nothing is saved. A saved code missing from availableLanguages
     * (compared case-insensitively) is replaced by the repository's default, which is written back
     * and returned without its own support check. For example, a saved "uz" in a non-JournalUz
     * flavor yields the default.
     */
    val language: String get() {
        val language = languageRepository.getLanguage() ?: LOCALE_RUSSIAN.language
        if (checkLanguageIsSupported(language)) return language

        val defaultLang = languageRepository.getDefaultLanguage()
        languageRepository.setLanguage(defaultLang)
        return defaultLang
    }

    private fun checkLanguageIsSupported(lang: String): Boolean {
        return availableLanguages.find { it.language.equals(lang, true) } != null
    }

    private fun persistLanguage(language: String) {
        languageRepository.setLanguage(language)
    }

    /**
     * Sets the JVM default Locale as a side effect and builds a new Context from a copy of the
     * configuration. The passed context keeps its old resources, so callers must use the returned
     * one.
     */
    private fun updateResources(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)

        val res = context.resources
        val config = Configuration(res.configuration)
        config.setLocale(locale)

        return context.createConfigurationContext(config)
    }

    /**
     * Both lookups ignore case and return null for a code this flavor does not offer.
     */
    fun getLocaleByLang(lang: String): CultureCode? {
        return availableLanguages.find { it.language.equals(lang, true) }
    }

    fun getLangByLocale(locale: String): String? {
        return availableLanguages.find { it.locale.equals(locale, true) }?.language
    }

    companion object {
        val LANGUAGE_KEY = "language_key"

        val LOCALE_RUSSIAN = CultureCode("ru", "ru-RU")
        val LOCALE_UZBEK_L = CultureCode("uz", "uz-Latn-UZ")

        // Uzbek is offered only in the Uzbek build flavor
        val availableLanguages: Array<CultureCode> = when (BuildConfig.FLAVOR) {
            "JournalUz" -> {
                arrayOf(LOCALE_RUSSIAN, LOCALE_UZBEK_L)
            }
            else -> {
                arrayOf(LOCALE_RUSSIAN)
            }
        }
    }
}
