package ru.jaltatec.teacherjournal.core.di.scopes

import javax.inject.Scope

/**
Scope для работы окна с тестовым сообщением от рассылок
 **/
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class CheckPushScope
