/*
 * Backs the settings screen. It shows the logged-in username each time the screen resumes and
 * offers password change, logout and the EulaDialog.
 */
package de.sydevia.tresor.presentation.filebrowser;

import de.sydevia.tresor.usecase.GetLoginUsernameUseCase;
import de.sydevia.tresor.usecase.LogoutUseCase;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import de.sydevia.tresor.presentation.navigation.NavigationFactory;
import de.sydevia.tresor.presentation.ui.activity.view.UsernameView;
import de.sydevia.tresor.presentation.ui.dialog.EulaDialog;

public class SettingsPresenter extends BasePresenter<UsernameView> {
    private final GetLoginUsernameUseCase getLoginUsernameUseCase;
    private final LogoutUseCase logoutUseCase;

    public SettingsPresenter(
            GetLoginUsernameUseCase getLoginUsernameUseCase,
            LogoutUseCase logoutUseCase,
            ErrorMessageResolver errorMessageResolver
    ) {
        super(errorMessageResolver);
        this.getLoginUsernameUseCase = getLoginUsernameUseCase;
        this.logoutUseCase = logoutUseCase;
    }

    public void onChangePasswordButtonPressed() {
        NavigationFactory.changePasswordIntent()
                .start(this);
    }

    @Override
    public void onResume() {
        // Runs on every resume, after BasePresenter has delivered pending results, so the username
        // is reloaded each time. Each emitted value goes to the view, and errors go to
        // handleError.
        getLoginUsernameUseCase.execute(new ErrorSubscriber<String>(){public void showUsername(String username){ view.setUsername(username); }
            @Override public void onNext(String username) { showUsername(username); }});
    }

    public void logout() {
        // Only a completed logout leads to the login screen, with its back stack cleared. A failed
        // logout goes to handleError and stays on settings.
        logoutUseCase.execute(new ErrorSubscriber<Void>(){@Override public void onCompleted() {
            NavigationFactory.loginIntent()
                    .clearBackStack()
                    .start(SettingsPresenter.this);
        }});
    }

    public void showEula() {
        getView().showDialog(EulaDialog.newInstance());
    }
}
