/*
 * Fills the presenter field of an existing ClassTeacherJournalsFragment without creating the
 * fragment. create keeps a provider, and each injectMembers call takes one presenter from it and
 * passes it to the static injectPresenter.
 */
package ru.jaltatec.teacherjournal.ui.journal.view;

import dagger.MembersInjector;
import dagger.internal.Provider;
import ru.jaltatec.teacherjournal.ui.journal.presenter.ClassTeacherJournalPresenter;

public final class ClassTeacherJournalsFragment_MembersInjector implements MembersInjector<ClassTeacherJournalsFragment> {
  private final Provider<ClassTeacherJournalPresenter> presenterProvider;

  private ClassTeacherJournalsFragment_MembersInjector(Provider<ClassTeacherJournalPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ClassTeacherJournalsFragment> create(Provider<ClassTeacherJournalPresenter> presenterProvider) {
    return new ClassTeacherJournalsFragment_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(ClassTeacherJournalsFragment instance, ClassTeacherJournalPresenter presenter) {
    // This is a direct assignment, so the field must be visible to this package. A later call
    // overwrites the earlier presenter.
    instance.presenter = presenter;
  }

  @Override
  public void injectMembers(ClassTeacherJournalsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }
}
