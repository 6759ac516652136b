package de.sydevia.tresor.presentation.ui.activity.view;

/**
 * Errors and warnings both take PasswordError, so the same value can be shown either way.
 */
public interface PasswordValidationView {
    void showError(PasswordError invalid);
    void setSubmitEnabled(boolean mustNotBeNull);

    void showWarning(PasswordError tooShort);

    void clearErrors();
}
