/*
 * Formats running values as text: pace seconds as minutes and seconds with ' and " marks, elapsed
 * seconds as zero-padded clock time, and pace converted to speed.
 */
package cn.zalvelio.www.ezonrunning.utils;

public class PaceUtils {
    /**
     * A single builder shared by every formatPaceString call, which clears it with setLength(0)
     * before writing.
     */
    private static StringBuilder stringBuffer=new StringBuilder();
    public static  String formatPaceString(float paceSeconds) {
        return PaceUtils.formatPaceString(paceSeconds,true,true);
    }

    public static  String formatPaceString(float paceSeconds, boolean filtermin, boolean filterMax){
        // When filtered, exactly zero and anything above 3600 s give "---". Example: 325.7 gives 5
        // minutes and 25 seconds, because the fraction is truncated, printed as 5'25".
        if ((filtermin&&paceSeconds==0)||(filterMax&&paceSeconds>3600)) {
            return "---";
        }
        stringBuffer.setLength(0);
        int pace_min = (int) (paceSeconds / 60);
        stringBuffer.append(pace_min);
        int pace_max = (int) (paceSeconds % 60);
        stringBuffer.append("'");
        if (pace_max < 10)
            stringBuffer.append("0");
        stringBuffer.append(pace_max);
        stringBuffer.append("\"");
        String pace = stringBuffer.toString();
        return pace;
    }

    public static String formatTime(int timeSeconds) {
        return formatTime(true, timeSeconds);
    }

    /**
     *format:＊＊：＊＊：＊＊
     */
    public static String formatTime(boolean haveHour,int timeSeconds) {
        // Example: 3725 s gives 01:02:05. Without the hour part, minutes wrap at 60, so 3725 gives
        // 02:05 and the hour is dropped.
        int time_hour = timeSeconds / 3600;
        int time_min =  (timeSeconds / 60) % 60;
        int time_second = timeSeconds % 60;

        StringBuilder formatString = new StringBuilder();
        if (haveHour) {
            if (time_hour < 10)
                formatString.append("0");
            formatString.append(time_hour);
            formatString.append(":");
        }

        if (time_min < 10)
            formatString.append("0");
        formatString.append(time_min);
        formatString.append(":");
        if (time_second < 10)
            formatString.append("0");
        formatString.append(time_second);

        return formatString.toString();
    }

    public static float paceToSpeed(float second){
        // Converts seconds per unit to units per hour, so 300 s gives 12.0. A zero input returns 0
        // instead of dividing by zero.
        return second==0?0:(60*60f)/second;
    }
}
