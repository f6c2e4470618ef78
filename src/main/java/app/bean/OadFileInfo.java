/*
 * Mutable holder for one file entry's metadata: device number and version, size, MD5 digest,
 * download URL and description, all kept as text. Callers fill it through setters and read it back
 * through getters. Nothing is validated or derived, so every field stays null until its setter is
 * called.
 */
package app.bean;

public class OadFileInfo {

    private String deviceNumber;
    private String deviceVersion;
    /**
     * Size is stored as a String, so any arithmetic on it needs parsing by the caller.
     */
    private String size;
    private String md5;
    private String downUrl;
    private String description;

    public String getDescription() {
        return description;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getSize() {
        return size;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // The log text is tagged OadFileBean and labels the description as des, so search logs for
        // those names.
        return "OadFileBean{" +
                "deviceNumber='" + deviceNumber + '\'' +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", size='" + size + '\'' +
                ", md5='" + md5 + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ",des='" + description + '\'' +
                '}';
    }
}
