/*
 * Declares a single network call that fetches a school's journal list for a user.
 */
package ru.jaltatec.teacherjournal.ui.journal.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.network.response.JournalsResponse

interface RemoteJournalsRepository {

    fun getJournalKeys(token: String, userId: Long, schoolId: Long):Single<JournalsResponse>

}
