/*
 * Carries the single granted flag for a permission request back to the presenter through its
 * dispatcher.
 */
package de.sydevia.tresor.presentation.result;

import de.sydevia.tresor.screen.Dispatcher;

/**
 * Whether all requested permissions were granted.
 */
public class PermissionResult extends Result {

    private final boolean granted;

    public PermissionResult(Dispatcher dispatcher, boolean granted) {
        super(dispatcher);
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
