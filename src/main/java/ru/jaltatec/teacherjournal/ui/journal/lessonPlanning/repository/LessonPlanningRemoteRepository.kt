/*
 * Remote source for lesson planning: fetches one journal matrix for a user, group, period and
 * subject.
 */
package ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.network.response.JournalMatrixResponse

interface LessonPlanningRemoteRepository {
    fun loadJournal(
        token: String,
        userId: Long,
        groupId: Long,
        periodId: Long,
        subjectId: Long
    ): Single<JournalMatrixResponse>
}
