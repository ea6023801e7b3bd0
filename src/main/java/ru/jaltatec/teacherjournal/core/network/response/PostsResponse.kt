/*
 * Holds a nullable list of posts, mapped by Gson from the JSON key "notifications".
 */
package ru.jaltatec.teacherjournal.core.network.response

import com.google.gson.annotations.SerializedName
import ru.jaltatec.teacherjournal.core.network.models.Post

data class PostsResponse(
    @SerializedName("notifications")
    val posts: List<Post>?,
) : BaseResponse()
