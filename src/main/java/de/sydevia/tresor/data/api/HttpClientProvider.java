/*
 * Dagger factory for HttpClient, holding separate providers for settings, the two interceptors and
 * the account config. get delegates to the static newHttpClient, which calls each provider once
 * and constructs a new HttpClient on every call instead of caching one. create wraps the four
 * providers in a factory instance.
 */
package de.sydevia.tresor.data.api;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HttpClientProvider implements Factory<HttpClient> {
  private final Provider<AccountSettings> settingsProvider;

  private final Provider<BearerAuthInterceptor> bearerProvider;

  private final Provider<UserAgentInterceptor> userAgentProvider;

  private final Provider<AccountConfig> accountConfigProvider;

  public HttpClientProvider(Provider<AccountSettings> settingsProvider,
                            Provider<BearerAuthInterceptor> bearerProvider,
                            Provider<UserAgentInterceptor> userAgentProvider,
                            Provider<AccountConfig> accountConfigProvider) {
    this.settingsProvider = settingsProvider;
    this.bearerProvider = bearerProvider;
    this.userAgentProvider = userAgentProvider;
    this.accountConfigProvider = accountConfigProvider;
  }

  @Override
  public HttpClient get() {
    return newHttpClient(settingsProvider, bearerProvider, userAgentProvider, accountConfigProvider);
  }

  public static HttpClient newHttpClient(Provider<AccountSettings> settingsProvider,
                                         Provider<BearerAuthInterceptor> bearerProvider,
                                         Provider<UserAgentInterceptor> userAgentProvider,
                                         Provider<AccountConfig> accountConfigProvider) {
    // Providers are resolved in argument order at the moment get runs, not when the factory is
    // created.
    return new HttpClient(settingsProvider.get(), bearerProvider.get(), userAgentProvider.get(), accountConfigProvider.get());
  }

  public static HttpClientProvider create(Provider<AccountSettings> settingsProvider,
                                          Provider<BearerAuthInterceptor> bearerProvider,
                                          Provider<UserAgentInterceptor> userAgentProvider,
                                          Provider<AccountConfig> accountConfigProvider) {
    return new HttpClientProvider(settingsProvider, bearerProvider, userAgentProvider, accountConfigProvider);
  }
}
