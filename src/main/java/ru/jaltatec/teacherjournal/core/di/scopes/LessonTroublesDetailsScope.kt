package ru.jaltatec.teacherjournal.core.di.scopes

import javax.inject.Scope

/**
Scope для работы с уроками и проблемами в уроках
 **/
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class LessonTroublesDetailsScope
