package de.sydevia.tresor.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that returns the component's AccountConfig on each get(). Nothing is cached here.
 */
public final class RestFsUserConfigurationFactory implements Factory<AccountConfig> {
  private final RestFsComponent component;

  public RestFsUserConfigurationFactory(RestFsComponent component) {
    this.component = component;
  }

  @Override
  public AccountConfig get() {
    return getRestFsUserConfiguration();
  }

  public AccountConfig getRestFsUserConfiguration() {
    return provideRestFsUserConfiguration(component);
  }

  public static AccountConfig provideRestFsUserConfiguration(RestFsComponent instance) {
    return provideRestFsUserConfigurationChecked(instance);
  }

  public static RestFsUserConfigurationFactory create(RestFsComponent component) {
    return new RestFsUserConfigurationFactory(component);
  }

  /**
   * Throws NullPointerException if the getter yields null. The builder already rejects a null
   * restFsUserConfiguration.
   */
  public static AccountConfig provideRestFsUserConfigurationChecked(RestFsComponent instance) {
    return Preconditions.checkNotNull(instance.getRestFsUserConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
