/*
 * get, getAccountConfig and provideAccountConfig each pass down to provideAccountConfigChecked,
 * which reads the value from the RestFsComponent on every call. Whether the same AccountConfig
 * instance comes back each time depends only on that component's getter.
 */
package de.sydevia.tresor.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that returns the component's AccountConfig on each get(). Nothing is cached here.
 */
public final class AccountConfigFactory implements Factory<AccountConfig> {
  /**
   * The component that owns the AccountConfig; it is asked again on each get.
   */
  private final RestFsComponent component;

  public AccountConfigFactory(RestFsComponent component) {
    this.component = component;
  }

  @Override
  public AccountConfig get() {
    return getAccountConfig();
  }

  public AccountConfig getAccountConfig() {
    return provideAccountConfig(component);
  }

  public static AccountConfig provideAccountConfig(RestFsComponent instance) {
    return provideAccountConfigChecked(instance);
  }

  /**
   * Static equivalent of the constructor.
   */
  public static AccountConfigFactory create(RestFsComponent component) {
    return new AccountConfigFactory(component);
  }

  /**
   * Throws NullPointerException if the getter yields null. The builder already rejects a null
   * accountConfig.
   */
  public static AccountConfig provideAccountConfigChecked(RestFsComponent instance) {
    return Preconditions.checkNotNull(instance.getAccountConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
