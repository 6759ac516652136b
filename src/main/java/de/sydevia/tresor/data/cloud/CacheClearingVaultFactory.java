package de.sydevia.tresor.data.cloud;

import a.a.c_2;
import de.sydevia.tresor.data.cache.vault.LocalVault;
import de.sydevia.tresor.model.service.TresorService;

/**
 * Each get() builds a new CacheClearingVault from fresh values of all three providers.
 */
public final class CacheClearingVaultFactory implements c_2<CacheClearingVault> {
  private final javax.a.a_2<LocalVault> vaultProvider;

  private final javax.a.a_2<TresorService> cacheProvider;

  private final javax.a.a_2<RequirementPolicy> policyProvider;

  public CacheClearingVaultFactory(
      javax.a.a_2<LocalVault> vaultProvider,
      javax.a.a_2<TresorService> cacheProvider,
      javax.a.a_2<RequirementPolicy> policyProvider) {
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
      javax.a.a_2<LocalVault> vaultProvider,
      javax.a.a_2<TresorService> cacheProvider,
      javax.a.a_2<RequirementPolicy> policyProvider) {
    // Argument order must match the constructor: vault, cache, policy.
    return new CacheClearingVault(
        vaultProvider.get(), cacheProvider.get(), policyProvider.get());
  }

  public static CacheClearingVaultFactory create(
      javax.a.a_2<LocalVault> vaultProvider,
      javax.a.a_2<TresorService> cacheProvider,
      javax.a.a_2<RequirementPolicy> policyProvider) {
    return new CacheClearingVaultFactory(vaultProvider, cacheProvider, policyProvider);
  }
}
