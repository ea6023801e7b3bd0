/*
 * Fills two fields of an existing PostDetailsFragment from two providers kept since create.
 * injectMembers asks for a PostDetailsPresenter first and a ReactionsConfig second, and writes
 * each through its own static method. The two writes do not depend on each other, so either static
 * method can set its field alone.
 */
package ru.jaltatec.teacherjournal.ui.group.post.view;

import dagger.MembersInjector;
import dagger.internal.Provider;

import com.github.pgreze.reactions.ReactionsConfig;
import ru.jaltatec.teacherjournal.ui.group.post.presenter.PostDetailsPresenter;

/**
 * Fills the presenter and the reactions config of an existing PostDetailsFragment; it does not create the
 * fragment.
 */
public final class PostDetailsFragment_MembersInjector implements MembersInjector<PostDetailsFragment> {
  private final Provider<PostDetailsPresenter> presenterProvider;
  private final Provider<ReactionsConfig> configProvider;

  private PostDetailsFragment_MembersInjector(Provider<PostDetailsPresenter> presenterProvider, Provider<ReactionsConfig> configProvider) {
    this.presenterProvider = presenterProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<PostDetailsFragment> create(Provider<PostDetailsPresenter> presenterProvider, Provider<ReactionsConfig> configProvider) {
    return new PostDetailsFragment_MembersInjector(presenterProvider, configProvider);
  }

  @Override
  public void injectMembers(PostDetailsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    // Each injection asks both providers again, so a reused fragment gets whatever instances they
    // return at that moment.
    injectConfig(instance, configProvider.get());
  }

  public static void injectPresenter(PostDetailsFragment instance, PostDetailsPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectConfig(PostDetailsFragment instance, ReactionsConfig config) {
    instance.config = config;
  }
}
