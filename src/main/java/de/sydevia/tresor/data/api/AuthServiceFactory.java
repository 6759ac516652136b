package de.sydevia.tresor.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that returns the component's AuthClient on each get(), with no caching.
 */
public final class AuthServiceFactory implements Factory<AuthClient> {
  private final RestFsComponent component;

  public AuthServiceFactory(RestFsComponent component) {
    this.component = component;
  }

  @Override
  public AuthClient get() {
    return getAuthService();
  }

  public AuthClient getAuthService() {
    return provideAuthService(component);
  }

  public static AuthClient provideAuthService(RestFsComponent instance) {
    return provideAuthServiceChecked(instance);
  }

  public static AuthServiceFactory create(RestFsComponent component) {
    return new AuthServiceFactory(component);
  }

  /**
   * Throws NullPointerException if the getter yields null. The builder already rejects a null
   * authService.
   */
  public static AuthClient provideAuthServiceChecked(RestFsComponent instance) {
    return Preconditions.checkNotNull(instance.getAuthService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
