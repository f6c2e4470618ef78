/*
 * Reads device capability and state values from the shared preference store that
 * DeviceSettingsWriter fills, through one process-wide instance. Every public query goes through
 * one of three private readers, which pass the key and a default to PreferenceStore and absorb any
 * exception. A few queries add extra logic: the SpO2, HRV and women-setting checks first test a
 * bit of a fixed mask, and sport-model availability combines a flag with the stored protocol
 * version. Nothing here writes; values change only when the writer side stores new ones.
 */
package app.devicesettings;

import android.content.Context;

public class DeviceFeatures
{
	/**
	 * Volatile so that the double-checked locking in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile DeviceFeatures instance = null;
	private static Context appContext;
	/**
	 * These three values are bit positions tested by isFeatureBitSet. The mask 15 has bits 0 to 3
	 * set, so positions 0, 1 and 2 all pass the gate.
	 */
	private static int spo2hFlag = 1;
	private static int hrvFlag = 2;
	private static int modelFlag = 0;
	
	public static DeviceFeatures getInstance(Context context){
        if(instance == null){  
            synchronized (DeviceFeatures.class) {
                if(instance == null){  
                	// Only the first caller's context is kept, and only as its application
                	// context, so no Activity is held. Later calls ignore their argument.
                	appContext = context.getApplicationContext();
                	instance = new DeviceFeatures();
                }  
            }  
        }  
           
        return instance;  
    }  
	
	private boolean readBoolean(String key, boolean defaultValue) {
        // On an exception the result is false, not defaultValue, so a failed read reports the
        // feature as absent.
        boolean result = false;
        try {
            result = PreferenceStore.readBoolean(appContext, key,defaultValue);
        } catch (Exception e) {
        	System.out.println("sp boolean->" + key);
            e.printStackTrace();
        }
        return result;
    }
	
	private int readInt(String key, int defaultValue) {
        // A failed read yields -2 rather than defaultValue. For example, getPersonHeight would
        // return -2 instead of 175.
        int result = -2;
        try {
            result = PreferenceStore.readInt(appContext, key,defaultValue);
        } catch (Exception e) {
        	System.out.println("sp int->" + key);
            e.printStackTrace();
        }
        return result;
    }
	
	private String readString(String key, String defaultValue) {
        // A failed read yields the literal "none-null" instead of the default "", so callers that
        // test for an empty string will not catch it.
        String result = "none-null";
        try {
            result =PreferenceStore.readString(appContext, key,defaultValue);
        } catch (Exception e) {
        	System.out.println("sp string->" + key);
            e.printStackTrace();
        }
        return result;
    }
	
	/**
	  * 获取血压设备支持情况 
	  * @return true false
	  */
	public boolean isBpSupported() {
	    return readBoolean("is_have_fuction_bp", false);
	}
	
	/**
	  * 获取心脏减速提醒支持情况 
	  * @return true false
	  */
	public boolean isHeartWarningSupported() {
	    return readBoolean("is_have_fuction_heartwaring",false);
	}
	
	/**
	  * 获取寻找设备支持情况 
	  * @return true false
	  */
	public boolean isFindDeviceSupported() {
	    return readBoolean("is_have_fuction_find_device",false);
	}

	/**
	  * 获取佩戴检测支持情况 
	  * @return true false
	  */
	public boolean isCheckWearSupported() {
	    return readBoolean("is_have_fuction_check_wear",false);
	}
	

	/**
	  * 获取拍照设备支持情况 
	  * @return true false
	  */
	public boolean isCameraSupported() {
	    return readBoolean("is_have_fuction_camera",false);
	}
	
	/**
	  * 获取离座提醒设备支持情况 
	  * @return true false
	  */
	public boolean isLongSeatSupported() {
	    return readBoolean("is_have_fuction_longseat",false);
	}
	
	/**
	  * 获取精准睡眠支持情况 
	  * @return true false
	  */
	public boolean isPrecisionSleepSupported() {
	    return readBoolean("is_have_fuction_precisionsleep",false);
	}
	

    /**
	  * 获取Spo2h支持情况 
	  * @return true false
	  */
    public boolean isSpo2hSupported() {
    	// The stored flag is returned only if the mask bit at spo2hFlag is set. With spo2hFlag 1,
    	// 15 >> 1 is 7 and 7 & 1 is 1, so the stored value decides.
    	if (isFeatureBitSet(spo2hFlag)) {
    		return readBoolean("is_have_fuction_spo2h", false);
    	} else {
    		return false;
    	}
    }
    
    /**
	  * 获取hrv支持情况 
	  * @return true false
	  */
    public boolean isHrvSupported() {
    	if (isFeatureBitSet(hrvFlag)) {
    		return readBoolean("is_have_fuction_hrv", false);
    	} else {
    		return false;
    	}
    }
    
    /**
     * 获取经期设置支持情况
     */
    public boolean isWomenSettingSupported() {
        if (isFeatureBitSet(modelFlag)) {
            return readBoolean("is_have_fuction_women_setting", false);
        } else {
            return false;
        }
    }
    
    /**
	  * 获取夜间转腕开关支持情况 
	  * @return true false
	  */
    public boolean isNightTurnSettingSupported() {
    	return readBoolean("is_have_fuction_nightturn_setting", false);
    }
    
    /**
	  * 获取信息通知条数
	  */
    public int getMessagePostCount() {
        // The default of 4 applies until DeviceSettingsWriter.applyFunctionSupport stores a value.
        return readInt("count_message_post_number", 4);
    }
    
    public int getNicknamePostCount() {
        return readInt("count_nickname_post_number", 0);
    }
    
    /**
	  * 获取屏幕亮度调节支持情况
	  * @return true false
	  */
    public boolean isScreenLightSupported() {
        return readBoolean("is_have_fuction_screenlight",false);
    }

    /**
	  * 获取保存的使用日期
	  */
    public String getUseDateInfo() {
        return readString("info_use_dateinfo", "");
    }
	
    /**
	  * 获取指定设备的更新日期信息
	  */
    public String getUpdateDateInfo(String mac) {
        // The key is per device. Mac "X" reads "info_update_dateinfo_X", matching
        // DeviceSettingsWriter.saveUpdateDateInfo, and a null mac reads the key ending in "null".
        return readString("info_update_dateinfo_" + mac, "");
    }
	
    
  
    
    /**
	  * 获取身高
	  */
    public int getPersonHeight() {
        // 175 is the same value the writer substitutes for heights of zero or less.
        return readInt("count_person_height", 175);
    }
    
    /**
     * 设备编号
     */
    public String getDeviceNumber() {
        return readString("info_device_number", "");
    }

    public int getOriginProtocolVersion() {
        return readInt("count_origin_protocol_version", 0);
    }
    
    public boolean isCalcStepNewSupported() {
        return readBoolean("is_have_fuction_calc_step_new",false);
    }
    
    
    public boolean isScreenTimeSupported() {
    	return readBoolean("is_have_fuction_screen_time", false);
    }
    
    public boolean isMultiAlarmSupported() {
        return readBoolean("is_have_fuction_multi_alarm",false);
    }
    
    public boolean isCountdownSupported() {
        return readBoolean("is_have_fuction_countdown",false);
    }
  
    public boolean isSportModelSupported() {
        return readBoolean("is_have_fuction_sport_model",false);
    }
    
    public boolean isSportModelAvailable() {
        boolean supported = isSportModelSupported();
        int version = getOriginProtocolVersion();
        // A protocol version of 4 makes sport models available even when the flag is false. With
        // the default version 0, only the flag counts.
        boolean available = supported || version == 4;
        return available;
    }
    
    public int getSportModelDays() {
        return readInt("count_sport_model_day", 3);
    }
    
    public boolean isScreenStyleSupported() {
        return readBoolean("is_have_fuction_screen_style",false);
    }
    
    /**
     * DeviceSettingsWriter.resetDetectingFlags writes false to all the is_detecting_ flags
     * together. Only the blood-pressure flag has its own setter there.
     */
    public boolean isDetectingRate() {
        return readBoolean("is_detecting_rate", false);
    }
    
    public boolean isDetectingBp() {
        return readBoolean("is_detecting_bp", false);
    }
    
    public boolean isDetectingSpo2h() {
        return readBoolean("is_detecting_spo2h", false);
    }
    
    public boolean isDetectingFtg() {
        return readBoolean("is_detecting_ftg", false);
    }
    
    /**
     * 检查掩码15中指定位是否为1
     */
    boolean isFeatureBitSet(int pos) {
        // Shifts 15 (binary 1111) right by pos and tests the lowest bit. Positions 0 to 3 give
        // true; for example, pos 2 gives 3 & 1 = 1. Positions 4 to 31 shift to 0 and give false.
        return ((15 >> pos) & 1) != 0;
    }
    
}
