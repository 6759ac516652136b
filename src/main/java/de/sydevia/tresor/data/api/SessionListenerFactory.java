/*
 * get, getSessionListener and provideSessionListener all pass down to
 * provideSessionListenerChecked, which reads the listener from the RestFsComponent on every call.
 * Whether one instance is shared depends only on that component's getter.
 */
package de.sydevia.tresor.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that reads the session listener from the component on each get(). Nothing is
 * cached here.
 */
public final class SessionListenerFactory implements Factory<SessionListener> {
  /**
   * The component that owns the listener; it is asked again on each get.
   */
  private final RestFsComponent component;

  public SessionListenerFactory(RestFsComponent component) {
    this.component = component;
  }

  @Override
  public SessionListener get() {
    return getSessionListener();
  }

  public SessionListener getSessionListener() {
    return provideSessionListener(component);
  }

  public static SessionListener provideSessionListener(RestFsComponent instance) {
    return provideSessionListenerChecked(instance);
  }

  /**
   * Static equivalent of the constructor.
   */
  public static SessionListenerFactory create(RestFsComponent component) {
    return new SessionListenerFactory(component);
  }

  /**
   * Throws NullPointerException with this message if the getter returns null. A component from its
   * builder never holds null here.
   */
  public static SessionListener provideSessionListenerChecked(RestFsComponent instance) {
    return Preconditions.checkNotNull(instance.getSessionListener(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
