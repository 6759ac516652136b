/*
 * Screen for changing the password. The user enters the current password, a new one and its
 * repetition, and must tick a hint checkbox. Every text edit sends all three values to the
 * presenter for validation, and the presenter reports back through setPasswordValid and the error
 * methods. The change button is enabled only while the last result is valid and the box is ticked,
 * and a press hands the current and new password to the presenter.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import android.support.design.widget.TextInputLayout;
import android.text.Html;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import de.sydevia.tresor.screen.Tag;
import de.sydevia.tresor.presentation.filebrowser.ChangePasswordPresenter;
import de.sydevia.tresor.presentation.ui.activity.view.PasswordError;
import de.web.mobile.android.tresor.R;

@Tag(R.layout.screen_change_password)
public class ChangePasswordFragment extends BaseFragment {

	/**
	 * Dereferenced by the handlers, so it has to be assigned before any text change or button
	 * press reaches them.
	 */
	ChangePasswordPresenter presenter;
	
	@BindView(R.id.change_password_current_password_input_layout)
	TextInputLayout currentPasswordInputLayout;

	@BindView(R.id.change_password_new_password_input_layout)
	TextInputLayout passwordInputLayout;
	
	@BindView(R.id.change_password_repeat_password_input_layout)
	TextInputLayout repeatedPasswordInputLayout;
	
	@BindView(R.id.change_password_change_password_button)
	Button changePasswordButton;
	
	@BindView(R.id.change_password_hint)
	TextView hintText;
	
	@BindView(R.id.change_password_confirm_hint_checkbox)
	CheckBox confirmHintCheckbox;
	
	/**
	 * Last validation result from the presenter; it starts false so the button stays disabled
	 * until a valid report arrives.
	 */
	private boolean passwordValid = false;
	
	private String getCurrentPassword() {
		return this.currentPasswordInputLayout.getEditText().getText().toString();
	}
	
	private String getNewPassword() {
		return this.passwordInputLayout.getEditText().getText().toString();
	}
	
	private String getRepeatedPassword() {
		return this.repeatedPasswordInputLayout.getEditText().getText().toString();
	}
	
	/**
	 * Example: valid passwords with the box unticked keep the button disabled, and ticking the box
	 * re-runs this check and enables it.
	 */
	private void updateButtonState() {
		this.changePasswordButton.setEnabled(this.passwordValid && this.confirmHintCheckbox.isChecked());
	}
	
	public void showPasswordError(PasswordError error) {
		this.passwordInputLayout.setError(this.getString(error.getMessageId()));
	}
	
	public void clearErrors() {
		// Resets the new and repeat fields only; the current-password field never receives an
		// error from this class.
		this.passwordInputLayout.setError(null);
		this.repeatedPasswordInputLayout.setError(null);
	}
	
	public void setPasswordValid(boolean valid) {
		this.passwordValid = valid;
		this.updateButtonState();
	}
	
	public void showRepeatedPasswordError(PasswordError error) {
		this.repeatedPasswordInputLayout.setError(this.getString(error.getMessageId()));
	}

	@Override
	protected void onViewsBound() {
		// The string holds HTML markup, which fromHtml turns into styled text.
		this.hintText.setText(Html.fromHtml(this.getString(R.string.screen_initialize_hint_html)));
	}
	
	@OnClick(R.id.change_password_change_password_button)
	public void onChangePasswordButtonPressed() {
		// The repeated value is not passed here; matching it is left to validatePasswords.
		this.presenter.changePassword(this.getCurrentPassword(), this.getNewPassword());
	}
	
	@OnCheckedChanged(R.id.change_password_confirm_hint_checkbox)
	public void onHintConfirmed() {
		this.updateButtonState();
	}
	
	/**
	 * One handler serves all three inputs, so each keystroke in any field revalidates the full
	 * set.
	 */
	@OnTextChanged({R.id.change_password_current_password_input, 
                    R.id.change_password_new_password_input,
                    R.id.change_password_repeat_password_input})
	public void onPasswordsChanged() {
		this.presenter.validatePasswords(this.getCurrentPassword(), this.getNewPassword(), this.getRepeatedPassword());
	}
}
