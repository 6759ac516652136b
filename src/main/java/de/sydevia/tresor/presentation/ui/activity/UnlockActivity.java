/*
 * Unlock screen that places an UnlockFragment in the fragment container, forwards footer text to
 * it, titles the toolbar and adds a logout menu item. Logout runs logoutUseCase: a failure goes to
 * errorHandler, and success opens the login screen with slide transitions. The presenter and args
 * fields are package-private, so the injector classes and ActivityPresenters in this package can
 * write them directly.
 */
package de.sydevia.tresor.presentation.ui.activity;

import android.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import de.sydevia.tresor.screen.Options;
import de.sydevia.tresor.presentation.navigation.NavigationFactory;
import de.sydevia.tresor.presentation.navigation.UnlockArgs;
import de.sydevia.tresor.presentation.filebrowser.UnlockPresenter;
import de.sydevia.tresor.presentation.ui.activity.view.UnlockView;
import de.sydevia.tresor.presentation.ui.fragment.UnlockFragment;
import de.web.mobile.android.tresor.R;
import de.sydevia.tresor.status.NoOpCallback;

@Options(enabled = false)
public class UnlockActivity extends BaseActivity implements UnlockView {

    UnlockPresenter unlockPresenter;
    UnlockArgs unlockArgs;

    /**
     * This relies on createFragment having placed an UnlockFragment in fragmentContainer. A
     * fragment of any other type there fails the cast.
     */
    private UnlockFragment unlockFragment() {
        return (UnlockFragment) findFragmentById(R.id.fragmentContainer);
    }

    @Override
    public void setFooterText(String text) {
        unlockFragment().setFooterText(text);
    }

    @Override
    protected void styleToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.screen_unlock_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.logout_menu, menu);
        // Super is called after the logout menu is inflated, so the base class can still add to
        // the menu, and its return value decides whether the menu shows.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_logout:
                // Only onError and onSuccess are overridden; NoOpCallback supplies any other
                // callback methods.
                logoutUseCase.execute(new NoOpCallback<Void>() {
                    @Override
                    public void onError(Throwable e) {
                        errorHandler.handle(UnlockActivity.this, e);
                    }
                    @Override
                    public void onSuccess() {
                        NavigationFactory.loginIntent()
                                .build()
                                .withTransitions(R.anim.slide_in_left, R.anim.slide_out_right)
                                .start(UnlockActivity.this);
                    }
                });
                // Returns true to mark the item as handled here. Navigation to login happens
                // later, inside the success callback.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This returns the UnlockArgs set by ActivityPresenters.injectArgs. It stays null until that
     * runs.
     */
    @Override
    public UnlockArgs getUnlockArgs() {
        return unlockArgs;
    }

    @Override
    protected Fragment createFragment() {
        return new UnlockFragment();
    }
}
