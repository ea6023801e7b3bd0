/*
 * Declares fetching a user's school schedule for a date range as an RxJava Single.
 */
package ru.jaltatec.teacherjournal.ui.schedule.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.network.response.ScheduleResponse

interface RemoteScheduleRepository {
    fun getSchedule(token: String, userId: Long, schoolId: Long, startDte: Long, endDate: Long): Single<ScheduleResponse>
}
