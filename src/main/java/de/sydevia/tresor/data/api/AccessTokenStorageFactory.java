package de.sydevia.tresor.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that reads the token storage from the component on each get(). Nothing is cached
 * here.
 */
public final class AccessTokenStorageFactory implements Factory<SessionListener> {
  private final RestFsComponent component;

  public AccessTokenStorageFactory(RestFsComponent component) {
    this.component = component;
  }

  @Override
  public SessionListener get() {
    return getAccessTokenStorage();
  }

  public SessionListener getAccessTokenStorage() {
    return provideAccessTokenStorage(component);
  }

  public static SessionListener provideAccessTokenStorage(RestFsComponent instance) {
    return provideAccessTokenStorageChecked(instance);
  }

  public static AccessTokenStorageFactory create(RestFsComponent component) {
    return new AccessTokenStorageFactory(component);
  }

  /**
   * Throws NullPointerException with this message if the getter returns null. A component from its
   * builder never holds null here.
   */
  public static SessionListener provideAccessTokenStorageChecked(RestFsComponent instance) {
    return Preconditions.checkNotNull(instance.getAccessTokenStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
