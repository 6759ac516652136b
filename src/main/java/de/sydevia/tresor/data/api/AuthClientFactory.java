/*
 * get, getAuthClient and provideAuthClient all pass down to provideAuthClientChecked, which asks
 * the RestFsComponent for its AuthClient on every call. Whether one instance is shared depends
 * only on that component's getter.
 */
package de.sydevia.tresor.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that returns the component's AuthClient on each get(), with no caching.
 */
public final class AuthClientFactory implements Factory<AuthClient> {
  /**
   * The component that owns the AuthClient; it is read again on each get.
   */
  private final RestFsComponent component;

  public AuthClientFactory(RestFsComponent component) {
    this.component = component;
  }

  @Override
  public AuthClient get() {
    return getAuthClient();
  }

  public AuthClient getAuthClient() {
    return provideAuthClient(component);
  }

  public static AuthClient provideAuthClient(RestFsComponent instance) {
    return provideAuthClientChecked(instance);
  }

  /**
   * Static equivalent of the constructor.
   */
  public static AuthClientFactory create(RestFsComponent component) {
    return new AuthClientFactory(component);
  }

  /**
   * Throws NullPointerException if the getter yields null. The builder already rejects a null
   * authClient.
   */
  public static AuthClient provideAuthClientChecked(RestFsComponent instance) {
    return Preconditions.checkNotNull(instance.getAuthClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
