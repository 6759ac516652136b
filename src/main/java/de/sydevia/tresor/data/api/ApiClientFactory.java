package de.sydevia.tresor.data.api;

/**
 * Dagger factory for AccountManager. It holds only the providers, so every build() asks each
 * provider again and constructs a new AccountManager. Nothing is cached at this level.
 */
public final class ApiClientFactory implements dagger.internal.Factory<AccountManager> {
  private final javax.inject.Provider<de.sydevia.tresor.data.transfer.NetworkChecker> storeProvider;

  private final javax.inject.Provider<de.sydevia.tresor.data.db.DataAccess> databaseProvider;

  private final javax.inject.Provider<AuthClient> settingsProvider;

  private final javax.inject.Provider<de.sydevia.tresor.common.crypto.CredentialsCryptor> resourceProvider;

  public ApiClientFactory(javax.inject.Provider<de.sydevia.tresor.data.transfer.NetworkChecker> storeProvider, javax.inject.Provider<de.sydevia.tresor.data.db.DataAccess> databaseProvider, javax.inject.Provider<AuthClient> settingsProvider, javax.inject.Provider<de.sydevia.tresor.common.crypto.CredentialsCryptor> resourceProvider) {  
    this.storeProvider = storeProvider;
    this.databaseProvider = databaseProvider;
    this.settingsProvider = settingsProvider;
    this.resourceProvider = resourceProvider;
  }

  /**
   * Each provider is resolved here, at call time. Whether the four dependencies are shared or
   * fresh depends on how those providers were bound, not on this method.
   */
  public static AccountManager provideClient(javax.inject.Provider<de.sydevia.tresor.data.transfer.NetworkChecker> storeProvider, javax.inject.Provider<de.sydevia.tresor.data.db.DataAccess> databaseProvider, javax.inject.Provider<AuthClient> settingsProvider, javax.inject.Provider<de.sydevia.tresor.common.crypto.CredentialsCryptor> resourceProvider) {  
    return new AccountManager(storeProvider.get(), databaseProvider.get(), settingsProvider.get(), resourceProvider.get());
  }

  public static ApiClientFactory newFactory(javax.inject.Provider<de.sydevia.tresor.data.transfer.NetworkChecker> storeProvider, javax.inject.Provider<de.sydevia.tresor.data.db.DataAccess> databaseProvider, javax.inject.Provider<AuthClient> settingsProvider, javax.inject.Provider<de.sydevia.tresor.common.crypto.CredentialsCryptor> resourceProvider) {  
    return new ApiClientFactory(storeProvider, databaseProvider, settingsProvider, resourceProvider);
  }

  @java.lang.Override  
  public AccountManager get() {  
    return build();
  }

  /**
   * Passes the stored providers through. Two calls yield two distinct AccountManager instances.
   */
  public AccountManager build() {  
    return provideClient(storeProvider, databaseProvider, settingsProvider, resourceProvider);
  }
}
