/*
 * Reduces a post to the id, read key and type that identify it.
 */
package ru.jaltatec.teacherjournal.core.network.models

import java.io.Serializable

data class PostIndicator(
        val id: Long,
        val eventKey: String,
        val type: Post.NotificationType
) : Serializable {

    /**
     * Throws NullPointerException if the id, read key or type is null.
     */
    constructor(post: Post) : this(post.id!!, post.getEventKeyForRead()!!, post.type!!)

}
