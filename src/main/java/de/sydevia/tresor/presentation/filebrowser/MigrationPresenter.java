/*
 * Drives the migration screen. The migrate button shows an indeterminate progress, runs the
 * migration use case and, on success, moves to the unlock screen. The back button logs out and
 * returns to the login screen. Failures of either use case reach handleError through the inherited
 * subscribers, and destroy cancels both use cases.
 */
package de.sydevia.tresor.presentation.filebrowser;

import de.sydevia.tresor.usecase.LogoutUseCase;
import de.sydevia.tresor.usecase.MigrateTresorUseCase;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import de.sydevia.tresor.presentation.model.TransferProgress;
import de.sydevia.tresor.presentation.navigation.NavigationFactory;
import de.sydevia.tresor.presentation.ui.activity.view.MigrationView;
import de.web.mobile.android.tresor.R;

public class MigrationPresenter extends BasePresenter<MigrationView> {
  private final LogoutUseCase logoutUseCase;
  private final MigrateTresorUseCase migrateTresorUseCase;

  public MigrationPresenter(
      LogoutUseCase logoutUseCase,
      MigrateTresorUseCase migrateTresorUseCase,
      ErrorMessageResolver errorMessageResolver
  ) {
    super(errorMessageResolver);
    this.logoutUseCase = logoutUseCase;
    this.migrateTresorUseCase = migrateTresorUseCase;
  }

  /**
   * Cancels the logout use case that onBackPressed may have started and the migration that the
   * button may have started.
   */
  @Override
  public void destroy() {
    logoutUseCase.cancel();
    migrateTresorUseCase.cancel();
  }

  @Override
  public boolean onBackPressed() {
    // Navigation happens only after logout completes. If logout fails, ErrorSubscriber passes the
    // error to handleError and the screen stays.
    logoutUseCase.execute(new ErrorSubscriber<Void>(){@Override public void onCompleted() {
      NavigationFactory.loginIntent()
          .withTransitions(R.anim.slide_in_left, R.anim.slide_out_right)
          .clearBackStack()
          .start(MigrationPresenter.this);
    }});
    // Returns false, unlike the base default of true.
    return false;
  }

  public void onMigrateButtonPressed() {
    getView().showProgress(TransferProgress.unknownState);
    migrateTresorUseCase.execute(new ProgressSubscriber<Void>() {
      // Overriding onCompleted replaces ProgressSubscriber's own completion, so the completed
      // progress is shown here before navigating. onError is still inherited, so a failure closes
      // the progress and reaches handleError.
      @Override public void onCompleted() {
        getView().showProgress(TransferProgress.completedState);
        NavigationFactory.unlockIntent()
                .withTransitions(R.anim.slide_in_right, R.anim.slide_out_left)
                .clearTop()
                .start(MigrationPresenter.this);
      }
    });
  }
}
