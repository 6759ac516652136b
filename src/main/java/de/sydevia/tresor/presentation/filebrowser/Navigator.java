package de.sydevia.tresor.presentation.filebrowser;

import de.sydevia.tresor.presentation.ui.activity.view.PasswordError;
import de.sydevia.tresor.presentation.ui.activity.view.PasswordValidationView;

class Navigator {

  public Navigator() {}

  /**
   * Submit is enabled only when password1 has at least 8 characters and password2 is non-empty and
   * equal to it. Neither argument may be null.
   */
  public void validatePassword(PasswordValidationView initializeView, String password1, String password2) {
    initializeView.clearErrors();
    boolean submitEnabled = false;
    // An empty first password shows no error and leaves submit disabled.
    if (!password1.isEmpty()) {
      if (isTooShort(password1)) {
        initializeView.showPasswordError(PasswordError.TOO_SHORT);
        submitEnabled = false;
      } else if (!password2.isEmpty()) {
        if (!differ(password1, password2)) {
          initializeView.clearErrors();
          submitEnabled = true;
        } else initializeView.showRepeatedPasswordError(PasswordError.NON_MATCHING);
      }
    }
    initializeView.setSubmitEnabled(submitEnabled);
  }

  private boolean isTooShort(String password1) {
    // For example, "abcdefg" (7 characters) is too short and "abcdefgh" (8) passes.
    return password1.length() < 8;
  }

  private boolean differ(String password1, String password2) {
    return !password1.equals(password2);
  }
}
