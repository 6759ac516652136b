/*
 * Lists the transfer stages the UI can show, each with an optional progress kind, icon and label
 * resource, and a selectable flag. Resource ids are passed in through small resolver objects, read
 * once in the constructor and stored as ints, with -1 meaning none. The getters turn -1 into an
 * empty Optional. fromKind maps a progress target back to a stage by comparing kinds.
 */
package de.sydevia.tresor.presentation.model;

import de.sydevia.tresor.model.usecase.files.ProgressKind;
import de.sydevia.tresor.usecase.ProgressTarget;
import de.sydevia.tresor.common.Optional;
import de.web.mobile.android.tresor.R;

public enum TransferStage {
    UPLOAD(
        ProgressKind.UPLOAD,
        iconOf(R.drawable.ic_file_upload),
        labelOf(R.string.progress_upload_file)
    ),
    DOWNLOAD(
        ProgressKind.DOWNLOAD,
        iconOf(R.drawable.ic_file_download),
        labelOf(R.string.progress_download_file)
    ),
    DECRYPTION(
        ProgressKind.DECRYPTION,
        iconOf(R.drawable.ic_lock_open),
        labelOf(R.string.progress_decryption)
    ),
    ENCRYPTION(
        ProgressKind.ENCRYPTION,
        iconOf(R.drawable.ic_lock_closed),
        labelOf(R.string.progress_encryption)
    ),
    /**
     * Stages from here on carry no progress kind, so fromKind never matches them, though it
     * returns COMPLETED as its fallback. All of them use the default icon.
     */
    RENAMING(labelOf(R.string.progress_renaming)),
    /**
     * MOVING and DELETION are the only stages built with selectable false; every other stage
     * defaults to true.
     */
    MOVING(labelOf(R.string.progress_moving), false),
    DELETION(labelOf(R.string.progress_deleting), false),
    CREATING_FOLDER(labelOf(R.string.progress_creating_folder)),
    UNLOCKING_VAULT(labelOf(R.string.progress_unlocking_vault)),
    CREATING_VAULT(labelOf(R.string.progress_creating_vault)),
    UNKNOWN(labelOf(R.string.progress_please_wait)),
    /**
     * No kind, icon or label, so both resource getters return empty.
     */
    COMPLETED();

    public interface IconResolver {
        int getResId();
    }

    public interface LabelResolver {
        int getResId();
    }

    private final int labelRes;
    private final int iconRes;
    private final ProgressKind kind;
    private boolean selectable;

    TransferStage() {
        this(null, defaultIcon(), defaultLabel());
    }

    TransferStage(ProgressKind kind, IconResolver icon, LabelResolver label) {
        this(kind, icon, label, true);
    }

    TransferStage(ProgressKind kind, IconResolver icon, LabelResolver label, boolean selectable) {
        this.kind = kind;
        this.iconRes = icon.getResId();
        this.labelRes = label.getResId();
        this.selectable = selectable;
    }

    TransferStage(LabelResolver label) {
        this(null, defaultIcon(), label);
    }

    TransferStage(LabelResolver label, boolean selectable) {
        this(null, defaultIcon(), label, selectable);
    }

    public static TransferStage fromKind(ProgressTarget kind) {
        // Checks the constants in declaration order and takes the first match; only UPLOAD,
        // DOWNLOAD, DECRYPTION and ENCRYPTION can match. A target equal to ProgressKind.DOWNLOAD
        // returns DOWNLOAD; an unmatched or null target returns COMPLETED.
        for (TransferStage value : TransferStage.values()) {
            if (value.matchesKind(kind)) {
                return value;
            }
        }
        return COMPLETED;
    }

    private static IconResolver iconOf(final int resId) {
        return new IconResolver() {
            @Override
            public int getResId() {
                return resId;
            }
        };
    }

    private static LabelResolver labelOf(final int resId) {
        return new LabelResolver() {
            @Override
            public int getResId() {
                return resId;
            }
        };
    }

    private boolean matchesKind(ProgressTarget kind) {
        // Stages without a kind never match, not even a null target.
        return this.kind != null && this.kind.equals(kind);
    }

    private static IconResolver defaultIcon() {
        return iconOf(-1);
    }

    private static LabelResolver defaultLabel() {
        return labelOf(-1);
    }

    public boolean isSelectable() {
        return selectable;
    }

    public Optional<Integer> getIconRes() {
        // -1 is the value defaultIcon stores for stages without an icon.
        if (iconRes == -1) {
            return Optional.empty();
        }
        return Optional.of(iconRes);
    }

    public Optional<Integer> getLabelRes() {
        if (labelRes == -1) {
            return Optional.empty();
        }
        return Optional.of(labelRes);
    }
}
