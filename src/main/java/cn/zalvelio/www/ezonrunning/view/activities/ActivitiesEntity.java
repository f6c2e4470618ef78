/*
 * Holds one entry's target url, image address, title and description, set only by the constructor
 * and read back through getters. No setters exist, so an instance keeps the values it was built
 * with.
 */
package cn.zalvelio.www.ezonrunning.view.activities;

public class ActivitiesEntity {

    private String url;
    private String imgUrl;//图片地址
    private String title;
    private String description;//描述


    public ActivitiesEntity(String url, String imgUrl, String title, String description) {
        this.url = url;
        this.imgUrl = imgUrl;
        this.title = title;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }


    /**
     * Prints all four fields, quoted, for logging.
     */
    @Override
    public String toString() {
        return "ActivitiesEntity{" +
                "url='" + url + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
