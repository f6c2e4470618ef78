/*
 * Describes one step-count file: its name code, its date both as a Date and as formatted text, its
 * timezone and a package index. Equality uses only the date text and the timezone.
 */
package com.zalvelio.sportwatch.ble.filedata;

import com.zalvelio.sportwatch.ble.util.BleLog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 表示计步文件摘要信息
 */
public class FileStepSummary
{

    
    private int              packageIndex; // 封包时的Index
    private byte[]           nameCode;     // 文件的标识码
    private String           fileDate;     // 文件的日期
    private Date             date;         // 文件的日期对象
    private int              timezone;     // 文件的时区
  
    
    
    
    
    /**
     * 存储当前文件的时间
     * @param fileDate
     */
    private void storeFileDate(String fileDate)
    {
        this.fileDate = fileDate;        
    }
    
   
    public void logInfo() {

  
        BleLog.innerInfo("fileIndex :"+packageIndex+",fileDate :"+fileDate+",fileNameCode:"+nameCode);
    }
    
        

    public Date getDate() {
        return date;
    }

   
    public String getFileDate() {

        return fileDate;
    }

   
    public byte[] getNameCode() {

        return nameCode;
    }

   

    public int getTimezone() {

        return timezone;
    }



    @Override
    public boolean equals(final Object o) {

        boolean result = false;
        if (o == null || !(o instanceof FileStepSummary)) {
            return result;
        }
        FileStepSummary cw = (FileStepSummary)o;
        if (cw.fileDate.equals(fileDate) && cw.timezone == timezone) {
            result = true;
        }
        return result;
    }

    /**
     * fileDate is always derived from the given format. Equality therefore depends on that
     * pattern: with a day-level pattern, two Dates on the same day give equal summaries.
     */
    public void setDate(SimpleDateFormat format, Date d) {
    	this.date = d;
    	storeFileDate(format.format(d));
    }

    public void setNameCode(byte[] nameCode) {

        this.nameCode = nameCode;
    }

    public void setTimezone(int timezone) {

        this.timezone = timezone;
    }
    
    @Override
    public String toString() {
        return "FileStepSummaryHolder{" + "filePackageIndex=" + packageIndex + ", fileNameCode="
                + Arrays.toString(nameCode) + ", fileDate='" + fileDate+"',"
                + " date=" + date + ", timezone=" + timezone + '}';
    }
}
