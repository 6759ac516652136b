/*
 * Dagger factory for RestFsStore, whose constructor is package-private and is reached through this
 * class in the same package. The five providers are held unresolved and only queried inside
 * newInstance, in the constructor's argument order.
 */
package de.sydevia.tresor.data.api;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for RestFsStore. Every get() builds a new store, and whether the NodeUriCache and
 * HttpClient are shared depends on what their providers return.
 */
public final class RestFsStoreFactory implements Factory<RestFsStore>
{
    private final Provider<Context> contextProvider;
    private final Provider<AccountConfig> accountConfigProvider;
    private final Provider<AccountSettings> settingsProvider;
    private final Provider<NodeUriCache> cacheProvider;
    private final Provider<HttpClient> clientProvider;

    public RestFsStoreFactory(Provider<Context> contextProvider, Provider<AccountConfig> accountConfigProvider, Provider<AccountSettings> settingsProvider, Provider<NodeUriCache> cacheProvider, Provider<HttpClient> clientProvider)
    {
        this.contextProvider = contextProvider;
        this.accountConfigProvider = accountConfigProvider;
        this.settingsProvider = settingsProvider;
        this.cacheProvider = cacheProvider;
        this.clientProvider = clientProvider;
    }

    /**
     * Resolves each of the five providers exactly once per call and passes the values to the
     * package-private constructor.
     */
    public static RestFsStore newInstance(Provider<Context> contextProvider, Provider<AccountConfig> accountConfigProvider, Provider<AccountSettings> settingsProvider, Provider<NodeUriCache> cacheProvider, Provider<HttpClient> clientProvider)
    {
        return new RestFsStore(contextProvider.get(), accountConfigProvider.get(), settingsProvider.get(), cacheProvider.get(), clientProvider.get());
    }

    /**
     * Static entry point that only stores the providers.
     */
    public static RestFsStoreFactory create(Provider<Context> contextProvider, Provider<AccountConfig> accountConfigProvider, Provider<AccountSettings> settingsProvider, Provider<NodeUriCache> cacheProvider, Provider<HttpClient> clientProvider)
    {
        return new RestFsStoreFactory(contextProvider, accountConfigProvider, settingsProvider, cacheProvider, clientProvider);
    }

    @Override public RestFsStore get()
    {
        return createStore();
    }

    /**
     * Shared by get() so the Factory interface and direct callers build stores the same way.
     */
    public RestFsStore createStore()
    {
        return newInstance(contextProvider, accountConfigProvider, settingsProvider, cacheProvider, clientProvider);
    }
}
