/*
 * Asks the TresorManager to lock on whichever thread calls execute(); LockTresorUseCase calls it
 * from its background callable.
 */
package de.sydevia.tresor.usecase;

import de.sydevia.tresor.model.service.TresorManager;

class LockTresorAction {
    private final TresorManager tresorManager;

    public LockTresorAction(TresorManager tresorManager) {
        super();
        this.tresorManager = tresorManager;
    }

    public void execute() {
        tresorManager.lock();
    }
}
