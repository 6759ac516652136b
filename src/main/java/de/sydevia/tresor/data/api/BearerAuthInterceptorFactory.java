package de.sydevia.tresor.data.api;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for BearerAuthInterceptor. Each provide() builds a new interceptor around the
 * TokenHolder that the provider supplies at that moment.
 */
public final class BearerAuthInterceptorFactory implements Factory<BearerAuthInterceptor> {
  private final Provider<TokenHolder> sessionProvider;

  public BearerAuthInterceptorFactory(Provider<TokenHolder> sessionProvider) {  
    this.sessionProvider = sessionProvider;
  }

  /**
   * The provider is resolved once per call and the interceptor keeps that instance.
   */
  public static BearerAuthInterceptor create(Provider<TokenHolder> sessionProvider) {  
    return new BearerAuthInterceptor(sessionProvider.get());
  }

  public static BearerAuthInterceptorFactory newFactory(Provider<TokenHolder> sessionProvider) {  
    return new BearerAuthInterceptorFactory(sessionProvider);
  }

  @Override  
  public BearerAuthInterceptor get() {  
    return provide();
  }

  public BearerAuthInterceptor provide() {  
    return create(sessionProvider);
  }
}
