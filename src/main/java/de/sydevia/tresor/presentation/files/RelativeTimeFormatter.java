/*
 * Formats how long ago a date was as a localized label made of a count and a unit. RelativeUnit
 * lists units from years down to seconds. formatElapsed picks the first unit in which the elapsed
 * time converts to at least 1, then prints that truncated count with singular or plural wording.
 * Years, months and weeks are approximated as 365, 30 and 7 days.
 */
package de.sydevia.tresor.presentation.files;

import android.content.Context;

import de.sydevia.tresor.common.Optional;
import de.web.mobile.android.tresor.R;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class RelativeTimeFormatter {

    private final Context context;

    public RelativeTimeFormatter(Context context) {
        this.context = context;
    }

    /**
     * Truncates toward zero, so 119,999 ms is 1 minute.
     */
    public static TimeUnitConverter unitOf(final TimeUnit unit) {
        return new TimeUnitConverter() {
            @Override
            public long convert(long milliseconds) {
                return unit.convert(milliseconds, TimeUnit.MILLISECONDS);
            }
        };
    }

    private Optional<String> formatDateInfo(String date) {
        return Optional.of(String.format(AppResources.getString(R.string.screen_file_browser_file_info_label_date), date));
    }

    /**
     * Converts to whole days first and then divides: 400 days with 365 gives 1 year, and 59 days
     * with 30 gives 1 month.
     */
    public static TimeUnitConverter daysPerUnit(final int days) {
        return new TimeUnitConverter() {
            @Override
            public long convert(long milliseconds) {
                return TimeUnit.DAYS.convert(milliseconds, TimeUnit.MILLISECONDS) / days;
            }
        };
    }

    /**
     * The order of the enum constants matters because the largest fitting unit wins; 90,000,000 ms
     * gives 1 day, not 25 hours. Under one second no unit fits, and SECONDS prints 0 with the
     * plural string.
     */
    private String formatElapsed(long elapsedMs) {
        for(RelativeUnit unit : RelativeUnit.values()) {
            if (unit.fitsUnit(elapsedMs)) {
                return unit.format(elapsedMs);
            }
        }
        return RelativeUnit.SECONDS.format(elapsedMs);
    }

    private static Date now() {
        return new Date();
    }

    public Optional<String> formatAge(Optional<Date> date) {
        if (date.isEmpty()) {
            return Optional.empty();
        }
        // A date in the future is clamped to 0 elapsed, so it reads as 0 seconds.
        long elapsed = Math.max(now().getTime() - date.get().getTime(), 0);
        return formatDateInfo(formatElapsed(elapsed));
    }

    private interface TimeUnitConverter {
        long convert(long milliseconds);
    }

    private enum RelativeUnit {
        YEARS(daysPerUnit(365), R.string.time_unit_years_sg, R.string.time_unit_years_pl),
        MONTHS(daysPerUnit(30), R.string.time_unit_months_sg, R.string.time_unit_months_pl),
        WEEKS(daysPerUnit(7), R.string.time_unit_weeks_sg, R.string.time_unit_weeks_pl),
        DAYS(unitOf(TimeUnit.DAYS), R.string.time_unit_days_sg, R.string.time_unit_days_pl),
        HOURS(unitOf(TimeUnit.HOURS), R.string.time_unit_hours_sg, R.string.time_unit_hours_pl),
        MINUTES(unitOf(TimeUnit.MINUTES), R.string.time_unit_minutes_sg, R.string.time_unit_minutes_pl),
        SECONDS(unitOf(TimeUnit.SECONDS), R.string.time_unit_seconds_sg, R.string.time_unit_seconds_pl);

        private final TimeUnitConverter converter;
        private final int pluralRes;
        private final int singularRes;

        RelativeUnit(TimeUnitConverter converter, int singularRes, int pluralRes) {
            this.converter = converter;
            this.singularRes = singularRes;
            this.pluralRes = pluralRes;
        }

        public String format(long milliseconds) {
            final long unit = converter.convert(milliseconds);
            // Only a count of exactly 1 uses the singular string; 0 and anything from 2 up use the
            // plural.
            return unit + " " + AppResources.getString(unit == 1 ? singularRes : pluralRes);
        }

        public boolean fitsUnit(long milliseconds) {
            return converter.convert(milliseconds) >= 1;
        }
    }
}
