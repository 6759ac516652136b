/*
 * get resolves context, RESTFS provider and vault from their providers at call time and passes
 * them to a new CloudBackends; create is the static form of the constructor. Whether two
 * CloudBackends share one LocalVault depends on how the vault provider is bound.
 */
package de.sydevia.tresor.data.cache;

import android.content.Context;

import dagger.internal.Factory;
import de.sydevia.tresor.data.api.RestFsProvider;
import de.sydevia.tresor.data.cache.vault.LocalVault;
import javax.inject.Provider;

/**
 * Dagger factory for CloudBackends. Every get() builds a new instance.
 */
public final class CloudBackendsFactory implements Factory<CloudBackends>
{
    /**
     * The three providers are held unresolved until get.
     */
    private final Provider<Context> contextProvider;
    private final Provider<RestFsProvider> restFsProvider;
    private final Provider<LocalVault> vaultProvider;

    public CloudBackendsFactory(Provider<Context> contextProvider, Provider<RestFsProvider> restFsProvider, Provider<LocalVault> vaultProvider)
    {
        this.contextProvider = contextProvider;
        this.restFsProvider = restFsProvider;
        this.vaultProvider = vaultProvider;
    }

    public static CloudBackendsFactory create(Provider<Context> contextProvider, Provider<RestFsProvider> restFsProvider, Provider<LocalVault> vaultProvider)
    {
        return new CloudBackendsFactory(contextProvider, restFsProvider, vaultProvider);
    }

    @Override public CloudBackends get()
    {
        // Resolution order is context, RESTFS provider, vault; an exception from any provider
        // propagates and no instance is built.
        return new CloudBackends(contextProvider.get(), restFsProvider.get(), vaultProvider.get());
    }
}
