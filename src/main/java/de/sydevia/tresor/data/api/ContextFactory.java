/*
 * Adapts a RestFsComponent into a Dagger Factory of Android Context. The instance methods get and
 * getContext, and the static provideContext, all end in provideContextChecked, which reads the
 * component's context and rejects null.
 */
package de.sydevia.tresor.data.api;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final RestFsComponent component;

  public ContextFactory(RestFsComponent component) {
    this.component = component;
  }

  @Override
  public Context get() {
    return getContext();
  }

  public Context getContext() {
    return provideContext(component);
  }

  public static Context provideContext(RestFsComponent instance) {
    return provideContextChecked(instance);
  }

  public static ContextFactory create(RestFsComponent component) {
    return new ContextFactory(component);
  }

  /**
   * Preconditions.checkNotNull throws NullPointerException with this message when the component
   * returns a null context.
   */
  public static Context provideContextChecked(RestFsComponent instance) {
    return Preconditions.checkNotNull(instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
