/*
 * Forwards progress to a delegate, passing state changes at once and changes in percent alone at
 * most about every 40 ms.
 */
package de.sydevia.tresor.status;

import util.log.Log2;
import de.sydevia.tresor.usecase.Progress;
import de.sydevia.tresor.usecase.ProgressTarget;

public class ThrottledProgressListener<T extends ProgressTarget> implements ProgressListener<T> {
    private final ProgressListener<T> delegate;
    private long nextReportTime = 0;
    private Progress<T> lastProgress;

    public ThrottledProgressListener(final ProgressListener<T> delegate) {
        this.delegate = delegate;
    }

    private boolean shouldReport() {
        return nextReportTime < System.currentTimeMillis();
    }

    @Override
    public void onProgress(final Progress<T> progress) {
        // nextReportTime starts at 0, so the first percent change passes the time check; each
        // forwarded update becomes the new baseline and pushes the next allowed percent-only
        // report 40 ms ahead.
        if (progress.stateChanged(lastProgress)
                || (progress.percentChanged(lastProgress) && shouldReport())) {
            Log2.tag("Progress").verbose(progress.toString());
            nextReportTime = System.currentTimeMillis() + 40;
            lastProgress = progress;
            delegate.onProgress(progress);
        }
    }
}
