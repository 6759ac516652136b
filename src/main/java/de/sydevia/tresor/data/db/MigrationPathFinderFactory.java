/*
 * Dagger factory for MigrationPathFinder. Each get takes an InitialMigration from its provider and
 * builds a new finder around it, and the finder groups and sorts its migrations when it is
 * constructed.
 */
package de.sydevia.tresor.data.db;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MigrationPathFinderFactory implements Factory<MigrationPathFinder> {

    private final Provider<InitialMigration> initialMigrationProvider;

    public MigrationPathFinderFactory(Provider<InitialMigration> initialMigrationProvider) {
        this.initialMigrationProvider = initialMigrationProvider;
    }

    @Override
    public MigrationPathFinder get() {
        return createFinder();
    }

    /**
     * The provider is asked once per finder built, so each finder's set of migrations is fixed
     * when it is created.
     */
    public static MigrationPathFinder newInstance(Provider<InitialMigration> initialMigrationProvider) {
        return new MigrationPathFinder(initialMigrationProvider.get());
    }

    public MigrationPathFinder createFinder() {
        return newInstance(initialMigrationProvider);
    }

    public static MigrationPathFinderFactory create(Provider<InitialMigration> initialMigrationProvider) {
        return new MigrationPathFinderFactory(initialMigrationProvider);
    }

}
