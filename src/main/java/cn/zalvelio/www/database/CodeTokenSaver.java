/*
 * Keeps a process-wide cache of the login code, token, user info, device list and device type
 * list, backed by preferences and private protobuf files. Each save method compares the new value
 * with the cached one, writes it to storage, updates the field and sends a package-scoped
 * broadcast. Every registered instance, including ones in other processes, receives the broadcast
 * and posts a message to the main looper that reloads that value from storage. Loading the type
 * list rebuilds the name lists and maps behind the capability lookups, and loading the user info
 * makes DevicesManager reload that user's devices. register must have been called for these
 * reloads to happen.
 */
package cn.zalvelio.www.database;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.zalvelio.www.database.app.DatabaseLibApplication;
import cn.zalvelio.www.database.entity.DeviceEntity;

import com.zalvelio.protocbuf.entity.Device.DeviceInfo;
import com.zalvelio.protocbuf.entity.Device.EZONDeviceType;
import com.zalvelio.protocbuf.entity.Device.GetDeviceListResponse;
import com.zalvelio.protocbuf.entity.Device.GetDeviceListResponse.Builder;
import com.zalvelio.protocbuf.entity.Device.GetDeviceTypeListResponse;
import com.zalvelio.protocbuf.entity.User.GetUserInfoResponse;
import com.google.protobuf.GeneratedMessageV3;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.log.AllLoger;
import com.cyrorio.lib.base.utils.ConstantValue;
import com.cyrorio.lib.base.utils.EZLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.grandcentrix.tray.AppPreferences;

public class CodeTokenSaver {

	/**
	 * Action names are prefixed with the package name, so they are computed when the class loads
	 * and the application must already exist by then; each of the five maps to one handler message
	 * code.
	 */
	private static final String codeChangeAction = LibApplication.requireApplication().getPackageName() + ".database.ACTION_CODE_CHANGE";
	private static final String tokenChangeAction = LibApplication.requireApplication().getPackageName() + ".database.ACTION_TOKEN_CHANGE";
	private static final String userIdChangeAction = LibApplication.requireApplication().getPackageName() + ".database.ACTION_USERID_CHANGE";
	private static final String deviceListChangeAction = LibApplication.requireApplication().getPackageName() + ".database.ACTION_DEVICE_LIST_CHANGE";
	private static final String deviceTypeListChangeAction = LibApplication.requireApplication().getPackageName()
			+ ".database.ACTION_DEVICE_TYPE_LIST_CHANGE";

	private static CodeTokenSaver instance;
	private String code;
	private String token;
	private GetUserInfoResponse userInfo;
	/**
	 * Decimal form of userInfo's id, or empty when no user info is stored; it is never read from a
	 * preference.
	 */
	private String userId;
	private GetDeviceListResponse deviceList;
	private GetDeviceTypeListResponse deviceTypeList;
	/**
	 * Capability lists hold both type names and bynames and are only filled by rebuildTypeCaches.
	 */
	private List<String> watchTypeNames = new ArrayList<String>();
	private List<String> heartRateTypeNames = new ArrayList<String>();
	private List<String> otaTypeNames = new ArrayList<String>();
	private List<String> syncTypeNames = new ArrayList<String>();
	private List<String> newProtoTypeNames = new ArrayList<String>();
	private List<String> gSeriesTypeNames = new ArrayList<String>();
	private List<String> stepTypeNames = new ArrayList<String>();
	private List<String> agpsTypeNames = new ArrayList<String>();
	private List<String> weatherTypeNames = new ArrayList<String>();
	/**
	 * Maps name plus underscore to byname plus underscore, e.g. a type named A with byname B gives
	 * "A_" to "B_".
	 */
	private Map<String, String> suffixedNameMap = new HashMap<String, String>();
	private Map<String, String> nameToByNameMap = new HashMap<String, String>();
	private boolean receiverRegistered = false;
	/**
	 * Serialises AppPreferences reads and writes within this process.
	 */
	private final Object lock = new Object();
	/**
	 * Only turns the action into a handler message so the reload runs on the main looper; actions
	 * outside the five are ignored.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			EZLog.d("CodeTokenSaver", "action :" + action);
			if (codeChangeAction.equals(action)) {
				handler.sendEmptyMessage(1);
			} else if (tokenChangeAction.equals(action)) {
				handler.sendEmptyMessage(2);
			} else if (userIdChangeAction.equals(action)) {
				handler.sendEmptyMessage(3);
			} else if (deviceListChangeAction.equals(action)) {
				handler.sendEmptyMessage(4);
			} else {
				if (!deviceTypeListChangeAction.equals(action)) {
					return;
				}

				handler.sendEmptyMessage(5);
			}
		}
	};

	/**
	 * Message codes 1 to 5 reload code, token, user id, device list and device type list
	 * respectively from storage.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(DatabaseLibApplication.getApplication().getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadCode();
				break;
			case 2:
				loadToken();
				break;
			case 3:
				loadUserId();
				break;
			case 4:
				loadDeviceList();
				break;
			case 5:
				loadDeviceTypeList();
				break;
			default:
				break;
			}
		}

	};

	private CodeTokenSaver() {

	}

	/**
	 * Equal only when both are non-empty, so null or empty on either side counts as a change;
	 * saving "" over "" still writes and broadcasts.
	 */
	private boolean isSameString(String s1, String s2) {
		if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)) {
			if (s1.equals(s2)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares serialised bytes; a null on either side counts as different, so replacing null with
	 * null still deletes the file and broadcasts.
	 */
	private boolean isSameMessage(GeneratedMessageV3 obj, GeneratedMessageV3 obj2) {
		if (obj != null && obj2 != null) {
			if (obj.toByteString().equals(obj2.toByteString())) {
				return true;
			}
		}

		return false;
	}

	private void loadCode() {
		code = readPreference("code");
		EZLog.d("CodeTokenSaver", "loadCodeOnly code:" + code);
	}

	/**
	 * A missing file or any read or parse failure leaves deviceList null.
	 */
	private void loadDeviceList() {
		try {
			if (DatabaseLibApplication.getApplication().getFileStreamPath("deviceInfo").exists()) {
				InputStream fis = DatabaseLibApplication.getApplication().openFileInput("deviceInfo");
				deviceList = GetDeviceListResponse.parseFrom(fis);
				fis.close();
			} else {
				deviceList = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			deviceList = null;
		}
		EZLog.d("CodeTokenSaver", "loadDeviceListOnly deviceList:" + deviceList);
	}

	private void loadToken() {
		token = readPreference("token");
		EZLog.d("CodeTokenSaver", "loadTokenOnly token:" + token);
	}

	/**
	 * A missing or unreadable file gives an empty id and null info. A non-empty id sets up the
	 * per-user log directory, and in every case DevicesManager reloads devices for the id, which
	 * clears them when it is empty.
	 */
	private void loadUserId() {
		try {
			if (DatabaseLibApplication.getApplication().getFileStreamPath("userInfo").exists()) {
				InputStream fis = DatabaseLibApplication.getApplication().openFileInput("userInfo");
				userInfo = GetUserInfoResponse.parseFrom(fis);
				// The numeric id becomes its decimal string, e.g. 42 becomes "42".
				userId = String.valueOf(userInfo.getId());
				fis.close();
			} else {
				userId = "";
				userInfo = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			userId = "";
			userInfo = null;
		}
		if (!TextUtils.isEmpty(userId)) {
			// runtime init logs dir
			AllLoger.getInstance().init(ConstantValue.DIR_LOG_CACHES, userId);
		}
		EZLog.d("CodeTokenSaver", "loadUserIdOnly userId:" + userId);
		EZLog.d("CodeTokenSaver", "loadUserIdOnly token:" + token);
		EZLog.d("CodeTokenSaver", "loadUserIdOnly code:" + code);
		DevicesManager.getInstance().loadDevices(userId);
	}

	/**
	 * The intent is sent app-wide, so this instance's own receiver picks it up too once register
	 * has run.
	 */
	private void sendActionBroadcast(String action) {
		Intent intent = new Intent(action);
		DatabaseLibApplication.getApplication().sendBroadcast(intent);
	}

	/**
	 * Clears every list and map, then walks the type list once: each name goes into the watch
	 * list, and for each flag a type has, its byname is appended and its name added if not already
	 * present. A null type list leaves all of them empty, so every capability check returns false.
	 */
	private void rebuildTypeCaches() {
		watchTypeNames.clear();
		heartRateTypeNames.clear();
		otaTypeNames.clear();
		syncTypeNames.clear();
		suffixedNameMap.clear();
		nameToByNameMap.clear();
		newProtoTypeNames.clear();
		gSeriesTypeNames.clear();
		stepTypeNames.clear();
		agpsTypeNames.clear();
		weatherTypeNames.clear();

		if (deviceTypeList != null) {
			List<EZONDeviceType> list = deviceTypeList.getListList();
			for (int i = 0; i < list.size(); i++) {

				EZONDeviceType type = list.get(i);

				String name = type.getName();
				String byname = type.getByname();

				watchTypeNames.add(name);

				if (type.getHasHeartrate()) {
					heartRateTypeNames.add(byname);
					if (!heartRateTypeNames.contains(name)) {
						heartRateTypeNames.add(name);
					}
				}

				if (type.getHasOta()) {
					otaTypeNames.add(byname);
					if (!otaTypeNames.contains(name)) {
						otaTypeNames.add(name);
					}
				}

				if (type.getHasSync()) {
					syncTypeNames.add(byname);
					if (!syncTypeNames.contains(name)) {
						syncTypeNames.add(name);
					}
				}
				// The else-if makes new-proto and G-series exclusive: a type with both flags lands
				// only in the new-proto list.
				if (type.getHasNewproto()) {
					newProtoTypeNames.add(byname);
					if (!newProtoTypeNames.contains(name)) {
						newProtoTypeNames.add(name);
					}
				} else if (type.getHasGseries()) {
					gSeriesTypeNames.add(byname);
					if (!gSeriesTypeNames.contains(name)) {
						gSeriesTypeNames.add(name);
					}
				}
				if (type.getHasStep()) {
					stepTypeNames.add(byname);
					if (!stepTypeNames.contains(name)) {
						stepTypeNames.add(name);
					}
				}
				if (type.getHasAgps()) {
					agpsTypeNames.add(byname);
					if (!agpsTypeNames.contains(name)) {
						agpsTypeNames.add(name);
					}
				}
				if (type.getHasWeather()) {
					weatherTypeNames.add(byname);
					if (!weatherTypeNames.contains(name)) {
						weatherTypeNames.add(name);
					}
				}

				// A later type with the same name overwrites the earlier entry in both maps.
				suffixedNameMap.put(name + "_", byname + "_");
				nameToByNameMap.put(name, byname);
			}
		}

		EZLog.d("CodeTokenSaver", "watchTypeList :" + watchTypeNames);
		EZLog.d("CodeTokenSaver", "supportHRList :" + heartRateTypeNames);
		EZLog.d("CodeTokenSaver", "supportOTAList :" + otaTypeNames);
		EZLog.d("CodeTokenSaver", "supportSyncList :" + syncTypeNames);
		EZLog.d("CodeTokenSaver", "newProtoProtocolList :" + newProtoTypeNames);
		EZLog.d("CodeTokenSaver", "supportStepList :" + stepTypeNames);
		EZLog.d("CodeTokenSaver", "gSeriresList :" + gSeriesTypeNames);
		EZLog.d("CodeTokenSaver", "supportAGPSList :" + agpsTypeNames);
		EZLog.d("CodeTokenSaver", "supportWeatherList :" + weatherTypeNames);
		EZLog.d("CodeTokenSaver", "nameReplaceMap :" + suffixedNameMap);
	}

	/**
	 * A fresh AppPreferences is built per call; a missing key yields an empty string, so code and
	 * token are never null after loading.
	 */
	private String readPreference(String key) {
		synchronized (lock) {
			return new AppPreferences(DatabaseLibApplication.getApplication()).getString(key, "");
		}
	}

	/**
	 * Overwrites the private file with the serialised message; a failure is only printed, and
	 * callers still update their field and broadcast.
	 */
	private void writeProtoFile(String fileName, GeneratedMessageV3 msg) {
		try {
			OutputStream output = DatabaseLibApplication.getApplication().openFileOutput(fileName, Context.MODE_PRIVATE);
			msg.writeTo(output);
			output.flush();
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void writePreference(String key, String value) {
		synchronized (lock) {
			new AppPreferences(DatabaseLibApplication.getApplication()).put(key, value);
		}
	}

	/**
	 * Lazily creates the single instance; this class lock is the same one loadDeviceTypeList holds
	 * while rebuilding caches.
	 */
	public static synchronized CodeTokenSaver getInstance() {
		if (instance == null) {
			instance = new CodeTokenSaver();
		}

		return instance;
	}

	/**
	 * Exact, case-sensitive match against names and bynames of OTA-flagged types; false before a
	 * type list is loaded.
	 */
	public boolean isOtaSupported(String typeName) {

		return otaTypeNames.contains(typeName);
	}

	/**
	 * Only names, never bynames, are in this list.
	 */
	public boolean isWatchType(String type) {
		return watchTypeNames.contains(type);
	}

	public boolean isNewProtoSupported(String typeName) {
		return newProtoTypeNames.contains(typeName);
	}

	/**
	 * 这个load 会把所有缓存一次性加载完成，有性能提示 !!!!!
	 */
	public void loadAllCache() {
		// Every value is read from storage on the calling thread; the type caches are rebuilt
		// last, and loadUserId also reloads DevicesManager's devices.
		EZLog.d("CodeTokenSaver .... loadAllCache");
		loadCode();
		loadToken();
		loadUserId();
		loadDeviceList();
		loadDeviceTypeList();

	}

	/**
	 * A missing or unreadable file sets the list to null, and the caches are rebuilt under the
	 * class lock either way, so they always match the current list.
	 */
	public void loadDeviceTypeList() {
		EZLog.d("CodeTokenSaver", "loadDeviceTypesListOnly................. code :" + code);
		EZLog.d("CodeTokenSaver", "loadDeviceTypesListOnly................. token :" + token);
		EZLog.d("CodeTokenSaver", "loadDeviceTypesListOnly................. userId :" + userId);
		EZLog.d("CodeTokenSaver", "loadDeviceTypesListOnly................. deviceList :" + deviceList);

		if (deviceTypeList != null) {
			EZLog.d("CodeTokenSaver", "loadDeviceTypesListOnly before deviceTypeList count:" + deviceTypeList.getListCount());
		}

		try {
			if (DatabaseLibApplication.getApplication().getFileStreamPath("deviceTypeList").exists()) {
				InputStream fis = DatabaseLibApplication.getApplication().openFileInput("deviceTypeList");
				deviceTypeList = GetDeviceTypeListResponse.parseFrom(fis);
				fis.close();
			} else {
				deviceTypeList = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			deviceTypeList = null;
		}

		if (deviceTypeList != null) {
			EZLog.d("CodeTokenSaver", "loadDeviceTypesListOnly after deviceTypeList count:" + deviceTypeList.getListCount());
		}
		EZLog.d("CodeTokenSaver", "loadDeviceTypesListOnly after deviceTypeList count:" + deviceTypeList);
		synchronized (CodeTokenSaver.class) {
			rebuildTypeCaches();
		}

	}

	/**
	 * Guarded by receiverRegistered so repeated calls register once; on API 33 and above the
	 * receiver is not exported and only hears this app's broadcasts.
	 */
	public void register() {
		if (!receiverRegistered) {
			receiverRegistered = true;
			IntentFilter filter = new IntentFilter(codeChangeAction);
			filter.addAction(tokenChangeAction);
			filter.addAction(userIdChangeAction);
			filter.addAction(deviceListChangeAction);
			filter.addAction(deviceTypeListChangeAction);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				LibApplication.requireApplication().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				LibApplication.requireApplication().registerReceiver(receiver, filter);
			}
			DevicesManager.getInstance().register();// devices also register/unregister together
		}
	}

	/**
	 * Lighter alternative to loadAllCache covering only the two preference values.
	 */
	public void loadCodeAndToken() {
		loadCode();
		loadToken();
	}

	/**
	 * 保存一个值到preference
	 *
	 * @param code
	 * @return 返回缓存的code是否发生改变
	 */
	public boolean saveCode(String code) {
		EZLog.d("CodeTokenSaver", "saveCode  code:" + code);
		// Nothing is written or broadcast when unchanged; otherwise the preference is written
		// before broadcasting, so receivers that reload from storage see the new value.
		if (isSameString(this.code, code)) {
			return false;
		}
		writePreference("code", code);
		this.code = code;
		sendActionBroadcast(codeChangeAction);
		return true;

	}

	/**
	 * @param newDeviceList
	 * @return 列表是否改变
	 */
	public boolean saveDeviceList(GetDeviceListResponse newDeviceList) {
		// Unlike saveCode, an unchanged list still broadcasts so listeners reload, while the
		// method returns false.
		if (isSameMessage(deviceList, newDeviceList)) {
			sendActionBroadcast(deviceListChangeAction);
			return false;
		}
		if (newDeviceList != null) {
			writeProtoFile("deviceInfo", newDeviceList);
		} else {
			// Null clears storage by deleting the file, so a later load also yields null.
			DatabaseLibApplication.getApplication().deleteFile("deviceInfo");
			newDeviceList = null;

		}

		deviceList = newDeviceList;

		sendActionBroadcast(deviceListChangeAction);
		return true;

	}

	/**
	 * @param newDeviceTypeList
	 * @return 列表是否改变
	 */
	public boolean saveDeviceTypeList(GetDeviceTypeListResponse newDeviceTypeList) {
		// The capability caches are not rebuilt here; they refresh only when this instance's
		// receiver handles the broadcast, so without register they keep the old list.
		if (isSameMessage(deviceTypeList, newDeviceTypeList)) {
			sendActionBroadcast(deviceTypeListChangeAction);
			return false;
		}
		if (newDeviceTypeList != null) {
			writeProtoFile("deviceTypeList", newDeviceTypeList);
		} else {
			DatabaseLibApplication.getApplication().deleteFile("deviceTypeList");
			newDeviceTypeList = null;
		}
		deviceTypeList = newDeviceTypeList;

		EZLog.d("CodeTokenSaver", "saveDeviceTypeList  notifyValueChanged...ACTION_DEVICE_TYPE_LIST_CHANGE....");
		sendActionBroadcast(deviceTypeListChangeAction);
		return true;
	}

	/**
	 * 保存一个值到preference
	 *
	 * @param token
	 * @return 返回缓存的token是否发生改变
	 */
	public boolean saveToken(String token) {
		EZLog.d("CodeTokenSaver", "saveToken  token:" + token);
		// Same rules as saveCode: null or empty on either side counts as a change.
		if (isSameString(this.token, token)) {
			return false;
		}
		writePreference("token", token);
		this.token = token;
		sendActionBroadcast(tokenChangeAction);
		return true;
	}

	/**
	 * @param newUserInfo
	 * @return 用户信息是否变化了
	 */
	public boolean saveUserInfo(GetUserInfoResponse newUserInfo) {
		// No broadcast when unchanged. A change writes or deletes the file, sets userId from the
		// new id or to empty, and broadcasts; the receiver's reload then also reloads devices for
		// the new user.
		if (isSameMessage(userInfo, newUserInfo)) {
			return false;
		}
		String newUserId;
		if (newUserInfo != null) {
			writeProtoFile("userInfo", newUserInfo);
			newUserId = String.valueOf(newUserInfo.getId());
			userInfo = newUserInfo;
		} else {
			DatabaseLibApplication.getApplication().deleteFile("userInfo");
			newUserId = "";
			userInfo = null;
		}

		userId = newUserId;
		sendActionBroadcast(userIdChangeAction);
		return true;
	}

	public boolean isSyncSupported(String typeName) {

		return syncTypeNames.contains(typeName);
	}

	public void unregister() {
		// Pending reload messages are dropped first so none runs after the receiver is gone;
		// DevicesManager is unregistered along with this one only if it was registered.
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(3);
		handler.removeMessages(4);
		handler.removeMessages(5);
		if (receiverRegistered) {
			receiverRegistered = false;
			LibApplication.requireApplication().unregisterReceiver(receiver);
			DevicesManager.getInstance().unregister();// devices also register/unregister together
		}
	}

	/**
	 * Starts from the stored file rather than the cached list, appends an entry with last sync
	 * timestamp zero without checking duplicates, then saves through saveDeviceList, which
	 * compares against the cached list. Any failure is only printed and nothing is saved.
	 */
	public void addDevice(DeviceEntity device) {
		try {
			Builder deviceListBuilder;
			if (DatabaseLibApplication.getApplication().getFileStreamPath("deviceInfo").exists()) {
				InputStream fis = DatabaseLibApplication.getApplication().openFileInput("deviceInfo");
				deviceListBuilder = GetDeviceListResponse.parseFrom(fis).toBuilder();
				fis.close();
			} else {
				deviceListBuilder = GetDeviceListResponse.newBuilder();
			}

			deviceListBuilder.addList(
					DeviceInfo.newBuilder().setId(device.getDeviceId()).setTypeId(device.getType_id()).setUuid(device.getUuid())
							.setName(device.getName()).setLastSyncTimestamp(0L).build()).build();
			saveDeviceList(deviceListBuilder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear scan returning the first entry with the id, or null when none matches or no list is
	 * loaded.
	 */
	public DeviceInfo getDeviceInfo(long deviceId) {
		if (deviceList == null) {
			return null;
		}
		List<DeviceInfo> list = deviceList.getListList();
		for (int i = 0; i < list.size(); i++) {
			DeviceInfo deviceInfo = list.get(i);
			if (deviceInfo.getId() == deviceId) {
				return deviceInfo;
			}

		}
		return null;
	}

	/**
	 * The id is narrowed to int before comparing, so only its low 32 bits count; unknown ids and
	 * an unloaded list both give an empty string.
	 */
	public String getDeviceTypeName(long deviceTypeId) {
		if (deviceTypeList == null) {

			return "";
		}
		List<EZONDeviceType> list = deviceTypeList.getListList();
		for (int i = 0; i < list.size(); i++) {
			EZONDeviceType type = list.get(i);
			if (type.getId() == (int) deviceTypeId) {
				return type.getName();
			}
		}
		return "";
	}

	/**
	 * Exact name match; -1 when no type matches or no list is loaded.
	 */
	public int getDeviceTypeId(String name) {
		if (deviceTypeList == null) {

			return -1;
		}
		List<EZONDeviceType> list = deviceTypeList.getListList();
		for (int i = 0; i < list.size(); i++) {
			EZONDeviceType type = list.get(i);
			if (type.getName().equals(name)) {
				return type.getId();
			}
		}
		return -1;
	}

	/**
	 * Getters return the cached fields, which are null or empty until the matching load or save
	 * has run.
	 */
	public String getCode() {
		return code;
	}

	public GetDeviceTypeListResponse getDeviceTypeList() {
		return deviceTypeList;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public GetUserInfoResponse getUserInfo() {
		return userInfo;
	}

	/**
	 * Empty or null input gives an empty string; a name without a mapping is returned unchanged,
	 * e.g. an unknown name X returns X.
	 */
	public String getByname(String name) {

		if (TextUtils.isEmpty(name)) {
			return "";
		}
		Set<String> keySet = nameToByNameMap.keySet();
		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			String mapName = iterator.next();
			String value = nameToByNameMap.get(mapName);
			if (name.equals(mapName)) {
				return value;
			}
		}
		return name;
	}

	public boolean isAgpsSupported(String type) {

		return agpsTypeNames.contains(type);
	}

	public boolean isStepSupported(String type) {

		return stepTypeNames.contains(type);
	}

	public boolean isWeatherSupported(String type) {
		return weatherTypeNames.contains(type);
	}

	public boolean isGSeriesSupported(String type) {
		return gSeriesTypeNames.contains(type);
	}

	public boolean isHeartRateSupported(String type) {
		return heartRateTypeNames.contains(type);
	}

}
