package de.sydevia.tresor.data.cloud;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import de.sydevia.tresor.model.service.TresorManager;

/**
 * Exposes CacheClearingVault as TresorManager; each get() asks storageProvider again.
 */
public final class StorageProviderFactory implements Factory<TresorManager> {
  private final CloudModule module;

  private final Provider<CacheClearingVault> storageProvider;

  public StorageProviderFactory(
      CloudModule module, Provider<CacheClearingVault> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  @Override
  public TresorManager get() {
    return provideTresorManager();
  }

  public TresorManager provideTresorManager() {
    return provideStorage(module, storageProvider);
  }

  /**
   * Takes Object, so anything but a CacheClearingVault fails here with ClassCastException.
   */
  public static TresorManager proxyProvideStorage(CloudModule module, Object vault) {
    return Preconditions.checkNotNull(
        module.provideStorage((CacheClearingVault) vault),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TresorManager provideStorage(
      CloudModule module, Provider<CacheClearingVault> storageProvider) {
    return proxyProvideStorage(module, storageProvider.get());
  }

  public static StorageProviderFactory create(
      CloudModule module, Provider<CacheClearingVault> storageProvider) {
    return new StorageProviderFactory(module, storageProvider);
  }
}
