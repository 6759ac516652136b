package de.sydevia.tresor.presentation.navigation;

/**
 * What the unlock screen reads from its intent. rememberLastFolder is set when the caller stays on
 * the back stack and waits for the unlocked folder as its result; it is null otherwise.
 */
public class UnlockArgs {
    private final Boolean rememberLastFolder;

    UnlockArgs(Boolean rememberLastFolder) {
        this.rememberLastFolder = rememberLastFolder;
    }

    public Boolean getRememberLastFolder() {
        return rememberLastFolder;
    }
}
