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

/**
 * Cloud backend for RESTFS only. Each delegate is built from the account that is logged in when it
 * is requested.
 */
public class RestFsProvider implements CloudBackend
{
    private final Context context;
    private final DataAccess database;
    private final AccountSettings config;
    private final AuthClient keyStore;
    private final AccountManager session;
    private final CredentialsCryptor executor;


    public RestFsProvider(Context context,
                          DataAccess database,
                          AccountSettings config,
                          AuthClient keyStore,
                          AccountManager session,
                          CredentialsCryptor executor)
    {
        this.context = context;
        this.database = database;
        this.config = config;
        this.keyStore = keyStore;
        this.session = session;
        this.executor = executor;
    }

    private void requireRestFs(StorageType store)
    {
        // Every other storage type is rejected with IllegalArgumentException.
        if (!supports(store))
            throw new IllegalArgumentException("Only RESTFS clouds are supported");
    }

    private Pair<AccountConfig, SessionListener> currentUserSession()
    {
        // Throws IllegalStateException when nobody is logged in. The database entity is dropped,
        // and the AccountManager itself serves as the session listener.
        Optional<Pair<AccountConfig, RestFsUserConfigurationEntity>> option = session.getAccountWithEntity();
        if (option.isEmpty())
            throw new IllegalStateException("Not logged in");
        Pair<AccountConfig, RestFsUserConfigurationEntity> r = option.get();
        return new Pair<>(r.first, this.session);
    }

    @Override public boolean supports(StorageType store)
    {
        return store == StorageType.RESTFS;
    }

    @Override public TresorService createDelegate(StorageType store)
    {
        // The type is checked before the session lookup, so an unsupported type fails with
        // IllegalArgumentException even when logged out.
        requireRestFs(store);
        Pair<AccountConfig, SessionListener> currentSession = currentUserSession();
        // A fresh component graph is built on each call with the current account's configuration.
        return AppComponent.builder()
                .appModule(RestFsComponent.builder()
                        .context(context)
                        .appConfiguration(config)
                        .restFsUserConfiguration(currentSession.first)
                        .accessTokenStorage(currentSession.second)
                        .authService(keyStore)
                        .build())
                .build()
                .getStore();
    }
}
