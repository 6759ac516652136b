/*
 * Immutable pair of an access token and a refresh token. The builder always attaches an expiry
 * date to the access token and never to the refresh token, and both readers of expiry
 * (AccountManager and TokenHolder) rely on this.
 */
package de.sydevia.tresor.data.api;

import java.util.Date;

public class TokenPair
{

    private final ExpiringToken accessToken;

    private final ExpiringToken refreshToken;

    private TokenPair(TokenPairBuilder builder)
    {
        accessToken = builder.accessToken;
        refreshToken = builder.refreshToken;
    }

    public static TokenPairBuilder builder()
    {
        return new TokenPairBuilder();
    }

    public ExpiringToken getAccessToken()
    {
        return accessToken;
    }

    public ExpiringToken getRefreshToken()
    {
        return refreshToken;
    }

    public static class TokenPairBuilder
    {
        private ExpiringToken accessToken;
        private ExpiringToken refreshToken;

        private TokenPairBuilder()
        {
        }

        public TokenPairBuilder setAccessToken(String accessToken, Date expiration)
        {
            this.accessToken = new ExpiringToken(accessToken, expiration);
            return this;
        }

        public TokenPairBuilder setRefreshToken(String refreshToken)
        {
            this.refreshToken = new ExpiringToken(refreshToken);
            return this;
        }

        /**
         * Does no validation. A token that was never set is null in the built pair.
         */
        public TokenPair build()
        {
            return new TokenPair(this);
        }
    }

}
