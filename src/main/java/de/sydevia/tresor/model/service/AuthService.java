package de.sydevia.tresor.model.service;

import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.model.error.UnknownException;
import de.sydevia.tresor.model.error.AuthorizationCodeRequiredException;

public interface AuthService {
	boolean login(String userName, String authorizationCode, String codeVerifier) throws UnknownException;

	/**
	 * Declares AuthorizationCodeRequiredException, which carries the code verifier and code challenge
	 * for the authorization code login.
	 */
	boolean login(String userName, String password) throws UnknownException, AuthorizationCodeRequiredException;

	void logout();

	boolean isAuthenticated();

	Optional<String> getUsername();
}
