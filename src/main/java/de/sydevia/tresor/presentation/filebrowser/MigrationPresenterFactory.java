/*
 * Supplies MigrationPresenter objects for dependency injection through the dagger Factory
 * interface, keeping providers for the logout and migration use cases and the error resolver. get
 * and provide both call the static newInstance, which resolves each provider once per presenter
 * and passes the values to the constructor. create builds the factory from the same three
 * providers.
 */
package de.sydevia.tresor.presentation.filebrowser;

import dagger.internal.Factory;
import de.sydevia.tresor.usecase.LogoutUseCase;
import de.sydevia.tresor.usecase.MigrateTresorUseCase;
import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import javax.inject.Provider;

public final class MigrationPresenterFactory implements Factory<MigrationPresenter> {
  /**
   * Providers are kept unresolved until a presenter is built.
   */
  private final Provider<LogoutUseCase> logoutUseCase;

  private final Provider<MigrateTresorUseCase> migrateTresorUseCase;

  private final Provider<ErrorMessageResolver> errorMessageResolverProvider;

  public MigrationPresenterFactory(
      Provider<LogoutUseCase> logoutUseCase,
      Provider<MigrateTresorUseCase> migrateTresorUseCase,
      Provider<ErrorMessageResolver> errorMessageResolverProvider) {
    this.logoutUseCase = logoutUseCase;
    this.migrateTresorUseCase = migrateTresorUseCase;
    this.errorMessageResolverProvider = errorMessageResolverProvider;
  }

  @Override 
  public MigrationPresenter get() {
    return newInstance(logoutUseCase, migrateTresorUseCase, errorMessageResolverProvider);
  }

  /**
   * Returns a new presenter on each call. The order logout, migration, error resolver follows the
   * constructor parameters.
   */
  public static MigrationPresenter newInstance(Provider<LogoutUseCase> logoutUseCase, Provider<MigrateTresorUseCase> migrateTresorUseCase, Provider<ErrorMessageResolver> errorMessageResolverProvider) {
    return new MigrationPresenter(logoutUseCase.get(), migrateTresorUseCase.get(), errorMessageResolverProvider.get());
  }

  public static MigrationPresenterFactory create(Provider<LogoutUseCase> logoutUseCase, Provider<MigrateTresorUseCase> migrateTresorUseCase, Provider<ErrorMessageResolver> errorMessageResolverProvider) {
    return new MigrationPresenterFactory(logoutUseCase, migrateTresorUseCase, errorMessageResolverProvider);
  }

  /**
   * Equivalent to get.
   */
  public MigrationPresenter provide() {
    return newInstance(logoutUseCase, migrateTresorUseCase, errorMessageResolverProvider);
  }
}
