/*
 * Password validation plus ErrorView, with no members of its own, like ChangePasswordView.
 */
package de.sydevia.tresor.presentation.ui.activity.view;

public interface InitializeView extends PasswordValidationView, ErrorView  { }
