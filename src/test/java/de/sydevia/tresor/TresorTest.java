package de.sydevia.tresor;

import de.sydevia.tresor.presentation.ui.activity.BrowseFilesActivity;
import de.sydevia.tresor.stubs.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

/** Job 5: initialize, unlock and lock the tresor. */
@RunWith(RobolectricTestRunner.class)
public class TresorTest {
    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void opensTheTresor() {
        BrowseFilesActivity browser = AppDriver.openTresor();
        assertNotNull(browser);
    }
}
