/*
 * Returns the Single from ApiProvider unchanged, so threading and error handling are left to
 * whoever subscribes.
 */
package ru.jaltatec.esiaauthorizator.repository

import io.reactivex.Single
import ru.jaltatec.esiaauthorizator.data.EsiaRegionsResponse
import ru.jaltatec.esiaauthorizator.view.ApiProvider

class EsiaRegionsRemoteRepositoryImpl(
    val apiProvider: ApiProvider
) : EsiaRegionsRemoteRepository {
    override fun getAvailableRegions(): Single<EsiaRegionsResponse> {
        return apiProvider.getAvailableEsiaRegions()
    }
}
