/*
 * Declares the network side of a single class journal: downloading the full journal matrix,
 * fetching marks for the same group, period and subject, and uploading marks wrapped in a
 * MarksWrapper. Every call takes the token and userId and returns a Single.
 */
package ru.jaltatec.teacherjournal.ui.journal.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.network.models.MarksWrapper
import ru.jaltatec.teacherjournal.core.network.response.JournalMatrixResponse
import ru.jaltatec.teacherjournal.core.network.response.MarksResponse
import ru.jaltatec.teacherjournal.core.network.response.SyncMarksResponse

interface RemoteJournalRepository {

    fun loadJournal(token: String, userId: Long,
                    groupId: Long, periodId: Long,
                    subjectId: Long): Single<JournalMatrixResponse>

    fun getMarks(token: String, userId: Long,
                         groupId: Long, periodId: Long,
                         subjectId: Long): Single<MarksResponse>


    fun syncMarks(token: String, userId: Long, marksWrapper: MarksWrapper): Single<SyncMarksResponse>

}
