/*
 * Declares the Dagger subcomponent that injects the main activity and the fragments hosted around
 * it, using bindings from MainActivityModule held under MainActivityScope. Each inject call fills
 * the @Inject members of the object passed in from this component's graph. Objects provided under
 * the scope are kept once per component instance, so every object injected by that instance shares
 * them.
 */
package ru.jaltatec.teacherjournal.core.di.components

import dagger.Subcomponent
import ru.jaltatec.teacherjournal.core.di.modules.MainActivityModule
import ru.jaltatec.teacherjournal.core.di.scopes.MainActivityScope
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.ChatsFragment
import ru.jaltatec.teacherjournal.ui.communicatioin.sferum.view.SferumChatFragment
import ru.jaltatec.teacherjournal.ui.important.view.ImportantFragment
import ru.jaltatec.teacherjournal.ui.journal.view.ClassTeacherJournalsFragment
import ru.jaltatec.teacherjournal.ui.journal.view.JournalsFragment
import ru.jaltatec.teacherjournal.ui.lesson.view.LessonDetailsFragment
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity
import ru.jaltatec.teacherjournal.ui.profile.view.ProfileFragment
import ru.jaltatec.teacherjournal.ui.schedule.view.ScheduleFragment

/**
 * Модуль зависимостей, содержащий компоненты необходимые для работы главного
 * окна приложения. [ru.jaltatec.teacherjournal.ui.main]
 *
 * @see [ru.jaltatec.teacherjournal.core.di.modules.MainActivityModule]
 */
@Subcomponent(modules = [MainActivityModule::class])
@MainActivityScope
interface MainActivityComponent {

    fun inject(activity: MainActivity)

    fun inject(fragment: ClassTeacherJournalsFragment)

    fun inject(fragment: JournalsFragment)

    fun inject(fragment: ChatsFragment)

    fun inject(fragment: SferumChatFragment)

    fun inject(fragment: ScheduleFragment)

    fun inject(fragment: ImportantFragment)

    fun inject(fragment: ProfileFragment)

    fun inject(fragment: LessonDetailsFragment)

}
