/*
 * Dagger factory for UserAgentInterceptor. newFactory keeps the settings provider, and each get()
 * builds a new interceptor around the settings that provider returns at that moment.
 */
package de.sydevia.tresor.data.api;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserAgentInterceptorFactory implements Factory<UserAgentInterceptor> {
  private final Provider<AccountSettings> settingsProvider;

  public UserAgentInterceptorFactory(Provider<AccountSettings> settingsProvider) {  
    this.settingsProvider = settingsProvider;
  }

  public static UserAgentInterceptor create(Provider<AccountSettings> settingsProvider) {  
    // When the provider is a DoubleCheck wrapper, as in AppComponent, every interceptor built here
    // reads the same settings object.
    return new UserAgentInterceptor(settingsProvider.get());
  }

  public static UserAgentInterceptorFactory newFactory(Provider<AccountSettings> settingsProvider) {  
    return new UserAgentInterceptorFactory(settingsProvider);
  }

  @Override  
  public UserAgentInterceptor get() {  
    return provide();
  }

  public UserAgentInterceptor provide() {  
    return create(settingsProvider);
  }
}
