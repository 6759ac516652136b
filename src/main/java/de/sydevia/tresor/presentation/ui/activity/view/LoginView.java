/*
 * View contract: everything ErrorView offers, plus one call to reset inputs.
 */
package de.sydevia.tresor.presentation.ui.activity.view;

/**
 * This adds only clearInputs to ErrorView.
 */
public interface LoginView extends ErrorView {
    void clearInputs();
}
