/*
 * An immutable value describing one messenger attachment, including an image flag.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.data

data class MessengerAttachment (
    val name: String,
    val link: String,
    val extension: String,
    val containerId: String,
    val isImage: Boolean
        )
