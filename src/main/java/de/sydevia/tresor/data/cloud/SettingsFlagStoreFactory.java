package de.sydevia.tresor.data.cloud;

import a.a.c_2;
import de.sydevia.tresor.data.db.DataAccess;

/**
 * Each get() makes a new SettingsFlagStore on the DataAccess obtained from dbProvider at that
 * moment.
 */
public final class SettingsFlagStoreFactory implements c_2<SettingsFlagStore> {
  private final javax.a.a_2<DataAccess> dbProvider;

  public SettingsFlagStoreFactory(javax.a.a_2<DataAccess> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SettingsFlagStore get() {
    return provideFlagStore();
  }

  public SettingsFlagStore provideFlagStore() {
    return createFlagStore(dbProvider);
  }

  public static SettingsFlagStore createFlagStore(javax.a.a_2<DataAccess> dbProvider) {
    return new SettingsFlagStore(dbProvider.get());
  }

  public static SettingsFlagStoreFactory create(javax.a.a_2<DataAccess> dbProvider) {
    return new SettingsFlagStoreFactory(dbProvider);
  }
}
