package de.sydevia.tresor.presentation.ui.activity.view;


import android.support.v4.app.DialogFragment;
import de.sydevia.tresor.presentation.filebrowser.ActivityHost;
import de.sydevia.tresor.presentation.ui.activity.MessageView;
import de.sydevia.tresor.presentation.ui.activity.FormattedMessageView;
import de.sydevia.tresor.presentation.ui.activity.ProgressListener;
import de.sydevia.tresor.presentation.ui.permissions.LabeledClickListener;

/**
 * Most view interfaces extend this, so implementers must also provide the ActivityHost,
 * MessageView, FormattedMessageView and ProgressListener methods.
 */
public interface ErrorView extends ActivityHost, MessageView, FormattedMessageView, ProgressListener {

    void showPermissionRationale(int messageId, LabeledClickListener listener);
    void showDialog(DialogFragment dialog);
    /**
     * This matches Activity.finish(), so an implementing activity already satisfies it.
     */
    void finish();
    void hideKeyboard();
}
