package ru.jaltatec.teacherjournal.core.utils

/** Where the app language chosen by the user is kept. */
interface LanguageRepository {

    /** The stored language code, or the default one when none is stored. */
    fun getLanguage(): String?

    fun setLanguage(language: String)

    fun getDefaultLanguage(): String
}
