package ru.jaltatec.teacherjournal.ui.profile.push_check.view;

import dagger.MembersInjector;
import dagger.internal.Provider;
import ru.jaltatec.teacherjournal.ui.profile.push_check.presenter.CheckPushPresenter;

/**
 * Sets the @Inject fields of a CheckPushFragment after it is constructed. The fields are assigned directly,
 * so they must stay non-private.
 */
public final class CheckPushFragment_MembersInjector implements MembersInjector<CheckPushFragment> {
  private final Provider<CheckPushPresenter> presenterProvider;

  private CheckPushFragment_MembersInjector(Provider<CheckPushPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CheckPushFragment> create(Provider<CheckPushPresenter> presenterProvider) {
    return new CheckPushFragment_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(CheckPushFragment instance, CheckPushPresenter presenter) {
    instance.presenter = presenter;
  }

  @Override
  public void injectMembers(CheckPushFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }
}
