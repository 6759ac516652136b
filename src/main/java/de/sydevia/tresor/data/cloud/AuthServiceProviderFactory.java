/*
 * Supplies an AuthService to Dagger by passing the current AccountManager to
 * CloudModule.provideAuthService. get() and the instance provideAuthService() both fall through to
 * the static provideAuthService, which reads the provider once per call and hands the value to
 * proxyProvideAuthService. That proxy is the single place where the module is called and its
 * result checked, and nothing is cached here.
 */
package de.sydevia.tresor.data.cloud;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import de.sydevia.tresor.data.api.AccountManager;
import de.sydevia.tresor.model.service.AuthService;

/**
 * get() reads accountManagerProvider on every call and returns the module's result for it.
 */
public final class AuthServiceProviderFactory implements Factory<AuthService> {
  private final CloudModule module;

  private final Provider<AccountManager> accountManagerProvider;

  public AuthServiceProviderFactory(
      CloudModule module, Provider<AccountManager> accountManagerProvider) {
    this.module = module;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public AuthService get() {
    return provideAuthService();
  }

  public AuthService provideAuthService() {
    return provideAuthService(module, accountManagerProvider);
  }

  /**
   * Callers that already hold an AccountManager can call this directly; a null result from the
   * module surfaces as a NullPointerException with that message.
   */
  public static AuthService proxyProvideAuthService(CloudModule module, AccountManager accountManager) {
    // The module's result is passed to Preconditions.checkNotNull with the message for a null return from a
    // non-nullable provider method.
    return Preconditions.checkNotNull(
        module.provideAuthService(accountManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AuthService provideAuthService(
      CloudModule module, Provider<AccountManager> accountManagerProvider) {
    return proxyProvideAuthService(module, accountManagerProvider.get());
  }

  public static AuthServiceProviderFactory create(
      CloudModule module, Provider<AccountManager> accountManagerProvider) {
    return new AuthServiceProviderFactory(module, accountManagerProvider);
  }
}
