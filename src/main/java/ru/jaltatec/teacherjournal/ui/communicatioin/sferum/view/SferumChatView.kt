package ru.jaltatec.teacherjournal.ui.communicatioin.sferum.view

import ru.jaltatec.teacherjournal.core.view.BaseView

/** The web chat tab: shows the chat page at a URL. */
interface SferumChatView : BaseView {
    fun loadUrl(url: String)
}
