/*
 * Supplies the current access token and refreshes the token pair when needed. The pair is
 * refreshed when it expires within 60 seconds, or after invalidate() has been called. A refresh
 * sends the current pair to AuthClient.refresh and passes the new pair to the SessionListener
 * (AccountManager stores it). Only then does this holder switch to the new pair. Checked auth
 * errors from the refresh are rethrown as TresorException.
 */
package de.sydevia.tresor.data.api;

import de.sydevia.tresor.common.TresorException;
import de.sydevia.tresor.model.error.InvalidInputException;
import de.sydevia.tresor.model.error.AuthorizationCodeRequiredException;

class TokenHolder
{

    private final SessionListener sessionListener;
    private final AuthClient tokenClient;
    private volatile TokenPair tokenPair;
    private volatile boolean invalidated;

    public TokenHolder(AccountConfig account, SessionListener sessionListener, AuthClient client)
    {
        this.sessionListener = sessionListener;
        this.tokenPair = account.getTokenPair();
        this.tokenClient = client;
    }

    private boolean needsRefresh(TokenPair tokenPair)
    {
        // The margin is 60000 ms. A token that expires in 30 s gives 30000 < 60000, so it is
        // refreshed early, as is one already expired (negative difference).
        return invalidated || tokenPair.getAccessToken().getExpiration().get().getTime() - System.currentTimeMillis() < 60000;
    }

    private TokenPair getTokenPair()
    {
        try
        {
            refreshIfNeeded();
            return tokenPair;
        }
        catch (InvalidInputException | AuthorizationCodeRequiredException e)
        {
            throw new TresorException(e);
        }
    }

    private void refreshIfNeeded() throws InvalidInputException, AuthorizationCodeRequiredException
    {
        // The first check is a lock-free volatile read. The check inside the lock repeats it, so
        // threads that waited behind a refresh reuse its result instead of refreshing again.
        if (needsRefresh(tokenPair))
        {
            synchronized (this)
            {
                if (needsRefresh(tokenPair))
                {
                    tokenPair = refreshToken();
                    // Cleared only after the new pair is assigned. If refreshToken throws, both
                    // fields stay unchanged and the next call tries again.
                    invalidated = false;
                }
            }
        }
    }

    /**
     * New tokens are handed to the session listener before this holder starts using them.
     */
    private TokenPair refreshToken() throws InvalidInputException, AuthorizationCodeRequiredException
    {
        TokenPair loadedTokens = tokenClient.refresh(tokenPair);
        sessionListener.onSessionEvent(loadedTokens);
        return loadedTokens;
    }

    public void invalidate()
    {
        // Forces a refresh on the next getAccessToken, whatever the expiry date says.
        invalidated = true;
    }

    public ExpiringToken getAccessToken()
    {
        return getTokenPair().getAccessToken();
    }
}
