package ru.jaltatec.teacherjournal.core.di.scopes

import javax.inject.Scope

/**
Scope для работы с журналом неотправленных ДЗ
 **/
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class UnsentPageScope
