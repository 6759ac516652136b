/*
 * Dagger factory that builds a DataAccess from a DatabaseHelper provider. Each get asks the
 * provider for a helper and opens a new session on it, so nothing is cached here.
 */
package de.sydevia.tresor.data.db;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataAccessFactory implements Factory<DataAccess> {

    private final Provider<DatabaseHelper> helperProvider;

    public DataAccessFactory(Provider<DatabaseHelper> helperProvider) {
        this.helperProvider = helperProvider;
    }

    @Override
    public DataAccess get() {
        return createSession();
    }

    /**
     * The provider is asked once for each DataAccess built.
     */
    public static DataAccess newInstance(Provider<DatabaseHelper> helperProvider) {
        return new DataAccess(helperProvider.get());
    }

    public DataAccess createSession() {
        return newInstance(helperProvider);
    }

    public static DataAccessFactory create(Provider<DatabaseHelper> helperProvider) {
        return new DataAccessFactory(helperProvider);
    }

}
