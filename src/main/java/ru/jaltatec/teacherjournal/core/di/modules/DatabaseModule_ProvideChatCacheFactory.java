/*
 * Adapts DatabaseModule's chat cache method to Factory: get resolves a ChatDb from its provider
 * and asks the module to build a ChatCache from it.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.chat.main.v2.ChatCache;
import ru.jaltatec.teacherjournal.core.database.chatDb.ChatDb;

/**
 * Calls DatabaseModule.provideChatCache on each get(); the component decides the scope.
 */
public final class DatabaseModule_ProvideChatCacheFactory implements Factory<ChatCache> {
    private final DatabaseModule module;

    /**
     * Asked on each get, so caches see one database only if this provider returns a shared one.
     */
    private final Provider<ChatDb> dbProvider;

    private DatabaseModule_ProvideChatCacheFactory(DatabaseModule module, Provider<ChatDb> dbProvider) {
        this.module = module;
        this.dbProvider = dbProvider;
    }

    @Override
    public ChatCache get() {
        // Nothing is kept here; each call reaches the module.
        return provideChatCache(module, dbProvider.get());
    }

    public static DatabaseModule_ProvideChatCacheFactory create(DatabaseModule module, Provider<ChatDb> dbProvider) {
        return new DatabaseModule_ProvideChatCacheFactory(module, dbProvider);
    }

    public static ChatCache provideChatCache(DatabaseModule instance, ChatDb db) {
        // Throws NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideChatCache(db));
    }
}
