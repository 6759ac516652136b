/*
 * Supplies a CryptorProvider to Dagger by calling CloudModule.provideCryptorProvider. The instance
 * methods delegate to the static ones, and proxyProvideCryptorProvider is the only place the
 * module is called; it throws NullPointerException if the module returns null.
 */
package de.sydevia.tresor.data.cloud;

import org.cryptomator.cryptolib.api.CryptorProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;


/**
 * Nothing is cached: each get() goes to the module and so yields a CryptorProvider over a new
 * SecureRandom.
 */
public final class CryptorProviderFactory implements Factory<CryptorProvider> {
  private final CloudModule module;

  public CryptorProviderFactory(CloudModule module) {
    this.module = module;
  }

  @Override
  public CryptorProvider get() {
    return provideCryptorProvider();
  }

  public CryptorProvider provideCryptorProvider() {
    return provideCryptorProvider(module);
  }

  public static CryptorProvider provideCryptorProvider(CloudModule module) {
    return proxyProvideCryptorProvider(module);
  }

  public static CryptorProvider proxyProvideCryptorProvider(CloudModule module) {
    return Preconditions.checkNotNull(
        module.provideCryptorProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the given module unchanged; no provider field is needed because the module method takes
   * no arguments.
   */
  public static CryptorProviderFactory create(CloudModule module) {
    return new CryptorProviderFactory(module);
  }
}
