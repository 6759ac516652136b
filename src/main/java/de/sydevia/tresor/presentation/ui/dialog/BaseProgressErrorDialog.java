/*
 * Base dialog that renders each progress update into the text view of the generic progress layout
 * and closes on completion. Subclasses can extend updateProgress to drive more views.
 */
package de.sydevia.tresor.presentation.ui.dialog;

import android.widget.TextView;

import butterknife.BindView;

import de.sydevia.tresor.presentation.model.TransferProgress;
import de.sydevia.tresor.presentation.model.TransferStage;
import de.sydevia.tresor.presentation.ui.activity.ProgressView;
import de.web.mobile.android.tresor.R;

/**
 * Progress dialog that shows the stage label of each progress and closes itself once the
 * progress is COMPLETED.
 */
public abstract class BaseProgressErrorDialog<Callback> extends CallbackDialog<Callback> implements ProgressView {

    @BindView(R.id.tv_progress) TextView progressText;

    @Override
    public void updateProgress(TransferProgress progress) {
        if (progress.getStage() == TransferStage.COMPLETED) {
            // dismissAllowingStateLoss lets the final update close the dialog even after the host
            // has saved its state, where a plain dismiss would throw.
            dismissAllowingStateLoss();
            return;
        }
        // Stages without their own label show the generic wait text.
        progressText.setText(progress.getStage().getLabelRes().orElse(R.string.progress_please_wait));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_generic_progress;
    }
}
