package de.sydevia.tresor.presentation.ui.activity;

import de.sydevia.tresor.presentation.model.TransferProgress;

/**
 * A progress dialog that BaseActivity keeps up to date while it is shown.
 */
public interface ProgressView {
    void updateProgress(TransferProgress progress);
}
