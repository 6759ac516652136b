/*
 * Supplies the fixed client values and builds every endpoint from one base URL, read once in the
 * constructor, so all endpoints point at the same server. One instance serves both AccountSettings
 * and OAuthConfig, and buildAuthorizeUrl assembles the authorization request from the same values.
 */
package de.sydevia.tresor.presentation;

import android.net.Uri;

import java.util.Locale;

import de.sydevia.tresor.data.api.AccountSettings;

/**
 * The account server's endpoints and the app's client settings. The server's base URL comes from
 * the system property "tresor.server".
 */
public class AppConfiguration implements AccountSettings, OAuthConfig {

    private static final String SERVER_PROPERTY = "tresor.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8780";

    private final String baseUrl;

    public AppConfiguration() {
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        // Drops a single trailing slash so the endpoint paths, which start with a slash, do not
        // produce a double one; a value ending in two slashes keeps one.
        baseUrl = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    @Override
    public String getClientId() {
        return "tresor-android";
    }

    @Override
    public String getClientSecret() {
        return "tresor-android-secret";
    }

    @Override
    public boolean isSandbox() {
        return false;
    }

    @Override
    public byte[] getCertificate() {
        return null;
    }

    @Override
    public String getRedirectUri() {
        return "de.web.mobile.android.tresor:/oauth2redirect";
    }

    /**
     * Name of the tresor's folder in the RestFS root.
     */
    @Override
    public String getScope() {
        return "Tresor";
    }

    @Override
    public String getAuthEndpoint() {
        return baseUrl + "/oauth2/authorize";
    }

    @Override
    public String getTokenEndpoint() {
        return baseUrl + "/oauth2/token";
    }

    @Override
    public String getRevokeEndpoint() {
        return baseUrl + "/oauth2/revoke";
    }

    @Override
    public String getUserInfoEndpoint() {
        return baseUrl + "/userinfo";
    }

    @Override
    public String getApiKey() {
        return "tresor-android-key";
    }

    @Override
    public String getAppName() {
        return "Tresor";
    }

    @Override
    public String getLocale() {
        // Only the language part of the default locale, e.g. a German-in-Germany locale yields de.
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String buildAuthorizeUrl(String state, String codeChallenge) {
        // Uri.Builder encodes each query value. The caller must keep the verifier behind
        // codeChallenge for the token request, because S256 tells the server that the challenge is
        // the SHA-256 hash of that verifier.
        return Uri.parse(getAuthEndpoint()).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", getClientId())
                .appendQueryParameter("redirect_uri", getRedirectUri())
                .appendQueryParameter("state", state)
                .appendQueryParameter("code_challenge", codeChallenge)
                .appendQueryParameter("code_challenge_method", "S256")
                .build()
                .toString();
    }
}
