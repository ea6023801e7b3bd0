package ru.jaltatec.app.ui.main.sections.communication.chatDetails.view

/** Shows whether the other side of a personal chat is online. */
interface OnlineStateDisplay {
    fun showOnlineMarker(visibility: Boolean)
}
