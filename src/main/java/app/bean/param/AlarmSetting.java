/*
 * Immutable alarm time and on/off flag, read only by toString.
 */
package app.bean.param;

public class AlarmSetting {

    /**
     * Holds total minutes, printed as minutes/60 and minutes%60, so 450 shows as 7:30.
     */
    private int alarmTime;
    private boolean open;

    public AlarmSetting(int alarmTime, boolean open) {
        this.alarmTime = alarmTime;
        this.open = open;
    }

    @Override
    public String toString() {
        return "AlarmSetting{" +
                "alarmTime=" + alarmTime / 60 + ":" + alarmTime % 60 +
                ", isOpen=" + open +
                '}';
    }

}
