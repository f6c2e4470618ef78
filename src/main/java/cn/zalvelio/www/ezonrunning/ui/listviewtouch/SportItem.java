/*
 * Plain data holder with getters and setters and no checks. The sport-menu adapters read it to
 * draw a row and to decide whether the row may move out.
 */
package cn.zalvelio.www.ezonrunning.ui.listviewtouch;

/**
 * One sport of the watch's sport menu: its name and icon, the code sent to the watch (deviceType)
 * and the code stored in the setting cell (serviceType). Sports that are not deletable always stay
 * on the shown list.
 */
public class SportItem {
    private String name;
    private int iconRes;
    private int deviceType;
    private int serviceType;
    /**
     * Starts as true, so an item can be removed unless setDeletable(false) is called. The other
     * fields start at null or 0.
     */
    private boolean deletable = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }
}
