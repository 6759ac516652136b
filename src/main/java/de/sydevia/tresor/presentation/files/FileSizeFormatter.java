/*
 * Turns an optional byte count into a localized size label, using 1000-based units from bytes up
 * to terabytes; an absent size gives no label.
 */
package de.sydevia.tresor.presentation.files;

import android.content.Context;

import de.sydevia.tresor.common.Optional;
import de.web.mobile.android.tresor.R;

import java.text.DecimalFormat;

public class FileSizeFormatter {

    private final Context context;
    private final String[] unitLabels;

    public FileSizeFormatter(Context context) {
        this.context = context;
        this.unitLabels = new String[] {
                context.getString(R.string.file_size_unit_bytes),
                context.getString(R.string.file_size_unit_kilo_bytes),
                context.getString(R.string.file_size_unit_mega_bytes),
                context.getString(R.string.file_size_unit_giga_bytes),
                context.getString(R.string.file_size_unit_tera_bytes),
        };
    }

    private Optional<String> formatSizeInfo(String size) {
        return Optional.of(String.format(AppResources.getString(R.string.screen_file_browser_file_info_label_size), size));
    }

    public Optional<String> format(Optional<Long> size) {
        if (size.isEmpty()) {
            return Optional.empty();
        }
        String sizeInfo;
        // Zero gets its own string because log10(0) is negative infinity and would break the unit
        // calculation.
        if (size.get() == 0) {
            sizeInfo = context.getString(R.string.file_size_zero);
        } else {
            // The unit index is floor(log1000(size)), capped at the last label. For 1,500,000:
            // log10 is 6.18, divided by 3 gives 2.06, so index 2, the mega label.
            int unitIndex = (int) Math.min(Math.log10(size.get()) / Math.log10(1000), unitLabels.length - 1);
            // Bytes and kilobytes show whole numbers and larger units one decimal, so 1,500,000
            // bytes is shown as 1.5 with the mega label.
            String pattern = unitIndex < 2 ? "##0" : "##0.#";
            DecimalFormat formatter = new DecimalFormat(pattern);
            double inUnits = size.get() / Math.pow(1000, unitIndex);
            sizeInfo = formatter.format(inUnits) + " " + unitLabels[unitIndex];
        }
        return formatSizeInfo(sizeInfo);
    }
}
