/*
 * Wraps an AttachmentsApi into an AttachmentRepository via NetworkModule. get() resolves the API
 * from its provider, and through it any Retrofit that provider needs, before the module method
 * runs. The static helper performs the null-checked module call on its own.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.AttachmentsApi;
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.repository.AttachmentRepository;

/**
 * @see NetworkModule#provideAttachmentsRepository(AttachmentsApi)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideAttachmentsRepositoryFactory implements Factory<AttachmentRepository> {

  private final NetworkModule module;
  private final Provider<AttachmentsApi> apiProvider;

  private NetworkModule_ProvideAttachmentsRepositoryFactory(
      NetworkModule module,
      Provider<AttachmentsApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public AttachmentRepository get() {
    // The API is resolved on every get(). Repeated calls therefore repeat the whole dependency
    // lookup unless the supplied provider reuses instances.
    return provideAttachmentsRepository(module, apiProvider.get());
  }

  public static NetworkModule_ProvideAttachmentsRepositoryFactory create(
      NetworkModule module,
      Provider<AttachmentsApi> apiProvider) {
    return new NetworkModule_ProvideAttachmentsRepositoryFactory(module, apiProvider);
  }

  public static AttachmentRepository provideAttachmentsRepository(NetworkModule instance,
      AttachmentsApi api) {
    // A null repository from the module is turned into a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideAttachmentsRepository(api));
  }
}
