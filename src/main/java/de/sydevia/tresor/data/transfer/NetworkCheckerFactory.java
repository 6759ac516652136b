/*
 * Dagger factory for NetworkChecker. Each get asks the Context provider once and builds a new
 * checker, and the static create wraps the provider in a new factory.
 */
package de.sydevia.tresor.data.transfer;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkCheckerFactory implements Factory<NetworkChecker> {

    private final Provider<Context> contextProvider;

    public NetworkCheckerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public NetworkChecker get() {
        return createChecker();
    }

    /**
     * The checker keeps this Context for its lifetime and queries connectivity on each call.
     */
    public static NetworkChecker newInstance(Provider<Context> contextProvider) {
        return new NetworkChecker(contextProvider.get());
    }

    public NetworkChecker createChecker() {
        return newInstance(contextProvider);
    }

    public static NetworkCheckerFactory create(Provider<Context> contextProvider) {
        return new NetworkCheckerFactory(contextProvider);
    }

}
