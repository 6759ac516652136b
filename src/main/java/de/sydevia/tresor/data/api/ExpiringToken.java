/*
 * Pairs a token string with an optional expiry date. toString() returns the raw token, which is
 * how the other classes here get the text to encrypt or send.
 */
package de.sydevia.tresor.data.api;

import de.sydevia.tresor.common.Optional;

import java.util.Date;

public class ExpiringToken
{

    private final String value;

    /**
     * Empty when built with the one-argument constructor, as TokenPairBuilder does for refresh
     * tokens.
     */
    private final Optional<Date> expiration;

    public ExpiringToken(String value)
    {
        this.value = value;
        expiration = Optional.empty();
    }

    public ExpiringToken(String value, Date expiration)
    {
        this.value = value;
        this.expiration = Optional.of(expiration);
    }

    public Optional<Date> getExpiration()
    {
        return expiration;
    }

    @Override
    public String toString()
    {
        return value;
    }
}
