/*
 * Collects the extras, flags and transition for one target screen, then createIntent assembles the
 * Intent and start launches it from the host activity. After starting, the host is finished unless
 * withBackStack(true) was called. NavigationFactory reads the stored extras back under the same
 * keys.
 */
package de.sydevia.tresor.presentation.navigation;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

import de.sydevia.tresor.presentation.filebrowser.ActivityHost;
import de.sydevia.tresor.presentation.filebrowser.HasContext;
import de.sydevia.tresor.presentation.model.FolderEntry;

/**
 * Builds the intent for one screen. start finishes the starting activity unless the builder was
 * told to keep it on the back stack.
 */
public class IntentBuilder {
    static final String EXTRA_FOLDER = "folder";
    static final String EXTRA_OPTIONS = "options";
    static final String EXTRA_BACK_STACK = "backStack";

    private final Class<? extends Activity> target;
    /**
     * A scratch Intent used only to hold extras through its typed putExtra overloads; createIntent
     * copies them into the real intent with putExtras.
     */
    private final Intent extras = new Intent();
    private int flags;
    /**
     * -1 means no transition was set, and start then leaves the default animation.
     */
    private int enterAnimation = -1;
    private int exitAnimation = -1;
    private boolean backStack;

    IntentBuilder(Class<? extends Activity> target) {
        this.target = target;
    }

    public IntentBuilder withFolder(FolderEntry folder) {
        extras.putExtra(EXTRA_FOLDER, folder);
        return this;
    }

    public IntentBuilder withOptions(FileSelectionOptions options) {
        extras.putExtra(EXTRA_OPTIONS, options);
        return this;
    }

    public IntentBuilder withBackStack(boolean backStack) {
        this.backStack = backStack;
        // Boxed and stored as Serializable so that NavigationFactory.unlockArgs can read it back
        // with getSerializableExtra; if this method is never called the extra is absent and the
        // reader gets null.
        extras.putExtra(EXTRA_BACK_STACK, (Serializable) backStack);
        return this;
    }

    public IntentBuilder withTransitions(int enterAnimation, int exitAnimation) {
        this.enterAnimation = enterAnimation;
        this.exitAnimation = exitAnimation;
        return this;
    }

    /** The started screen becomes the only one in a new task. */
    public IntentBuilder clearBackStack() {
        // Flags are OR-ed together, so calling clearBackStack and clearTop keeps all three flags.
        flags |= Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        return this;
    }

    public IntentBuilder clearTop() {
        flags |= Intent.FLAG_ACTIVITY_CLEAR_TOP;
        return this;
    }

    /**
     * Returns the same builder; all the work happens in createIntent and start.
     */
    public IntentBuilder build() {
        return this;
    }

    public Intent createIntent(HasContext host) {
        Intent intent = new Intent(host.getContext(), target);
        intent.putExtras(extras);
        intent.addFlags(flags);
        return intent;
    }

    public void start(ActivityHost host) {
        Activity activity = host.getActivity();
        activity.startActivity(createIntent(host));
        // overridePendingTransition has to follow startActivity directly to affect this launch.
        if (enterAnimation != -1) {
            activity.overridePendingTransition(enterAnimation, exitAnimation);
        }
        // With the default backStack of false the starting screen leaves the back stack;
        // lockTresor relies on this together with clearBackStack.
        if (!backStack) {
            activity.finish();
        }
    }
}
