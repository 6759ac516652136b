package de.sydevia.tresor.model.service;

import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.model.error.UnknownException;
import de.sydevia.tresor.model.error.ValueConflictException;

public interface AuthService {
	boolean login(String userName, String authorizationCode, String codeVerifier) throws UnknownException;

	/**
	 * Declares ValueConflictException, which carries both conflicting values for the caller.
	 */
	boolean login(String userName, String password) throws UnknownException, ValueConflictException;

	void logout();

	boolean isAuthenticated();

	Optional<String> getUsername();
}
