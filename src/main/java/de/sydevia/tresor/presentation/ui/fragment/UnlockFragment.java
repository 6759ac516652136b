/*
 * Unlock screen that enables its unlock button while the password input is non-empty and passes
 * the entered password to an UnlockPresenter. It also shows a footer built from a formatted HTML
 * string resource.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import android.text.Html;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import de.sydevia.tresor.screen.Tag;
import de.sydevia.tresor.presentation.filebrowser.UnlockPresenter;
import de.web.mobile.android.tresor.R;

@Tag(R.layout.screen_unlock)
public class UnlockFragment extends BaseFragment {

  UnlockPresenter presenter;

  @BindView(R.id.unlock_password_input) EditText passwordInput;
  @BindView(R.id.unlock_password_footer) TextView passwordFooter;
  @BindView(R.id.unlock_unlock_button) Button unlockButton;

  private String getPassword() {

    return this.passwordInput.getText().toString();
  }

  /**
   * Left empty; the bound fields need no setup after binding.
   */
  @Override
  protected void onViewsBound() {
  }

  /**
   * text fills the placeholder of the footer string, and the result is parsed as HTML.
   */
  public void setFooterText(String text) {

    // The text is inserted before parsing, so any HTML markup it contains is rendered as well. If
    // the resource has no placeholder, String.format ignores the text.
    this.passwordFooter.setText(
        Html.fromHtml(
            String.format(
                this.getString(R.string.screen_unlock_label_footer),
                text
            )
        )
    );
  }

  @OnTextChanged(R.id.unlock_password_input)
  public void onPasswordsChanged() {

    // Any character, even a single space, counts as non-empty and enables the button.
    this.unlockButton.setEnabled(
        !this.getPassword().isEmpty()
    );
  }

  @OnClick(R.id.unlock_unlock_button)
  public void onUnlockButtonPressed() {

    this.presenter.unlock(this.getPassword());
  }
}
