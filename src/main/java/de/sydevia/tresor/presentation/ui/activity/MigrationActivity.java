/*
 * Migration screen with a single logout item in its menu. Logout runs logoutUseCase
 * asynchronously; on success the login screen is started with slide transitions, and on error the
 * throwable goes to errorHandler.
 */
package de.sydevia.tresor.presentation.ui.activity;

import android.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import de.sydevia.tresor.screen.Options;
import de.sydevia.tresor.presentation.navigation.MigrationArgs;
import de.sydevia.tresor.presentation.navigation.NavigationFactory;
import de.sydevia.tresor.presentation.filebrowser.MigrationPresenter;
import de.sydevia.tresor.presentation.ui.activity.view.MigrationView;
import de.sydevia.tresor.presentation.ui.fragment.MigrationFragment;
import de.sydevia.tresor.status.NoOpCallback;
import de.web.mobile.android.tresor.R;

@Options(checkAccountState = false, hasInputFields = false)
public class MigrationActivity extends BaseActivity implements MigrationView {

    MigrationPresenter migrationPresenter;
    MigrationArgs migrationArgs;

    @Override
    protected Fragment createFragment() {
        return new MigrationFragment();
    }

    @Override
    protected void styleToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.screen_migration_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflated directly into the menu before the base class adds its part.
        getMenuInflater().inflate(R.menu.logout_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_logout) {
            // The callback may run after this method returns, so it refers to the activity as
            // MigrationActivity.this.
            logoutUseCase.execute(new NoOpCallback<Void>() {
                @Override
                public void onSuccess() {
                    NavigationFactory.loginIntent().build().withTransitions(R.anim.slide_in_left, R.anim.slide_out_right).start(MigrationActivity.this);
                }

                @Override
                public void onError(Throwable throwable) {
                    errorHandler.handle(MigrationActivity.this, throwable);
                }
            });
            // Returning true consumes the logout item; any other item falls through to the base
            // class.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
