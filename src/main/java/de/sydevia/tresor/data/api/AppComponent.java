package de.sydevia.tresor.data.api;

import dagger.internal.DoubleCheck;
import android.content.Context;

/**
 * Dagger component that wires the REST store graph from a single RestFsComponent module.
 */
public final class AppComponent implements StoreAccess {
  private javax.inject.Provider<Context> contextProvider;

  private javax.inject.Provider<AccountConfig> storageProvider;

  private javax.inject.Provider<AccountSettings> settingsProvider;

  private javax.inject.Provider<NodeUriCache> helperProvider;

  private javax.inject.Provider<SessionListener> converterProvider;

  private javax.inject.Provider<AuthClient> credentialsProvider;

  private javax.inject.Provider<TokenHolder> sessionProvider;

  private javax.inject.Provider<BearerAuthInterceptor> bearerInterceptorProvider;

  private javax.inject.Provider<UserAgentInterceptor> userAgentInterceptorProvider;

  private javax.inject.Provider<HttpClient> clientProvider;

  private javax.inject.Provider<RestFsStore> apiProvider;

  private AppComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Assignment order matters. Each newFactory call captures the provider fields as they are at
   * that moment. If a line moved above the providers it uses, it would capture null. For example,
   * sessionProvider must come before bearerInterceptorProvider, and clientProvider before
   * apiProvider.
   */
  private void initialize(final Builder builder) {  
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.module));
    this.storageProvider = DoubleCheck.provider(RestFsUserConfigurationFactory.create(builder.module));
    this.settingsProvider = DoubleCheck.provider(AppConfigurationFactory.create(builder.module));
    this.helperProvider = DoubleCheck.provider(NodeUriCacheProvider.getInstance());
    this.converterProvider = DoubleCheck.provider(AccessTokenStorageFactory.create(builder.module));
    this.credentialsProvider = DoubleCheck.provider(AuthServiceFactory.create(builder.module));
    // Depends on storageProvider, converterProvider and credentialsProvider, which are all
    // assigned above.
    this.sessionProvider = DoubleCheck.provider(TokenHolderProvider.newFactory(storageProvider, converterProvider, credentialsProvider));
    this.bearerInterceptorProvider = DoubleCheck.provider(BearerAuthInterceptorFactory.newFactory(sessionProvider));
    this.userAgentInterceptorProvider = DoubleCheck.provider(UserAgentInterceptorFactory.newFactory(settingsProvider));
    // Needs both interceptor providers and storageProvider to be set already.
    this.clientProvider = DoubleCheck.provider(HttpClientProvider.create(settingsProvider, bearerInterceptorProvider, userAgentInterceptorProvider, storageProvider));
    this.apiProvider = DoubleCheck.provider(RestFsStoreFactory.create(contextProvider, storageProvider, settingsProvider, helperProvider, clientProvider));
  }

  @java.lang.Override  
  public RestFsStore getStore() {  
    return apiProvider.get();
  }

  public static final class Builder {
    private RestFsComponent module;

    private Builder() {  
    }

    public StoreAccess build() {  
      // build() fails fast unless appModule() was called first. Otherwise every module-backed
      // factory would receive null.
      if (module == null) {
        throw new IllegalStateException(RestFsComponent.class.getCanonicalName() + " must be set");
      }
      return new AppComponent(this);
    }

    public Builder appModule(RestFsComponent module) {  
      // A null module is rejected here, so a Builder can never hold one once it has been set.
      this.module = dagger.internal.Preconditions.checkNotNull(module);
      return this;
    }
  }
}
