/*
 * Pairs a result value with a Progress report. ofValue attaches a completed progress with no file,
 * while ofProgress carries the given progress and a null value. Only the progress can be read
 * back.
 */
package de.sydevia.tresor.status;

import de.sydevia.tresor.usecase.Progress;
import de.sydevia.tresor.usecase.ProgressTarget;

public class Outcome<T, S extends ProgressTarget> {
    private final T value;
    private final Progress<S> progress;

    private Outcome(T value, Progress<S> progress) {
        this.value = value;
        this.progress = progress;
    }

    public static <T, S extends ProgressTarget> Outcome<T, S> ofValue(final T value) {
        return new Outcome<T, S>(value, Progress.ofCompletedWithoutFile());
    }

    public static <T, S extends ProgressTarget> Outcome<T, S> ofProgress(final Progress<S> progress) {
        return new Outcome<T, S>(null, progress);
    }

    public Progress<S> getProgress() {
        return progress;
    }
}
