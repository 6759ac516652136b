package de.sydevia.tresor.presentation.ui.activity.view;

/**
 * This adds only showEula to ErrorView.
 */
public interface LaunchView extends ErrorView {
    void showEula();
}
