package de.sydevia.tresor.presentation.c;

/**
 * The initialize screen's intent carries no arguments.
 */
public class InitializeArgs {
}
