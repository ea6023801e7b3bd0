/*
 * Broadcasts a copy of each selected school; PublishSubject replays nothing, so only current
 * subscribers receive it.
 */
package ru.jaltatec.teacherjournal.ui.journal.presenter

import io.reactivex.subjects.PublishSubject
import ru.jaltatec.teacherjournal.core.network.models.School

class CurrentSchoolPipeline {

    val schoolSubject: PublishSubject<School> = PublishSubject.create()

    fun publishCurrentSchool(school: School) {
        schoolSubject.onNext(school.copy())
    }
}
