/*
 * Declares the three network calls the weekly journal uses: loading a journal matrix, sending
 * marks for sync and fetching marks, each taking a token and user id and returning an RxJava
 * Single.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository

import io.reactivex.Single

import ru.jaltatec.teacherjournal.core.network.models.MarksWrapper
import ru.jaltatec.teacherjournal.core.network.response.JournalMatrixResponse
import ru.jaltatec.teacherjournal.core.network.response.MarksResponse
import ru.jaltatec.teacherjournal.core.network.response.SyncMarksResponse

interface WeeklyJournalRemoteRepository {

    fun loadJournal(
        token: String,
        userId: Long,
        groupId: Long,
        periodId: Long
    ): Single<JournalMatrixResponse>

    /**
     * Carries the marks in one MarksWrapper instead of group and period ids.
     */
    fun syncMarks(token: String, userId: Long, marksWrapper: MarksWrapper): Single<SyncMarksResponse>

    fun getMarks(
        token: String,
        userId: Long,
        groupId: Long,
        periodId: Long
    ): Single<MarksResponse>

}
