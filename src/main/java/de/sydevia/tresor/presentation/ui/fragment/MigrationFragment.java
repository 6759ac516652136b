/*
 * Migration screen that shows an HTML info text with tappable links and passes the migrate button
 * press to a MigrationPresenter.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import de.sydevia.tresor.screen.Tag;
import de.sydevia.tresor.presentation.filebrowser.MigrationPresenter;
import de.web.mobile.android.tresor.R;

@Tag(R.layout.screen_migration)
public class MigrationFragment extends BaseFragment {

  MigrationPresenter presenter;

  @BindView(R.id.migration_infotext) TextView infoText;

  @Override
  protected void onViewsBound() {
    // fromHtml turns the resource's markup into spans, and LinkMovementMethod is needed for link
    // spans to react to taps.
    this.infoText.setText(Html.fromHtml(this.getString(R.string.screen_migration_infotext)));
    this.infoText.setMovementMethod(LinkMovementMethod.getInstance());
  }

  @OnClick(R.id.migration_migrate_button)
  public void onMigrateButtonPressed() {
    this.presenter.onMigrateButtonPressed();
  }

}
