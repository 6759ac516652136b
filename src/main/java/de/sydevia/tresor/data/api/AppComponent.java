/*
 * Builds the store's dependency graph by hand from one module supplied through the Builder.
 * initialize creates one provider per dependency, each fed the providers it depends on, and wraps
 * each in DoubleCheck so that every dependency exists once per component and is shared by all that
 * need it. getStore is the only way out of the graph: it asks the store provider, which in turn
 * pulls the HTTP client, the interceptors, the token holder and the account objects through their
 * providers.
 */
package de.sydevia.tresor.data.api;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import android.content.Context;
import javax.inject.Provider;

public final class AppComponent implements StoreAccess {
  private Provider<Context> contextProvider;

  private Provider<AccountConfig> accountConfigProvider;

  private Provider<AccountSettings> settingsProvider;

  private Provider<NodeUriCache> nodeUriCacheProvider;

  private Provider<SessionListener> sessionListenerProvider;

  private Provider<AuthClient> authClientProvider;

  private Provider<TokenHolder> tokenHolderProvider;

  private Provider<BearerAuthInterceptor> bearerAuthInterceptorProvider;

  private Provider<UserAgentInterceptor> userAgentInterceptorProvider;

  private Provider<HttpClient> httpClientProvider;

  private Provider<RestFsStore> storeProvider;

  private AppComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Assignment order matters. Each newFactory call captures the provider fields as they are at
   * that moment. If a line moved above the providers it uses, it would capture null. For example,
   * tokenHolderProvider must come before bearerAuthInterceptorProvider, and httpClientProvider
   * before storeProvider.
   */
  private void initialize(final Builder builder) {  
    // DoubleCheck runs the wrapped factory at most once; later get() calls return the cached
    // instance, so the interceptors and the store all see the same config, settings and token
    // holder.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.module));
    this.accountConfigProvider = DoubleCheck.provider(AccountConfigFactory.create(builder.module));
    this.settingsProvider = DoubleCheck.provider(AccountSettingsFactory.create(builder.module));
    // This factory takes no module, so the node URI cache is built without anything from the
    // builder.
    this.nodeUriCacheProvider = DoubleCheck.provider(NodeUriCacheProvider.getInstance());
    this.sessionListenerProvider = DoubleCheck.provider(SessionListenerFactory.create(builder.module));
    this.authClientProvider = DoubleCheck.provider(AuthClientFactory.create(builder.module));
    // Depends on accountConfigProvider, sessionListenerProvider and authClientProvider, which are
    // all assigned above.
    this.tokenHolderProvider = DoubleCheck.provider(TokenHolderProvider.newFactory(accountConfigProvider, sessionListenerProvider, authClientProvider));
    this.bearerAuthInterceptorProvider = DoubleCheck.provider(BearerAuthInterceptorFactory.newFactory(tokenHolderProvider));
    this.userAgentInterceptorProvider = DoubleCheck.provider(UserAgentInterceptorFactory.newFactory(settingsProvider));
    // Needs both interceptor providers and accountConfigProvider to be set already.
    this.httpClientProvider = DoubleCheck.provider(HttpClientProvider.create(settingsProvider, bearerAuthInterceptorProvider, userAgentInterceptorProvider, accountConfigProvider));
    // The store is last because it needs five providers above, including the fully wired HTTP
    // client.
    this.storeProvider = DoubleCheck.provider(RestFsStoreFactory.create(contextProvider, accountConfigProvider, settingsProvider, nodeUriCacheProvider, httpClientProvider));
  }

  @Override  
  public RestFsStore getStore() {  
    // Returns the same store on every call, since storeProvider is a DoubleCheck wrapper.
    return storeProvider.get();
  }

  public static final class Builder {
    private RestFsComponent module;

    private Builder() {  
    }

    /**
     * Throws IllegalStateException if appModule was never called, so no component is built whose
     * factories would hold a null module.
     */
    public StoreAccess build() {  
      if (module == null) {
        throw new IllegalStateException(RestFsComponent.class.getCanonicalName() + " must be set");
      }
      return new AppComponent(this);
    }

    public Builder appModule(RestFsComponent module) {  
      // checkNotNull throws NullPointerException on null, so a null module is rejected here rather
      // than later in build().
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
