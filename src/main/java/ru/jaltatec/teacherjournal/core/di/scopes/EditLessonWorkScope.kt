package ru.jaltatec.teacherjournal.core.di.scopes

import javax.inject.Scope

/**
Scope для работы редактирования работы к уроку
 **/
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class EditLessonWorkScope
