/*
 * Countdown request holding a duration in seconds and two watch-side flags, all fixed at
 * construction.
 */
package app.bean.param;

public class CountDownSetting {

    /**
     * No constructor or setter changes this field, so getCountDownId always returns 0.
     */
    private int countDownId = 0;
    private int countDownSecond;
    private boolean openWatchUi;
    private boolean countDownByWatch;

    /**
     * Argument order is seconds, then the watch UI flag, then the count-down-by-watch flag. The
     * seconds value is stored unchecked, including zero or negative values.
     */
    public CountDownSetting(int countDownSecond, boolean isOpenWatchUI, boolean isCountDownByWatch) {
        this.countDownSecond = countDownSecond;
        this.openWatchUi = isOpenWatchUI;
        this.countDownByWatch = isCountDownByWatch;
    }

    public int getCountDownId() {
        return countDownId;
    }

    public int getCountDownSecond() {
        return countDownSecond;
    }

    public boolean isOpenWatchUi() {
        return openWatchUi;
    }

    public boolean isCountDownByWatch() {
        return countDownByWatch;
    }

    @Override
    public String toString() {
        return "CountDownSetting{" +
                "countDownID=" + countDownId +
                ", countDownSecond=" + countDownSecond +
                ", isOpenWatchUI=" + openWatchUi +
                ", isCountDownByWatch=" + countDownByWatch +
                '}';
    }
}
