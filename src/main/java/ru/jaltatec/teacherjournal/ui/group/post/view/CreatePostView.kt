/*
 * Contract the create-post presenter drives: it sends auditories, the post and errors to the
 * screen, asks it to open the picker or close the sheet, and routes analytics through it, leaving
 * every widget to the implementing fragment.
 */
package ru.jaltatec.teacherjournal.ui.group.post.view

import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.core.network.models.Topic
import ru.jaltatec.teacherjournal.core.network.models.wrappers.Auditory
import ru.jaltatec.teacherjournal.core.view.BaseView

interface CreatePostView : BaseView {
    fun showSelectAuditoryDialog(audiences: List<Auditory>)
    fun showAuditory(currentAuditory: Auditory?)
    fun showPost(currentPost: Post)
    fun onPostCreated()
    fun showTextIsEmptyError()
    fun showAuditoryIsEmptyError()
    fun hideSelectAuditoryDialog()
    fun pickFile()
    fun displayAttachmentsUploadProgress(visibility: Boolean)
    fun logPostCreate(
        action: String,
        topic: Topic?,
        attachmentsCount: Long,
    )
}
