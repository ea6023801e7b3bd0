/*
 * Supplies a LessonTroublesRemoteRepository from NetworkModule's lesson-trouble-details method.
 * get() pulls a TeacherJournalApi from its provider and passes it to the static helper. The helper
 * forwards the API to the module and rejects null. The bound type's name differs from the module
 * method's name, so look up the method by the name used in the helper below.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.ui.important.troubledetails.repository.LessonTroublesRemoteRepository;

/**
 * @see NetworkModule#provideLessonTroubleDetailsRemoteRepository(TeacherJournalApi)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideLessonTroubleDetailsRemoteRepositoryFactory implements Factory<LessonTroublesRemoteRepository> {

  private final NetworkModule module;
  /**
   * Lazily supplies the API that the module method needs.
   */
  private final Provider<TeacherJournalApi> apiProvider;

  private NetworkModule_ProvideLessonTroubleDetailsRemoteRepositoryFactory(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public LessonTroublesRemoteRepository get() {
    // The API is resolved first. A failure in that provider chain propagates from here before the
    // module is called.
    return provideLessonTroubleDetailsRemoteRepository(module, apiProvider.get());
  }

  public static NetworkModule_ProvideLessonTroubleDetailsRemoteRepositoryFactory create(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    return new NetworkModule_ProvideLessonTroubleDetailsRemoteRepositoryFactory(module, apiProvider);
  }

  public static LessonTroublesRemoteRepository provideLessonTroubleDetailsRemoteRepository(NetworkModule instance,
      TeacherJournalApi api) {
    // checkNotNullFromProvides turns a null repository into an immediate NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLessonTroubleDetailsRemoteRepository(api));
  }
}
