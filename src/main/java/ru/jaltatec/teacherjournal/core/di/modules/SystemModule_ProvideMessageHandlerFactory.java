package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.jaltatec.teacherjournal.core.fcm.MessageHandler;

/**
 * @see SystemModule#provideMessageHandler()
 */
@SuppressWarnings("WeakerAccess")
public final class SystemModule_ProvideMessageHandlerFactory implements Factory<MessageHandler> {

  private final SystemModule module;

  private SystemModule_ProvideMessageHandlerFactory(
      SystemModule module) {
    this.module = module;
  }

  @Override
  public MessageHandler get() {
    return provideMessageHandler(module);
  }

  public static SystemModule_ProvideMessageHandlerFactory create(
      SystemModule module) {
    return new SystemModule_ProvideMessageHandlerFactory(module);
  }

  public static MessageHandler provideMessageHandler(SystemModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMessageHandler());
  }
}
