/*
 * Read-only holder for one displayed statistic: a title, a value text, a unit and an image
 * resource id.
 */
package cn.zalvelio.www.ezonrunning.ui.entity;

public class SportInfo {
    private String title;
    private String value;
    private String unit;
    private int img;

    public SportInfo(String title, String value, int img) {
        // The unit defaults to an empty string rather than null, so getUnit never returns null for
        // objects built here.
        this(title, value, "", img);
    }

    public SportInfo(String title, String value, String unit, int img) {
        this.title = title;
        this.value = value;
        this.unit = unit;
        this.img = img;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Produces a debug text listing all four fields.
        return "SportInfo{" +
                "title='" + title + '\'' +
                ", value='" + value + '\'' +
                ", unit='" + unit + '\'' +
                ", img=" + img +
                '}';
    }
}
