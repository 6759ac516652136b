/*
 * Binds a MigrationFragment's info text field and routes debounced clicks on the migrate button to
 * onMigrateButtonPressed. Unbind clears the field and removes the click listener.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.web.mobile.android.tresor.R;

public class MigrationFragment_ViewBinding implements Unbinder {
  private MigrationFragment target;

  /**
   * The migrate button is not a fragment field; this reference exists only so unbind can remove
   * its listener.
   */
  private View migrateButtonView;

  public MigrationFragment_ViewBinding(final MigrationFragment target, View source) {
    this.target = target;

    View view;
    target.infoText = Utils.findRequiredViewAsType(source, R.id.migration_infotext, "field 'infoText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.migration_migrate_button, "method 'onMigrateButtonPressed'");
    migrateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMigrateButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    MigrationFragment target = this.target;
    // Throws on a second unbind, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoText = null;

    migrateButtonView.setOnClickListener(null);
    migrateButtonView = null;
  }
}
