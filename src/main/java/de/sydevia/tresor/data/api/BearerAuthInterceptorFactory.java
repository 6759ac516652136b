package de.sydevia.tresor.data.api;

/**
 * Dagger factory for BearerAuthInterceptor. Each provide() builds a new interceptor around the
 * TokenHolder that the provider supplies at that moment.
 */
public final class BearerAuthInterceptorFactory implements dagger.internal.Factory<BearerAuthInterceptor> {
  private final javax.inject.Provider<TokenHolder> sessionProvider;

  public BearerAuthInterceptorFactory(javax.inject.Provider<TokenHolder> sessionProvider) {  
    this.sessionProvider = sessionProvider;
  }

  /**
   * The provider is resolved once per call and the interceptor keeps that instance.
   */
  public static BearerAuthInterceptor create(javax.inject.Provider<TokenHolder> sessionProvider) {  
    return new BearerAuthInterceptor(sessionProvider.get());
  }

  public static BearerAuthInterceptorFactory newFactory(javax.inject.Provider<TokenHolder> sessionProvider) {  
    return new BearerAuthInterceptorFactory(sessionProvider);
  }

  @java.lang.Override  
  public BearerAuthInterceptor get() {  
    return provide();
  }

  public BearerAuthInterceptor provide() {  
    return create(sessionProvider);
  }
}
