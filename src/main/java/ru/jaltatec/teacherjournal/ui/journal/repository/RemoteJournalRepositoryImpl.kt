/*
 * Implements the journal network contract by forwarding each call to TeacherJournalApi and
 * returning its Single as is, with no caching, retries or mapping. Errors therefore reach the
 * caller through that Single.
 */
package ru.jaltatec.teacherjournal.ui.journal.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.models.MarksWrapper
import ru.jaltatec.teacherjournal.core.network.response.JournalMatrixResponse
import ru.jaltatec.teacherjournal.core.network.response.MarksResponse
import ru.jaltatec.teacherjournal.core.network.response.SyncMarksResponse

class RemoteJournalRepositoryImpl constructor(
        val api: TeacherJournalApi) : RemoteJournalRepository {

    override fun loadJournal(token: String, userId: Long, groupId: Long,
                             periodId: Long, subjectId: Long): Single<JournalMatrixResponse> {
        // Named arguments bind each id to the API parameter of the same name, so a different
        // parameter order in TeacherJournalApi cannot swap the group, period and subject ids.
        return api.getJournalMatrix(
                token = token,
                userId = userId,
                groupId = groupId,
                periodId = periodId,
                subjectId = subjectId)
    }

    override fun getMarks(token: String, userId: Long, groupId: Long,
                          periodId: Long, subjectId: Long): Single<MarksResponse> {
        return api.getMarks(
                token = token,
                userId = userId,
                groupId = groupId,
                periodId = periodId,
                subjectId = subjectId)
    }

    override fun syncMarks(token: String, userId: Long, marksWrapper: MarksWrapper): Single<SyncMarksResponse> {
        return api.syncMarks(token, userId, marksWrapper)
    }
}
