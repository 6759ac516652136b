/*
 * Password validation failures, each holding the string resource id that getMessageId hands to
 * views for display as the error text.
 */
package de.sydevia.tresor.presentation.ui.activity.view;

import de.web.mobile.android.tresor.R;

public enum PasswordError {
    NON_MATCHING(R.string.screen_initialize_error_passwords_do_not_match),
    TOO_SHORT(R.string.screen_initialize_error_password_too_short);

    private final int messageId;

    private PasswordError(int messageId) {
        this.messageId = messageId;
    }

    public int getMessageId() {
        return messageId;
    }
}
