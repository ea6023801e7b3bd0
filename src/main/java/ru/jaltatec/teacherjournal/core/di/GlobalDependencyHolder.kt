/*
 * Keeps app-wide instances of the chat cache, the chat dispatcher and three pipeline objects for
 * as long as the process lives. The cache and the dispatcher are built lazily on first request
 * from the arguments passed in. The pipelines are built when the object is first touched; they are
 * public vars, so any caller can replace them. getChatDispatcher takes a ChatCache, which
 * getChatCache can supply.
 */
package ru.jaltatec.teacherjournal.core.di

import io.reactivex.Scheduler
import ru.jaltatec.chat.main.v2.ChatCache
import ru.jaltatec.chat.main.v2.ChatDispatcher
import ru.jaltatec.chat.main.v2.ExternalDataProvider
import ru.jaltatec.teacherjournal.core.database.chatDb.ChatDb
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.repository.ChatCacheImpl
import ru.jaltatec.teacherjournal.ui.communicatioin.sferum.SferumSelectedChatProvider
import ru.jaltatec.teacherjournal.ui.group.post.presenter.PostPipeline
import ru.jaltatec.teacherjournal.ui.journal.presenter.CurrentSchoolPipeline

object GlobalDependencyHolder {
    /**
     * Stays null until getChatCache first runs, and nothing here resets it afterwards.
     */
    private var chatCache: ChatCache? = null
    /**
     * Stays null until getChatDispatcher first runs, and nothing here resets it afterwards.
     */
    private var chatDispatcher: ChatDispatcher? = null

    /**
     * Being var, a replacement assigned by any caller is what every later reader sees.
     */
    var postPipeline: PostPipeline = PostPipeline()
    var currentSchoolPipeline: CurrentSchoolPipeline = CurrentSchoolPipeline()
    var sferumCurrentChatProvider: SferumSelectedChatProvider = SferumSelectedChatProvider()

    /**
     * Возвращает единственный экземпляр [ChatDispatcher], в текущем app scope.
     * При первом вызове создает новый экземпляр, иначе возвращает существующий
     */
    fun getChatDispatcher(
        chatCache: ChatCache,
        externalDataProvider: ExternalDataProvider,
        backgroundScheduler: Scheduler,
        mainThreadScheduler: Scheduler
    ): ChatDispatcher {
        // Arguments are used only on the first call; later calls return the stored dispatcher and
        // ignore the cache, provider and schedulers they pass.
        if (GlobalDependencyHolder.chatDispatcher == null) {
            GlobalDependencyHolder.chatDispatcher =
                ChatDispatcher(
                    chatCache,
                    externalDataProvider,
                    backgroundScheduler,
                    mainThreadScheduler
                )
        }

        // The branch above assigns the field whenever it was null, which is what the !! relies on.
        return GlobalDependencyHolder.chatDispatcher!!
    }

    /**
     * Возвращает единственный экземпляр [ChatCache], в текущем app scope.
     * При первом вызове создает новый экземпляр, иначе возвращает существующий
     */
    fun getChatCache(db: ChatDb): ChatCache {
        // db matters only when no cache exists yet; a later call with another ChatDb still gets
        // the first cache.
        if (GlobalDependencyHolder.chatCache == null) {
            GlobalDependencyHolder.chatCache = ChatCacheImpl(
                db
            )
        }

        return GlobalDependencyHolder.chatCache!!
    }
}
