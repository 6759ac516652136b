package de.sydevia.tresor.data.api;

/**
 * Dagger factory for UserAgentInterceptor. Each provide() creates a new interceptor from the
 * AccountSettings that the provider currently supplies.
 */
public final class UserAgentInterceptorFactory implements dagger.internal.Factory<UserAgentInterceptor> {
  private final javax.inject.Provider<AccountSettings> settingsProvider;

  public UserAgentInterceptorFactory(javax.inject.Provider<AccountSettings> settingsProvider) {  
    this.settingsProvider = settingsProvider;
  }

  /**
   * The provider is resolved once per call and the interceptor keeps that instance.
   */
  public static UserAgentInterceptor create(javax.inject.Provider<AccountSettings> settingsProvider) {  
    return new UserAgentInterceptor(settingsProvider.get());
  }

  public static UserAgentInterceptorFactory newFactory(javax.inject.Provider<AccountSettings> settingsProvider) {  
    return new UserAgentInterceptorFactory(settingsProvider);
  }

  @java.lang.Override  
  public UserAgentInterceptor get() {  
    return provide();
  }

  public UserAgentInterceptor provide() {  
    return create(settingsProvider);
  }
}
