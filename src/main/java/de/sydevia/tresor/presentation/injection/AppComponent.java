/*
 * Declares getters through which callers obtain shared application objects: an Android Context, a
 * task executor and scheduler provider, the Tresor service and manager, the auth service, the EULA
 * store and the decrypted file cache.
 */
package de.sydevia.tresor.presentation.injection;

import android.content.Context;

import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.EulaStore;
import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.service.TresorManager;
import de.sydevia.tresor.model.service.TresorService;
import de.sydevia.tresor.presentation.files.DecryptedFileCache;

public interface AppComponent {
    Context getContext();
    TaskExecutor getTaskExecutor();
    SchedulerProvider getSchedulerProvider();
    TresorService getTresorService();
    TresorManager getTresorManager();
    AuthService getAuthService();
    EulaStore getEulaStore();
    DecryptedFileCache getDecryptedFileCache();
}
