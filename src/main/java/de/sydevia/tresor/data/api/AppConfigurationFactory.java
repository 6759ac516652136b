package de.sydevia.tresor.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that returns the component's AccountSettings on each get(). Nothing is cached
 * here.
 */
public final class AppConfigurationFactory implements Factory<AccountSettings> {
  private final RestFsComponent component;

  public AppConfigurationFactory(RestFsComponent component) {
    this.component = component;
  }

  @Override
  public AccountSettings get() {
    return getAppConfiguration();
  }

  public AccountSettings getAppConfiguration() {
    return provideAppConfiguration(component);
  }

  public static AccountSettings provideAppConfiguration(RestFsComponent instance) {
    return provideAppConfigurationChecked(instance);
  }

  public static AppConfigurationFactory create(RestFsComponent component) {
    return new AppConfigurationFactory(component);
  }

  /**
   * Throws NullPointerException if the getter yields null. The builder already rejects a null
   * appConfiguration.
   */
  public static AccountSettings provideAppConfigurationChecked(RestFsComponent instance) {
    return Preconditions.checkNotNull(instance.getAppConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
