package de.sydevia.tresor.data.cloud;

import a.a.c_2;
import a.a.e_2;

/**
 * Nothing is cached: each get() goes to the module and so yields a generator over a new
 * SecureRandom.
 */
public final class RandomProviderFactory implements c_2<org.a.a.a.d_2> {
  private final CloudModule module;

  public RandomProviderFactory(CloudModule module) {
    this.module = module;
  }

  @Override
  public org.a.a.a.d_2 get() {
    return provideRandomGenerator();
  }

  public org.a.a.a.d_2 provideRandomGenerator() {
    return provideRandom(module);
  }

  public static org.a.a.a.d_2 provideRandom(CloudModule module) {
    return proxyProvideRandom(module);
  }

  public static org.a.a.a.d_2 proxyProvideRandom(CloudModule module) {
    return e_2.c(
        module.provideRandom(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RandomProviderFactory create(CloudModule module) {
    return new RandomProviderFactory(module);
  }
}
