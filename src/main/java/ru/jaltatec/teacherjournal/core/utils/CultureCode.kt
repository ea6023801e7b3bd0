/*
 * Pairs a language string with a locale string; equality compares both.
 */
package ru.jaltatec.teacherjournal.core.utils

data class CultureCode(
        val language: String,
        val locale: String)
