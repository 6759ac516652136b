/*
 * Supplies a TresorManager to Dagger by passing a CacheClearingVault to
 * CloudModule.provideTresorManager. get() reaches the static provideTresorManager, which reads
 * vaultProvider once per call and hands the value to proxyProvideTresorManager. That method casts
 * the value, calls the module and rejects a null result with NullPointerException, and whether the
 * same vault comes back on every call depends only on vaultProvider.
 */
package de.sydevia.tresor.data.cloud;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import de.sydevia.tresor.model.service.TresorManager;

/**
 * Exposes CacheClearingVault as TresorManager; each get() asks vaultProvider again.
 */
public final class TresorManagerProviderFactory implements Factory<TresorManager> {
  private final CloudModule module;

  private final Provider<CacheClearingVault> vaultProvider;

  public TresorManagerProviderFactory(
      CloudModule module, Provider<CacheClearingVault> vaultProvider) {
    this.module = module;
    this.vaultProvider = vaultProvider;
  }

  @Override
  public TresorManager get() {
    return provideTresorManager();
  }

  public TresorManager provideTresorManager() {
    return provideTresorManager(module, vaultProvider);
  }

  /**
   * Takes Object, so anything but a CacheClearingVault fails here with ClassCastException.
   */
  public static TresorManager proxyProvideTresorManager(CloudModule module, Object vault) {
    return Preconditions.checkNotNull(
        module.provideTresorManager((CacheClearingVault) vault),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TresorManager provideTresorManager(
      CloudModule module, Provider<CacheClearingVault> vaultProvider) {
    // vaultProvider.get() runs before the module is called, so any failure in building the vault
    // is thrown from this call.
    return proxyProvideTresorManager(module, vaultProvider.get());
  }

  public static TresorManagerProviderFactory create(
      CloudModule module, Provider<CacheClearingVault> vaultProvider) {
    return new TresorManagerProviderFactory(module, vaultProvider);
  }
}
