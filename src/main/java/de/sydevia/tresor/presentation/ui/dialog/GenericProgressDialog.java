/*
 * Non-cancelable progress dialog for a transfer, updated through ProgressView on behalf of the
 * host BaseActivity. newInstance stores the starting progress in the arguments. When the layout is
 * inflated, setupViews reads it back and renders it. Each update shows the stage's label, or a
 * generic wait text, and tells the host when the stage is COMPLETED.
 */
package de.sydevia.tresor.presentation.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import de.sydevia.tresor.presentation.model.TransferProgress;
import de.sydevia.tresor.presentation.model.TransferStage;
import de.sydevia.tresor.presentation.ui.activity.BaseActivity;
import de.sydevia.tresor.presentation.ui.activity.ProgressView;
import de.web.mobile.android.tresor.R;

public class GenericProgressDialog extends CallbackDialog<BaseActivity> implements ProgressView {

    @BindView(R.id.tv_progress) TextView progressText;
    @BindView(R.id.ll_progress) LinearLayout layout;

    public static GenericProgressDialog newInstance(TransferProgress initialProgress) {
        GenericProgressDialog dialog = new GenericProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initialProgress", initialProgress);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected Dialog createDialog(AlertDialog.Builder builder) {
        return builder.create();
    }

    @Override
    public void updateProgress(TransferProgress progress) {
        // Must only be called once the content view has been bound in onCreateDialog, since
        // progressText is assigned there.
        progressText.setText(getProgressText(progress));

        if (progress.getStage() == TransferStage.COMPLETED) {
            // Completion is reported on every update in that stage, including the initial one from
            // setupViews if the starting progress is already completed.
            callback.onProgressCompleted();
        }
    }

    private int getProgressText(TransferProgress progress) {
        // Stages without a label resource fall back to a generic please-wait string.
        if (progress.getStage().getLabelRes().isEmpty()) {
            return R.string.progress_please_wait;
        }

        return progress.getStage().getLabelRes().get();
    }

    @Override
    protected void setupViews() {
        setCancelable(false);
        layout.setVisibility(View.VISIBLE);
        updateProgress((TransferProgress) getArguments().getSerializable("initialProgress"));
    }

    @Override
    public void onStart() {
        super.onStart();
        setDismissable(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_generic_progress;
    }
}
