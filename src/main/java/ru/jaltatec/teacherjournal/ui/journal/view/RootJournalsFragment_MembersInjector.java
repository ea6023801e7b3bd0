/*
 * Fills the schoolPipeline field of an existing RootJournalsFragment rather than a presenter.
 * create stores a CurrentSchoolPipeline provider, and injectMembers takes one pipeline per call
 * and assigns it through injectSchoolPipeline.
 */
package ru.jaltatec.teacherjournal.ui.journal.view;

import dagger.MembersInjector;
import dagger.internal.Provider;
import ru.jaltatec.teacherjournal.ui.journal.presenter.CurrentSchoolPipeline;

public final class RootJournalsFragment_MembersInjector implements MembersInjector<RootJournalsFragment> {
  private final Provider<CurrentSchoolPipeline> schoolPipelineProvider;

  private RootJournalsFragment_MembersInjector(Provider<CurrentSchoolPipeline> schoolPipelineProvider) {
    this.schoolPipelineProvider = schoolPipelineProvider;
  }

  public static MembersInjector<RootJournalsFragment> create(Provider<CurrentSchoolPipeline> schoolPipelineProvider) {
    return new RootJournalsFragment_MembersInjector(schoolPipelineProvider);
  }

  public static void injectSchoolPipeline(RootJournalsFragment instance, CurrentSchoolPipeline schoolPipeline) {
    // Public and static, so a pipeline can be set without the provider. Calling it again replaces
    // the earlier one.
    instance.schoolPipeline = schoolPipeline;
  }

  @Override
  public void injectMembers(RootJournalsFragment instance) {
    injectSchoolPipeline(instance, schoolPipelineProvider.get());
  }
}
