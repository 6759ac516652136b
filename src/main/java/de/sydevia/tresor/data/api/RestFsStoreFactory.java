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
    private final Provider<AccountConfig> rootFolderProvider;
    private final Provider<AccountSettings> configProvider;
    private final Provider<NodeUriCache> cacheProvider;
    private final Provider<HttpClient> sessionProvider;

    public RestFsStoreFactory(Provider<Context> contextProvider, Provider<AccountConfig> rootFolderProvider, Provider<AccountSettings> configProvider, Provider<NodeUriCache> cacheProvider, Provider<HttpClient> sessionProvider)
    {
        this.contextProvider = contextProvider;
        this.rootFolderProvider = rootFolderProvider;
        this.configProvider = configProvider;
        this.cacheProvider = cacheProvider;
        this.sessionProvider = sessionProvider;
    }

    /**
     * All five providers are resolved at call time, once each.
     */
    public static RestFsStore newInstance(Provider<Context> contextProvider, Provider<AccountConfig> rootFolderProvider, Provider<AccountSettings> configProvider, Provider<NodeUriCache> cacheProvider, Provider<HttpClient> sessionProvider)
    {
        return new RestFsStore(contextProvider.get(), rootFolderProvider.get(), configProvider.get(), cacheProvider.get(), sessionProvider.get());
    }

    /**
     * Only stores the providers; nothing is resolved until get() is called.
     */
    public static RestFsStoreFactory create(Provider<Context> contextProvider, Provider<AccountConfig> rootFolderProvider, Provider<AccountSettings> configProvider, Provider<NodeUriCache> cacheProvider, Provider<HttpClient> sessionProvider)
    {
        return new RestFsStoreFactory(contextProvider, rootFolderProvider, configProvider, cacheProvider, sessionProvider);
    }

    @Override public RestFsStore get()
    {
        return createStore();
    }

    public RestFsStore createStore()
    {
        return newInstance(contextProvider, rootFolderProvider, configProvider, cacheProvider, sessionProvider);
    }
}
