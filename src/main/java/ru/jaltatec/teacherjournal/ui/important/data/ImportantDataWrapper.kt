/*
 * Bundles indicators, the messenger entry point and posts; only the entry point wrapper is
 * non-null.
 */
package ru.jaltatec.teacherjournal.ui.important.data

import ru.jaltatec.teacherjournal.core.network.models.Post

data class ImportantDataWrapper(
    val indicators: IndicatorItem?,
    val messengerEntryPoint: ImportantMessengerEntryPointWrapper,
    val posts: List<Post>?
)
