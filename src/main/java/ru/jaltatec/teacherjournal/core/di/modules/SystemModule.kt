/*
 * Binds application-wide services built from the application Context passed to the module.
 * Bindings marked @Singleton (AccountManager, RetryManager, MessageHandler, LanguageRepository,
 * LocaleManager) are created once per component, and the rest are produced again on every
 * injection. RetryManager depends on the AccountManager binding, and LocaleManager depends on the
 * LanguageRepository binding, which is the Storage object.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import android.accounts.AccountManager
import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.github.pgreze.reactions.ReactionsConfig
import com.github.pgreze.reactions.dsl.reactionConfig
import com.github.pgreze.reactions.dsl.reactions
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.di.GlobalDependencyHolder
import ru.jaltatec.teacherjournal.core.fcm.MessageHandler
import ru.jaltatec.teacherjournal.core.network.RetryManager
import ru.jaltatec.teacherjournal.core.utils.LanguageRepository
import ru.jaltatec.teacherjournal.core.utils.LocaleManager
import ru.jaltatec.teacherjournal.ui.journal.presenter.CurrentSchoolPipeline
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.SyncScrollDispatcher

@Module
class SystemModule(val applicationContext: Context) {

    @Singleton
    @Provides
    fun provideAccountManager(): AccountManager {
        return AccountManager.get(applicationContext)
    }

    @Provides
    internal fun provideSharedPreferences(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(applicationContext)
    }

    @Singleton
    @Provides
    fun provideRetryManager(accountManager: AccountManager) = RetryManager(applicationContext, accountManager)

    @Singleton
    @Provides
    fun provideMessageHandler(): MessageHandler = MessageHandler(applicationContext)

    @Provides
    fun providesReactionsConfig(): ReactionsConfig {
        // Unscoped, so a fresh ReactionsConfig is built per injection; the seven reaction
        // drawables are added in the order written.
        return reactionConfig(applicationContext) {
            reactions {
                resId { R.drawable.ic_reaction_like }
                resId { R.drawable.ic_reaction_heart }
                resId { R.drawable.ic_reaction_check }
                resId { R.drawable.ic_reaction_smile }
                resId { R.drawable.ic_reaction_wow }
                resId { R.drawable.ic_reaction_sad }
                resId { R.drawable.ic_reaction_anger }
            }
        }
    }

    @Provides
    fun provideSyncScrollDispatcher(): SyncScrollDispatcher {
        // No scope, so every injection point gets its own SyncScrollDispatcher; code that needs
        // one shared dispatcher must take it from a single injected instance.
        return SyncScrollDispatcher()
    }

    @Provides
    fun provideCurrentSchoolPipeline(): CurrentSchoolPipeline {
        // Dagger does not cache this binding; sharing depends on GlobalDependencyHolder returning
        // the same pipeline each time.
        return GlobalDependencyHolder.currentSchoolPipeline
    }

    @Singleton
    @Provides
    fun provideLanguageRepository(): LanguageRepository = Storage

    @Singleton
    @Provides
    fun provideLocaleManager(languageRepository: LanguageRepository): LocaleManager = LocaleManager(languageRepository)
}
