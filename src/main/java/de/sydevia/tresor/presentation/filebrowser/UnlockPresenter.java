/*
 * Unlocks the tresor with a password and shows the logged-in username as footer text when the
 * screen starts. When the unlock yields the provider folder, onProviderLoaded either returns it to
 * the screen that asked for it, if the view's unlock arguments request a back stack, or opens the
 * file browser on that folder. destroy stops both use cases.
 */
package de.sydevia.tresor.presentation.filebrowser;

import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.usecase.GetLoginUsernameUseCase;
import de.sydevia.tresor.usecase.UnlockTresorUseCase;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import de.sydevia.tresor.presentation.model.FolderEntry;
import de.sydevia.tresor.presentation.model.TransferProgress;
import de.sydevia.tresor.presentation.navigation.NavigationFactory;
import de.sydevia.tresor.presentation.ui.activity.view.UnlockView;
import de.web.mobile.android.tresor.R;

public class UnlockPresenter extends BasePresenter<UnlockView> {

    private final UnlockTresorUseCase unlockTresorUseCase;
    private final GetLoginUsernameUseCase getLoginUsernameUseCase;

    public UnlockPresenter(UnlockTresorUseCase unlockTresorUseCase,
                           GetLoginUsernameUseCase getLoginUsernameUseCase,
                           ErrorMessageResolver errorMessageResolver) {
        super(errorMessageResolver);

        this.unlockTresorUseCase = unlockTresorUseCase;
        this.getLoginUsernameUseCase = getLoginUsernameUseCase;
    }

    /**
     * A null option counts as false. Only an explicit TRUE hands the folder back.
     */
    private boolean isStartedForResult() {
        return Boolean.TRUE.equals(getView().getUnlockArgs().getBackStack());
    }

    /** Hands the unlocked folder back to the screen that started unlock for a result. */
    private void returnFolder(FolderEntry folder) {
        finishWithResult(folder);
    }

    /**
     * After unlocking, either the provider folder is handed back or the file browser is started on
     * it with a slide transition.
     */
    final void onProviderLoaded(FolderItem provider) {
        if (isStartedForResult()) {
            returnFolder(new FolderEntry(provider));
        } else {
            NavigationFactory.browseFilesIntent()
                    .withFolder(FolderEntry.ofFolder(provider))
                    .withTransitions(R.anim.slide_in_right, R.anim.slide_out_left)
                    .build()
                    .start(this);
        }
    }

    /**
     * Shows an indeterminate spinner and starts the unlock; only a successful result reaches
     * onProviderLoaded.
     */
    public void unlock(String password) {
        getView().showProgress(TransferProgress.unknownState);
        unlockTresorUseCase.withPassword(password)
                .execute(new CompletionSubscriber<FolderItem>() {
                    @Override
                    public void onResult(FolderItem result) {
                        onProviderLoaded(result);
                    }
                });
    }

    @Override
    public void destroy() {
        // The unlock is cancelled while the username lookup is disposed, so neither can call back
        // into the view after destroy.
        unlockTresorUseCase.cancel();
        getLoginUsernameUseCase.dispose();
    }

    @Override
    public void onStart() {
        // Runs on each start, so the footer is refreshed whenever the screen comes back.
        getLoginUsernameUseCase.execute(new ResultSubscriber<String>() {
            @Override
            public void onResult(String username) {
                view.setFooterText(username);
            }
        });
    }
}
