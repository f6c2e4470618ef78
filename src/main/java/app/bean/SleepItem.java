/*
 * Immutable record of one sleep entry, built in a single constructor call; only content and
 * sleepCount have getters, while position and whichDay appear only in toString.
 */
package app.bean;

public class SleepItem {

    private int position;

    private int sleepCount;

    private int whichDay;

    private String content;

    /**
     * Argument order is position, sleepCount, whichday, content; all four are stored as given,
     * without checks.
     */
    public SleepItem(int position, int sleepCount, int whichday, String content) {
        this.position = position;
        this.sleepCount = sleepCount;
        this.whichDay = whichday;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public int getSleepCount() {
        return sleepCount;
    }

    @Override
    public String toString() {
        return "SingleSleepItem{" +
                "position=" + position +
                ", sleepCount=" + sleepCount +
                ", whichday=" + whichDay +
                ", content='" + content + '\'' +
                '}';
    }


}
