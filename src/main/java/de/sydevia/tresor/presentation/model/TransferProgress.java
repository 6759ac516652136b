/*
 * Immutable snapshot of a transfer: a stage plus a percent, where -1 means no percentage is known.
 * Two shared instances cover the indeterminate and finished states.
 */
package de.sydevia.tresor.presentation.model;

import de.sydevia.tresor.usecase.Progress;

import java.io.Serializable;

public class TransferProgress implements Serializable {
    private final int percent;
    private final TransferStage stage;

    public static final TransferProgress unknownState = new TransferProgress(TransferStage.UNKNOWN);
    public static final TransferProgress completedState = new TransferProgress(TransferStage.COMPLETED);

    public TransferProgress(Progress<?> progress) {
        this.percent = progress.getPercent();
        // A progress target with no matching stage maps to COMPLETED.
        this.stage = TransferStage.fromKind(progress.getFile());
    }

    public TransferProgress(TransferStage stage) {
        // -1 marks the percent as unknown.
        this(stage, -1);
    }

    public TransferProgress(TransferStage stage, int percent) {
        this.stage = stage;
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }

    public TransferStage getStage() {
        return stage;
    }
}
