/*
 * Bit flags for which data kinds a record holds, combined with OR and tested with AND; bit 0 is
 * unused, so GPS=2, BPM=32, FULL_DATA=62 and REQUIRE_DATA=14.
 */
package cn.zalvelio.www.database.entity;

public class DataFullFlagUtils {
    public static final int DEFAULT = 0;
    public static final int GPS = 1<<1;
    public static final int GPS_LAP= 1<<2;
    public static final int GPS_SUPPEND = 1<<3;
    public static final int STEP = 1<<4;
    public static final int BPM = 1<<5;
    public static final int OPTION_DATA = STEP|BPM;
    public static final int FULL_DATA = GPS|GPS_LAP|GPS_SUPPEND|STEP|BPM;

    public static final int INTERVAL_INIT_DATA = GPS|GPS_SUPPEND;

    public static final int REQUIRE_DATA = GPS|GPS_LAP|GPS_SUPPEND;

}
