/*
 * Persists device, app and phone details and device feature states into the shared preference
 * store that DeviceFeatures reads, through one process-wide instance. The simple save methods
 * write one or a few keys directly. The apply methods take objects passed in by callers and spread
 * their values across many keys. Status values go through applyFunctionStatusPair, which turns
 * each status into a supported flag and, where a second key is given, an enabled flag. Writes end
 * in the private writeBoolean, writeInt and writeString helpers, which skip empty keys and commit
 * each value separately.
 */
package app.devicesettings;

import android.content.Context;
import android.text.TextUtils;

import app.bean.param.CustomSettingData;
import app.health.DateUtil;

import com.veepoo.protocol.model.datas.k0;
import com.veepoo.protocol.model.datas.t;
import com.veepoo.protocol.model.datas.u;
import com.veepoo.protocol.model.enums.EFunctionStatus;

/**
 * 设备参数写入管理类
 * 
 */
public class DeviceSettingsWriter
{
	/**
	 * Volatile so that the double-checked locking below hands other threads a fully built
	 * instance.
	 */
	private static volatile DeviceSettingsWriter instance = null;
	private static Context appContext;

	public static DeviceSettingsWriter getInstance(Context context){
        if(instance == null){
            synchronized (DeviceSettingsWriter.class) {
                if(instance == null){
                	// Only the first caller's context is kept, as its application context. Later
                	// arguments are ignored.
                	appContext = context.getApplicationContext();
                	instance = new DeviceSettingsWriter();
                }
            }
        }

        return instance;
    }


	public void saveDeviceIdentity(String mac, String name, boolean oadModel) {
		writeBoolean(oadModel, "is_oad_model");
		writeString(mac, "info_device_mac");
		writeString(name, "info_device_name");
	}

    /**
     * 保存当前日期
     */
    public void saveUseDateInfo() {
        // Stores the string from DateUtil.today() under the key that DeviceFeatures.getUseDateInfo
        // reads.
        String timeStamp = DateUtil.today();
        writeString(timeStamp, "info_use_dateinfo");
    }

    public void resetDetectingFlags() {
        // Public entry point for clearing every is_detecting_ flag at once.
        clearDetectingFlags();
    }

	public void saveAppInfo(String packageName, String appName, String versionName) {
		writeStringValue(packageName, "info_app_package_name");
		writeStringValue(appName, "info_app_name");
		writeStringValue(versionName, "info_app_version");
	}

	public void savePhoneInfo(String phoneModel, String phoneVersion, String apiVersion) {
		writeStringValue(phoneModel, "info_phone_model");
		writeStringValue(phoneVersion, "info_phone_version");
		writeStringValue(apiVersion, "info_phone_google_api_level");
	}

    /**
     * 保存设备的更新日期信息
     * @param mac  设备mac
     * @param dateInfo 日期信息
     */
    public void saveUpdateDateInfo(String mac, String dateInfo) {
        // The mac is appended to the key, so each device keeps its own date.
        // DeviceFeatures.getUpdateDateInfo reads it back with the same mac.
        writeString(dateInfo, "info_update_dateinfo_" + mac);
    }

    /**
     * 是否正在检测血压
     */
    public void saveDetectingBp(boolean isBpDetecting) {
        writeBoolean(isBpDetecting, "is_detecting_bp");
    }

	public void saveSdkInfo(String info) {
		writeString(info, "info_updateuse_sdkinfo");
	}

	public void saveSdkProtocolVersion(String version) {
		writeStringValue(version, "info_sdk_protocol_version");
	}

    public void saveDevicePassword(String password) {
        writeString(password, "info_device_pwd");
    }

    public void savePersonHeight(int heightCm) {
        // Zero or negative heights are replaced by 175, the same default
        // DeviceFeatures.getPersonHeight uses when nothing is stored. For example, -5 is stored as
        // 175.
        if (heightCm <= 0) {
            heightCm = 175;
        }
        writeInt(heightCm, "count_person_height");
    }


	/**
	 * Writes false to five detecting keys. DeviceFeatures has readers for the first four.
	 */
	private void clearDetectingFlags() {
        writeBoolean(false, "is_detecting_rate");
        writeBoolean(false, "is_detecting_bp");
        writeBoolean(false, "is_detecting_spo2h");
        writeBoolean(false, "is_detecting_ftg");
        writeBoolean(false, "is_detecting_beath");
    }

	private void writeBoolean(boolean result, String key) {
		// This guard matters for applyFunctionStatus, which passes an empty enable key so that
		// only the supported flag is written.
		if (TextUtils.isEmpty(key)) {
			return;
		}
		// Each call commits on its own through PreferenceStore, so a batch such as
		// applyFunctionSupport performs one commit per key.
		PreferenceStore.writeBoolean(appContext, key, result);
	}

	private void writeInt(int result, String key) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		PreferenceStore.writeInt(appContext, key, result);
	}

	private void writeString(String result, String key) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		PreferenceStore.writeString(appContext, key, result);
	}

	/**
	 * Delegates unchanged to writeString, so the same empty-key guard applies.
	 */
	private void writeStringValue(String value, String key) {
		writeString(value, key);
	}

	private void writeIntValue(int value, String key) {
		writeInt(value, key);
	}

	private void applyFunctionStatus(EFunctionStatus status, String supportedKey) {
		// The empty enable key is skipped by writeBoolean, so only supportedKey is written.
		applyFunctionStatusPair(status, supportedKey, "");
	}

	/**
	 * 根据功能状态写入支持标志和开关标志
	 */
	private void applyFunctionStatusPair(EFunctionStatus status, String supportedKey, String enableKey) {
		// A null status clears both flags, as UNSUPPORT does.
		if (status == null) {
			writeBoolean(false, supportedKey);
			writeBoolean(false, enableKey);
			return;
		}
		switch (status) {
			// SUPPORT sets only the supported flag and leaves any stored enable flag as it was.
			case SUPPORT:
				writeBoolean(true, supportedKey);
				break;
			case SUPPORT_CLOSE:
				writeBoolean(true, supportedKey);
				writeBoolean(false, enableKey);
				break;
			// For example, SUPPORT_OPEN with "is_msg_support_qq" and "is_msg_open_qq" writes true
			// to both keys. SUPPORT_CLOSE would write true and false.
			case SUPPORT_OPEN:
				writeBoolean(true, supportedKey);
				writeBoolean(true, enableKey);
				break;
			case UNSUPPORT:
				writeBoolean(false, supportedKey);
				writeBoolean(false, enableKey);
				break;
			// Any other constant marks the feature unsupported but, unlike UNSUPPORT, leaves the
			// enable flag untouched.
			default:
				writeBoolean(false, supportedKey);
				break;
		}
	}

	/**
	 * Copies the argument's values into their keys in one pass; a null argument writes nothing.
	 * Status results use the single-key form, so only the is_have_fuction_ flags change, and int
	 * results go straight to writeInt. Keys read later by DeviceFeatures include
	 * is_have_fuction_spo2h, count_message_post_number and count_origin_protocol_version.
	 */
	public void applyFunctionSupport(t support) {
		if (support == null) {
			return;
		}
		applyFunctionStatus(support.e(), "is_have_fuction_bp");
		applyFunctionStatus(support.i(), "is_have_fuction_drink");
		applyFunctionStatus(support.p(), "is_have_fuction_longseat");
		applyFunctionStatus(support.G(), "is_have_fuction_wechat_sport");
		applyFunctionStatus(support.f(), "is_have_fuction_camera");
		applyFunctionStatus(support.k(), "is_have_fuction_ftg");
		applyFunctionStatus(support.A(), "is_have_fuction_spo2h");
		applyFunctionStatus(support.B(), "is_have_fuction_spo2h_adjuster");
		applyFunctionStatus(support.C(), "is_have_fuction_spo2h_breather_break");
		// Once stored, this value replaces the default of 4 in DeviceFeatures.getMessagePostCount.
		writeInt(support.b(), "count_message_post_number");
		applyFunctionStatus(support.m(), "is_have_fuction_heartwaring");
		applyFunctionStatus(support.t(), "is_have_fuction_nightturn_setting");
		applyFunctionStatus(support.J(), "is_have_fuction_women_setting");
		applyFunctionStatus(support.w(), "is_have_fuction_screenlight");
		applyFunctionStatus(support.s(), "is_have_fuction_calc_step_new");
		applyFunctionStatus(support.c(), "is_have_fuction_angio_adjuster");
		applyFunctionStatus(support.a(), "is_have_fuction_multi_alarm");
		applyFunctionStatus(support.l(), "is_have_fuction_rate");
		applyFunctionStatus(support.h(), "is_have_fuction_countdown");
		writeInt(support.F(), "count_data_day");
		writeInt(support.g(), "count_nickname_post_number");
		applyFunctionStatus(support.n(), "is_have_fuction_hid");
		applyFunctionStatus(support.D(), "is_have_fuction_sport_model");
		writeInt(support.E(), "count_sport_model_day");
		applyFunctionStatus(support.y(), "is_have_fuction_screen_style");
		writeInt(support.z(), "count_screen_style_type");
		// DeviceFeatures.isSportModelAvailable treats version 4 as sport-model support even when
		// is_have_fuction_sport_model is false.
		writeInt(support.u(), "count_origin_protocol_version");
		applyFunctionStatus(support.d(), "is_have_fuction_breath");
		applyFunctionStatus(support.o(), "is_have_fuction_hrv");
		applyFunctionStatus(support.H(), "is_have_fuction_weather");
		writeInt(support.I(), "count_weather_style_type");
		applyFunctionStatus(support.x(), "is_have_fuction_screen_time");
		applyFunctionStatus(support.v(), "is_have_fuction_precisionsleep");
		applyFunctionStatus(support.j(), "is_have_fuction_ecg");
		applyFunctionStatus(support.r(), "is_have_fuction_multsportmodel");
		applyFunctionStatus(support.q(), "is_have_fuction_low_power");
	}

	/**
	 * A null argument writes nothing. The first two calls write one key each; the rest write a
	 * support key and an open key per channel through the paired form.
	 */
	public void applyMessageSettings(u settings) {
		if (settings == null) {
			return;
		}
		applyFunctionStatus(settings.j(), "is_msg_open_phonecall");
		applyFunctionStatus(settings.h(), "is_msg_open_phonenote");

		applyFunctionStatusPair(settings.p(), "is_msg_support_wechat", "is_msg_open_wechat");
		applyFunctionStatusPair(settings.k(), "is_msg_support_qq", "is_msg_open_qq");
		applyFunctionStatusPair(settings.l(), "is_msg_support_sina", "is_msg_open_sina");
		applyFunctionStatusPair(settings.b(), "is_msg_support_facebook", "is_msg_open_facebook");
		applyFunctionStatusPair(settings.o(), "is_msg_support_twitter", "is_msg_open_twitter");
		applyFunctionStatusPair(settings.c(), "is_msg_support_flickr", "is_msg_open_flickr");
		applyFunctionStatusPair(settings.g(), "is_msg_support_linkedin", "is_msg_open_linkedin");
		applyFunctionStatusPair(settings.q(), "is_msg_support_whatsapp", "is_msg_open_whatsapp");
		applyFunctionStatusPair(settings.f(), "is_msg_support_line", "is_msg_open_line");
		applyFunctionStatusPair(settings.e(), "is_msg_support_instagram", "is_msg_open_instagram");
		applyFunctionStatusPair(settings.n(), "is_msg_support_snapchat", "is_msg_open_snapchat");
		applyFunctionStatusPair(settings.m(), "is_msg_support_skype", "is_msg_open_skype");
		applyFunctionStatusPair(settings.d(), "is_msg_support_gmail", "is_msg_open_gmail");
		applyFunctionStatusPair(settings.i(), "is_msg_support_other", "is_msg_open_other");
	}

	public void applyDeviceInfo(k0 info) {
		if (info == null) {
			return;
		}
		writeStringValue(info.b(), "info_device_version_test");
		writeStringValue(info.c(), "info_device_version_release");
		// Concatenating with "" turns the value into its string form, which
		// DeviceFeatures.getDeviceNumber reads back.
		writeStringValue(info.a() + "", "info_device_number");
		writeBoolean(info.g(), "is_have_drink_data");
		applyFunctionStatusPair(info.h(), "is_night_trun_wrist", "is_open_nightturn_setting");
		// The supported keys written here are the ones DeviceFeatures.isFindDeviceSupported and
		// isCheckWearSupported read.
		applyFunctionStatusPair(info.d(), "is_have_fuction_find_device", "is_open_find_device");
		applyFunctionStatusPair(info.e(), "is_have_fuction_check_wear", "is_open_check_wear");
	}

	/**
	 * A null argument writes nothing. Each status becomes a supported key and an enabled key,
	 * except the skin function, which writes only its supported flag alongside an int skin level.
	 */
	public void applyWatchSettings(CustomSettingData settings) {
		if (settings == null) {
			return;
		}
		applyFunctionStatusPair(settings.getMetric(), "is_have_fuction_metricsystem", "is_metricsystem");
		// This is a plain boolean, stored directly rather than through a status.
		writeBoolean(settings.is24Hour(), "is_state_hour_format_24");
		applyFunctionStatusPair(settings.getAutoHeartRate(), "is_have_fuction_fivemiute_heart", "is_open_fivemiute_heart");
		applyFunctionStatusPair(settings.getAutoBloodPressure(), "is_have_fuction_fivemiute_bp", "is_open_fiveminute_bp");
		applyFunctionStatusPair(settings.getExerciseAlert(), "is_have_fuction_sport_over_remain", "is_open_sport_over_remain");
		applyFunctionStatusPair(settings.getBpHrBroadcast(), "is_have_fuction_voice_bp_heart", "is_open_voice_bp_heart");
		applyFunctionStatusPair(settings.getFindPhoneUi(), "is_have_fuction_find_phone_ui", "is_open_find_phone_ui");
		applyFunctionStatusPair(settings.getStopwatch(), "is_have_fuction_seconds_watch", "is_open_seconds_watch");
		applyFunctionStatusPair(settings.getLowOxygenAlarm(), "is_have_fuction_spoh2_low_remain", "is_open_spoh2_low_remain");
		applyFunctionStatus(settings.getSkinFunction(), "is_have_fuction_skin");
		writeIntValue(settings.getSkinLevel(), "count_skin_level");
		applyFunctionStatusPair(settings.getAutoHrv(), "is_have_fuction_auto_hrv", "is_open_auto_hrv");
		applyFunctionStatusPair(settings.getAutoAnswerCall(), "is_have_fuction_autoincall", "is_open_autoincall");
		applyFunctionStatusPair(settings.getDisconnectAlert(), "is_have_fuction_disconnect_remind", "is_open_disconnect_remind");
		applyFunctionStatusPair(settings.getRescue(), "is_have_fuction_sos", "is_open_sos");
		applyFunctionStatusPair(settings.getPpg(), "is_have_fuction_ppg", "is_open_ppg");
		applyFunctionStatusPair(settings.getMusicControl(), "is_have_fuction_music_control", "is_open_music_control");
	}

}
