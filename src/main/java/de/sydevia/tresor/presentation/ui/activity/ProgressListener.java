/*
 * A single callback through which a view is handed a transfer progress to display.
 */
package de.sydevia.tresor.presentation.ui.activity;

import de.sydevia.tresor.presentation.model.TransferProgress;

/**
 * Every ErrorView must implement this, because ErrorView extends it.
 */
public interface ProgressListener {
    void showProgress(TransferProgress progress);
}
