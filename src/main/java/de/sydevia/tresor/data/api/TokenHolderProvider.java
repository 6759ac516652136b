/*
 * Dagger Factory for TokenHolder. Each get() builds a new TokenHolder from fresh values of the
 * three providers, and nothing is cached here. newFactory wraps the providers into a factory.
 * create is the static path that get() and provideTokenHolder() both use.
 */
package de.sydevia.tresor.data.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenHolderProvider implements Factory<TokenHolder>
{

    private final Provider<AccountConfig> configProvider;
    private final Provider<SessionListener> sessionListenerProvider;
    private final Provider<AuthClient> clientProvider;

    public TokenHolderProvider(Provider<AccountConfig> config, Provider<SessionListener> sessionListener, Provider<AuthClient> client)
    {
        this.configProvider = config;
        this.sessionListenerProvider = sessionListener;
        this.clientProvider = client;
    }

    /**
     * Calls each provider once per TokenHolder. Any sharing of the config, listener or client
     * depends on those providers' own scoping.
     */
    public static TokenHolder create(Provider<AccountConfig> config, Provider<SessionListener> sessionListener, Provider<AuthClient> client)
    {
        return new TokenHolder(config.get(), sessionListener.get(), client.get());
    }

    public static TokenHolderProvider newFactory(Provider<AccountConfig> config, Provider<SessionListener> sessionListener, Provider<AuthClient> client)
    {
        return new TokenHolderProvider(config, sessionListener, client);
    }

    @Override
    public TokenHolder get()
    {
        return provideTokenHolder();
    }

    public TokenHolder provideTokenHolder()
    {
        return create(configProvider, sessionListenerProvider, clientProvider);
    }
}
