/*
 * Dagger factory for DatabaseHelper. Each get fetches a Context and a MigrationPathFinder from
 * their providers and builds a new helper with them. The static create wraps the two providers,
 * and newInstance holds the construction so that the instance path and static callers share it.
 */
package de.sydevia.tresor.data.db;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseHelperFactory implements Factory<DatabaseHelper> {

    private final Provider<Context> contextProvider;
    private final Provider<MigrationPathFinder> migrationsProvider;

    public DatabaseHelperFactory(Provider<Context> contextProvider, Provider<MigrationPathFinder> migrationsProvider) {
        this.contextProvider = contextProvider;
        this.migrationsProvider = migrationsProvider;
    }

    @Override
    public DatabaseHelper get() {
        return createHelper();
    }

    /**
     * Each provider is asked once per helper. A provider that yields new objects therefore gives
     * each helper its own path finder.
     */
    public static DatabaseHelper newInstance(Provider<Context> contextProvider, Provider<MigrationPathFinder> migrationsProvider) {
        return new DatabaseHelper(contextProvider.get(), migrationsProvider.get());
    }

    public DatabaseHelper createHelper() {
        return newInstance(contextProvider, migrationsProvider);
    }

    public static DatabaseHelperFactory create(Provider<Context> contextProvider, Provider<MigrationPathFinder> migrationsProvider) {
        return new DatabaseHelperFactory(contextProvider, migrationsProvider);
    }

}
