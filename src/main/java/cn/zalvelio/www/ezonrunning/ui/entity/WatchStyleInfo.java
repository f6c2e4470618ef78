/*
 * Serializable item shown by WatchStyleAdapter: the name becomes the row text and the URL is
 * loaded as the image for rows after the first. The drawable id and watch id are plain values with
 * getters and setters.
 */
package cn.zalvelio.www.ezonrunning.ui.entity;

import java.io.Serializable;

/**
 * Function: 手表样式
 *
 */
public class WatchStyleInfo implements Serializable {

    private String watchName = "";

    private int imgDrawable;

    /**
     * Because the URL defaults to empty, the adapter's isEmpty check skips image loading until a
     * URL is set.
     */
    private String url = "";

    private int watchID;

    public String getWatchName() {
        return watchName;
    }

    public int getImgDrawable() {
        return imgDrawable;
    }

    public String getUrl() {
        return url;
    }

    public int getWatchID() {
        return watchID;
    }

    public void setImgDrawable(int imgDrawable) {
        this.imgDrawable = imgDrawable;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWatchID(int watchID) {
        this.watchID = watchID;
    }

    public void setWatchName(String watchName) {
        this.watchName = watchName;
    }
}
