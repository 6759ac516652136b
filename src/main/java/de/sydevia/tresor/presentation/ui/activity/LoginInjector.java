package de.sydevia.tresor.presentation.ui.activity;

import de.sydevia.tresor.presentation.filebrowser.LoginPresenter;

/**
 * This sets the loginPresenter field; until then presenterFor would dereference null.
 */
public final class LoginInjector {

    public static void injectPresenter(LoginActivity activity, LoginPresenter loginPresenter) {
        activity.loginPresenter = loginPresenter;
    }
}
