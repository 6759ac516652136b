/*
 * get, getSettings and provideSettings all pass down to provideSettingsChecked, which reads the
 * AccountSettings from the RestFsComponent on every call. Whether repeated calls share one
 * instance depends only on that component's getter.
 */
package de.sydevia.tresor.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that returns the component's AccountSettings on each get(). Nothing is cached
 * here.
 */
public final class AccountSettingsFactory implements Factory<AccountSettings> {
  /**
   * The component that owns the settings; it is asked again on each get.
   */
  private final RestFsComponent component;

  public AccountSettingsFactory(RestFsComponent component) {
    this.component = component;
  }

  @Override
  public AccountSettings get() {
    return getSettings();
  }

  public AccountSettings getSettings() {
    return provideSettings(component);
  }

  public static AccountSettings provideSettings(RestFsComponent instance) {
    return provideSettingsChecked(instance);
  }

  /**
   * Static equivalent of the constructor.
   */
  public static AccountSettingsFactory create(RestFsComponent component) {
    return new AccountSettingsFactory(component);
  }

  /**
   * Throws NullPointerException if the getter yields null. The builder already rejects a null
   * settings.
   */
  public static AccountSettings provideSettingsChecked(RestFsComponent instance) {
    return Preconditions.checkNotNull(instance.getSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
