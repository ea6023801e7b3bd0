package ru.jaltatec.teacherjournal.ui.profile.unsent.view;

import dagger.MembersInjector;
import dagger.internal.Provider;
import ru.jaltatec.teacherjournal.ui.profile.unsent.presenter.UnsentFragmentPresenter;

/**
 * Sets the @Inject fields of a UnsentDataFragment after it is constructed. The fields are assigned directly,
 * so they must stay non-private.
 */
public final class UnsentDataFragment_MembersInjector implements MembersInjector<UnsentDataFragment> {
  private final Provider<UnsentFragmentPresenter> presenterProvider;

  private UnsentDataFragment_MembersInjector(Provider<UnsentFragmentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<UnsentDataFragment> create(Provider<UnsentFragmentPresenter> presenterProvider) {
    return new UnsentDataFragment_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(UnsentDataFragment instance, UnsentFragmentPresenter presenter) {
    instance.presenter = presenter;
  }

  @Override
  public void injectMembers(UnsentDataFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }
}
