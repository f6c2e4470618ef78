/*
 * Holds the current user's device entities in memory, loaded from the device DAO, and tells
 * listeners whenever the list is reloaded. saveDevices writes a changed list to the DAO, replaces
 * the cache and sends a package-scoped broadcast. Each registered instance, in any process,
 * answers it on the main looper by reloading devices for CodeTokenSaver's current user id and
 * notifying listeners. CodeTokenSaver registers and unregisters this manager together with itself
 * and calls loadDevices whenever it loads the user id.
 */
package cn.zalvelio.www.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.zalvelio.www.database.app.DatabaseLibApplication;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.DeviceEntity;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.EZLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DevicesManager {
	private static final String deviceChangeAction = LibApplication.requireApplication().getPackageName() + ".database.ACTION_DEVICE_CHANGE";
	private static DevicesManager instance;

	/**
	 * Both lists are synchronized wrappers; the devices list itself, not a copy, goes to listeners
	 * and getDevices callers, so later reloads change what they hold.
	 */
	private List<DeviceEntity> devices = Collections.synchronizedList(new ArrayList<DeviceEntity>());
	private List<DevicesChangeListener> listeners = Collections.synchronizedList(new ArrayList<DevicesChangeListener>());
	private boolean registered = false;
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (deviceChangeAction.equals(action)) {
				handler.sendEmptyMessage(0);
			}
		}
	};
	/**
	 * Message 0 reloads from the DAO on the main looper, so listener callbacks caused by
	 * broadcasts run there.
	 */
	private Handler handler = new Handler(DatabaseLibApplication.getApplication().getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				loadDevices(CodeTokenSaver.getInstance().getUserId());
			}
		}
	};

	private DevicesManager() {

	}

	/**
	 * Runs on whichever thread called loadDevices or the main looper for broadcast-driven reloads.
	 */
	private void notifyListeners() {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onDevicesChanged(devices);
		}
	}

	public static DevicesManager getInstance() {
		if (instance == null) {
			synchronized (DevicesManager.class) {
				if (instance == null) {
					instance = new DevicesManager();
				}
			}
		}
		return instance;
	}

	private void sendChangeBroadcast(Context context) {
		Intent intent = new Intent(deviceChangeAction);
		context.sendBroadcast(intent);
	}

	/**
	 * 监听的dao变化可能是其它进程的变化 <br/>
	 * ！！！主线程或者其它非delay线程可能回调，如果需要回调中操作ui，请切换线程</br>
	 */
	public void addListener(DevicesChangeListener listener) {
		// A listener already present is not added twice but is still called back at once with the
		// current list.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		listener.onDevicesChanged(devices);
	}

	/**
	 * 手表列表的缓存获取
	 */
	public List<DeviceEntity> getDevices() {
		return devices;
	}

	/**
	 * True only when one entity matches both type and uuid exactly.
	 */
	public boolean hasDevice(String uuid, String type) {
		for (int i = 0; i < devices.size(); i++) {
			DeviceEntity deviceEntity = devices.get(i);
			if (deviceEntity.getType().equals(type) && deviceEntity.getUuid().equals(uuid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears first, so a null or empty user id leaves an empty list; listeners are notified even
	 * when nothing changed.
	 */
	public void loadDevices(String userId) {
		devices.clear();
		if (!TextUtils.isEmpty(userId)) {
			devices.addAll(DBDaoFactory.getDeviceEntityDao().getDevices(userId));
		}
		EZLog.d("DevicesManager", "loadDevices deviceList :" + devices);
		notifyListeners();
	}

	/**
	 * Guarded by the registered flag; on API 33 and above the receiver is not exported.
	 */
	public void register() {
		if (!registered) {
			registered = true;
			IntentFilter intentFIlter = new IntentFilter(deviceChangeAction);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				LibApplication.requireApplication().registerReceiver(receiver, intentFIlter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				LibApplication.requireApplication().registerReceiver(receiver, intentFIlter);
			}

		}
	}

	public void removeListener(DevicesChangeListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * Treats the lists as unchanged when both have the same size and their device ids concatenated
	 * in order give the same string, e.g. ids 5,7 on both sides give "57". On change it syncs the
	 * DAO, replaces the cache and broadcasts; listeners are not called here but when the broadcast
	 * is received, which needs register.
	 */
	public void saveDevices(Context context, String userId, List<DeviceEntity> newDevices) {
		boolean isSameDevice = false;
		if (newDevices.size() == devices.size()) {
			StringBuilder oldUUID = new StringBuilder();
			for (int j = 0; j < newDevices.size(); j++) {
				DeviceEntity device = newDevices.get(j);
				oldUUID.append(device.getDeviceId());
			}
			String oldUUIDString = oldUUID.toString();
			oldUUID.setLength(0);
			for (int i = 0; i < devices.size(); i++) {
				DeviceEntity device = devices.get(i);
				oldUUID.append(device.getDeviceId());
			}
			String newUUIDString = oldUUID.toString();
			if (oldUUIDString.equals(newUUIDString)) {
				isSameDevice = true;
			}
		}
		EZLog.d("DevicesManager saveDeviceAndNotifyChanged isSameDevice :" + isSameDevice);
		if (!isSameDevice) {
			DBDaoFactory.getDeviceEntityDao().syncDevices(userId, newDevices);
			synchronized (DevicesManager.class) {
				devices.clear();
				devices.addAll(newDevices);
			}
			sendChangeBroadcast(context);
		}

	}

	public void unregister() {
		// Drops any pending reload before unregistering so no reload runs afterwards.
		handler.removeMessages(0);
		if (registered) {
			registered = false;
			LibApplication.requireApplication().unregisterReceiver(receiver);
		}
	}

	/**
	 * For each entity with a non-zero device id, calls three DAOs keyed by user, type id, uuid and
	 * device id; entities with id 0 are skipped, and the cached list and listeners are left
	 * untouched.
	 */
	public void deleteDevices(String userId, List<DeviceEntity> deviceEntitys) {
		for (int i = 0; i < deviceEntitys.size(); i++) {
			DeviceEntity deviceEntity = deviceEntitys.get(i);
			if (deviceEntity.getDeviceId() != 0L) {
				DBDaoFactory.getBpmCountDao().updateBpm(userId, deviceEntity.getType_id(), deviceEntity.getUuid(), deviceEntity.getDeviceId());
				DBDaoFactory.getStepCountDao().markSynced(userId, deviceEntity.getType_id(), deviceEntity.getUuid(), deviceEntity.getDeviceId());
				DBDaoFactory.getOxygenBPCountDao().deleteByDevice(userId, deviceEntity.getType_id(), deviceEntity.getUuid(), deviceEntity.getDeviceId());
			}

		}
	}

}
