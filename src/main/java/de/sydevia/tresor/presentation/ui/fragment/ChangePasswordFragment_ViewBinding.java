/*
 * Binds the change-password screen's views to ChangePasswordFragment's fields and connects its
 * listeners. These are a debounced click on the change button, a checked-change listener on the
 * hint checkbox, and one text watcher per password input, all three watchers calling
 * onPasswordsChanged. Each listener and the view it sits on are kept in fields here so unbind can
 * detach that exact listener. unbind nulls the fragment's fields, removes every listener, and may
 * run only once after the constructor.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.web.mobile.android.tresor.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  private View changePasswordButtonView;

  private View confirmHintCheckboxView;

  /**
   * Watcher instances are stored because removeTextChangedListener needs the same object that was
   * added.
   */
  private TextWatcher currentPasswordInputWatcher;

  /**
   * The input views are looked up only to attach listeners; the fragment gets no field for them.
   */
  private View currentPasswordInputView;

  private TextWatcher newPasswordInputWatcher;

  private View newPasswordInputView;

  private TextWatcher repeatPasswordInputWatcher;

  private View repeatPasswordInputView;

  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.currentPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.change_password_current_password_input_layout, "field 'currentPasswordInputLayout'", TextInputLayout.class);
    target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.change_password_new_password_input_layout, "field 'passwordInputLayout'", TextInputLayout.class);
    target.repeatedPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.change_password_repeat_password_input_layout, "field 'repeatedPasswordInputLayout'", TextInputLayout.class);
    // The description names both the field and the handler, since a missing view breaks both.
    view = Utils.findRequiredView(source, R.id.change_password_change_password_button, "field 'changePasswordButton' and method 'onChangePasswordButtonPressed'");
    target.changePasswordButton = Utils.castView(view, R.id.change_password_change_password_button, "field 'changePasswordButton'", Button.class);
    changePasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePasswordButtonPressed();
      }
    });
    target.hintText = Utils.findRequiredViewAsType(source, R.id.change_password_hint, "field 'hintText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_password_confirm_hint_checkbox, "field 'confirmHintCheckbox' and method 'onHintConfirmed'");
    target.confirmHintCheckbox = Utils.castView(view, R.id.change_password_confirm_hint_checkbox, "field 'confirmHintCheckbox'", CheckBox.class);
    confirmHintCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onHintConfirmed();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password_current_password_input, "method 'onPasswordsChanged'");
    currentPasswordInputView = view;
    currentPasswordInputWatcher = new TextWatcher() {
      // Called once the new characters are already in the text, so the handler reads the updated
      // value.
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPasswordsChanged();
      }

      // The other two callbacks stay empty; only onTextChanged notifies the fragment.
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(currentPasswordInputWatcher);
    // Same pattern for the new password input, with its own watcher instance so each removal is
    // exact.
    view = Utils.findRequiredView(source, R.id.change_password_new_password_input, "method 'onPasswordsChanged'");
    newPasswordInputView = view;
    newPasswordInputWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(newPasswordInputWatcher);
    view = Utils.findRequiredView(source, R.id.change_password_repeat_password_input, "method 'onPasswordsChanged'");
    repeatPasswordInputView = view;
    repeatPasswordInputWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(repeatPasswordInputWatcher);
  }

  @Override
  public void unbind() {
    // A local copy lets the fragment's fields be cleared after this.target is nulled.
    ChangePasswordFragment target = this.target;
    // Guards against a second unbind, which would otherwise fail on listener views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentPasswordInputLayout = null;
    target.passwordInputLayout = null;
    target.repeatedPasswordInputLayout = null;
    target.changePasswordButton = null;
    target.hintText = null;
    target.confirmHintCheckbox = null;

    changePasswordButtonView.setOnClickListener(null);
    changePasswordButtonView = null;
    ((CompoundButton) confirmHintCheckboxView).setOnCheckedChangeListener(null);
    confirmHintCheckboxView = null;
    ((TextView) currentPasswordInputView).removeTextChangedListener(currentPasswordInputWatcher);
    currentPasswordInputWatcher = null;
    currentPasswordInputView = null;
    ((TextView) newPasswordInputView).removeTextChangedListener(newPasswordInputWatcher);
    newPasswordInputWatcher = null;
    newPasswordInputView = null;
    ((TextView) repeatPasswordInputView).removeTextChangedListener(repeatPasswordInputWatcher);
    repeatPasswordInputWatcher = null;
    repeatPasswordInputView = null;
  }
}
