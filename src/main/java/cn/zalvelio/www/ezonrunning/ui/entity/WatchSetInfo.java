/*
 * Serializable holder for a watch's name, numeric id, two integers named as background and
 * foreground ids, and two matching URL strings. It has only getters and setters, with no checks on
 * the values. Strings start empty and integers start at 0 until they are set.
 */
package cn.zalvelio.www.ezonrunning.ui.entity;

import java.io.Serializable;

public class WatchSetInfo implements Serializable {
    /**
     * The empty defaults mean the getters return empty text, not null, unless a setter stores
     * null.
     */
    private String watchName = "";
    private int watchID;
    private int bgID;
    private int fgID;

    private String urlBg = "";
    private String urlFg = "";

    public int getBgID() {
        return bgID;
    }

    public int getFgID() {
        return fgID;
    }

    public String getUrlBg() {
        return urlBg;
    }

    public String getUrlFg() {
        return urlFg;
    }

    public int getWatchID() {
        return watchID;
    }

    public String getWatchName() {
        return watchName;
    }

    public void setBgID(int bgID) {
        this.bgID = bgID;
    }

    public void setFgID(int fgID) {
        this.fgID = fgID;
    }

    public void setUrlBg(String urlBg) {
        this.urlBg = urlBg;
    }

    public void setUrlFg(String urlFg) {
        this.urlFg = urlFg;
    }

    public void setWatchID(int watchID) {
        this.watchID = watchID;
    }

    public void setWatchName(String watchName) {
        this.watchName = watchName;
    }
}
