/*
 * Builds SettingsFlagStore objects. get() and provideFlagStore lead to createFlagStore, which
 * fetches one DataAccess from dbProvider and wraps it in a new store.
 */
package de.sydevia.tresor.data.cloud;

import javax.inject.Provider;
import dagger.internal.Factory;
import de.sydevia.tresor.data.db.DataAccess;

public final class SettingsFlagStoreFactory implements Factory<SettingsFlagStore> {
  private final Provider<DataAccess> dbProvider;

  public SettingsFlagStoreFactory(Provider<DataAccess> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SettingsFlagStore get() {
    return provideFlagStore();
  }

  public SettingsFlagStore provideFlagStore() {
    return createFlagStore(dbProvider);
  }

  public static SettingsFlagStore createFlagStore(Provider<DataAccess> dbProvider) {
    return new SettingsFlagStore(dbProvider.get());
  }

  /**
   * Only stores the provider. No DataAccess is fetched until get().
   */
  public static SettingsFlagStoreFactory create(Provider<DataAccess> dbProvider) {
    return new SettingsFlagStoreFactory(dbProvider);
  }
}
