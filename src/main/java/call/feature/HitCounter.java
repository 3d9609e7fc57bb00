/*
 * Keeps per-sign, per-day hit counters in PreferenceStore under keys made of a prefix, the
 * lowercased sign name and a date. recordHit adds to today's counter. getClickRecords reads the
 * previous day's counters for every sign and keeps only the non-zero ones. clearHitCounts deletes
 * counters that are several days old.
 */
package call.feature;

import android.support.annotation.MainThread;

import call.beans.FeatureCallClickRecord;
import com.galmelia.constants.ZodiacData;

import daily.professional.prefs.PreferenceStore;
import daily.professional.util.DateUtils;
import daily.professional.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HitCounter {

    @MainThread
    public static void recordHit(String horoscope) {
        if (StringUtils.isBlankOrNull(horoscope)) {
            return;
        }
        // Lowercasing here matches getHitCount, which lowercases the SIGN_NAMES entries, so "Leo"
        // and "leo" share one counter.
        final String key = "FeatureCallHitCounter"
                + horoscope.toLowerCase()
                + DateUtils.today();
        int count = PreferenceStore.getInt(key, 0);
        PreferenceStore.putInt(key, count + 1);
    }

    // hits counted on the previous day
    @MainThread
    private static int getHitCount(String horoscope) {
        if (StringUtils.isBlankOrNull(horoscope)) {
            return 0;
        }
        final String key = "FeatureCallHitCounter"
                + horoscope.toLowerCase()
                + DateUtils.fromToday(-1);
        return PreferenceStore.getInt(key, 0);
    }

    @MainThread
    public static List<FeatureCallClickRecord> getClickRecords() {
        FeatureCallClickRecord record;
        int len = ZodiacData.SIGN_NAMES.length;
        List<FeatureCallClickRecord> records = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            record = new FeatureCallClickRecord(ZodiacData.SIGN_NAMES[i]);
            record.count = getHitCount(record.horoscope);
            // Signs with no hits on the previous day are left out, so the list can be empty.
            if (record.count > 0) {
                records.add(record);
            }
        }
        int count = records.size();
        // Sorting and then reversing puts the records in the reverse of FeatureCallClickRecord's
        // natural order.
        if (count > 1) {
            Collections.sort(records);
            Collections.reverse(records);
        }
        return records;
    }

    // removes the counters of 3 to 9 days ago
    public static void clearHitCounts() {
        int len = ZodiacData.SIGN_NAMES.length;
        for (int i = 0; i < len; i++) {
            String horoscope = ZodiacData.SIGN_NAMES[i];
            // Counters for today and the last two days are left in place, so the previous-day
            // counts read by getHitCount are kept.
            for (int j = 0; j < 7; j++) {
                final String key = "FeatureCallHitCounter"
                        + horoscope.toLowerCase()
                        + DateUtils.fromToday(-3 - j);
                PreferenceStore.remove(key);
            }
        }
    }
}
