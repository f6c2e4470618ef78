/*
 * Shared keys for the sport broadcasts: the action strings, the extra that carries the int
 * command, and extra keys for result lists.
 */
package cn.zalvelio.www.gpslib.constv;

public class ActionKey {
    public static final String ACTION_SPORT = "cn.zalvelio.www.gpslib.ACTION_SPORT";
    /**
     * Also the fallback when an Intent lacks the type extra, so ActionReceiver treats a missing
     * type as an init-location request.
     */
    public static final int ACTION_SPORT_DEFAULT = 0;
    public static final int ACTION_SPORT_START = 1;
    public static final int ACTION_SPORT_PAUSE = 2;
    public static final int ACTION_SPORT_STOP = 3;
    public static final String ACTION_SPORT_TYPE = "ACTION_SPORT_TYPE";

    public static final String ACTION_SPORT_RESULT = "cn.zalvelio.www.gpslib.ACTION_SPORT_RESULT";
    public static final String ACTION_SPORT_RESULT_KEY_SPORT = "ACTION_SPORT_RESULT_KEY_SPORT";
    public static final String ACTION_SPORT_RESULT_KEY_PAUSE = "ACTION_SPORT_RESULT_KEY_PAUSE";
}
