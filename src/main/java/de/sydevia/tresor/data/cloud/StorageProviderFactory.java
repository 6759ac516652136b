package de.sydevia.tresor.data.cloud;

import a.a.c_2;
import a.a.e_2;
import de.sydevia.tresor.model.service.TresorManager;

/**
 * Exposes CacheClearingVault as TresorManager; each get() asks storageProvider again.
 */
public final class StorageProviderFactory implements c_2<TresorManager> {
  private final CloudModule module;

  private final javax.a.a_2<CacheClearingVault> storageProvider;

  public StorageProviderFactory(
      CloudModule module, javax.a.a_2<CacheClearingVault> storageProvider) {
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
    return e_2.c(
        module.provideStorage((CacheClearingVault) vault),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TresorManager provideStorage(
      CloudModule module, javax.a.a_2<CacheClearingVault> storageProvider) {
    return proxyProvideStorage(module, storageProvider.get());
  }

  public static StorageProviderFactory create(
      CloudModule module, javax.a.a_2<CacheClearingVault> storageProvider) {
    return new StorageProviderFactory(module, storageProvider);
  }
}
