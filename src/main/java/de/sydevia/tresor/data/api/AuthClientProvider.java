/*
 * Dagger factory that builds an AuthClient from injected settings and encoder providers. get
 * delegates to newAuthClient, which reads each provider once and constructs a fresh client on
 * every call, so nothing is cached here. create is the static way to obtain the factory.
 */
package de.sydevia.tresor.data.api;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AuthClientProvider implements Factory<AuthClient> {
  private final Provider<AccountSettings> settingsProvider;

  private final Provider<Base64Encoder> encoderProvider;

  public AuthClientProvider(Provider<AccountSettings> settingsProvider,
                            Provider<Base64Encoder> encoderProvider) {
    this.settingsProvider = settingsProvider;
    this.encoderProvider = encoderProvider;
  }

  @Override
  public AuthClient get() {
    return newAuthClient(settingsProvider, encoderProvider);
  }

  public static AuthClient newAuthClient(Provider<AccountSettings> settingsProvider,
                                         Provider<Base64Encoder> encoderProvider) {
    return new AuthClient(settingsProvider.get(), encoderProvider.get());
  }

  public static AuthClientProvider create(Provider<AccountSettings> settingsProvider,
                                          Provider<Base64Encoder> encoderProvider) {
    return new AuthClientProvider(settingsProvider, encoderProvider);
  }
}
