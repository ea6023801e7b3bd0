package ru.jaltatec.teacherjournal.core.di.scopes

import javax.inject.Scope

/**
 * Scope для работы с чатом
**/
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ChatDetailsScope
