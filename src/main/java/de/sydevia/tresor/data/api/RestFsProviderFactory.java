package de.sydevia.tresor.data.api;

import android.content.Context;

import dagger.internal.Factory;
import de.sydevia.tresor.data.db.DataAccess;
import de.sydevia.tresor.common.crypto.CredentialsCryptor;
import javax.inject.Provider;

/**
 * Dagger factory for RestFsProvider. Every get() builds a new instance; nothing is kept between
 * calls.
 */
public final class RestFsProviderFactory implements Factory<RestFsProvider>
{
    private final Provider<Context> contextProvider;
    private final Provider<DataAccess> databaseProvider;
    private final Provider<AccountSettings> configProvider;
    private final Provider<AuthClient> keyStoreProvider;
    private final Provider<AccountManager> sessionProvider;
    private final Provider<CredentialsCryptor> executorProvider;

    public RestFsProviderFactory(Provider<Context> contextProvider, Provider<DataAccess> databaseProvider, Provider<AccountSettings> configProvider, Provider<AuthClient> keyStoreProvider, Provider<AccountManager> sessionProvider, Provider<CredentialsCryptor> executorProvider)
    {
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
        this.configProvider = configProvider;
        this.keyStoreProvider = keyStoreProvider;
        this.sessionProvider = sessionProvider;
        this.executorProvider = executorProvider;
    }

    /**
     * Each provider is resolved exactly once, at call time, in constructor-argument order.
     */
    public static RestFsProvider newInstance(Provider<Context> contextProvider, Provider<DataAccess> databaseProvider, Provider<AccountSettings> configProvider, Provider<AuthClient> keyStoreProvider, Provider<AccountManager> sessionProvider, Provider<CredentialsCryptor> executorProvider)
    {
        return new RestFsProvider(contextProvider.get(), databaseProvider.get(), configProvider.get(), keyStoreProvider.get(), sessionProvider.get(), executorProvider.get());
    }

    /**
     * Only stores the providers; none is resolved until get() is called.
     */
    public static RestFsProviderFactory create(Provider<Context> contextProvider, Provider<DataAccess> databaseProvider, Provider<AccountSettings> configProvider, Provider<AuthClient> keyStoreProvider, Provider<AccountManager> sessionProvider, Provider<CredentialsCryptor> executorProvider)
    {
        return new RestFsProviderFactory(contextProvider, databaseProvider, configProvider, keyStoreProvider, sessionProvider, executorProvider);
    }

    @Override public RestFsProvider get()
    {
        return createProvider();
    }

    /**
     * Same as get(), and each call yields a new RestFsProvider.
     */
    public RestFsProvider createProvider()
    {
        return newInstance(contextProvider, databaseProvider, configProvider, keyStoreProvider, sessionProvider, executorProvider);
    }
}
