/*
 * Upload progress dialog whose only button cancels the upload by calling onUploadCancelled on the
 * host. On top of the base text, each update also drives a progress bar and an optional stage
 * icon.
 */
package de.sydevia.tresor.presentation.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import de.sydevia.tresor.presentation.model.TransferProgress;
import de.sydevia.tresor.presentation.model.TransferStage;
import de.web.mobile.android.tresor.R;

/**
 * Upload progress with a cancel button. Cancelling tells the host to stop the upload.
 */
public class UploadCloudFileDialog extends BaseProgressErrorDialog<UploadCloudFileDialog.Listener> {

    public interface Listener {
        void onUploadCancelled();
    }

    @BindView(R.id.pb_dialog) ProgressBar pb_dialog;
    @BindView(R.id.iv_progress_icon) ImageView iv_progress_icon;

    @Override
    protected Dialog createDialog(AlertDialog.Builder builder) {
        return builder
                .setTitle(R.string.dialog_upload_file_title)
                .setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        callback.onUploadCancelled();
                    }
                })
                .create();
    }

    @Override
    protected void setupViews() {
        // Not cancelable, so the upload can only be stopped through the button, and the host is
        // always told about it.
        setCancelable(false);
        // Shows the UPLOAD stage at once, before any real update arrives.
        updateProgress(new TransferProgress(TransferStage.UPLOAD));
    }

    @Override
    public void updateProgress(TransferProgress progress) {
        super.updateProgress(progress);
        // -1 means no known percentage.
        pb_dialog.setIndeterminate(progress.getPercent() < 0);
        // A percent of -1 gives an indeterminate bar with progress 0; a percent of 40 gives a
        // determinate bar at 40.
        pb_dialog.setProgress(Math.max(progress.getPercent(), 0));
        // When a stage has no icon, the icon of the previous stage stays.
        if (progress.getStage().getIconRes().isPresent()) {
            iv_progress_icon.setImageResource(progress.getStage().getIconRes().get());
        }
    }
}
