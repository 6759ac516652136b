/*
 * Receives Progress updates for one target type; NOOP is a raw-typed listener that discards them,
 * for places that need no listener.
 */
package de.sydevia.tresor.status;

import de.sydevia.tresor.usecase.Progress;
import de.sydevia.tresor.usecase.ProgressTarget;

public interface ProgressListener<T extends ProgressTarget> {
    ProgressListener NOOP = new ProgressListener() {
        @Override
        public void onProgress(Progress progress) {
        }
    };

    void onProgress(Progress<T> progress);
}
