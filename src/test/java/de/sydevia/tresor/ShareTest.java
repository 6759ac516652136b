package de.sydevia.tresor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import de.sydevia.tresor.presentation.ui.activity.*;
import de.sydevia.tresor.stubs.AccountServer;
import de.web.mobile.android.tresor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static de.sydevia.tresor.AppDriver.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static Uri file(String name, String content) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(content.getBytes("UTF-8")); }
        return Uri.fromFile(f);
    }

    @Test
    public void spike() throws Exception {
        ShadowLog.stream = System.out;
        long t0=System.nanoTime(); openTresor(); System.out.println("T open " + (System.nanoTime()-t0)/1000000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(file("a.txt", "alpha"), file("b.txt", "beta"))));
        ShareFilesActivity share = start(ShareFilesActivity.class, send);
        RecyclerView list = share.findViewById(R.id.share_files_file_list);
        try { waitUntil("rows", () -> list.getAdapter().getItemCount() == 2); } finally {
            System.out.println("COUNT " + list.getAdapter().getItemCount() + " frags " + share.getSupportFragmentManager().getFragments() + " " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
            System.out.println("TEXTS " + texts(share.getWindow().getDecorView()));
        }
        System.out.println("TEXTS " + texts(share.getWindow().getDecorView()));
        share.findViewById(R.id.share_files_button_save).performClick();
        waitUntil("finish", share::isFinishing);
        System.out.println("T all " + (System.nanoTime()-t0)/1000000);
        System.out.println("FILES " + server.files(EMAIL).keySet());
    }
}
