/*
 * Declares the two ways a view is asked to show a message built from a format and its arguments.
 */
package de.sydevia.tresor.presentation.ui.activity;

/**
 * Both methods take varargs format arguments. One takes a string resource id first and the other
 * the format text itself.
 */
public interface FormattedMessageView {
    void showFormattedMessage(int messageId, Object... args);
    void showFormattedMessage(String message, Object... args);
}
