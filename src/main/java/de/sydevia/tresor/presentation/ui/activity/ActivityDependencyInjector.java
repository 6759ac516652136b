package de.sydevia.tresor.presentation.ui.activity;

import de.sydevia.tresor.presentation.error.ErrorMessageResolver;
import de.sydevia.tresor.usecase.LockTresorUseCase;
import de.sydevia.tresor.usecase.LogoutUseCase;

/**
 * These write BaseActivity fields directly, with no null checks. UnlockActivity's logout path uses
 * the logoutUseCase and errorHandler set here.
 */
public final class ActivityDependencyInjector {

    public static void setLockTresorUseCase(BaseActivity activity, LockTresorUseCase lockUseCase) {
        activity.lockTresorUseCase = lockUseCase;
    }

    public static void setLogoutUseCase(BaseActivity activity, LogoutUseCase logoutUseCase) {
        activity.logoutUseCase = logoutUseCase;
    }

    public static void setErrorHandler(BaseActivity activity, ErrorMessageResolver resolver) {
        activity.errorHandler = resolver;
    }
}
