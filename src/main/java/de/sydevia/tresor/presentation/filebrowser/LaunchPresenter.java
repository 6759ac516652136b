/*
 * Decides where the app goes at launch by requesting the tresor status and routing to the file
 * browser, unlock, migration, initialize or login screen. onStart sends the request once. Its
 * callback passes results to handleStatus, which shows the EULA or a conflicting-folder dialog
 * directly and otherwise hands off to navigateByStatus, which may delay navigation.
 * UnknownException failures schedule retries through a Handler. lastAttemptTime, errorShown and
 * started are package-visible so InstanceStateHelper can save and restore them.
 */
package de.sydevia.tresor.presentation.filebrowser;

import util.log.Log2;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.StorageType;
import de.sydevia.tresor.model.error.UnknownException;
import de.sydevia.tresor.status.CheckTresorStatusUseCase;
import de.sydevia.tresor.status.StatusCode;
import de.sydevia.tresor.status.StatusResult;
import de.sydevia.tresor.model.status.service.LoadRootFolderUseCase;
import de.sydevia.tresor.usecase.LogoutUseCase;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import de.sydevia.tresor.presentation.files.DelayedRunner;
import de.sydevia.tresor.presentation.model.FolderEntry;
import de.sydevia.tresor.presentation.navigation.NavigationFactory;
import de.sydevia.tresor.presentation.ui.activity.view.LaunchView;
import de.sydevia.tresor.presentation.ui.dialog.ConflictingFolderDialog;
import de.sydevia.tresor.presentation.ui.dialog.MigrationConflictDialog;
import de.web.mobile.android.tresor.R;

public class LaunchPresenter extends BasePresenter<LaunchView> {

  private final CheckTresorStatusUseCase checkTresorStatusUseCase;
  private final LoadRootFolderUseCase loadRootFolderUseCase;
  private final LogoutUseCase logoutUseCase;
	private Handler handler = new Handler();

	/**
	 * Time in ms at which onStart sent the first status request; the navigation delay is measured
	 * from it, and retries do not reset it.
	 */
	long lastAttemptTime;
	/**
	 * Limits repeated UnknownException failures to one error message until onStart resets it.
	 */
	boolean errorShown = false;
	boolean started = false;

  public LaunchPresenter(CheckTresorStatusUseCase checkTresorStatusUseCase,
                         LoadRootFolderUseCase loadRootFolderUseCase,
                         ErrorMessageResolver errorMessageResolver,
                         LogoutUseCase logoutUseCase) {
    super(errorMessageResolver);
    this.checkTresorStatusUseCase = checkTresorStatusUseCase;
    this.loadRootFolderUseCase = loadRootFolderUseCase;
    this.logoutUseCase = logoutUseCase;
  }


	@Override
  public void onStart() {
		// started makes this run once. After a restore that carried started=true, no new request
		// is sent; a restore without saved keys leaves it false.
		if (!started) {
			errorShown = false;
			lastAttemptTime = System.currentTimeMillis();
			requestStatus(false);
			started = true;
		}
  }

  public void onStatusChanged(StatusCode status) {
    navigateToStatus(status);
  }

  public void reloadStatus() {
    requestStatus(true);
  }

  public void closeScreen() {
    finish();
  }

  public void openMigrationLink() {
    Uri url = Uri.parse(getContext().getString(R.string.dialog_conflicting_systemdata_during_migration_link_details));
    try {
      getContext().startActivity(new Intent(Intent.ACTION_VIEW, url));
    } catch (ActivityNotFoundException ignore) {
      Log2.tag("LaunchPresenter").warn("No app available to open " + url);
    }
  }

  public void refreshStatus() {
    requestStatus(false);
  }

  public void logout() {
    logoutUseCase.execute(new Callback<Void>() {
      @Override
      public void onComplete() {
        NavigationFactory.loginIntent().build().clearBackStack().start(LaunchPresenter.this);
      }
    });
  }

  private void navigateToStatus(StatusCode status) {
		// Any StatusCode outside these five, for example EULA_NOT_ACCEPTED passed through
		// onStatusChanged, throws IllegalStateException.
		switch(status) {
			case TRESOR_UNLOCKED:
				loadUnlockedTresor();
				break;
			case TRESOR_INITIALIZED:
				startUnlockScreen();
				break;
			case TRESOR_NEEDS_MIGRATION:
				startMigrationScreen();
				break;
			case TRESOR_NOT_INITIALIZED:
				startInitializeScreen();
				break;
			case USER_NOT_AUTHENTICATED:
				startLoginScreen();
				break;
			default:
				throw new IllegalStateException("Unhandled enum constant: " + status);
		}
	}

  // Keeps the launch screen visible for at least NAVIGATION_DELAY ms since the status request started.
  private void navigateByStatus(StatusResult status) {
    // Example: request sent at 10,000 ms and result at 10,400 ms gives 1500 - 400 = 1100 ms of
    // delayed navigation. A result at 12,000 ms gives -500, so navigation runs at once.
    long delay = NAVIGATION_DELAY - (System.currentTimeMillis() - lastAttemptTime);
    if (delay > 0) {
      DelayedRunner.create(createDelayedNavigation(status)).post(delay);
    } else {
      navigateByResult(status);
    }
  }

  private void navigateByResult(StatusResult result) {
    // A NEW_AND_OLD_SYSTEMDATA_FILE_EXISTS detail replaces navigation with the migration conflict
    // dialog, which receives the status code. Any other detail falls through to navigateToStatus.
    if (result.getDetail().isPresent()) {
      switch (result.getDetail().get()) {
        case NEW_AND_OLD_SYSTEMDATA_FILE_EXISTS:
          view.showDialog(MigrationConflictDialog.newInstance(result.getCode()));
          return;
      }
    }
    navigateToStatus(result.getCode());
  }

  private Runnable createDelayedNavigation(final StatusResult result) {
    return new Runnable() {
      @Override
      public void run() {
        navigateByResult(result);
      }
    };
  }

	final void retryStatusLoad() {
		// No retry is queued while paused, so a failure then ends the retry chain until another
		// request is made.
		if (isPaused()) return;
		// Retries after 500 ms with retry=false, on the looper of the thread that created the
		// presenter, since the Handler was built there.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				requestStatus(false);
			}
		}, 500);
	}

  private void loadUnlockedTresor() {
    loadRootFolderUseCase.loadRootFolder(StorageType.TRESOR).execute(new Callback<FolderItem>() {
      @Override
      public void onNext(FolderItem result) {
        openFolder(result);
      }

      public void openFolder(FolderItem folder) {
        NavigationFactory.browseFilesIntent().withFolder(FolderEntry.ofFolder(folder))
                .withTransitions(R.anim.slide_in_right, R.anim.slide_out_left)
                .build()
                .start(LaunchPresenter.this);
      }
    });
  }

  private void startLoginScreen() {
    NavigationFactory.loginIntent().clearBackStack().build().start(this);
  }

  private void handleStatus(StatusResult result) {
    StatusCode status = result.getCode();
    // EULA and conflicting-folder results skip the navigation delay and show their UI immediately.
    if (status == StatusCode.EULA_NOT_ACCEPTED) {
      view.showEula();
    } else if (status == StatusCode.CONFLICTING_TRESOR_FOLDER) {
      view.showDialog(new ConflictingFolderDialog());
    } else {
      navigateByStatus(result);
    }
  }

  private void startInitializeScreen() {
    NavigationFactory.initializeIntent().clearBackStack().build().start(this);
  }

  private void startMigrationScreen() {
    NavigationFactory.migrationIntent().clearBackStack().build().start(this);
  }

  private void startUnlockScreen() {
    NavigationFactory.unlockIntent().clearBackStack().build().start(this);
  }

  private void requestStatus(boolean retry) {
    checkTresorStatusUseCase.builder(retry).execute(new Callback<StatusResult>() {
      @Override
      public void onError(Throwable e) {
        // Every UnknownException queues a retry, but only the first one reaches super.onError;
        // later ones return early. Other errors go to super.onError without a retry.
        if (e instanceof UnknownException) {
          retryStatusLoad();
          if (errorShown) {
            return;
          }
          errorShown = true;
        }
        super.onError(e);
      }

      @Override
			public void onNext(StatusResult result) {
        handleStatus(result);
			}
		});
	}

  /**
   * Minimum time in ms the launch screen stays visible before status-based navigation.
   */
  static final long NAVIGATION_DELAY = 1500L;

}
