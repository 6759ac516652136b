/*
 * Builds the RESTFS storage service on request. createDelegate first rejects any other storage
 * type, then reads the logged-in account from the AccountManager and passes its AccountConfig, the
 * AccountManager itself as SessionListener, the settings, context and auth client into a
 * RestFsComponent, which an AppComponent wraps to yield the store. With no account logged in the
 * call fails with IllegalStateException, so a login must come before it.
 */
package de.sydevia.tresor.data.api;

import android.content.Context;
import android.support.v4.util.Pair;

import de.sydevia.tresor.data.cloud.CloudBackend;
import de.sydevia.tresor.data.db.DataAccess;
import de.sydevia.tresor.data.db.entities.RestFsUserConfigurationEntity;
import de.sydevia.tresor.model.StorageType;
import de.sydevia.tresor.model.service.TresorService;
import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.common.crypto.CredentialsCryptor;

public class RestFsProvider implements CloudBackend
{
    private final Context context;
    private final DataAccess database;
    private final AccountSettings settings;
    private final AuthClient authClient;
    private final AccountManager accountManager;
    private final CredentialsCryptor cryptor;


    public RestFsProvider(Context context,
                          DataAccess database,
                          AccountSettings settings,
                          AuthClient authClient,
                          AccountManager accountManager,
                          CredentialsCryptor cryptor)
    {
        this.context = context;
        this.database = database;
        this.settings = settings;
        this.authClient = authClient;
        this.accountManager = accountManager;
        this.cryptor = cryptor;
    }

    private void requireRestFs(StorageType type)
    {
        if (!supports(type))
            throw new IllegalArgumentException("Only RESTFS clouds are supported");
    }

    /**
     * Pairs the current account's config with the AccountManager, which receives session events;
     * the user configuration entity returned alongside the config is not passed on.
     */
    private Pair<AccountConfig, SessionListener> currentUserSession()
    {
        Optional<Pair<AccountConfig, RestFsUserConfigurationEntity>> option = accountManager.getAccountWithEntity();
        if (option.isEmpty())
            throw new IllegalStateException("Not logged in");
        Pair<AccountConfig, RestFsUserConfigurationEntity> account = option.get();
        return new Pair<>(account.first, this.accountManager);
    }

    @Override public boolean supports(StorageType type)
    {
        return type == StorageType.RESTFS;
    }

    /**
     * Each call runs the builders again and reads the account afresh, so the returned service is
     * bound to whichever account is logged in at call time.
     */
    @Override public TresorService createDelegate(StorageType type)
    {
        requireRestFs(type);
        Pair<AccountConfig, SessionListener> currentSession = currentUserSession();
        return AppComponent.builder()
                .appModule(RestFsComponent.builder()
                        .context(context)
                        .settings(settings)
                        .accountConfig(currentSession.first)
                        .sessionListener(currentSession.second)
                        .authClient(authClient)
                        .build())
                .build()
                .getStore();
    }
}
