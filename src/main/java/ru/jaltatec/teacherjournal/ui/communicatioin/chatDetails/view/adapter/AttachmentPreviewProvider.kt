/*
 * Declares a single operation that turns a container id into a preview URL, delivered
 * asynchronously as a Single.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter

import io.reactivex.Single

interface AttachmentPreviewProvider {

    fun getPreviewUrl(containerId: String): Single<String>
}
