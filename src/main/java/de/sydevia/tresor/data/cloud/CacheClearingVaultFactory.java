/*
 * Builds CacheClearingVault objects for Dagger. get() goes through provideVault() to the static
 * createVault. createVault asks each of the three providers once and passes the results to the
 * constructor. create() only wraps the providers in a new factory.
 */
package de.sydevia.tresor.data.cloud;

import javax.inject.Provider;
import dagger.internal.Factory;
import de.sydevia.tresor.data.cache.vault.LocalVault;
import de.sydevia.tresor.model.service.TresorService;

public final class CacheClearingVaultFactory implements Factory<CacheClearingVault> {
  private final Provider<LocalVault> vaultProvider;

  private final Provider<TresorService> tresorServiceProvider;

  private final Provider<RequirementPolicy> policyProvider;

  public CacheClearingVaultFactory(
      Provider<LocalVault> vaultProvider,
      Provider<TresorService> tresorServiceProvider,
      Provider<RequirementPolicy> policyProvider) {
    this.vaultProvider = vaultProvider;
    this.tresorServiceProvider = tresorServiceProvider;
    this.policyProvider = policyProvider;
  }

  /**
   * No instance is kept here, so every get() call constructs a new CacheClearingVault. Whether the
   * vault, service and policy inside it are shared depends on what the providers return.
   */
  @Override
  public CacheClearingVault get() {
    return provideVault();
  }

  public CacheClearingVault provideVault() {
    return createVault(vaultProvider, tresorServiceProvider, policyProvider);
  }

  public static CacheClearingVault createVault(
      Provider<LocalVault> vaultProvider,
      Provider<TresorService> tresorServiceProvider,
      Provider<RequirementPolicy> policyProvider) {
    // Argument order must match the constructor: vault, tresorService, policy.
    return new CacheClearingVault(
        vaultProvider.get(), tresorServiceProvider.get(), policyProvider.get());
  }

  public static CacheClearingVaultFactory create(
      Provider<LocalVault> vaultProvider,
      Provider<TresorService> tresorServiceProvider,
      Provider<RequirementPolicy> policyProvider) {
    return new CacheClearingVaultFactory(vaultProvider, tresorServiceProvider, policyProvider);
  }
}
