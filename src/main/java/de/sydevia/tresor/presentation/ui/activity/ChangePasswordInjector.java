/*
 * Sets the presenter field that ActivityPresenters.presenterFor later reads, attaches the activity
 * to, and returns.
 */
package de.sydevia.tresor.presentation.ui.activity;

import de.sydevia.tresor.presentation.filebrowser.ChangePasswordPresenter;

public final class ChangePasswordInjector {

    public static void injectPresenter(ChangePasswordActivity activity, ChangePasswordPresenter changePasswordPresenter) {
        activity.changePasswordPresenter = changePasswordPresenter;
    }
}
