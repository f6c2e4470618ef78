/*
 * Persists Bluetooth device alarms as one JSON array string in app preferences under a single key,
 * with each entry identified by its MAFlag, which is the device address and the alarm id joined by
 * "-". Each public method loads that whole string and passes it through a private helper that
 * parses it and returns a new JSON string. The methods that change alarms write the result back,
 * so every change rewrites the full list. getInstance must be called first, because it supplies
 * the static context that every read and write uses.
 */
package app.health;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.bean.param.MultiAlarmData;
import app.devicesettings.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmStore {

    /**
     * Set only inside the first getInstance call, the one that creates the instance; contexts
     * passed on later calls are ignored.
     */
    private static Context context;

    /**
     * Preference key holding the serialized array of every device's alarms.
     */
    private static final String profile_data = "multialarm";

    private void saveAlarmJson(String alarmListJson) {
        // Null or empty becomes "", which the helpers read as an empty list. deleteAlarm and
        // saveAlarm pass null after a JSONException, so the stored list is then emptied.
        if (TextUtils.isEmpty(alarmListJson)) {
            alarmListJson = "";
        }
        PreferenceStore.writeString(context, profile_data, alarmListJson);
    }

    /**
     * Reads back the keys fillAlarmJson writes. A missing key throws JSONException, which fails
     * alarmsForAddress as a whole and makes getAlarms return an empty list.
     */
    @NonNull
    private MultiAlarmData parseAlarm(JSONObject endJsonObject) throws JSONException {
        MultiAlarmData alarm = new MultiAlarmData();
        alarm.setBluetoothAddress(endJsonObject.getString("BluetoothAddress"));
        alarm.setMAFlag(endJsonObject.getString("MAFlag"));

        alarm.setAlarmId(endJsonObject.getInt("alarmId"));
        alarm.setAlarmHour(endJsonObject.getInt("alarmHour"));
        alarm.setAlarmMinute(endJsonObject.getInt("alarmMinute"));
        alarm.setRepeatStatus(endJsonObject.getString("repeatStatus"));
        alarm.setScene(endJsonObject.getInt("scene"));
        alarm.setUnRepeatDate(endJsonObject.getString("unRepeatDate"));
        alarm.setOpen(endJsonObject.getBoolean("isOpen"));
        return alarm;
    }

    /**
     * Returns the list unchanged when the alarm or its address is missing, so saveAlarm keeps
     * every saved alarm. An existing entry with the same MAFlag is updated in place, so each
     * address-id pair appears once.
     */
    private String addOrReplaceAlarm(String listJson, MultiAlarmData _alarm) throws JSONException {
        if (_alarm == null || TextUtils.isEmpty(_alarm.getBluetoothAddress())) {
            return listJson;
        }

        // Nothing is stored yet, so the result is a one-element array.
        if (TextUtils.isEmpty(listJson)) {
            JSONArray array = new JSONArray();
            array.put(fillAlarmJson(_alarm, null));
            return array.toString();
        } else {
            // Same format as the one fillAlarmJson writes; for example, address "AA:BB" with alarm
            // id 3 gives "AA:BB-3".
            String flag = _alarm.getBluetoothAddress() + "-" + _alarm.getAlarmId();

            JSONArray array = new JSONArray(listJson);
            boolean exist = false;
            int pos = 0;
            // Linear scan that stops at the first entry whose MAFlag matches.
            for (int k = 0; k < array.length(); k++) {
                JSONObject obj = (JSONObject) array.get(k);
                String old = obj.getString("MAFlag");
                if (old.equals(flag)) {
                    exist = true;
                    pos = k;
                    break;
                }
            }

            if (exist) {
                // Passing the existing object makes fillAlarmJson overwrite its keys in place, so
                // the entry keeps its position in the array.
                fillAlarmJson(_alarm, (JSONObject) array.get(pos));
            } else {
                array.put(fillAlarmJson(_alarm, null));
            }

            return array.toString();
        }
    }

    /**
     * Deletes only the first entry whose MAFlag matches. With no match the list is reserialized
     * unchanged, and an empty stored list yields "".
     */
    private String removeAlarm(String listJson, String addr, int alarmId) throws JSONException {
        if (TextUtils.isEmpty(listJson)) {
            return "";
        }

        String flag = addr + "-" + alarmId;

        JSONArray array = new JSONArray(listJson);
        boolean exist = false;
        int pos = 0;
        for (int k = 0; k < array.length(); k++) {
            JSONObject obj = (JSONObject) array.get(k);
            String old = obj.getString("MAFlag");
            if (old.equals(flag)) {
                exist = true;
                pos = k;
                break;
            }
        }

        if (exist) {
            array.remove(pos);
        }

        return array.toString();
    }

    /**
     * Writes every field into obj, or into a new object when obj is null. MAFlag is recomputed
     * from the address and id, so it always matches the stored BluetoothAddress and alarmId.
     */
    private JSONObject fillAlarmJson(MultiAlarmData alarm, JSONObject obj) throws JSONException {
        if (obj == null) {
            obj = new JSONObject();
        }
        obj.put("MAFlag", alarm.getBluetoothAddress() + "-" + alarm.getAlarmId());
        obj.put("BluetoothAddress", alarm.getBluetoothAddress());
        obj.put("alarmId", alarm.getAlarmId());
        obj.put("alarmHour", alarm.getAlarmHour());
        obj.put("alarmMinute", alarm.getAlarmMinute());
        obj.put("repeatStatus", alarm.getRepeatStatus());
        obj.put("scene", alarm.getScene());
        obj.put("unRepeatDate", alarm.getUnRepeatDate());
        obj.put("isOpen", alarm.isOpen());
        return obj;
    }


    /**
     * Yields "" when nothing has been saved.
     */
    private String loadAlarmJson() {
        return PreferenceStore.readString(context, profile_data, "");
    }

    private static volatile AlarmStore instance;

    /**
     * Double-checked locking on the volatile field creates one instance; c is stored only when
     * that happens.
     */
    public static AlarmStore getInstance(Context c) {
        if (instance == null) {
            synchronized (AlarmStore.class) {
                if (instance == null) {
                    instance = new AlarmStore();
                    context = c;
                }
            }
        }
        return instance;
    }

    /**
     * Copies every entry whose BluetoothAddress differs from addr into a new array, which drops
     * all of that device's alarms.
     */
    private String excludeAddress(String listJson, String addr) throws JSONException {
        if (TextUtils.isEmpty(listJson)) {
            return "";
        }

        JSONArray array = new JSONArray(listJson);
        JSONArray retArray = new JSONArray();
        for (int k = 0; k < array.length(); k++) {
            JSONObject obj = (JSONObject) array.get(k);
            String baddr = obj.getString("BluetoothAddress");
            if (!baddr.equals(addr)) {
                retArray.put(obj);
            }
        }
        return retArray.toString();
    }

    /**
     * Returns the matching alarms in stored order. addr must not be null, because it is the
     * receiver of equals.
     */
    private List<MultiAlarmData> alarmsForAddress(String listJson, String addr) throws JSONException {
        ArrayList<MultiAlarmData> alarms = new ArrayList<>();
        if (TextUtils.isEmpty(listJson)) {
            return alarms;
        }
        JSONArray array = new JSONArray(listJson);
        for (int k = 0; k < array.length(); k++) {
            JSONObject obj = (JSONObject) array.get(k);
            String baddr = obj.getString("BluetoothAddress");
            if (addr.equals(baddr)) {
                alarms.add(parseAlarm(obj));
            }
        }
        return alarms;
    }


    /**
     * The null check only applies after a JSONException, which leaves ret unset; the empty list
     * returned in that case is immutable.
     */
    public List<MultiAlarmData> getAlarms(String addr) {
        String json = loadAlarmJson();
        List<MultiAlarmData> ret = null;
        try {
            ret = alarmsForAddress(json, addr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ret == null) {
            ret = Collections.emptyList();
        }
        return ret;
    }

    /**
     * On a JSONException nothing is written, so the stored list stays as it was.
     */
    public void clearDeviceAlarms(String addr) {
        String json = loadAlarmJson();
        try {
            json = excludeAddress(json, addr);
            saveAlarmJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void deleteAlarm(String addr, int alarmId) {
        String json = loadAlarmJson();
        try {
            json = removeAlarm(json, addr, alarmId);
        } catch (JSONException e) {
            e.printStackTrace();
            // Null makes saveAlarmJson store "", which clears the alarms of every device.
            json = null;
        }
        saveAlarmJson(json);
    }

    /**
     * Inserts a new alarm, or replaces the one with the same address and alarm id.
     */
    public void saveAlarm(MultiAlarmData _alarm) {
        String json = loadAlarmJson();
        try {
            json = addOrReplaceAlarm(json, _alarm);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        saveAlarmJson(json);
    }
}
