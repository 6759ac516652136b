/*
 * Binds a LoginFragment to its view. The email and password inputs and the login and register
 * buttons go into the fragment's fields. Text watchers on both inputs call onInputChanged, and the
 * login, register and reset-password views forward clicks to the matching fragment methods. The
 * reset-password link is looked up only for its click listener and is not stored on the fragment.
 * Each view that received a listener is kept, so unbind can remove that listener and clear the
 * fragment's fields.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.web.mobile.android.tresor.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private LoginFragment target;

  private View emailInputView;

  /**
   * Stored because removal needs the same watcher instance that was added.
   */
  private TextWatcher emailInputTextWatcher;

  private View passwordInputView;

  private TextWatcher passwordInputTextWatcher;

  private View loginButtonView;

  private View registerButtonView;

  private View resetPasswordLinkView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not an
    // EditText.
    view = Utils.findRequiredView(source, R.id.login_email_input, "field 'emailInput' and method 'onInputChanged'");
    target.emailInput = Utils.castView(view, R.id.login_email_input, "field 'emailInput'", EditText.class);
    emailInputView = view;
    // Only onTextChanged forwards. Every change, including setText from clearInputs, re-evaluates
    // the login button.
    emailInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onInputChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(emailInputTextWatcher);
    view = Utils.findRequiredView(source, R.id.login_password_input, "field 'passwordInput' and method 'onInputChanged'");
    target.passwordInput = Utils.castView(view, R.id.login_password_input, "field 'passwordInput'", EditText.class);
    passwordInputView = view;
    passwordInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onInputChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordInputTextWatcher);
    view = Utils.findRequiredView(source, R.id.login_login_button, "field 'loginButton' and method 'onLoginButtonPressed'");
    target.loginButton = Utils.castView(view, R.id.login_login_button, "field 'loginButton'", Button.class);
    loginButtonView = view;
    // The debouncing listener suppresses rapid repeated taps before they reach
    // onLoginButtonPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register_button, "field 'registerButton' and method 'onRegisterButtonPressed'");
    target.registerButton = Utils.castView(view, R.id.login_register_button, "field 'registerButton'", Button.class);
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterButtonPressed();
      }
    });
    // The link has no fragment field; only its click listener is attached.
    view = Utils.findRequiredView(source, R.id.login_reset_password_link, "method 'onResetPasswordLinkPressed'");
    resetPasswordLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetPasswordLinkPressed();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are cleared and then the listeners are removed. Together these steps
    // leave no reference between the fragment and the destroyed views.
    target.emailInput = null;
    target.passwordInput = null;
    target.loginButton = null;
    target.registerButton = null;

    ((TextView) emailInputView).removeTextChangedListener(emailInputTextWatcher);
    emailInputTextWatcher = null;
    emailInputView = null;
    ((TextView) passwordInputView).removeTextChangedListener(passwordInputTextWatcher);
    passwordInputTextWatcher = null;
    passwordInputView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    resetPasswordLinkView.setOnClickListener(null);
    resetPasswordLinkView = null;
  }
}
