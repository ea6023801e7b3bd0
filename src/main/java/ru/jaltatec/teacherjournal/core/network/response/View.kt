/*
 * Holds an optional url with height and width, each nullable and null by default.
 */
package ru.jaltatec.teacherjournal.core.network.response

data class View(
	val url: String? = null,
	val height: Int? = null,
	val width: Int? = null
)
