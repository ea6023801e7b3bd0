package ru.jaltatec.esiaauthorizator.repository

import io.reactivex.Single
import ru.jaltatec.esiaauthorizator.data.EsiaRegionsResponse

/** The regions whose sign-in service can be used. */
interface EsiaRegionsRemoteRepository {
    fun getAvailableRegions(): Single<EsiaRegionsResponse>
}
