package de.sydevia.tresor.data.cloud;

import a.a.c_2;
import a.a.e_2;
import de.sydevia.tresor.model.service.TresorService;

/**
 * Exposes the router as TresorService; each get() asks cloudProvider for a router.
 */
public final class CloudRouterProviderFactory implements c_2<TresorService> {
  private final CloudModule module;

  private final javax.a.a_2<CloudRouter> cloudProvider;

  public CloudRouterProviderFactory(
      CloudModule module, javax.a.a_2<CloudRouter> cloudProvider) {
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
   * Takes Object, so passing anything other than a CloudRouter fails with ClassCastException.
   */
  public static TresorService proxyProvideCloudRouter(CloudModule module, Object cloud) {
    // The module's result is passed to e_2.c with the null-return message.
    return e_2.c(
        module.provideCloudRouter((CloudRouter) cloud),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TresorService provideCloudRouter(
      CloudModule module, javax.a.a_2<CloudRouter> cloudProvider) {
    return proxyProvideCloudRouter(module, cloudProvider.get());
  }

  public static CloudRouterProviderFactory create(
      CloudModule module, javax.a.a_2<CloudRouter> cloudProvider) {
    return new CloudRouterProviderFactory(module, cloudProvider);
  }
}
