package ru.jaltatec.esiaauthorizator.data

import kotlinx.serialization.Serializable

/**
 * loginResponse is absent when the signed-in person is linked to no journal user.
 */
@Serializable
data class EsiaLoginResponse(val loginResponse: LoginResponse? = null) {

    @Serializable
    data class LoginResponse(
        val accessToken: String? = null,
        val userId: Long? = null
    )
}
