package de.sydevia.tresor.presentation.c;

/**
 * The migration screen's intent carries no arguments.
 */
public class MigrationArgs {
}
