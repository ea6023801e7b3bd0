/*
 * Supplies a ChatsLocalRepository that DatabaseModule builds from a ChatDb. The ChatDb is resolved
 * through its provider, and a null result from the module is rejected with an exception that
 * carries a fixed message.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.jaltatec.chat.ui.chats.repository.ChatsLocalRepository;
import ru.jaltatec.teacherjournal.core.database.chatDb.ChatDb;

public final class DatabaseModule_ProvideChatsLocalRepositoryFactory implements Factory<ChatsLocalRepository> {
  private final DatabaseModule module;

  private final Provider<ChatDb> dbProvider;

  public DatabaseModule_ProvideChatsLocalRepositoryFactory(DatabaseModule module,
      Provider<ChatDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ChatsLocalRepository get() {
    // The ChatDb is requested from dbProvider on every call, so whether the same database instance
    // is reused depends on how that provider is scoped.
    return provideChatsLocalRepository(module, dbProvider.get());
  }

  public static DatabaseModule_ProvideChatsLocalRepositoryFactory create(DatabaseModule module,
      Provider<ChatDb> dbProvider) {
    return new DatabaseModule_ProvideChatsLocalRepositoryFactory(module, dbProvider);
  }

  public static ChatsLocalRepository provideChatsLocalRepository(DatabaseModule module,
      ChatDb db) {
    return Preconditions.checkNotNull(module.provideChatsLocalRepository(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
