/*
 * Read-only values the auth and API code need: client id and secret, redirect URI, scope, endpoint
 * addresses, certificate bytes, API key, app name, locale and a sandbox flag.
 */
package de.sydevia.tresor.data.api;

public interface AccountSettings
{
    String getClientId();

    String getClientSecret();

    boolean isSandbox();

    byte[] getCertificate();

    String getRedirectUri();

    String getScope();

    String getAuthEndpoint();

    String getTokenEndpoint();

    String getRevokeEndpoint();

    String getUserInfoEndpoint();

    String getApiKey();

    String getAppName();

    String getLocale();
}
