/*
 * Content holder with a view plus small and large previews, all optional.
 */
package ru.jaltatec.teacherjournal.core.network.response

data class Content(
    val view: View? = null,
    val smallPreview: Preview? = null,
    val largePreview: Preview? = null
)
