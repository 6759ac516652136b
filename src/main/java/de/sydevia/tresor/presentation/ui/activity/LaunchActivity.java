/*
 * Start-up screen with no content of its own: launchPresenter decides what to show, and the EULA,
 * migration-conflict and conflicting-folder dialogs report back here. The EULA dialog is opened
 * only through showEula.
 */
package de.sydevia.tresor.presentation.ui.activity;

import de.sydevia.tresor.screen.Options;
import de.sydevia.tresor.presentation.filebrowser.LaunchPresenter;
import de.sydevia.tresor.presentation.ui.activity.view.LaunchView;
import de.sydevia.tresor.presentation.ui.dialog.ConflictingFolderDialog;
import de.sydevia.tresor.presentation.ui.dialog.EulaDialog;
import de.sydevia.tresor.presentation.ui.dialog.MigrationConflictDialog;
import de.sydevia.tresor.status.StatusCode;

/**
 * Creates no fragment of its own. Every view and dialog callback is passed straight to
 * launchPresenter, so the dialogs' results decide the launch flow.
 */
@Options(screenOrientation = -2, hasInputFields = false)
public class LaunchActivity extends BaseActivity implements LaunchView, EulaDialog.Listener, MigrationConflictDialog.Listener, ConflictingFolderDialog.Listener {

    LaunchPresenter launchPresenter;

    @Override
    public void showEula() {
        showDialog(EulaDialog.newInstance());
    }

    @Override
    public void onEulaAccepted() {
        // Acceptance reloads the status so the launch flow moves past the EULA; declining instead
        // closes the screen.
        launchPresenter.reloadStatus();
    }

    @Override
    public void onEulaDeclined() {
        launchPresenter.closeScreen();
    }

    @Override
    public void onLogout() {
        launchPresenter.logout();
    }

    @Override
    public void onRetry() {
        // Retry uses refreshStatus, a separate presenter call from the reloadStatus run after the
        // EULA.
        launchPresenter.refreshStatus();
    }

    @Override
    public void onMigrationDetailsRequested() {
        launchPresenter.openMigrationLink();
    }

    @Override
    public void onMigrationConfirmed(StatusCode status) {
        // The status chosen in the migration dialog is fed back to the presenter as a status
        // change.
        launchPresenter.onStatusChanged(status);
    }
}
