/*
 * Wraps DatabaseModule.provideChatDb, which needs no other bindings, as a Factory whose get asks
 * the module for a database on each call.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.jaltatec.teacherjournal.core.database.chatDb.ChatDb;

/**
 * Calls DatabaseModule.provideChatDb on each get(); the component decides the scope.
 */
public final class DatabaseModule_ProvideChatDbFactory implements Factory<ChatDb> {
    private final DatabaseModule module;

    private DatabaseModule_ProvideChatDbFactory(DatabaseModule module) {
        this.module = module;
    }

    @Override
    public ChatDb get() {
        // Only the module decides whether repeated calls give one database or several.
        return provideChatDb(module);
    }

    public static DatabaseModule_ProvideChatDbFactory create(DatabaseModule module) {
        return new DatabaseModule_ProvideChatDbFactory(module);
    }

    public static ChatDb provideChatDb(DatabaseModule instance) {
        // Rejects a null database with NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideChatDb());
    }
}
