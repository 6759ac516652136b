package de.sydevia.tresor.data.cloud;

import a.a.c_2;
import a.a.e_2;
import de.sydevia.tresor.data.api.AccountManager;
import de.sydevia.tresor.model.service.AuthService;

/**
 * get() reads settingsProvider on every call and returns the module's result for it.
 */
public final class SettingsProviderFactory implements c_2<AuthService> {
  private final CloudModule module;

  private final javax.a.a_2<AccountManager> settingsProvider;

  public SettingsProviderFactory(
      CloudModule module, javax.a.a_2<AccountManager> settingsProvider) {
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
    // The module's result is passed to e_2.c with the message for a null return from a
    // non-nullable provider method.
    return e_2.c(
        module.provideSettings(settings),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AuthService provideSettings(
      CloudModule module, javax.a.a_2<AccountManager> settingsProvider) {
    return proxyProvideSettings(module, settingsProvider.get());
  }

  public static SettingsProviderFactory create(
      CloudModule module, javax.a.a_2<AccountManager> settingsProvider) {
    return new SettingsProviderFactory(module, settingsProvider);
  }
}
