package ru.jaltatec.esiaauthorizator.view

import android.os.Bundle
import ru.jaltatec.esiaauthorizator.data.EsiaRegion
import ru.jaltatec.esiaauthorizator.data.TaskId
import ru.jaltatec.esiaauthorizator.data.TaskStatus
import ru.jaltatec.esiaauthorizator.data.User

/**
 * The host of the sign-in: the sign-in ended (with the chosen user, or with the error), or the
 * choice among several linked users is to be shown with the given arguments.
 */
interface EsiaUserInteractor {
    fun userSelected(user: User?, task: TaskId?, taskStatus: TaskStatus?, region: EsiaRegion?, throwable: Throwable?)
    fun selectUser(mArguments: Bundle)
}
