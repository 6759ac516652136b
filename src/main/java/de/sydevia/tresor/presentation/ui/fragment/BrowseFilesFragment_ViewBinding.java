/*
 * Wires the views of the file browsing screen into the fields of a BrowseFilesFragment and routes
 * taps on three buttons to its handler methods. The constructor looks each view up under the given
 * root and assigns it. unbind then nulls those fields and detaches the click listeners. The two
 * must run once each and in that order, since unbind throws once the target has been cleared.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.sydevia.tresor.presentation.ui.layout.SlidingCoordinatorLayout;
import de.web.mobile.android.tresor.R;

public class BrowseFilesFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means the bindings have already been
   * released.
   */
  private BrowseFilesFragment target;

  /**
   * Kept apart from the typed fragment field so unbind can still remove the listener after that
   * field is nulled.
   */
  private View chooseLocationButtonView;

  private View closeButtonView;

  private View floatingActionButtonView;

  public BrowseFilesFragment_ViewBinding(final BrowseFilesFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view has another type,
    // and the quoted text names the field in that error.
    target.slidingCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.slidingCoordinatorLayout, "field 'slidingCoordinatorLayout'", SlidingCoordinatorLayout.class);
    target.rv_cloud_nodes = Utils.findRequiredViewAsType(source, R.id.rv_cloud_nodes, "field 'rv_cloud_nodes'", RecyclerView.class);
    target.rl_extra_text_and_button = Utils.findRequiredViewAsType(source, R.id.rl_browse_files_extra_text_and_button, "field 'rl_extra_text_and_button'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.button_choose_location, "field 'chooseLocationButton' and method 'onChooseLocationClicked'");
    target.chooseLocationButton = Utils.castView(view, R.id.button_choose_location, "field 'chooseLocationButton'", Button.class);
    chooseLocationButtonView = view;
    // The library's debouncing listener drops further clicks until the current one has been
    // handled, so a fast double tap calls onChooseLocationClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseLocationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_close, "field 'closeButton' and method 'onCloseClicked'");
    target.closeButton = Utils.castView(view, R.id.button_close, "field 'closeButton'", Button.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
    // Same pattern as the two buttons above: one lookup serves both the typed field and the click
    // handler.
    view = Utils.findRequiredView(source, R.id.floating_action_button, "field 'floatingActionButton' and method 'onAddContentClicked'");
    target.floatingActionButton = Utils.castView(view, R.id.floating_action_button, "field 'floatingActionButton'", FloatingActionButton.class);
    floatingActionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddContentClicked();
      }
    });
    target.rl_empty_folder_hint = Utils.findRequiredViewAsType(source, R.id.rl_empty_folder_hint, "field 'rl_empty_folder_hint'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_swipeContainer, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the fragment's fields can still be cleared after this.target is set to
    // null.
    BrowseFilesFragment target = this.target;
    // A second call to unbind fails here instead of dereferencing listener views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingCoordinatorLayout = null;
    target.rv_cloud_nodes = null;
    target.rl_extra_text_and_button = null;
    target.chooseLocationButton = null;
    target.closeButton = null;
    target.floatingActionButton = null;
    target.rl_empty_folder_hint = null;
    target.swipeRefreshLayout = null;

    // Removing the listeners releases the anonymous classes, which hold the fragment through the
    // captured target.
    chooseLocationButtonView.setOnClickListener(null);
    chooseLocationButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    floatingActionButtonView.setOnClickListener(null);
    floatingActionButtonView = null;
  }
}
