package de.sydevia.tresor.presentation.navigation;

/**
 * The initialize screen's intent carries no arguments.
 */
public class InitializeArgs {
}
