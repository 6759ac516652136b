/*
 * Binds an UnlockFragment to its view. The password input, the footer text and the unlock button
 * go into fragment fields. A text watcher on the input calls onPasswordsChanged on every change,
 * and a debounced click listener on the button calls onUnlockButtonPressed. The input and the
 * button are kept here so unbind can remove exactly the listeners it added and then clear the
 * fragment fields.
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

public class UnlockFragment_ViewBinding implements Unbinder {
  private UnlockFragment target;

  private View passwordInputView;

  /**
   * Held so removeTextChangedListener receives the same instance that was added.
   */
  private TextWatcher passwordInputTextWatcher;

  private View unlockButtonView;

  public UnlockFragment_ViewBinding(final UnlockFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not an
    // EditText.
    view = Utils.findRequiredView(source, R.id.unlock_password_input, "field 'passwordInput' and method 'onPasswordsChanged'");
    target.passwordInput = Utils.castView(view, R.id.unlock_password_input, "field 'passwordInput'", EditText.class);
    passwordInputView = view;
    passwordInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPasswordsChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordInputTextWatcher);
    target.passwordFooter = Utils.findRequiredViewAsType(source, R.id.unlock_password_footer, "field 'passwordFooter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.unlock_unlock_button, "field 'unlockButton' and method 'onUnlockButtonPressed'");
    target.unlockButton = Utils.castView(view, R.id.unlock_unlock_button, "field 'unlockButton'", Button.class);
    unlockButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnlockButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    UnlockFragment target = this.target;
    // Throws on a repeated unbind, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordInput = null;
    target.passwordFooter = null;
    target.unlockButton = null;

    ((TextView) passwordInputView).removeTextChangedListener(passwordInputTextWatcher);
    passwordInputTextWatcher = null;
    passwordInputView = null;
    unlockButtonView.setOnClickListener(null);
    unlockButtonView = null;
  }
}
