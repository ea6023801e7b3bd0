package ru.jaltatec.teacherjournal.ui.profile.presenter;

import dagger.MembersInjector;
import dagger.internal.Provider;
import com.pushtorefresh.storio3.sqlite.StorIOSQLite;

/**
 * Sets the @Inject fields of a ProfilePresenter after it is constructed. The fields are assigned directly,
 * so they must stay non-private.
 */
public final class ProfilePresenter_MembersInjector implements MembersInjector<ProfilePresenter> {
  private final Provider<StorIOSQLite> dbProvider;

  private ProfilePresenter_MembersInjector(Provider<StorIOSQLite> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<ProfilePresenter> create(Provider<StorIOSQLite> dbProvider) {
    return new ProfilePresenter_MembersInjector(dbProvider);
  }

  public static void injectDb(ProfilePresenter instance, StorIOSQLite db) {
    instance.db = db;
  }

  @Override
  public void injectMembers(ProfilePresenter instance) {
    injectDb(instance, dbProvider.get());
  }
}
