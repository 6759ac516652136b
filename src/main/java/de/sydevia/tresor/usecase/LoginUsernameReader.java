/*
 * Returns the username from the AuthService, substituting an empty string through orElse when none
 * is present; GetLoginUsernameUseCase calls it on its background executor.
 */
package de.sydevia.tresor.usecase;

import de.sydevia.tresor.model.service.AuthService;

class LoginUsernameReader {
    private final AuthService credentialStore;

    public LoginUsernameReader(AuthService credentialStore) {
        super();
        this.credentialStore = credentialStore;
    }

    public String readUsername() {
        return credentialStore.getUsername().orElse("");
    }
}
