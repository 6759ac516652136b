/*
 * Shows a message to the user, given either as a message id or as text.
 */
package de.sydevia.tresor.presentation.ui.activity;

public interface MessageView {

    public void showMessageId(int messageId);
    public void showMessage(String message);
}
