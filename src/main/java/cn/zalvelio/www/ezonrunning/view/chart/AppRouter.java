package cn.zalvelio.www.ezonrunning.view.chart;

/**
 * One slice of a zone pie before it becomes a PieView.PieEntry: its value in thousandths of the
 * circle, its colour, the zone's range text and its title.
 */
public class AppRouter {
    private int value;
    private final int color;
    private final String sections;
    private final String title;

    public AppRouter(int value, int color, String sections, String title) {
        this.value = value;
        this.color = color;
        this.sections = sections;
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getColor() {
        return color;
    }

    public String getSections() {
        return sections;
    }

    public String getTitle() {
        return title;
    }
}
