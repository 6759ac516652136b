/*
 * Screen for choosing the first password. The user types a password twice and must tick a hint
 * checkbox. Each edit to either field sends both values to the presenter, which reports back
 * through setPasswordValid and the error methods. The initialize button is enabled only while the
 * last result was valid and the box is ticked, and pressing it submits the single password.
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
import de.sydevia.tresor.presentation.filebrowser.InitializePresenter;
import de.sydevia.tresor.presentation.ui.activity.view.PasswordError;
import de.web.mobile.android.tresor.R;

@Tag(R.layout.screen_initialize)
public class InitializeFragment extends BaseFragment {

	/**
	 * Dereferenced by the handlers, so it has to be assigned before the user can type or press the
	 * button.
	 */
	InitializePresenter presenter;
	
	@BindView(R.id.initialize_password_input_layout)
	TextInputLayout passwordInputLayout;
	
	@BindView(R.id.initialize_repeat_password_input_layout)
	TextInputLayout repeatedPasswordInputLayout;
	
	@BindView(R.id.initialize_initialize_button)
	Button initializeButton;
	
	@BindView(R.id.initialize_hint)
	TextView hintText;
	
	@BindView(R.id.initialize_confirm_hint_checkbox)
	CheckBox confirmHintCheckbox;
	
	/**
	 * Starts false, so the button stays disabled until the presenter first reports valid input.
	 */
	private boolean passwordValid = false;
	
	private String getPassword() {
		return this.passwordInputLayout.getEditText().getText().toString();
	}
	
	private String getRepeatedPassword() {
		return this.repeatedPasswordInputLayout.getEditText().getText().toString();
	}
	
	private void updateButtonState() {
		// Called from both the presenter's callback and the checkbox handler, so whichever changes
		// last decides the button state.
		this.initializeButton.setEnabled(this.passwordValid && this.confirmHintCheckbox.isChecked());
	}
	
	public void showPasswordError(PasswordError error) {
		this.passwordInputLayout.setError(this.getString(error.getMessageId()));
	}
	
	public void clearErrors() {
		// The two layouts keep their errors separately, so both are reset before new results are
		// shown.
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
		this.hintText.setText(Html.fromHtml(this.getString(R.string.screen_initialize_hint_html)));
	}
	
	@OnClick(R.id.initialize_initialize_button)
	public void onInitializeButtonPressed() {
		// Only the first field is sent, and the button is enabled only after the presenter has
		// reported both fields valid.
		this.presenter.submitPassword(this.getPassword());
	}
	
	@OnTextChanged({R.id.initialize_password_input, R.id.initialize_repeat_password_input})
	public void onPasswordsChanged() {
		// Both inputs share this handler, so a change in either revalidates the pair together.
		this.presenter.validatePassword(this.getPassword(), this.getRepeatedPassword());
	}
	
	@OnCheckedChanged(R.id.initialize_confirm_hint_checkbox)
	public void onHintConfirmed() {
		this.updateButtonState();
	}
}
