package de.sydevia.tresor.presentation.ui.activity.view;

/**
 * Errors of the password field and of the repeat field both take PasswordError.
 */
public interface PasswordValidationView {
    void showPasswordError(PasswordError error);
    void setSubmitEnabled(boolean enabled);

    void showRepeatedPasswordError(PasswordError error);

    void clearErrors();
}
