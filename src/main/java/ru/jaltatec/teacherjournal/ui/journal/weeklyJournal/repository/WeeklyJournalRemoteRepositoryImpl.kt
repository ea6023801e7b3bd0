/*
 * Implements the remote journal calls by passing every argument unchanged to the matching
 * TeacherJournalApi method. It adds no mapping, caching or scheduler, so the caller chooses
 * threads and error handling when it subscribes.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository

import io.reactivex.Single

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.models.MarksWrapper
import ru.jaltatec.teacherjournal.core.network.response.JournalMatrixResponse
import ru.jaltatec.teacherjournal.core.network.response.MarksResponse
import ru.jaltatec.teacherjournal.core.network.response.SyncMarksResponse

/**
 * api is a public property, so other code can reach the same TeacherJournalApi through this
 * object.
 */
class WeeklyJournalRemoteRepositoryImpl(
    val api: TeacherJournalApi
) : WeeklyJournalRemoteRepository {

    override fun loadJournal(token: String, userId: Long, groupId: Long, periodId: Long): Single<JournalMatrixResponse> =
        api.getJournalMatrix(token, userId, groupId, periodId)

    override fun syncMarks(token: String, userId: Long, marksWrapper: MarksWrapper): Single<SyncMarksResponse> =
        api.syncMarks(token, userId, marksWrapper)

    override fun getMarks(
        token: String,
        userId: Long,
        groupId: Long,
        periodId: Long
    ): Single<MarksResponse> = api.getMarks(token, userId, groupId, periodId)

}
