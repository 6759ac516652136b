/*
 * Connects an InitializeFragment to its inflated view. The constructor looks up the two password
 * layouts, the hint text, the initialize button and the confirm checkbox into the fragment's
 * fields. It also attaches listeners that forward a button click, a checkbox change and edits in
 * either password input to the fragment. The views that carry listeners and the text watchers are
 * kept in fields, so unbind can detach exactly those instances and clear the fragment's view
 * fields. Unbind may run once.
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

public class InitializeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private InitializeFragment target;

  private View initializeButtonView;

  private View confirmHintCheckboxView;

  private View passwordInputView;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher passwordInputTextWatcher;

  private View repeatPasswordInputView;

  private TextWatcher repeatPasswordInputTextWatcher;

  public InitializeFragment_ViewBinding(final InitializeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not a
    // TextInputLayout, so a layout missing any bound id fails here rather than later.
    target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.initialize_password_input_layout, "field 'passwordInputLayout'", TextInputLayout.class);
    target.repeatedPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.initialize_repeat_password_input_layout, "field 'repeatedPasswordInputLayout'", TextInputLayout.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.initialize_hint, "field 'hintText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.initialize_initialize_button, "field 'initializeButton' and method 'onInitializeButtonPressed'");
    target.initializeButton = Utils.castView(view, R.id.initialize_initialize_button, "field 'initializeButton'", Button.class);
    initializeButtonView = view;
    // The debouncing listener suppresses rapid repeated clicks before they reach
    // onInitializeButtonPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInitializeButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.initialize_confirm_hint_checkbox, "field 'confirmHintCheckbox' and method 'onHintConfirmed'");
    target.confirmHintCheckbox = Utils.castView(view, R.id.initialize_confirm_hint_checkbox, "field 'confirmHintCheckbox'", CheckBox.class);
    confirmHintCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // Both checking and unchecking call onHintConfirmed; isChecked is not passed on, so the
      // fragment must read the checkbox state itself.
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onHintConfirmed();
      }
    });
    // The password inputs are not stored on the fragment; they are looked up only to attach
    // watchers.
    view = Utils.findRequiredView(source, R.id.initialize_password_input, "method 'onPasswordsChanged'");
    passwordInputView = view;
    // onTextChanged fires for every edit, including a programmatic setText. Both inputs call the
    // same onPasswordsChanged, so the fragment re-checks the pair when either one changes.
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
    view = Utils.findRequiredView(source, R.id.initialize_repeat_password_input, "method 'onPasswordsChanged'");
    repeatPasswordInputView = view;
    repeatPasswordInputTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(repeatPasswordInputTextWatcher);
  }

  @Override
  public void unbind() {
    InitializeFragment target = this.target;
    // A second unbind throws instead of detaching the listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields stops the fragment from holding views of a destroyed view
    // hierarchy.
    target.passwordInputLayout = null;
    target.repeatedPasswordInputLayout = null;
    target.hintText = null;
    target.initializeButton = null;
    target.confirmHintCheckbox = null;

    // Removing the listeners drops the views' references to the anonymous classes, which capture
    // target.
    initializeButtonView.setOnClickListener(null);
    initializeButtonView = null;
    ((CompoundButton) confirmHintCheckboxView).setOnCheckedChangeListener(null);
    confirmHintCheckboxView = null;
    ((TextView) passwordInputView).removeTextChangedListener(passwordInputTextWatcher);
    passwordInputTextWatcher = null;
    passwordInputView = null;
    ((TextView) repeatPasswordInputView).removeTextChangedListener(repeatPasswordInputTextWatcher);
    repeatPasswordInputTextWatcher = null;
    repeatPasswordInputView = null;
  }
}
