/*
 * Stores and loads device-setting protobuf messages in app files named type_uuid, and every save
 * also writes the same message to type_backup. Loading looks in the app's file list for the exact
 * type_uuid name first, then falls back to the backup, and parses the chosen file as
 * GetDeviceSettingResponse. The result is null when no file name is found, the stream is null, or
 * parsing throws IOException.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zalvelio.protocbuf.entity.Device;
import com.google.protobuf.GeneratedMessageV3;
import com.cyrorio.lib.base.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ProtolFileUtils {
    /**
     * 解析protocbuff二进制文件
     */
    public static Device.GetDeviceSettingResponse getSettingsByFileName(Context context, String fileName) {
        Device.GetDeviceSettingResponse deviceData = null;
        InputStream inputStream = FileUtil.getFileInputStream(context, fileName);
        if (inputStream != null) {
            // 文件存在的情况下
            try {
                deviceData = Device.GetDeviceSettingResponse.parseFrom(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return deviceData;
    }

    public static Device.GetDeviceSettingResponse readSettingsByTypeUUID(Context context, String type, String uuid) {
        Device.GetDeviceSettingResponse device = null;
        // An empty name means that neither type_uuid nor type_backup was found.
        String fileName = searchFile(context, type, uuid);
        if(!TextUtils.isEmpty(fileName)){
            device = getSettingsByFileName(context,fileName);
        }
        return device;
    }

    public static void saveDeviceSetting(Context context, String type, String uuid, GeneratedMessageV3 message) {
        // Example: type "watch" and uuid "A1" write watch_A1 and watch_backup, so the backup holds
        // the latest save for any uuid of that type.
        String fileName = type + "_" + uuid;
        FileUtil.saveProtoBuf(context, fileName, message);
        String backupFileName = type + "_" + "backup";
        FileUtil.saveProtoBuf(context, backupFileName, message);
    }

    /**
     * 在应用的文件列表中寻找名为 type_uuid 或 type_backup 的文件
     *
     * @return 优先返回 type_uuid 文件名，其次返回 type_backup 文件名，否则返回空
     */
    private static String searchFile(Context context, String type, String uuid) {
        String newFileName = "";
        String backupFileName = "";

        try {
            String[] fileNames = context.fileList();
            if (fileNames != null) {
                for (int i = 0; i < fileNames.length; i++) {
                    File file = new File(fileNames[i]);
                    if (file.isDirectory()) {
                        continue;
                    }
                    newFileName = file.getName();
                    // An exact type_uuid match returns at once. The backup name is only
                    // remembered, so it wins only if no exact match appears anywhere in the list.
                    // Both comparisons ignore surrounding whitespace in the listed name.
                    if (newFileName.trim().equals(type + "_" + uuid)) {
                        return newFileName;
                    }
                    if (newFileName.trim().equals(type + "_" + "backup")) {
                        backupFileName = newFileName;
                    }
                }
            }
        } catch (Exception e) {
            // After any exception, the method returns whatever backup name was found so far, or
            // the empty string.
            e.printStackTrace();
        }
        return backupFileName;
    }
}
