/*
 * Wraps the data intent returned to a presenter and reads back the one value the finishing screen
 * stored.
 */
package de.sydevia.tresor.presentation.result;

import android.content.Intent;

import de.sydevia.tresor.screen.Dispatcher;

/**
 * The data intent of an activity that finished with RESULT_OK.
 */
public class ActivityResult extends Result {

    private final Intent intent;

    public ActivityResult(Dispatcher dispatcher, Intent intent) {
        super(dispatcher);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * The value that BasePresenter.finishWithResult stored under "singleResult".
     */
    public <T> T getExtra(Class<T> type) {
        // Class.cast lets null through, so a missing extra returns null; a stored value of another
        // type throws ClassCastException.
        return type.cast(intent.getSerializableExtra("singleResult"));
    }
}
