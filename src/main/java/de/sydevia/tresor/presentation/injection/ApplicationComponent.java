/*
 * Builds the app's object graph once, in the constructor, and hands the finished services to
 * screens through the AppComponent getters. Ready-made objects, such as the context, executor, UI
 * scheduler, configuration and file cache, are wrapped with InstanceFactory. Everything built from
 * other parts is wrapped with DoubleCheck: it is created on the first get() and the same instance
 * is returned afterwards. Data flows upward: the database and settings feed the account and REST
 * layers, and those feed the local vault and cloud backends. The module then turns the router,
 * vault and account manager into the TresorService, TresorManager, AuthService and EulaStore that
 * the getters return.
 */
package de.sydevia.tresor.presentation.injection;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import de.sydevia.tresor.common.crypto.CredentialsCryptor;
import de.sydevia.tresor.common.crypto.CredentialsCryptorFactory;
import de.sydevia.tresor.common.crypto.KeyStoreManagerFactory;
import de.sydevia.tresor.data.api.AccountManager;
import de.sydevia.tresor.data.api.AccountSettings;
import de.sydevia.tresor.data.api.AccountManagerFactory;
import de.sydevia.tresor.data.api.AuthClientProvider;
import de.sydevia.tresor.data.api.Base64EncoderFactory;
import de.sydevia.tresor.data.api.RestFsProvider;
import de.sydevia.tresor.data.api.RestFsProviderFactory;
import de.sydevia.tresor.data.cache.CloudBackends;
import de.sydevia.tresor.data.cache.CloudBackendsFactory;
import de.sydevia.tresor.data.cache.vault.LocalVault;
import de.sydevia.tresor.data.cache.vault.LocalVaultFactory;
import de.sydevia.tresor.data.cloud.CacheClearingVaultFactory;
import de.sydevia.tresor.data.cloud.CloudModule;
import de.sydevia.tresor.data.cloud.CloudRouterFactory;
import de.sydevia.tresor.data.cloud.CloudRouterProviderFactory;
import de.sydevia.tresor.data.cloud.FlagStoreProviderFactory;
import de.sydevia.tresor.data.cloud.CryptorProviderFactory;
import de.sydevia.tresor.data.cloud.RequirementPolicyFactory;
import de.sydevia.tresor.data.cloud.SettingsFlagStoreFactory;
import de.sydevia.tresor.data.cloud.AuthServiceProviderFactory;
import de.sydevia.tresor.data.cloud.TresorManagerProviderFactory;
import de.sydevia.tresor.data.db.DataAccess;
import de.sydevia.tresor.data.db.DataAccessFactory;
import de.sydevia.tresor.data.db.DatabaseHelperFactory;
import de.sydevia.tresor.data.db.InitialMigrationFactory;
import de.sydevia.tresor.data.db.MigrationPathFinderFactory;
import de.sydevia.tresor.data.executor.PooledExecutorProvider;
import de.sydevia.tresor.data.transfer.NetworkChecker;
import de.sydevia.tresor.data.transfer.NetworkCheckerFactory;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.EulaStore;
import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.service.TresorManager;
import de.sydevia.tresor.model.service.TresorService;
import de.sydevia.tresor.presentation.AppConfiguration;
import de.sydevia.tresor.presentation.UiThread;
import de.sydevia.tresor.presentation.files.DecryptedFileCache;
import javax.inject.Provider;

/**
 * The application graph, written like a Dagger component: every provider is a single instance for
 * the whole process. Screens get their presenters from ActivityComponent, which reads these
 * providers.
 */
public final class ApplicationComponent implements AppComponent {
  final Provider<Context> contextProvider;
  final Provider<TaskExecutor> executorProvider;
  final Provider<SchedulerProvider> uiThreadProvider;
  final Provider<AppConfiguration> configurationProvider;
  final Provider<AccountSettings> settingsProvider;
  final Provider<DataAccess> dataAccessProvider;
  final Provider<NetworkChecker> networkCheckerProvider;
  /** Raw where the provided type is package-private in its layer. */
  final Provider authClientProvider;
  final Provider keyStoreManagerProvider;
  final Provider<CredentialsCryptor> credentialsCryptorProvider;
  final Provider<AccountManager> accountManagerProvider;
  final Provider<RestFsProvider> restFsProvider;
  final Provider<LocalVault> vaultProvider;
  final Provider<CloudBackends> backendsProvider;
  final Provider routerProvider;
  final Provider<TresorService> tresorServiceProvider;
  final Provider cacheClearingVaultProvider;
  final Provider<TresorManager> tresorManagerProvider;
  final Provider<AuthService> authServiceProvider;
  final Provider<EulaStore> eulaStoreProvider;
  final Provider<DecryptedFileCache> fileCacheProvider;

  /**
   * Order matters as in data.api.AppComponent: each factory captures the providers assigned
   * above it.
   */
  public ApplicationComponent(Context context, CloudModule module) {
    this.contextProvider = InstanceFactory.<Context>create(context);
    // The executor is fetched from the PooledExecutorProvider singleton while the component is
    // built, so every getTaskExecutor call returns that one object.
    this.executorProvider = InstanceFactory.<TaskExecutor>create(PooledExecutorProvider.getInstance().get());
    this.uiThreadProvider = InstanceFactory.<SchedulerProvider>create(new UiThread());
    this.configurationProvider = InstanceFactory.create(new AppConfiguration());
    // The settings are the same AppConfiguration object that configurationProvider holds, viewed
    // as AccountSettings; the explicit type argument compiles only because AppConfiguration is an
    // AccountSettings.
    this.settingsProvider = InstanceFactory.<AccountSettings>create(configurationProvider.get());
    // Two caches nest here: the database helper is created once from the context and a migration
    // path finder seeded with the initial migration, and DataAccess is created once on top of that
    // helper.
    this.dataAccessProvider = DoubleCheck.provider(DataAccessFactory.create(
        DoubleCheck.provider(DatabaseHelperFactory.create(contextProvider,
            MigrationPathFinderFactory.create(InitialMigrationFactory.create())))));
    this.networkCheckerProvider = DoubleCheck.provider(NetworkCheckerFactory.create(contextProvider));
    this.authClientProvider = DoubleCheck.provider(AuthClientProvider.create(settingsProvider, Base64EncoderFactory.getInstance()));
    this.keyStoreManagerProvider = DoubleCheck.provider(KeyStoreManagerFactory.create(contextProvider));
    // keyStoreManagerProvider is assigned on the line above; swapping these two lines would hand
    // the factory a null field.
    this.credentialsCryptorProvider = DoubleCheck.provider(CredentialsCryptorFactory.create(contextProvider, keyStoreManagerProvider));
    // The account manager combines network state, the database, the auth client and the
    // credentials cryptor; the REST provider and the AuthService both receive this one cached
    // instance.
    this.accountManagerProvider = DoubleCheck.provider(AccountManagerFactory.newFactory(networkCheckerProvider, dataAccessProvider, authClientProvider, credentialsCryptorProvider));
    this.restFsProvider = DoubleCheck.provider(RestFsProviderFactory.create(contextProvider, dataAccessProvider, settingsProvider, authClientProvider, accountManagerProvider, credentialsCryptorProvider));
    // The vault's cryptor comes from the module through a provider that is not wrapped in
    // DoubleCheck here.
    this.vaultProvider = DoubleCheck.provider(LocalVaultFactory.create(restFsProvider, settingsProvider, CryptorProviderFactory.create(module)));
    this.backendsProvider = DoubleCheck.provider(CloudBackendsFactory.create(contextProvider, restFsProvider, vaultProvider));
    this.routerProvider = DoubleCheck.provider(CloudRouterFactory.create(backendsProvider, networkCheckerProvider));
    // The TresorService is whatever the module produces from the router; getTresorService returns
    // that cached result.
    this.tresorServiceProvider = DoubleCheck.provider(CloudRouterProviderFactory.create(module, routerProvider));
    // The cache-clearing vault needs the TresorService, so tresorServiceProvider has to be
    // assigned before this line and tresorManagerProvider after it.
    this.cacheClearingVaultProvider = DoubleCheck.provider(CacheClearingVaultFactory.create(vaultProvider, tresorServiceProvider, RequirementPolicyFactory.create()));
    this.tresorManagerProvider = DoubleCheck.provider(TresorManagerProviderFactory.create(module, cacheClearingVaultProvider));
    this.authServiceProvider = DoubleCheck.provider(AuthServiceProviderFactory.create(module, accountManagerProvider));
    // The EULA store is a settings-backed flag store over the database, which the module turns
    // into an EulaStore.
    this.eulaStoreProvider = DoubleCheck.provider(FlagStoreProviderFactory.create(module, SettingsFlagStoreFactory.create(dataAccessProvider)));
    // Unlike the DoubleCheck providers, the file cache is constructed right away, while the
    // component is built, and from the raw context rather than from contextProvider.
    this.fileCacheProvider = InstanceFactory.create(new DecryptedFileCache(context));
  }

  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public TaskExecutor getTaskExecutor() {
    return executorProvider.get();
  }

  @Override
  public SchedulerProvider getSchedulerProvider() {
    return uiThreadProvider.get();
  }

  @Override
  public TresorService getTresorService() {
    // Getters only read their provider; for a DoubleCheck provider the first call may build the
    // object together with everything it depends on, and later calls return the same instance.
    return tresorServiceProvider.get();
  }

  @Override
  public TresorManager getTresorManager() {
    return tresorManagerProvider.get();
  }

  @Override
  public AuthService getAuthService() {
    return authServiceProvider.get();
  }

  @Override
  public EulaStore getEulaStore() {
    return eulaStoreProvider.get();
  }

  @Override
  public DecryptedFileCache getDecryptedFileCache() {
    return fileCacheProvider.get();
  }
}
