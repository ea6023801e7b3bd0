/*
 * Declares the network source of lessons with their dependencies, fetched for a token, user,
 * school and set of ids as one RxJava Single.
 */
package ru.jaltatec.teacherjournal.ui.important.troubledetails.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.network.models.wrappers.IdsWrapper
import ru.jaltatec.teacherjournal.core.network.response.ScheduleResponse

interface LessonTroublesRemoteRepository {

    fun getLessonsWithDependencies(token: String, userId: Long, schoolId: Long, idsWrapper: IdsWrapper): Single<ScheduleResponse>
}
