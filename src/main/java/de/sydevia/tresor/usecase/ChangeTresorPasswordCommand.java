/*
 * Holds a TresorManager plus old and new passwords; execute() passes both to changePassword on the
 * thread that calls it, which is the use case's background executor.
 */
package de.sydevia.tresor.usecase;

import de.sydevia.tresor.model.service.TresorManager;

class ChangeTresorPasswordCommand {
    private final TresorManager tresorManager;

    private final String oldPassword;
    private final String newPassword;

    public ChangeTresorPasswordCommand(TresorManager tresorManager, String oldPassword, String newPassword) {
        super();
        this.tresorManager = tresorManager;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    /**
     * Any exception from changePassword propagates unchanged, so the use case turns it into
     * onError.
     */
    public void execute() throws Exception {
        tresorManager.changePassword(oldPassword, newPassword);
    }
}
