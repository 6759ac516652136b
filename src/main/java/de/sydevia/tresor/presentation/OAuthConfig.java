/*
 * Provides the two values the login flow uses: where the server sends the user back, and the
 * authorization URL for a given state and challenge.
 */
package de.sydevia.tresor.presentation;

/**
 * What the login screen needs for the OAuth authorization-code flow (PKCE, S256).
 */
public interface OAuthConfig {

    String getRedirectUri();

    String buildAuthorizeUrl(String state, String codeChallenge);
}
