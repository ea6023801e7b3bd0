/*
 * Holds a journals fragment view but provides nothing, so Dagger gets no bindings from it.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import dagger.Module

import ru.jaltatec.teacherjournal.ui.journal.view.JournalsFragmentView

@Module
class JournalFragmentModule(val view: JournalsFragmentView)
