package de.sydevia.tresor.presentation.filebrowser;

import de.sydevia.tresor.usecase.ChangeTresorPasswordUseCase;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import de.sydevia.tresor.presentation.model.TransferProgress;
import de.sydevia.tresor.presentation.ui.activity.view.ChangePasswordView;
import de.web.mobile.android.tresor.R;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordView> {
    private final ChangeTresorPasswordUseCase accountRepo;
    private final Navigator passwordUpdater;

    public ChangePasswordPresenter(ChangeTresorPasswordUseCase accountRepo,
                                   Navigator passwordUpdater,
                                   ErrorMessageResolver errorResolver) {
        super(errorResolver);
        this.accountRepo = accountRepo;
        this.passwordUpdater = passwordUpdater;
    }

    /**
     * The new password pair goes to the navigator first.
     */
    public void changePassword(String currentPassword, String newPassword, String newPasswordConfirm) {
        this.passwordUpdater.validatePassword(view, newPassword, newPasswordConfirm);
        // Runs last, so an empty current password leaves saving disabled whatever the update call
        // did. Nothing here enables it again.
        if (currentPassword.isEmpty()) {
            view.setSubmitEnabled(false);
        }
    }

    @Override
    public void destroy() {
        accountRepo.dispose();
    }

    /**
     * Shows progress with no percentage (-1) before starting. On success it shows a confirmation
     * and finishes.
     */
    public void unlockVault(String oldPassword, String newPassword) {
        view.showProgress(TransferProgress.unknownState);
        accountRepo.withCurrentPassword(oldPassword)
            .setNewPassword(newPassword)
            .execute(new Callback<Void>() {
                @Override
                public void onSuccess() {
                    view.showMessageId(R.string.screen_change_password_password_changed_message);
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    view.showProgress(TransferProgress.completedState);
                    super.onError(e);
                }
            });
    }
}
