/*
 * Builds LocalVault instances for Dagger from three providers held in fields. Each get() asks
 * every provider for a value on that call and passes them to the LocalVault constructor in the
 * order RestFsProvider, AccountSettings, CryptorProvider, so whether the dependencies are shared
 * is decided by how the given providers are scoped.
 */
package de.sydevia.tresor.data.cache.vault;

import org.cryptomator.cryptolib.api.CryptorProvider;

import dagger.internal.Factory;
import de.sydevia.tresor.data.api.AccountSettings;
import de.sydevia.tresor.data.api.RestFsProvider;
import javax.inject.Provider;

/**
 * Dagger factory for LocalVault. Every get() builds a new vault, so bind it through
 * DoubleCheck.provider: the unlocked keys live in the one instance.
 */
public final class LocalVaultFactory implements Factory<LocalVault>
{
    private final Provider<RestFsProvider> restFsProvider;
    private final Provider<AccountSettings> settingsProvider;
    private final Provider<CryptorProvider> cryptorProvider;

    public LocalVaultFactory(Provider<RestFsProvider> restFsProvider, Provider<AccountSettings> settingsProvider, Provider<CryptorProvider> cryptorProvider)
    {
        this.restFsProvider = restFsProvider;
        this.settingsProvider = settingsProvider;
        this.cryptorProvider = cryptorProvider;
    }

    /**
     * Static equivalent of the constructor; it stores the three providers and reads none of them
     * until get() is called.
     */
    public static LocalVaultFactory create(Provider<RestFsProvider> restFsProvider, Provider<AccountSettings> settingsProvider, Provider<CryptorProvider> cryptorProvider)
    {
        return new LocalVaultFactory(restFsProvider, settingsProvider, cryptorProvider);
    }

    @Override public LocalVault get()
    {
        return new LocalVault(restFsProvider.get(), settingsProvider.get(), cryptorProvider.get());
    }
}
