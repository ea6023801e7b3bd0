/*
 * Assigns a CreatePostPresenter to an existing CreatePostFragment. create keeps the provider, and
 * injectMembers asks it for one presenter per call, then writes it through injectPresenter.
 */
package ru.jaltatec.teacherjournal.ui.group.post.view;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.group.post.presenter.CreatePostPresenter;

/**
 * Fills the presenter field of an existing CreatePostFragment; it does not create the fragment.
 */
public final class CreatePostFragment_MembersInjector implements MembersInjector<CreatePostFragment> {
  private final Provider<CreatePostPresenter> presenterProvider;

  private CreatePostFragment_MembersInjector(Provider<CreatePostPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CreatePostFragment> create(Provider<CreatePostPresenter> presenterProvider) {
    return new CreatePostFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CreatePostFragment instance) {
    // The provider's scope decides whether repeated injections of one fragment share a presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(CreatePostFragment instance, CreatePostPresenter presenter) {
    instance.presenter = presenter;
  }
}
