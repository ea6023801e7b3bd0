/*
 * Implements the remote schedule repository by passing every argument unchanged, in the same
 * order, to TeacherJournalApi.getSchedule and returning its Single.
 */
package ru.jaltatec.teacherjournal.ui.schedule.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.response.ScheduleResponse

class RemoteScheduleRepositoryImpl(val api: TeacherJournalApi) : RemoteScheduleRepository {
    override fun getSchedule(token: String, userId: Long, schoolId: Long, startDte: Long, endDate: Long): Single<ScheduleResponse> {
        return api.getSchedule(token, userId, schoolId, startDte, endDate)
    }

}
