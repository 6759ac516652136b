/*
 * Adds no methods, so a migration screen needs only what ErrorView declares.
 */
package de.sydevia.tresor.presentation.ui.activity.view;

public interface MigrationView extends ErrorView {

}
