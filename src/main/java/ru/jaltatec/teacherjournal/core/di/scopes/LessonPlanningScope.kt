package ru.jaltatec.teacherjournal.core.di.scopes

import javax.inject.Scope

/**
Scope для работы с планированием уроков
 **/
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class LessonPlanningScope
