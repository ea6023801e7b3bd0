package ru.jaltatec.teacherjournal.core.di.scopes

import javax.inject.Scope

/**
Scope для работы с [LessonDetailsFragment]
 **/
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class LessonDetailsScope
