package de.sydevia.tresor.data.db;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for MigrationPathFinder.
 */
public final class MigrationPathFinderFactory implements Factory<MigrationPathFinder> {

    private final Provider<InitialMigration> migrationsProvider;

    public MigrationPathFinderFactory(Provider<InitialMigration> migrationsProvider) {
        this.migrationsProvider = migrationsProvider;
    }

    @Override
    public MigrationPathFinder get() {
        return createFinder();
    }

    /**
     * Each call resolves a fresh InitialMigration and builds a new finder around it, so nothing is
     * shared between finders.
     */
    public static MigrationPathFinder newInstance(Provider<InitialMigration> migrationsProvider) {
        return new MigrationPathFinder(migrationsProvider.get());
    }

    public MigrationPathFinder createFinder() {
        return newInstance(migrationsProvider);
    }

    public static MigrationPathFinderFactory create(Provider<InitialMigration> migrationsProvider) {
        return new MigrationPathFinderFactory(migrationsProvider);
    }

}
