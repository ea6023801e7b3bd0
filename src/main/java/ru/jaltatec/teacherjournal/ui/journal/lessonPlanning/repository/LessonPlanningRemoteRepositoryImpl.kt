/*
 * Fetches the journal matrix through TeacherJournalApi. It returns the API's Single with no added
 * mapping, caching or error handling.
 */
package ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.response.JournalMatrixResponse

class LessonPlanningRemoteRepositoryImpl(val api: TeacherJournalApi) :
    LessonPlanningRemoteRepository {
    override fun loadJournal(
        token: String,
        userId: Long,
        groupId: Long,
        periodId: Long,
        subjectId: Long
    ): Single<JournalMatrixResponse> {
        // The arguments keep the interface's order, with periodId before subjectId.
        return api.getJournalMatrix(token, userId, groupId, periodId, subjectId)
    }
}
