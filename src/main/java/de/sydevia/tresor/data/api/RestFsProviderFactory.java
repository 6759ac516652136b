/*
 * Dagger factory that produces RestFsProvider instances from six providers. The providers are
 * stored unresolved and only queried inside newInstance, so each get() asks every provider again
 * and builds a fresh RestFsProvider. Whether the context, database, settings, auth client, account
 * manager and cryptor are shared between instances depends on what those providers return.
 */
package de.sydevia.tresor.data.api;

import android.content.Context;

import dagger.internal.Factory;
import de.sydevia.tresor.data.db.DataAccess;
import de.sydevia.tresor.common.crypto.CredentialsCryptor;
import javax.inject.Provider;

public final class RestFsProviderFactory implements Factory<RestFsProvider>
{
    private final Provider<Context> contextProvider;
    private final Provider<DataAccess> databaseProvider;
    private final Provider<AccountSettings> settingsProvider;
    private final Provider<AuthClient> authClientProvider;
    private final Provider<AccountManager> accountManagerProvider;
    private final Provider<CredentialsCryptor> cryptorProvider;

    public RestFsProviderFactory(Provider<Context> contextProvider, Provider<DataAccess> databaseProvider, Provider<AccountSettings> settingsProvider, Provider<AuthClient> authClientProvider, Provider<AccountManager> accountManagerProvider, Provider<CredentialsCryptor> cryptorProvider)
    {
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
        this.settingsProvider = settingsProvider;
        this.authClientProvider = authClientProvider;
        this.accountManagerProvider = accountManagerProvider;
        this.cryptorProvider = cryptorProvider;
    }

    /**
     * Resolves every provider exactly once, in the constructor's argument order, and passes the
     * values straight into a new RestFsProvider.
     */
    public static RestFsProvider newInstance(Provider<Context> contextProvider, Provider<DataAccess> databaseProvider, Provider<AccountSettings> settingsProvider, Provider<AuthClient> authClientProvider, Provider<AccountManager> accountManagerProvider, Provider<CredentialsCryptor> cryptorProvider)
    {
        return new RestFsProvider(contextProvider.get(), databaseProvider.get(), settingsProvider.get(), authClientProvider.get(), accountManagerProvider.get(), cryptorProvider.get());
    }

    /**
     * Only wraps the providers; nothing is resolved until get() or createProvider() is called.
     */
    public static RestFsProviderFactory create(Provider<Context> contextProvider, Provider<DataAccess> databaseProvider, Provider<AccountSettings> settingsProvider, Provider<AuthClient> authClientProvider, Provider<AccountManager> accountManagerProvider, Provider<CredentialsCryptor> cryptorProvider)
    {
        return new RestFsProviderFactory(contextProvider, databaseProvider, settingsProvider, authClientProvider, accountManagerProvider, cryptorProvider);
    }

    /**
     * Delegates to createProvider, so the Factory contract and direct callers share one
     * construction path.
     */
    @Override public RestFsProvider get()
    {
        return createProvider();
    }

    public RestFsProvider createProvider()
    {
        return newInstance(contextProvider, databaseProvider, settingsProvider, authClientProvider, accountManagerProvider, cryptorProvider);
    }
}
