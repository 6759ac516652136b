/*
 * Builds and shows a plain alert asking whether to replace files that already exist, and reports
 * the answer to the Context, which must implement Listener. The title, message and positive button
 * label depend on how many of the selected files conflict: exactly one, all of them, or only some.
 * Skipping and cancelling both lead to onSkip. A third replace-some choice is added only when
 * some, but not all, of several selected files conflict.
 */
package de.sydevia.tresor.presentation.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import de.sydevia.tresor.presentation.files.AppResources;
import de.sydevia.tresor.presentation.model.PendingUpload;
import de.web.mobile.android.tresor.R;

import java.util.Collection;

public class ReplaceFilesDialog {

    public interface Listener {
        void onReplaceSome();
        void onSkip();
        void onReplace();
    }

    private final Context context;
    private final Listener listener;

    private ReplaceFilesDialog(Context context) {
        this.context = context;
        // A context that does not implement Listener fails here with ClassCastException, before
        // any dialog is built.
        this.listener = (Listener) context;
    }

    public static ReplaceFilesDialog create(Context context) {
        return new ReplaceFilesDialog(context);
    }

    /**
     * For example, 1 conflict among 5 selected gives the single-file label, 5 of 5 gives the
     * all-files label, and 3 of 5 gives the some-files label. The single case wins even for 1 of
     * 1.
     */
    private String getPositiveButtonLabel(int conflictCount, int selectionCount) {
        return AppResources.getString(conflictCount == 1 ?
                R.string.dialog_replace_positive_button_single_file_exists
                : (conflictCount == selectionCount ? R.string.dialog_replace_positive_button_all_files_exist
                : R.string.dialog_replace_positive_button_some_files_exist));
    }

    /**
     * Only the single-file text gets the file name filled in, and only the some-files text gets
     * the conflict count. The all-files text is used as it stands.
     */
    private String getMessage(String firstFilename, int conflictCount, int selectionCount) {
        if(conflictCount == 1) {
            return String.format(AppResources.getString(R.string.dialog_replace_msg_single_file_exists), firstFilename);
        }

        else if(conflictCount == selectionCount) {
            return AppResources.getString(R.string.dialog_replace_msg_all_files_exists);
        }

        else {
            return String.format(AppResources.getString(R.string.dialog_replace_msg_some_files_exists), conflictCount);
        }
    }

    private static String getTitle(int conflictCount) {
        return AppResources.getString(conflictCount == 1 ? R.string.dialog_replace_title_single_file_exists :
                R.string.dialog_replace_title_multiple_files_exist);
    }

    private String getReplaceSomeButtonLabel() {
        return AppResources.getString(R.string.dialog_replace_negative_button_at_least_two_but_not_all_files_exist);
    }

    private String getSkipButtonLabel() {
        return AppResources.getString(R.string.dialog_replace_negative_button);
    }

    public void showForNames(Collection<String> names, int selectionCount) {
        // Only the first name in iteration order is shown. The collection must not be empty,
        // because next() on an empty iterator throws NoSuchElementException.
        showReplaceDialog(names.iterator().next(), names.size(), selectionCount);
    }

    public void showForFileItems(Collection<PendingUpload> items, int selectionCount) {
        // Takes the name from the first pending upload and has the same non-empty rule as
        // showForNames.
        showReplaceDialog(items.iterator().next().getFilename(), items.size(), selectionCount);
    }

    /**
     * conflictCount is expected to lie between 1 and selectionCount. firstFilename appears only
     * when conflictCount is 1.
     */
    public void showReplaceDialog(final String firstFilename, final int conflictCount, final int selectionCount) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(getTitle(conflictCount))
                .setMessage(getMessage(firstFilename, conflictCount, selectionCount))
                .setPositiveButton(getPositiveButtonLabel(conflictCount, selectionCount),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onReplace();
                            }
                        }
                ).setNeutralButton(getSkipButtonLabel(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onSkip();
                            }
                        }
                ).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // A back press or an outside touch cancels the dialog, and that is treated
                        // the same as skipping.
                        listener.onSkip();
                    }
                });

        // Only offered when some, but not all, of several selected files already exist
        if (selectionCount > 1 && conflictCount != selectionCount) {
            // For example, 2 conflicts among 3 selected files show this button, while 3 of 3, or a
            // single selected file, do not.
            builder.setNegativeButton(getReplaceSomeButtonLabel(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onReplaceSome();
                        }
                    });
        }

        builder.create().show();
    }
}
