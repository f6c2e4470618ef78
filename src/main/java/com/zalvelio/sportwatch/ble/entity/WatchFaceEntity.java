/*
 * Serializable holder for one watch face's settings: the face id, the foreground id, the image
 * name and the background and foreground colors. Plain getters and setters expose them with no
 * checks.
 */
package com.zalvelio.sportwatch.ble.entity;

import java.io.Serializable;

public class WatchFaceEntity implements Serializable{
    private int fgId; // 前景ID
    private String imgName; // 图片名
    private int watchId; // 表盘id
    /**
     * Stored as a plain int, so the color encoding is left to the caller.
     */
    private int bgColor;//背景颜色
    private int fgColor;//前景颜色

    public int getBgColor() {
        return bgColor;
    }

    public int getFgColor() {
        return fgColor;
    }

    public int getFgId() {
        return fgId;
    }

    public String getImgName() {
        return imgName;
    }

    public int getWatchId() {
        return watchId;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setFgColor(int fgColor) {
        this.fgColor = fgColor;
    }

    public void setFgId(int fgId) {
        this.fgId = fgId;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public void setWatchId(int watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        // This gives Object's default text, the class name and hash code, not the field values.
        return super.toString();
    }
}
