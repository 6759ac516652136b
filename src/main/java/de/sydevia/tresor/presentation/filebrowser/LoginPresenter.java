/*
 * Drives the login screen. A password attempt that fails with AuthorizationCodeRequiredException
 * starts a PKCE round trip through a Custom Tab, which returns via handleOAuthRedirect and
 * completeOAuth. The email, code verifier and random state live in static fields, so they carry
 * over from startOAuthFlow to whichever LoginPresenter instance receives the redirect in the same
 * process. Successful logins end in navigateByResult, which shows a migration-conflict dialog or
 * starts the next screen with slide transitions. Errors hide progress before reaching the base
 * callback.
 */
package de.sydevia.tresor.presentation.filebrowser;

import util.log.Log2;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;

import de.sydevia.tresor.common.TresorException;
import de.sydevia.tresor.model.error.AuthorizationCodeRequiredException;
import de.sydevia.tresor.status.StatusCode;
import de.sydevia.tresor.status.StatusResult;
import de.sydevia.tresor.usecase.LoginWithAuthorizationCodeUseCase;
import de.sydevia.tresor.usecase.LoginWithPasswordUseCase;
import de.sydevia.tresor.usecase.LogoutUseCase;
import de.sydevia.tresor.presentation.OAuthConfig;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import de.sydevia.tresor.presentation.model.TransferProgress;
import de.sydevia.tresor.presentation.navigation.NavigationFactory;
import de.sydevia.tresor.presentation.ui.activity.view.LoginView;
import de.sydevia.tresor.presentation.ui.dialog.ConflictingFolderDialog;
import de.sydevia.tresor.presentation.ui.dialog.MigrationConflictDialog;
import de.web.mobile.android.tresor.R;

import java.util.UUID;

/**
 * Handles password login and falls back to an OAuth authorization-code login in a Custom Tab when
 * the server asks for an authorization code. Either way it then routes by the resulting status.
 */
public class LoginPresenter extends BasePresenter<LoginView> {

  private final LoginWithPasswordUseCase loginWithPasswordUseCase;
  private final LoginWithAuthorizationCodeUseCase loginWithAuthorizationCodeUseCase;
  private final LogoutUseCase logoutUseCase;
  private final OAuthConfig oauthConfig;

  /**
   * Static, so every instance shares it. login sets it, and it is reused as the username for the
   * authorization-code login.
   */
  private static String email;
  private static String codeVerifier;
  /**
   * Random state sent with the authorize URL. completeOAuth rejects any redirect whose state
   * differs, including when no flow was started and this is still null.
   */
  private static String oauthState;

  public LoginPresenter(LoginWithPasswordUseCase loginWithPasswordUseCase,
                        LoginWithAuthorizationCodeUseCase loginWithAuthorizationCodeUseCase,
                        LogoutUseCase logoutUseCase,
                        OAuthConfig oauthConfig,
                        ErrorMessageResolver errorMessageResolver) {
    super(errorMessageResolver);
    this.loginWithPasswordUseCase = loginWithPasswordUseCase;
    this.loginWithAuthorizationCodeUseCase = loginWithAuthorizationCodeUseCase;
    this.logoutUseCase = logoutUseCase;
    this.oauthConfig = oauthConfig;
  }

  public void onStatusChanged(StatusCode status) {
    navigateToStatus(status);
  }

  @Override
  public void destroy() {
    loginWithPasswordUseCase.cancel();
    loginWithAuthorizationCodeUseCase.cancel();
  }

  public void onRegisterButtonPressed() {
    startActivity(createRegisterIntent());
  }

  public void onResetPasswordLinkPressed() {
    startActivity(createResetPasswordIntent());
  }

  public void handleOAuthRedirect(Uri uri) {
    Uri redirectUrl = Uri.parse(oauthConfig.getRedirectUri());
    // Only the scheme is compared with the configured redirect URI; host and path are not checked.
    // A null uri is ignored silently.
    if (uri == null || !uri.getScheme().equals(redirectUrl.getScheme())) {
      return;
    }
    String error = uri.getQueryParameter("error");
    // An error parameter aborts with TresorException. It uses error_description when present,
    // otherwise the raw code, e.g. "Authorization code grant failed: access_denied".
    if (error != null) {
      String description = uri.getQueryParameter("error_description");
      if (description != null) {
        throw new TresorException(description);
      }
      throw new TresorException("Authorization code grant failed: " + error);
    }
    String state = uri.getQueryParameter("state");
    String code = uri.getQueryParameter("code");
    // A missing state or code is passed on as null and rejected by completeOAuth.
    completeOAuth(state, code);
  }

  public void login(String email, String password) {
    view.showProgress(TransferProgress.unknownState);
    // Trimmed before storing, so " user " and "user" log in as the same name. A null email throws
    // here because trim is called on it.
    LoginPresenter.email = email.trim();
    loginWithPasswordUseCase.withUsername(LoginPresenter.email)
            .setPassword(password)
            .execute(new Callback<StatusResult>() {
              @Override
              public void onNext(StatusResult statusResult) {
                view.showProgress(TransferProgress.completedState);
                navigateByResult(statusResult);
              }

              @Override
              public void onError(Throwable e) {
                // Progress is ended before branching, so it is hidden both on the OAuth switch and
                // on a plain error.
                view.showProgress(TransferProgress.completedState);
                // An AuthorizationCodeRequiredException switches to OAuth, with the code verifier
                // and code challenge it carries.
                if (e instanceof AuthorizationCodeRequiredException) {
                  AuthorizationCodeRequiredException codeRequired = (AuthorizationCodeRequiredException) e;
                  startOAuthFlow(codeRequired.getCodeVerifier(), codeRequired.getCodeChallenge());
                } else {
                  super.onError(e);
                }
              }
            });
  }

  public void completeOAuth(String state, String code) {
    // The state check comes first, so a stale or foreign redirect never reaches the login use
    // case.
    if (state == null || !state.equals(oauthState)) {
      throw new IllegalArgumentException("State of authorization grant is invalid");
    }
    if (code == null) {
      throw new IllegalArgumentException("Unable to retrieve code from authorization grant");
    }
    view.showProgress(TransferProgress.unknownState);
    // Relies on the email stored by an earlier login call; if none was made in this process, it is
    // null.
    loginWithAuthorizationCodeUseCase.withUsername(LoginPresenter.email)
            .setAuthorizationCode(code)
            .setCodeVerifier(codeVerifier)
            .execute(new Callback<StatusResult>() {
              @Override
              public void onNext(StatusResult statusResult) {
                view.showProgress(TransferProgress.completedState);
                navigateByResult(statusResult);
              }

              @Override
              public void onError(Throwable e) {
                view.showProgress(TransferProgress.completedState);
                super.onError(e);
              }
            });
  }

  public void openMigrationLink() {
    Uri url = Uri.parse(getContext().getString(R.string.dialog_conflicting_systemdata_during_migration_link_details));
    try {
      getContext().startActivity(new Intent(Intent.ACTION_VIEW, url));
    } catch (ActivityNotFoundException ignore) {
      Log2.tag("LoginPresenter").warn("No app available to open " + url);
    }
  }

  public void logout() {
    logoutUseCase.execute(new Callback<Void>() {
      @Override
      public void onComplete() {
        // After logout only the input fields are cleared; no navigation happens.
        view.clearInputs();
      }
    });
  }

  final void startOAuthFlow(String codeVerifier, String codeChallenge) {
    LoginPresenter.codeVerifier = codeVerifier;
    // The verifier and a fresh UUID state are stored before the browser opens, since completeOAuth
    // reads both. Each new flow replaces the previous state.
    oauthState = UUID.randomUUID().toString();
    String oauthUrl = oauthConfig.buildAuthorizeUrl(oauthState, codeChallenge);

    CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
    intentBuilder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    intentBuilder.build().launchUrl(getContext(), Uri.parse(oauthUrl));
  }


  private Intent createRegisterIntent() {
    return new Intent(Intent.ACTION_VIEW, Uri.parse(getContext().getString(R.string.screen_login_register_url)));
  }

  private Intent createResetPasswordIntent() {
    return new Intent(Intent.ACTION_VIEW, Uri.parse(getContext().getString(R.string.screen_login_reset_password_url)));
  }

  private void navigateByResult(StatusResult result) {
    // NEW_AND_OLD_SYSTEMDATA_FILE_EXISTS takes precedence over the status code and shows the
    // migration conflict dialog instead of navigating.
    if (result.getDetail().isPresent()) {
      switch (result.getDetail().get()) {
        case NEW_AND_OLD_SYSTEMDATA_FILE_EXISTS:
          view.showDialog(MigrationConflictDialog.newInstance(result.getCode()));
          return;
      }
    }
    navigateToStatus(result.getCode());
  }

  private void navigateToStatus(StatusCode status) {
    // Unlike LaunchPresenter, these navigations do not clear the back stack. TRESOR_UNLOCKED,
    // USER_NOT_AUTHENTICATED and any other unlisted code throw IllegalStateException, including
    // when passed through onStatusChanged.
    switch (status) {
      case TRESOR_INITIALIZED:
        NavigationFactory.unlockIntent()
                .withTransitions(R.anim.slide_in_right, R.anim.slide_out_left)
                .build().start(LoginPresenter.this);
        break;

      case TRESOR_NEEDS_MIGRATION:
        NavigationFactory.migrationIntent()
                .withTransitions(R.anim.slide_in_right, R.anim.slide_out_left)
                .build().start(LoginPresenter.this);
        break;
      case TRESOR_NOT_INITIALIZED:
        NavigationFactory.initializeIntent()
                .withTransitions(R.anim.slide_in_right, R.anim.slide_out_left)
                .build().start(LoginPresenter.this);
        break;
      case CONFLICTING_TRESOR_FOLDER:
        view.showDialog(new ConflictingFolderDialog());
        break;
      default:
        throw new IllegalStateException("Unexpected status " + status);
    }
  }
}
