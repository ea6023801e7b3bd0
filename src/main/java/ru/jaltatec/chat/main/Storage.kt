package ru.jaltatec.chat.main

/** What the chat needs of the app's session storage: the signed-in user and the trusted attachment hosts. */
interface Storage {

    fun getAccessToken(): String

    fun getUserId(): Long?

    fun getTrustedHosts(): List<String>

    fun storeTrustedHosts(attachmentHosts: List<String>?)
}
