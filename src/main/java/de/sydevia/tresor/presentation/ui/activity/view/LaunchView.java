package de.sydevia.tresor.presentation.ui.activity.view;

/**
 * This adds only hideProgress to ErrorView. No showProgress is declared here.
 */
public interface LaunchView extends ErrorView {
    void hideProgress();
}
