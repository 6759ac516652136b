/*
 * Lists the reasons a file name fails validation; each carries the string resource id of the
 * message shown to the user.
 */
package de.sydevia.tresor.presentation.files;

import de.web.mobile.android.tresor.R;

public enum FileNameError {
    TOO_LONG(R.string.error_file_name_too_long),

    INVALID_CHARS(R.string.error_file_name_invalid_chars),

    INVALID_END(R.string.error_file_name_invalid_end);

    private final int messageResId;

    FileNameError(int messageResId) {
        this.messageResId = messageResId;
    }

    public int getMessageId() {
        return messageResId;
    }
}
