package de.sydevia.tresor.data.cloud;

import javax.inject.Provider;
import dagger.internal.Factory;
import de.sydevia.tresor.data.cache.vault.LocalVault;
import de.sydevia.tresor.model.service.TresorService;

/**
 * Each get() builds a new CacheClearingVault from fresh values of all three providers.
 */
public final class CacheClearingVaultFactory implements Factory<CacheClearingVault> {
  private final Provider<LocalVault> vaultProvider;

  private final Provider<TresorService> cacheProvider;

  private final Provider<RequirementPolicy> policyProvider;

  public CacheClearingVaultFactory(
      Provider<LocalVault> vaultProvider,
      Provider<TresorService> cacheProvider,
      Provider<RequirementPolicy> policyProvider) {
    this.vaultProvider = vaultProvider;
    this.cacheProvider = cacheProvider;
    this.policyProvider = policyProvider;
  }

  @Override
  public CacheClearingVault get() {
    return provideVault();
  }

  public CacheClearingVault provideVault() {
    return createVault(vaultProvider, cacheProvider, policyProvider);
  }

  public static CacheClearingVault createVault(
      Provider<LocalVault> vaultProvider,
      Provider<TresorService> cacheProvider,
      Provider<RequirementPolicy> policyProvider) {
    // Argument order must match the constructor: vault, cache, policy.
    return new CacheClearingVault(
        vaultProvider.get(), cacheProvider.get(), policyProvider.get());
  }

  public static CacheClearingVaultFactory create(
      Provider<LocalVault> vaultProvider,
      Provider<TresorService> cacheProvider,
      Provider<RequirementPolicy> policyProvider) {
    return new CacheClearingVaultFactory(vaultProvider, cacheProvider, policyProvider);
  }
}
