/*
 * Supplies the TresorService binding. get() fetches a CloudRouter from cloudProvider, passes it
 * through CloudModule.provideCloudRouter, which returns it unchanged, and then rejects a null
 * result. The call path runs get, provideTresorService, static provideCloudRouter, then
 * proxyProvideCloudRouter.
 */
package de.sydevia.tresor.data.cloud;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import de.sydevia.tresor.model.service.TresorService;

public final class CloudRouterProviderFactory implements Factory<TresorService> {
  private final CloudModule module;

  private final Provider<CloudRouter> cloudProvider;

  public CloudRouterProviderFactory(
      CloudModule module, Provider<CloudRouter> cloudProvider) {
    this.module = module;
    this.cloudProvider = cloudProvider;
  }

  @Override
  public TresorService get() {
    return provideTresorService();
  }

  public TresorService provideTresorService() {
    return provideCloudRouter(module, cloudProvider);
  }

  /**
   * The router arrives as Object and is cast to CloudRouter. Any other type fails with
   * ClassCastException before the module method runs.
   */
  public static TresorService proxyProvideCloudRouter(CloudModule module, Object cloud) {
    // The module's result is passed to Preconditions.checkNotNull with the null-return message.
    return Preconditions.checkNotNull(
        module.provideCloudRouter((CloudRouter) cloud),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TresorService provideCloudRouter(
      CloudModule module, Provider<CloudRouter> cloudProvider) {
    return proxyProvideCloudRouter(module, cloudProvider.get());
  }

  /**
   * Only stores the module and provider. No router is fetched until get().
   */
  public static CloudRouterProviderFactory create(
      CloudModule module, Provider<CloudRouter> cloudProvider) {
    return new CloudRouterProviderFactory(module, cloudProvider);
  }
}
