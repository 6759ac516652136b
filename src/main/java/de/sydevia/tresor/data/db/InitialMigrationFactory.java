/*
 * Dagger factory for InitialMigration that needs no inputs. create returns one shared factory
 * instance, and each get builds a new migration.
 */
package de.sydevia.tresor.data.db;

import dagger.internal.Factory;

public final class InitialMigrationFactory implements Factory<InitialMigration> {

    private static final InitialMigrationFactory INSTANCE = new InitialMigrationFactory();

    @Override
    public InitialMigration get() {
        return createMigration();
    }

    public static InitialMigration newInstance() {
        return new InitialMigration();
    }

    public InitialMigration createMigration() {
        return newInstance();
    }

    public static InitialMigrationFactory create() {
        return INSTANCE;
    }
}
