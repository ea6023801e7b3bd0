package ru.jaltatec.teacherjournal.core.di.scopes

import javax.inject.Scope

/**
Scope для работы с участниками группы
 **/
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ParticipantsScope
