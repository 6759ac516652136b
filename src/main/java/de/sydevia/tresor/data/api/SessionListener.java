/*
 * Single-method callback through which session events deliver a TokenPair.
 */
package de.sydevia.tresor.data.api;

public interface SessionListener
{
    void onSessionEvent(TokenPair tokenPair);
}
