package de.sydevia.tresor.data.cloud;

import org.cryptomator.cryptolib.api.CryptorProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;


/**
 * Nothing is cached: each get() goes to the module and so yields a generator over a new
 * SecureRandom.
 */
public final class RandomProviderFactory implements Factory<CryptorProvider> {
  private final CloudModule module;

  public RandomProviderFactory(CloudModule module) {
    this.module = module;
  }

  @Override
  public CryptorProvider get() {
    return provideRandomGenerator();
  }

  public CryptorProvider provideRandomGenerator() {
    return provideRandom(module);
  }

  public static CryptorProvider provideRandom(CloudModule module) {
    return proxyProvideRandom(module);
  }

  public static CryptorProvider proxyProvideRandom(CloudModule module) {
    return Preconditions.checkNotNull(
        module.provideRandom(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RandomProviderFactory create(CloudModule module) {
    return new RandomProviderFactory(module);
  }
}
