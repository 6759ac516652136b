/*
 * Login screen whose login button is enabled only while both the email and password inputs are
 * non-empty. Its three tappable views hand the username, the password and navigation requests to a
 * LoginPresenter. The register button is hidden when it shows no text.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import de.sydevia.tresor.screen.Tag;
import de.sydevia.tresor.presentation.filebrowser.LoginPresenter;
import de.web.mobile.android.tresor.R;

@Tag(R.layout.screen_login)
public class LoginFragment extends BaseFragment {

  /**
   * Package-private and not assigned here; it must be set before any button is pressed.
   */
  LoginPresenter presenter;

  @BindView(R.id.login_email_input) EditText emailInput;
  @BindView(R.id.login_password_input) EditText passwordInput;
  @BindView(R.id.login_login_button) Button loginButton;
  @BindView(R.id.login_register_button) Button registerButton;

  private boolean isRegisterButtonTextEmpty() {
    return this.registerButton.getText().length() == 0;
  }

  /**
   * GONE also removes the button's layout space; nothing in this class makes it visible again.
   */
  private void hideRegisterButtonIfEmpty() {
    if (this.isRegisterButtonTextEmpty()) {
      this.registerButton.setVisibility(View.GONE);
    }
  }

  private boolean hasEmail() {
    return this.emailInput.getText().length() > 0;
  }

  private boolean hasPassword() {
    return this.passwordInput.getText().length() > 0;
  }

  @Override
  protected void onViewsBound() {
    this.hideRegisterButtonIfEmpty();
  }

  public String getPassword() {

    return this.passwordInput.getText().toString();
  }

  public String getUsername() {

    return this.emailInput.getText().toString();
  }

  @OnTextChanged({R.id.login_email_input, R.id.login_password_input})
  public void onInputChanged() {

    // Example: email "a" with an empty password gives false and disables the button; typing one
    // password character enables it.
    this.loginButton.setEnabled(this.hasEmail() && this.hasPassword());
  }

  @OnClick(R.id.login_login_button)
  public void onLoginButtonPressed() {
    this.presenter.login(this.getUsername(), this.getPassword());
  }

  @OnClick(R.id.login_register_button)
  public void onRegisterButtonPressed() {
    this.presenter.onRegisterButtonPressed();
  }

  @OnClick(R.id.login_reset_password_link)
  public void onResetPasswordLinkPressed() {
    this.presenter.onResetPasswordLinkPressed();
  }

  /**
   * Each setText fires the text watchers, so the login button ends up disabled before focus
   * returns to the email field.
   */
  public void clearInputs() {

    this.emailInput.setText("");
    this.passwordInput.setText("");
    this.emailInput.requestFocus();
  }
}
