package ru.jaltatec.teacherjournal.core.di.scopes

import javax.inject.Scope

/**
Scope для работы с журналом [JournalFragment]
 **/
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class JournalFragmentScope
