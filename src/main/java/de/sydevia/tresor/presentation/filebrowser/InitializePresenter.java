/*
 * Runs the screen where the first tresor password is chosen. validatePassword hands the two fields
 * to PasswordValidator, which turns the submit button on or off. submitPassword shows
 * indeterminate progress and starts the initialize use case, whose completion moves on to unlock.
 * A back press starts logout instead, and destroy stops both use cases.
 */
package de.sydevia.tresor.presentation.filebrowser;

import de.sydevia.tresor.usecase.InitializeTresorUseCase;
import de.sydevia.tresor.usecase.LogoutUseCase;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import de.sydevia.tresor.presentation.model.TransferProgress;
import de.sydevia.tresor.presentation.navigation.NavigationFactory;
import de.sydevia.tresor.presentation.ui.activity.view.InitializeView;
import de.web.mobile.android.tresor.R;

/**
 * Presenter for the initialize screen, which sets the tresor's first password. Once the
 * initialization completes the unlock screen opens, and a back press logs out and returns to login.
 */
public class InitializePresenter extends BasePresenter<InitializeView> {

  private final LogoutUseCase logoutUseCase;
  private final InitializeTresorUseCase initializeTresorUseCase;
  private final PasswordValidator passwordValidator;

  public InitializePresenter(LogoutUseCase logoutUseCase,
                          InitializeTresorUseCase initializeTresorUseCase,
                          PasswordValidator passwordValidator,
                          ErrorMessageResolver errorMessageResolver) {
    super(errorMessageResolver);
    this.logoutUseCase = logoutUseCase;
    this.initializeTresorUseCase = initializeTresorUseCase;
    this.passwordValidator = passwordValidator;
  }

  @Override
  public void destroy() {
    // Both use cases are cancelled, so neither runs on after the presenter is destroyed.
    logoutUseCase.cancel();
    initializeTresorUseCase.dispose();
  }

  public void submitPassword(String password) {
    // Shown before the use case starts, with unknownState instead of a measured value.
    getView().showProgress(TransferProgress.unknownState);
    // The unlock screen opens only once initialization with this password completes.
    initializeTresorUseCase.withPassword(password).execute(new VoidCallback<Void>() {
      // Only the completion case is handled in this callback. Nothing here reacts to a failure.
      @Override
      public void onComplete() {
        // InitializePresenter.this is passed, not the anonymous callback, so the navigation starts
        // from the presenter.
        NavigationFactory.unlockIntent()
                .withTransitions(R.anim.slide_in_right, R.anim.slide_out_left)
                .build()
                .start(InitializePresenter.this);
      }
    });
  }

  @Override
  public boolean onBackPressed() {
    // Logout runs first. The login screen opens from the completion callback, sliding in the
    // opposite direction to the forward flow.
    logoutUseCase.execute(new Callback<Void>() {
      @Override
      public void onComplete() {
        NavigationFactory.loginIntent()
                .withTransitions(R.anim.slide_in_left, R.anim.slide_out_right)
                .build()
                .start(InitializePresenter.this);
      }
    });
    // Returns false straight away, while logout is still in progress.
    return false;
  }

  public void validatePassword(String password, String repeatedPassword) {
    // Uses the view field directly and passes it as the PasswordValidationView. Neither password
    // may be null, because the validator calls isEmpty() on them.
    passwordValidator.validatePassword(view, password, repeatedPassword);
  }
}
