/*
 * Dagger factory for BearerAuthInterceptor. newFactory keeps the token holder provider, and each
 * get() builds a new interceptor around whatever holder that provider returns at that moment.
 */
package de.sydevia.tresor.data.api;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BearerAuthInterceptorFactory implements Factory<BearerAuthInterceptor> {
  private final Provider<TokenHolder> tokenHolderProvider;

  public BearerAuthInterceptorFactory(Provider<TokenHolder> tokenHolderProvider) {  
    this.tokenHolderProvider = tokenHolderProvider;
  }

  public static BearerAuthInterceptor create(Provider<TokenHolder> tokenHolderProvider) {  
    // When the provider is a DoubleCheck wrapper, as in AppComponent, every interceptor built here
    // shares one token holder.
    return new BearerAuthInterceptor(tokenHolderProvider.get());
  }

  public static BearerAuthInterceptorFactory newFactory(Provider<TokenHolder> tokenHolderProvider) {  
    return new BearerAuthInterceptorFactory(tokenHolderProvider);
  }

  @Override  
  public BearerAuthInterceptor get() {  
    return provide();
  }

  public BearerAuthInterceptor provide() {  
    return create(tokenHolderProvider);
  }
}
