/*
 * Signals that login must continue with an authorization code, and carries the code verifier and
 * challenge to the handler along with the message.
 */
package de.sydevia.tresor.model.error;

public class AuthorizationCodeRequiredException extends TresorException {

	/**
	 * Both values are set at construction and never change.
	 */
	private final String codeVerifier;
	private final String codeChallenge;

	/**
	 * The message is free text; the PKCE code verifier and code challenge for the authorization
	 * code login stay available separately through the getters.
	 */
	public AuthorizationCodeRequiredException(String message, String codeVerifier, String codeChallenge) {
		super(message);
		this.codeVerifier = codeVerifier;
		this.codeChallenge = codeChallenge;
	}

	public String getCodeVerifier() {
		return this.codeVerifier;
	}

	public String getCodeChallenge() {
		return this.codeChallenge;
	}
}
