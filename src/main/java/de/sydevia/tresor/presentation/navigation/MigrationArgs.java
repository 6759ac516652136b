package de.sydevia.tresor.presentation.navigation;

/**
 * The migration screen's intent carries no arguments.
 */
public class MigrationArgs {
}
