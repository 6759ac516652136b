/*
 * Checks the initial password and its repetition on each call, shows at most one error and sets
 * whether submit is enabled.
 */
package de.sydevia.tresor.presentation.filebrowser;

import de.sydevia.tresor.presentation.ui.activity.view.PasswordError;
import de.sydevia.tresor.presentation.ui.activity.view.PasswordValidationView;

class PasswordValidator {

  public PasswordValidator() {}

  /**
   * Submit is enabled only when password1 has at least 8 characters and password2 is non-empty and
   * equal to it. Neither argument may be null.
   */
  public void validatePassword(PasswordValidationView view, String password1, String password2) {
    // Clearing first means an error from the previous input never remains once the input changes.
    view.clearErrors();
    boolean submitEnabled = false;
    // An empty first password shows no error and leaves submit disabled.
    if (!password1.isEmpty()) {
      // A short password takes priority, so with 7 characters the repetition is not checked at
      // all. A long enough first password with an empty repetition shows no error and keeps submit
      // disabled.
      if (isTooShort(password1)) {
        view.showPasswordError(PasswordError.TOO_SHORT);
        submitEnabled = false;
      } else if (!password2.isEmpty()) {
        // For example, "secret12" twice enables submit, while "secret12" and "secret13" show
        // NON_MATCHING.
        if (!differ(password1, password2)) {
          view.clearErrors();
          submitEnabled = true;
        } else view.showRepeatedPasswordError(PasswordError.NON_MATCHING);
      }
    }
    // Reached on every path, so the button state is set exactly once per call.
    view.setSubmitEnabled(submitEnabled);
  }

  private boolean isTooShort(String password1) {
    // For example, "abcdefg" (7 characters) is too short and "abcdefgh" (8) passes.
    return password1.length() < 8;
  }

  private boolean differ(String password1, String password2) {
    // Exact, case-sensitive comparison, so "Secret12" and "secret12" count as different.
    return !password1.equals(password2);
  }
}
