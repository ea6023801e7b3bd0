package ru.jaltatec.esiaauthorizator.view

import io.reactivex.Single
import ru.jaltatec.esiaauthorizator.data.EsiaCredentials
import ru.jaltatec.esiaauthorizator.data.EsiaLoginResponse
import ru.jaltatec.esiaauthorizator.data.EsiaRegionsResponse
import ru.jaltatec.esiaauthorizator.data.LinkedUsersResponse
import ru.jaltatec.esiaauthorizator.data.TaskStatus
import ru.jaltatec.esiaauthorizator.data.wrappers.EsiaTaskWrapper

/**
 * The server calls of the sign-in, supplied by the host application (its Application implements
 * this interface).
 */
interface ApiProvider {
    fun getEsiaTaskStaus(taskId: String): Single<TaskStatus>
    fun authorizationEsiaInfo(esiaCredentials: EsiaCredentials): Single<EsiaLoginResponse>
    fun getAvailableEsiaRegions(): Single<EsiaRegionsResponse>
    fun getLinkedUsers(taskWrapper: EsiaTaskWrapper): Single<LinkedUsersResponse>
}
