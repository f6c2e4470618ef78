/*
 * Counts the heart-rate-variability records whose e() is nonzero and turns that count into a
 * whole-number percentage of the list.
 */
package app.health;

import com.veepoo.protocol.model.datas.v;

import java.util.List;

/**
 * Sums up a day's heart-rate-variability records.
 */
public class PulseWaveAnalyzer {

    /**
     * Share, 0 to 100, of the records whose irregularity byte (the last byte of the record's
     * packet) is set; 0 for no records.
     */
    public static int computeIrregularity(List<v> records) {
        if (records == null || records.isEmpty()) {
            return 0;
        }
        int irregular = 0;
        for (v record : records) {
            if (record.e() != 0) {
                irregular++;
            }
        }
        // Integer division truncates: 3 of 8 records gives 300 / 8 = 37, not 37.5.
        return irregular * 100 / records.size();
    }
}
