/*
 * Sets unlockPresenter, which ActivityPresenters.presenterFor reads; until this runs, that read
 * gets null.
 */
package de.sydevia.tresor.presentation.ui.activity;

import de.sydevia.tresor.presentation.filebrowser.UnlockPresenter;

public final class UnlockInjector {

    public static void injectPresenter(UnlockActivity activity, UnlockPresenter unlockPresenter) {
        activity.unlockPresenter = unlockPresenter;
    }
}
