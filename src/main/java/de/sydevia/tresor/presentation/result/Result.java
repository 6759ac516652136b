/*
 * Base of the result types, pairing each result with the dispatcher that routes it to the
 * presenter.
 */
package de.sydevia.tresor.presentation.result;

import de.sydevia.tresor.screen.Dispatcher;

/**
 * A result on its way back to the presenter, together with the dispatcher that handles it.
 */
public abstract class Result {

    private final Dispatcher dispatcher;

    protected Result(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }
}
