/*
 * Combines password field validation with ErrorView's messages and dialogs, adding nothing of its
 * own.
 */
package de.sydevia.tresor.presentation.ui.activity.view;

public interface ChangePasswordView extends PasswordValidationView, ErrorView { }
