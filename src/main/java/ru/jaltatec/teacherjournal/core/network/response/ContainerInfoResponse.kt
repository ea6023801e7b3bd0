/*
 * Container reply that adds its id, attached files and content image to the status fields
 * inherited from BaseResponse.
 */
package ru.jaltatec.teacherjournal.core.network.response

import ru.jaltatec.teacherjournal.core.database.entity.Attachment

class ContainerInfoResponse(
    val containerId: String? = null,
    val files: List<Attachment>? = null,
    val contentImage: ContentImage? = null
) : BaseResponse()
