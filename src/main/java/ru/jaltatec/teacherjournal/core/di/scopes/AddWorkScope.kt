package ru.jaltatec.teacherjournal.core.di.scopes

import javax.inject.Scope

/**
Scope для работы диалога добавления работы
 **/
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AddWorkScope
