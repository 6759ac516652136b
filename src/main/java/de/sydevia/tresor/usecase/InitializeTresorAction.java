/*
 * Carries a TresorManager and a password until execute() hands the password to initialize.
 * InitializeTresorUseCase builds one per run and calls it from its background callable.
 */
package de.sydevia.tresor.usecase;

import de.sydevia.tresor.model.error.EmptyDirException;
import de.sydevia.tresor.model.error.FileException;
import de.sydevia.tresor.model.error.ItemException;
import de.sydevia.tresor.model.error.UnknownException;
import de.sydevia.tresor.model.service.TresorManager;

class InitializeTresorAction {
    private final TresorManager tresorManager;
    private final String password;

    /**
     * Stores the password as given; the use case has already rejected null before constructing
     * this object.
     */
    public InitializeTresorAction(TresorManager tresorManager, String password) {
        super();
        this.tresorManager = tresorManager;
        this.password = password;
    }

    /**
     * Calls initialize on the calling thread. The four checked exceptions pass through
     * unchanged.
     */
    public void execute() throws ItemException, EmptyDirException, UnknownException, FileException {
        tresorManager.initialize(password);
    }
}
