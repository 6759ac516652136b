/*
 * Logs every error, then chooses one dialog or message by testing the error's type in a fixed
 * order.
 */
package de.sydevia.tresor.presentation.error;

import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.error.InternalException;
import de.sydevia.tresor.model.error.ItemException;
import de.sydevia.tresor.presentation.ui.activity.view.ErrorView;
import de.sydevia.tresor.presentation.ui.dialog.SessionExpiredDialog;
import de.web.mobile.android.tresor.R;
import util.log.Log2;

/**
 * Shows an error to the user on the given view. An expired session (InternalException) opens the
 * session expired dialog, which leads to login; a name that exists already (ItemException with the
 * existing item) its message; anything else is shown as a message.
 */
public class ErrorMessageResolver {

    public void handle(ErrorView view, Throwable error) {
        Log2.tag("ErrorMessageResolver").errorThrowable(error);
        if (error instanceof InternalException) {
            view.showDialog(new SessionExpiredDialog());
        } else if (error instanceof ItemException) {
            // Any item that is not a FolderItem, including a null item, gets the file-exists text.
            view.showMessageId(((ItemException) error).getItem() instanceof FolderItem ? R.string.error_folder_exists : R.string.error_file_exists);
        } else if (error.getMessage() != null) {
            view.showMessage(error.getMessage());
        } else {
            view.showMessageId(R.string.error_unknown);
        }
    }
}
