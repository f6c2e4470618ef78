package cn.zalvelio.www.ezonrunning.app;

import android.os.Environment;

import java.io.File;

public class ConstantValue {


    /**
     * Evaluated once at class load, so the path reflects the external storage directory at that
     * moment.
     */
    public static final String DIR = Environment.getExternalStorageDirectory() +File.separator +"Android/data/cn.zalvelio.www.ezonrunning";
    public static final String DIR_BITMAP_CACHES = ConstantValue.DIR + File.separator + "bitmap_caches";
    /**
     * Unlike the bitmap cache path, this one ends with a separator, so callers can append a file
     * name directly.
     */
    public static final String DIR_OTA_CACHES = ConstantValue.DIR + File.separator + "ota/";

}
