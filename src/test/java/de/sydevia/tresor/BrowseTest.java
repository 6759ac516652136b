package de.sydevia.tresor;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.sydevia.tresor.presentation.ui.activity.BrowseFilesActivity;
import de.sydevia.tresor.presentation.ui.bottomsheet.FolderActionsBottomSheetDialog;
import de.sydevia.tresor.presentation.ui.dialog.CreateFolderDialog;
import de.sydevia.tresor.stubs.AccountServer;
import de.web.mobile.android.tresor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static de.sydevia.tresor.AppDriver.dialog;
import static de.sydevia.tresor.AppDriver.openTresor;
import static de.sydevia.tresor.AppDriver.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static List<String> rows(BrowseFilesActivity browser) {
        RecyclerView list = browser.findViewById(R.id.rv_cloud_nodes);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_node_name)).getText().toString());
        }
        return names;
    }

    private static void createFolder(BrowseFilesActivity browser, String name) {
        browser.findViewById(R.id.floating_action_button).performClick();
        waitUntil("the add sheet", () -> dialog(browser, FolderActionsBottomSheetDialog.class) != null);
        dialog(browser, FolderActionsBottomSheetDialog.class).getDialog().findViewById(R.id.folder_option_create_folder).performClick();
        waitUntil("the name dialog", () -> dialog(browser, CreateFolderDialog.class) != null);
        AlertDialog named = (AlertDialog) dialog(browser, CreateFolderDialog.class).getDialog();
        ((TextView) named.findViewById(R.id.et_name)).setText(name);
        named.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void smoke() {
        BrowseFilesActivity browser = openTresor();
        waitUntil("the empty hint", () -> browser.findViewById(R.id.rl_empty_folder_hint).getVisibility() == View.VISIBLE);
        createFolder(browser, "Docs");
        waitUntil("Docs", () -> rows(browser).equals(Arrays.asList("Docs")));
    }
}
