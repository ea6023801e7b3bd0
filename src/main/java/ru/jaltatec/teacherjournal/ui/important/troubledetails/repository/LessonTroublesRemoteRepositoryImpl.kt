/*
 * Implements the remote source by passing all four arguments unchanged to
 * TeacherJournalApi.getLessonsWithDependencies and returning its Single as is, with no caching,
 * mapping or error handling added.
 */
package ru.jaltatec.teacherjournal.ui.important.troubledetails.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.models.wrappers.IdsWrapper
import ru.jaltatec.teacherjournal.core.network.response.ScheduleResponse

class LessonTroublesRemoteRepositoryImpl(val api: TeacherJournalApi) : LessonTroublesRemoteRepository {

    override fun getLessonsWithDependencies(token: String, userId: Long, schoolId: Long, idsWrapper: IdsWrapper): Single<ScheduleResponse> =
            api.getLessonsWithDependencies(token, userId, schoolId, idsWrapper)
}
