/*
 * Creates the LessonPlanningRemoteRepository binding from a TeacherJournalApi. get() resolves the
 * API from its provider and hands it to the static helper, which calls NetworkModule and
 * null-checks the result. Like the other TeacherJournalApi consumers in this package, it depends
 * only on the API provider chosen at create().
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.repository.LessonPlanningRemoteRepository;

/**
 * @see NetworkModule#provideLessonPlanningRemoteRepository(TeacherJournalApi)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideLessonPlanningRemoteRepositoryFactory implements Factory<LessonPlanningRemoteRepository> {

  private final NetworkModule module;
  /**
   * Not resolved in the constructor, so building this factory never triggers creation of the API.
   */
  private final Provider<TeacherJournalApi> apiProvider;

  private NetworkModule_ProvideLessonPlanningRemoteRepositoryFactory(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public LessonPlanningRemoteRepository get() {
    // Each call repeats both steps, the API lookup and the module call, because no repository is
    // kept here.
    return provideLessonPlanningRemoteRepository(module, apiProvider.get());
  }

  public static NetworkModule_ProvideLessonPlanningRemoteRepositoryFactory create(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    return new NetworkModule_ProvideLessonPlanningRemoteRepositoryFactory(module, apiProvider);
  }

  public static LessonPlanningRemoteRepository provideLessonPlanningRemoteRepository(NetworkModule instance,
      TeacherJournalApi api) {
    // Throws NullPointerException if the module returns null instead of a repository.
    return Preconditions.checkNotNullFromProvides(instance.provideLessonPlanningRemoteRepository(api));
  }
}
