/*
 * Implements the journals-list network call by forwarding the token, user and school to
 * TeacherJournalApi.getJournals with named arguments.
 */
package ru.jaltatec.teacherjournal.ui.journal.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.response.JournalsResponse

class RemoteJournalsRepositoryImpl constructor(val api: TeacherJournalApi): RemoteJournalsRepository {


    /**
     * The response is returned unchanged.
     */
    override fun getJournalKeys(token: String, userId: Long, schoolId: Long): Single<JournalsResponse> {
        return api.getJournals(
                token = token,
                userId = userId,
                schoolId = schoolId
        )
    }
}
