/*
 * Checks a username and password with the AuthService and, when they are accepted, maps the
 * TresorManager's migration requirement and tresor state to a StatusResult.
 */
package de.sydevia.tresor.usecase;

import de.sydevia.tresor.status.StatusCode;
import de.sydevia.tresor.status.StatusDetail;
import de.sydevia.tresor.status.StatusResult;
import de.sydevia.tresor.model.error.EmptyDirException;
import de.sydevia.tresor.model.error.FileException;
import de.sydevia.tresor.model.error.InvalidInputException;
import de.sydevia.tresor.model.error.ItemException;
import de.sydevia.tresor.model.error.UnknownException;
import de.sydevia.tresor.model.error.AuthorizationCodeRequiredException;
import de.sydevia.tresor.model.service.AuthService;
import de.sydevia.tresor.model.service.TresorManager;

class LoginWithPasswordOperation {
	
	private final AuthService authenticator;
	private final TresorManager tresorManager;
	
	private final String username;
	private final String password;
	
	public LoginWithPasswordOperation( AuthService authenticator, TresorManager tresorManager, String username, String password ) {
		
		this.authenticator = authenticator;
		this.tresorManager = tresorManager;
		this.username = username;
		this.password = password;
	}
	
	public StatusResult login() throws InvalidInputException, ItemException, EmptyDirException, UnknownException, AuthorizationCodeRequiredException,
			FileException {
		
		// A false result becomes InvalidInputException, so no tresor state is read for rejected
		// credentials.
		boolean valid = authenticator.login( username, password );
		
		if ( !valid )
			throw new InvalidInputException( "Invalid credentials" );
		
		// A null requirement makes this switch throw NullPointerException; a constant not listed
		// below falls through to the IllegalStateException at the end.
		switch ( tresorManager.getRequirement() ) {
		
			case REQUIRED:
				return StatusResult.of( StatusCode.TRESOR_NEEDS_MIGRATION );
			case NOT_REQUIRED:
				// Initialization is tested before mounting, so a tresor that is both initialized
				// and mounted reports TRESOR_INITIALIZED, not CONFLICTING_TRESOR_FOLDER.
				if ( tresorManager.isInitialized() ) {
					return StatusResult.of( StatusCode.TRESOR_INITIALIZED );
				}
				else if ( tresorManager.isMounted() ) {
					return StatusResult.of( StatusCode.CONFLICTING_TRESOR_FOLDER );
				}
				return StatusResult.of( StatusCode.TRESOR_NOT_INITIALIZED );
			case REQUIRED_BUT_CONFLICTING_SYSTEMDATA_EXISTS:
				// Same code as a plain initialized tresor, told apart only by the
				// NEW_AND_OLD_SYSTEMDATA_FILE_EXISTS detail.
				return new StatusResult( StatusCode.TRESOR_INITIALIZED, StatusDetail.NEW_AND_OLD_SYSTEMDATA_FILE_EXISTS );
			case REQUIRED_BUT_CONFLICTING_TRESORFOLDER_EXISTS:
				return StatusResult.of( StatusCode.CONFLICTING_TRESOR_FOLDER );
		}
		
		throw new IllegalStateException( "Unknown enum constant" );
	}
}
