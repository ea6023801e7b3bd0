/*
 * Login reply carrying an access token; Gson reads JSON key "user" into userId.
 */
package ru.jaltatec.teacherjournal.core.network.response

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    val accessToken: String?,
    @SerializedName("user")
    val userId: Long
) : BaseResponse()
