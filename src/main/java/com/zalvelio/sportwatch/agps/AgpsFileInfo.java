/*
 * Holds the download time, cached file name and expected hash of one AGPS file, as written to and
 * read back from a version file.
 */
package com.zalvelio.sportwatch.agps;

public class AgpsFileInfo {
    public String fileName;
    public String md5Code = "";
    public long downloadTime = 0;

    public AgpsFileInfo() {
    }

    public AgpsFileInfo(long j, String str) {
        this.downloadTime = j;
        this.fileName = str;
    }

    public String toString() {
        return "FileInfo{srcDownloadTime=" + this.downloadTime + ", srcFileName='" + this.fileName + "', md5Code='" + this.md5Code + "'}";
    }
}
