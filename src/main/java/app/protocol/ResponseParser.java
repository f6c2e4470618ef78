/*
 * Turns a notification from the watch into an operation key string by its first byte, and tells
 * whether a key belongs to the shared set handed on to registered commands. getOperateKey is the
 * only method that reads packet bytes; isCommonOperate only looks a key up in a fixed set. Keys
 * are compared as exact, case-sensitive strings, spelling included, so a key must be written the
 * same way in the switch and in the set.
 */
package app.protocol;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Names the operation that a notified packet answers, by its header byte (see CommandCodes).
 */
public class ResponseParser {

    /**
     * Also the fallback key; it is not in COMMON_OPERATES, so isCommonOperate gives false for it.
     */
    public static final String UNKNOWN_OPERATE = "unknown_oprate";

    /**
     * Keys that the command router hands to the command registered for them; WatchManager itself
     * handles the rest.
     */
    private static final Set<String> COMMON_OPERATES = new HashSet<>(Arrays.asList(
            "pwd_comfirm_oprate", "pwd_modify_oprate", "device_function", "device_msg_oprate",
            "heart_read_oprate", "bp_oprate", "bp_model_setting_oprate", "head_gsensor",
            "read_current_sport_sportmodel_oprate", "read_current_sport_oprate",
            "read_battery_oprate", "take_photo_oprate", "alarm_oprate", "person_info_oprate",
            "long_seat_oprate", "change_watch_language_oprate", "night_turn_opeate",
            "custom_setting_oprate", "find_watch_by_phon_oprate", "heart_waring_oprate",
            "spo2h_read_oprate", "fatigue_read_oprate", "drink_oprate",
            "find_phone_by_watch_operate", "women_mense_setting_oprate", "count_down_oprate",
            "screen_style_oprate", "screen_ligth_time_oprate", "screen_ligth_oprate",
            "check_wear_oprate", "all_setting_oprate", "breath_read_oprate",
            "sport_model_openclose_oprate", "battery_lowpower_oprate",
            "custom_protocol_setting_oprate", "weather_oprateweather_oprate",
            "send_content_to_watch_oprate", "function_bp_oprate",
            "spo2h_breath_break_remind_oprate", "sos_oprate", "auto_callback_oprate",
            "pnone_message", "knock_notify_oprate"));

    /**
     * Never null: a packet from another characteristic, an empty packet or an unknown header gives
     * UNKNOWN_OPERATE.
     */
    public static String getOperateKey(UUID character, byte[] value) {
        // A packet from any characteristic other than NOTIFY_UUID is not matched, even when its
        // first byte is a known header.
        if (!CommandCodes.NOTIFY_UUID.equals(character) || value == null || value.length == 0) {
            return UNKNOWN_OPERATE;
        }
        // Java bytes are signed, so headers above 0x7F need the mask: 0xA2 arrives as -94 and
        // matches case 0xA2 only after masking.
        switch (value[0] & 0xFF) {
            case 0x85:
                return "women_mense_setting_oprate";
            case 0x91:
                return "bp_model_setting_oprate";
            case 0x96:
                return "ecg_data_use_id_oprate";
            case 0x97:
                return "ecg_data_get_id_oprate";
            case 0x98:
                return "ecg_data_app_detect_oprate";
            case 0xA1:
                // Byte 3 of a password reply: 2 and 3 answer a change of the password.
                if (value.length > 3 && (value[3] == 0x02 || value[3] == 0x03)) {
                    return "pwd_modify_oprate";
                }
                // Reached for any other byte 3 value and for packets of three bytes or fewer,
                // which have no byte 3.
                return "pwd_comfirm_oprate";
            case 0xA2:
                // 0xA2 is also the header of the status commands in CommandCodes, so their replies
                // come back under this key.
                return "read_battery_oprate";
            case 0xA3:
                return "person_info_oprate";
            case 0xA7:
                return "device_function";
            case 0xA8:
                return "read_current_sport_oprate";
            case 0xA9:
                return "read_current_sport_sportmodel_oprate";
            case 0xAA:
                return "night_turn_opeate";
            case 0xAB:
                return "find_watch_by_phon_oprate";
            case 0xAC:
                return "heart_waring_oprate";
            case 0xAD:
                return "device_msg_oprate";
            case 0xAE:
                return "find_phone_by_watch_operate";
            case 0xB1:
                return "screen_ligth_oprate";
            case 0xB2:
                return "count_down_oprate";
            case 0xB4:
                return "screen_ligth_time_oprate";
            case 0xB5:
                return "take_photo_oprate";
            case 0xB7:
                return "sos_oprate";
            case 0xB8:
                return "custom_setting_oprate";
            case 0xB9:
                return "multi_alarm_oprate";
            case 0xBB:
                return "check_wear_oprate";
            case 0xBC:
                return "custom_protocol_data_oprate";
            case 0xBD:
                return "pnone_message";
            case 0xBE:
                return "knock_notify_oprate";
            case 0xBF:
                return "auto_callback_oprate";
            case 0xC2:
                return "send_content_to_watch_oprate";
            case 0xC7:
                return "screen_style_oprate";
            // None of the keys from 0xD1 to 0xE0 is in COMMON_OPERATES, so isCommonOperate gives
            // false for each.
            case 0xD1:
                return "read_battery_original";
            case 0xD2:
                return "read_battery_spo2h_original";
            case 0xD4:
                return "sport_model_origin_oprate";
            case 0xD9:
                return "hrv_origan_oprate";
            case 0xDF:
                return "origal_df_oprate";
            case 0xE0:
                return "read_battery_sleep";
            case 0xE1:
                return "long_seat_oprate";
            case 0xF4:
                return "change_watch_language_oprate";
            // Any header not listed, for example a first byte of 0x00, falls back here.
            default:
                return UNKNOWN_OPERATE;
        }
    }

    public static boolean isCommonOperate(String operate) {
        // A null key gives false, since HashSet allows null lookups; so does any key outside the
        // set, such as ecg_data_use_id_oprate.
        return COMMON_OPERATES.contains(operate);
    }
}
