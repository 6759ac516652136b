package de.sydevia.tresor.presentation.ui.activity.view;

/**
 * This adds only showProgress to ErrorView. No method to hide it is declared here.
 */
public interface ProgressView extends ErrorView {
    void showProgress();
}
