/*
 * Starts the account server and launches LaunchActivity, then waits until its view is shown. It
 * prints the screen name, the server URL and the demo credentials, then the texts of that view, or
 * of a dialog fragment's window if one has a dialog. That same view is drawn into
 * target/start.png, and the server is stopped in the finally block whatever fails.
 */
package de.sydevia.tresor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import de.sydevia.tresor.presentation.ui.activity.LaunchActivity;
import de.sydevia.tresor.stubs.AccountServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the host's part only. Starts the stand-in account server with a demo user, launches
 * LaunchActivity as the launcher would, prints what it shows and saves a screenshot.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AccountServer server = AppDriver.startServer();
        try {
            Activity activity = AppDriver.start(LaunchActivity.class);
            AppDriver.waitUntil("the first screen", () -> activity.getWindow().getDecorView().getRootView().isShown());
            View root = activity.getWindow().getDecorView().getRootView();
            System.out.println("Screen: " + activity.getClass().getSimpleName() + " (server " + server.baseUrl()
                    + ", user " + AppDriver.EMAIL + " / " + AppDriver.PASSWORD + ")");
            // Every dialog fragment that has a dialog replaces root, so if several do, the last
            // one in the fragment manager's list supplies both the texts and the screenshot.
            for (android.support.v4.app.Fragment fragment : ((android.support.v4.app.FragmentActivity) activity)
                    .getSupportFragmentManager().getFragments()) {
                if (fragment instanceof android.support.v4.app.DialogFragment
                        && ((android.support.v4.app.DialogFragment) fragment).getDialog() != null) {
                    root = ((android.support.v4.app.DialogFragment) fragment).getDialog().getWindow().getDecorView();
                    System.out.println("Dialog: " + fragment.getClass().getSimpleName());
                }
            }
            for (String text : AppDriver.texts(root)) {
                System.out.println("  " + text);
            }
            // Math.max keeps the size at least 1 by 1, since a bitmap cannot be zero wide or high.
            // A view not yet laid out then gives a blank 1 by 1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream does not create
            // a missing target directory.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start.png");
        } finally {
            server.stop();
        }
    }
}
