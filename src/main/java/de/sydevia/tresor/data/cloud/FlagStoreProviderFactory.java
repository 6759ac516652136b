package de.sydevia.tresor.data.cloud;

import a.a.c_2;
import a.a.e_2;
import de.sydevia.tresor.model.service.ActivityState;

/**
 * Exposes SettingsFlagStore as ActivityState; each get() asks flagStoreProvider again.
 */
public final class FlagStoreProviderFactory implements c_2<ActivityState> {
  private final CloudModule module;

  private final javax.a.a_2<SettingsFlagStore> flagStoreProvider;

  public FlagStoreProviderFactory(
      CloudModule module, javax.a.a_2<SettingsFlagStore> flagStoreProvider) {
    this.module = module;
    this.flagStoreProvider = flagStoreProvider;
  }

  @Override
  public ActivityState get() {
    return provideActivityState();
  }

  public ActivityState provideActivityState() {
    return provideFlagStore(module, flagStoreProvider);
  }

  /**
   * Takes Object, so anything but a SettingsFlagStore fails here with ClassCastException.
   */
  public static ActivityState proxyProvideFlagStore(CloudModule module, Object store) {
    return e_2.c(
        module.provideFlagStore((SettingsFlagStore) store),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ActivityState provideFlagStore(
      CloudModule module, javax.a.a_2<SettingsFlagStore> flagStoreProvider) {
    return proxyProvideFlagStore(module, flagStoreProvider.get());
  }

  public static FlagStoreProviderFactory create(
      CloudModule module, javax.a.a_2<SettingsFlagStore> flagStoreProvider) {
    return new FlagStoreProviderFactory(module, flagStoreProvider);
  }
}
