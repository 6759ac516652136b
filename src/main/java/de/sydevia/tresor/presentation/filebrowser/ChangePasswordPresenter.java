/*
 * Drives the change-password screen: it checks the input fields to enable or disable submit, then
 * runs the password-change use case while showing progress. Checking the new password pair is left
 * to the injected validator, which is handed the view; only the current password is checked here.
 * changePassword shows indeterminate progress. On success it shows a confirmation message and
 * calls finish(); on failure it marks progress completed before passing the error to the
 * callback's default handling. destroy disposes the use case.
 */
package de.sydevia.tresor.presentation.filebrowser;

import de.sydevia.tresor.usecase.ChangeTresorPasswordUseCase;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import de.sydevia.tresor.presentation.model.TransferProgress;
import de.sydevia.tresor.presentation.ui.activity.view.ChangePasswordView;
import de.web.mobile.android.tresor.R;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordView> {
    private final ChangeTresorPasswordUseCase changeTresorPasswordUseCase;
    private final PasswordValidator passwordValidator;

    public ChangePasswordPresenter(ChangeTresorPasswordUseCase changeTresorPasswordUseCase,
                                   PasswordValidator passwordValidator,
                                   ErrorMessageResolver errorResolver) {
        super(errorResolver);
        this.changeTresorPasswordUseCase = changeTresorPasswordUseCase;
        this.passwordValidator = passwordValidator;
    }

    /**
     * The new password pair goes to the password validator first.
     */
    public void validatePasswords(String currentPassword, String newPassword, String newPasswordConfirm) {
        this.passwordValidator.validatePassword(view, newPassword, newPasswordConfirm);
        // Runs last, so an empty current password leaves saving disabled whatever the validator
        // did. Nothing here enables it again.
        if (currentPassword.isEmpty()) {
            view.setSubmitEnabled(false);
        }
    }

    @Override
    public void destroy() {
        // Disposes the use case when the presenter is torn down.
        changeTresorPasswordUseCase.dispose();
    }

    public void changePassword(String oldPassword, String newPassword) {
        // Indeterminate progress until the use case reports back; only the error path below ends
        // it explicitly.
        view.showProgress(TransferProgress.unknownState);
        changeTresorPasswordUseCase.withCurrentPassword(oldPassword)
            .setNewPassword(newPassword)
            .execute(new Callback<Void>() {
                @Override
                public void onSuccess() {
                    view.showMessageId(R.string.screen_change_password_password_changed_message);
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    // Ends the progress display before the inherited error handling runs, since
                    // the success path leaves the screen instead.
                    view.showProgress(TransferProgress.completedState);
                    super.onError(e);
                }
            });
    }
}
