/*
 * Builds an AccountManager for injection: get delegates to build, which hands the four stored
 * providers to newAccountManager, which calls each provider's get and passes the results to the
 * AccountManager constructor. newFactory is a static equivalent of the constructor. The only state
 * is the four final provider fields, set once.
 */
package de.sydevia.tresor.data.api;

import dagger.internal.Factory;
import de.sydevia.tresor.common.crypto.CredentialsCryptor;
import de.sydevia.tresor.data.db.DataAccess;
import de.sydevia.tresor.data.transfer.NetworkChecker;
import javax.inject.Provider;

/**
 * Dagger factory for AccountManager. It holds only the providers, so every build() asks each
 * provider again and constructs a new AccountManager. Nothing is cached at this level.
 */
public final class AccountManagerFactory implements Factory<AccountManager> {
  /**
   * Providers are stored unresolved, so constructing the factory creates none of the dependencies;
   * they are created only when an AccountManager is built.
   */
  private final Provider<NetworkChecker> networkCheckerProvider;

  private final Provider<DataAccess> databaseProvider;

  private final Provider<AuthClient> authClientProvider;

  private final Provider<CredentialsCryptor> cryptorProvider;

  public AccountManagerFactory(Provider<NetworkChecker> networkCheckerProvider, Provider<DataAccess> databaseProvider, Provider<AuthClient> authClientProvider, Provider<CredentialsCryptor> cryptorProvider) {  
    this.networkCheckerProvider = networkCheckerProvider;
    this.databaseProvider = databaseProvider;
    this.authClientProvider = authClientProvider;
    this.cryptorProvider = cryptorProvider;
  }

  /**
   * Each provider is resolved here, at call time. Whether the four dependencies are shared or
   * fresh depends on how those providers were bound, not on this method.
   */
  public static AccountManager newAccountManager(Provider<NetworkChecker> networkCheckerProvider, Provider<DataAccess> databaseProvider, Provider<AuthClient> authClientProvider, Provider<CredentialsCryptor> cryptorProvider) {  
    // Providers are resolved left to right: network checker, data access, auth client, then
    // cryptor. If any get throws, no AccountManager is constructed and the exception propagates.
    return new AccountManager(networkCheckerProvider.get(), databaseProvider.get(), authClientProvider.get(), cryptorProvider.get());
  }

  /**
   * Static equivalent of the constructor.
   */
  public static AccountManagerFactory newFactory(Provider<NetworkChecker> networkCheckerProvider, Provider<DataAccess> databaseProvider, Provider<AuthClient> authClientProvider, Provider<CredentialsCryptor> cryptorProvider) {  
    return new AccountManagerFactory(networkCheckerProvider, databaseProvider, authClientProvider, cryptorProvider);
  }

  /**
   * The Provider entry point; behaves exactly like build.
   */
  @Override  
  public AccountManager get() {  
    return build();
  }

  /**
   * Passes the stored providers through. Two calls yield two distinct AccountManager instances.
   */
  public AccountManager build() {  
    return newAccountManager(networkCheckerProvider, databaseProvider, authClientProvider, cryptorProvider);
  }
}
