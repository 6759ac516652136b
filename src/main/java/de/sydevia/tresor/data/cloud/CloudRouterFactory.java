package de.sydevia.tresor.data.cloud;

import a.a.c_2;
import de.sydevia.tresor.data.cache.CloudBackends;
import de.sydevia.tresor.data.transfer.NetworkChecker;

/**
 * get() builds a new CloudRouter each time, so routers do not share their delegate caches.
 */
public final class CloudRouterFactory implements c_2<CloudRouter> {
  private final javax.a.a_2<CloudBackends> backendsProvider;

  private final javax.a.a_2<NetworkChecker> guardProvider;

  public CloudRouterFactory(
      javax.a.a_2<CloudBackends> backendsProvider, javax.a.a_2<NetworkChecker> guardProvider) {
    this.backendsProvider = backendsProvider;
    this.guardProvider = guardProvider;
  }

  @Override
  public CloudRouter get() {
    return provideRouter();
  }

  public CloudRouter provideRouter() {
    return createRouter(backendsProvider, guardProvider);
  }

  public static CloudRouter createRouter(
      javax.a.a_2<CloudBackends> backendsProvider, javax.a.a_2<NetworkChecker> guardProvider) {
    // Both providers are read once per router and the results kept for its lifetime.
    return new CloudRouter(backendsProvider.get(), guardProvider.get());
  }

  public static CloudRouterFactory create(
      javax.a.a_2<CloudBackends> backendsProvider, javax.a.a_2<NetworkChecker> guardProvider) {
    return new CloudRouterFactory(backendsProvider, guardProvider);
  }
}
