/*
 * Supplies the EulaStore binding. The SettingsFlagStore from flagStoreProvider is passed through
 * CloudModule.provideFlagStore, which returns it unchanged. Preconditions.checkNotNull then throws
 * a NullPointerException with the given message if the result is null.
 */
package de.sydevia.tresor.data.cloud;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import de.sydevia.tresor.model.service.EulaStore;

/**
 * Exposes SettingsFlagStore as EulaStore; each get() asks flagStoreProvider again.
 */
public final class FlagStoreProviderFactory implements Factory<EulaStore> {
  private final CloudModule module;

  private final Provider<SettingsFlagStore> flagStoreProvider;

  public FlagStoreProviderFactory(
      CloudModule module, Provider<SettingsFlagStore> flagStoreProvider) {
    this.module = module;
    this.flagStoreProvider = flagStoreProvider;
  }

  @Override
  public EulaStore get() {
    return provideEulaStore();
  }

  public EulaStore provideEulaStore() {
    return provideFlagStore(module, flagStoreProvider);
  }

  /**
   * The Object parameter is cast to SettingsFlagStore, so a wrong type fails with
   * ClassCastException before the module is called.
   */
  public static EulaStore proxyProvideFlagStore(CloudModule module, Object store) {
    return Preconditions.checkNotNull(
        module.provideFlagStore((SettingsFlagStore) store),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EulaStore provideFlagStore(
      CloudModule module, Provider<SettingsFlagStore> flagStoreProvider) {
    return proxyProvideFlagStore(module, flagStoreProvider.get());
  }

  /**
   * Only stores the module and provider. Nothing is fetched until get().
   */
  public static FlagStoreProviderFactory create(
      CloudModule module, Provider<SettingsFlagStore> flagStoreProvider) {
    return new FlagStoreProviderFactory(module, flagStoreProvider);
  }
}
