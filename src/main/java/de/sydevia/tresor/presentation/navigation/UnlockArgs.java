/*
 * Carries the boxed back-stack flag read by NavigationFactory.unlockArgs; callers must check for
 * null before unboxing it, or unboxing throws.
 */
package de.sydevia.tresor.presentation.navigation;

/**
 * What the unlock screen reads from its intent. backStack is set when the caller stays on
 * the back stack and waits for the unlocked folder as its result; it is null otherwise.
 */
public class UnlockArgs {
    private final Boolean backStack;

    UnlockArgs(Boolean backStack) {
        this.backStack = backStack;
    }

    public Boolean getBackStack() {
        return backStack;
    }
}
