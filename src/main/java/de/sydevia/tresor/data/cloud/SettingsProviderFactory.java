package de.sydevia.tresor.data.cloud;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import de.sydevia.tresor.data.api.AccountManager;
import de.sydevia.tresor.model.service.AuthService;

/**
 * get() reads settingsProvider on every call and returns the module's result for it.
 */
public final class SettingsProviderFactory implements Factory<AuthService> {
  private final CloudModule module;

  private final Provider<AccountManager> settingsProvider;

  public SettingsProviderFactory(
      CloudModule module, Provider<AccountManager> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public AuthService get() {
    return provideAuthService();
  }

  public AuthService provideAuthService() {
    return provideSettings(module, settingsProvider);
  }

  public static AuthService proxyProvideSettings(CloudModule module, AccountManager settings) {
    // The module's result is passed to Preconditions.checkNotNull with the message for a null return from a
    // non-nullable provider method.
    return Preconditions.checkNotNull(
        module.provideSettings(settings),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AuthService provideSettings(
      CloudModule module, Provider<AccountManager> settingsProvider) {
    return proxyProvideSettings(module, settingsProvider.get());
  }

  public static SettingsProviderFactory create(
      CloudModule module, Provider<AccountManager> settingsProvider) {
    return new SettingsProviderFactory(module, settingsProvider);
  }
}
