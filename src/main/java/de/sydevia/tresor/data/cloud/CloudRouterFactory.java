/*
 * Builds CloudRouter objects for Dagger. get() and provideRouter lead to createRouter, which asks
 * each provider once and constructs a new router. Every router built here therefore starts with an
 * empty delegate cache.
 */
package de.sydevia.tresor.data.cloud;

import javax.inject.Provider;
import dagger.internal.Factory;
import de.sydevia.tresor.data.cache.CloudBackends;
import de.sydevia.tresor.data.transfer.NetworkChecker;

public final class CloudRouterFactory implements Factory<CloudRouter> {
  private final Provider<CloudBackends> backendsProvider;

  private final Provider<NetworkChecker> networkCheckerProvider;

  public CloudRouterFactory(
      Provider<CloudBackends> backendsProvider, Provider<NetworkChecker> networkCheckerProvider) {
    this.backendsProvider = backendsProvider;
    this.networkCheckerProvider = networkCheckerProvider;
  }

  @Override
  public CloudRouter get() {
    return provideRouter();
  }

  public CloudRouter provideRouter() {
    return createRouter(backendsProvider, networkCheckerProvider);
  }

  public static CloudRouter createRouter(
      Provider<CloudBackends> backendsProvider, Provider<NetworkChecker> networkCheckerProvider) {
    return new CloudRouter(backendsProvider.get(), networkCheckerProvider.get());
  }

  /**
   * Only stores the two providers. Nothing is fetched until get() is called.
   */
  public static CloudRouterFactory create(
      Provider<CloudBackends> backendsProvider, Provider<NetworkChecker> networkCheckerProvider) {
    return new CloudRouterFactory(backendsProvider, networkCheckerProvider);
  }
}
