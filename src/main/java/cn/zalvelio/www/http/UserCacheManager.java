/*
 * Caches the signed-in user's info and device list, using CodeTokenSaver for persisted code,
 * token, user info and device types, and DevicesManager plus the DAOs for device rows. User-info,
 * account-state and device-change listeners are notified, with user and device changes delivered
 * through a main-looper handler. A device refresh runs in order: loadNeedBindDevices collects the
 * active local devices, bindNextDevice uploads them one at a time, then performRequestDeviceList
 * fetches the server list, rebuilds and persists devices when needed, and notifies. The
 * initializing and loadingDevices flags keep user-info fetches and device loading from
 * overlapping.
 */
package cn.zalvelio.www.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.zalvelio.www.database.DevicesChangeListener;
import cn.zalvelio.www.database.CodeTokenSaver;
import cn.zalvelio.www.database.DevicesManager;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.DeviceEntity;

import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.protocbuf.entity.User;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.common.EventTracker;
import com.cyrorio.lib.base.utils.EZLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用户及设备信息缓存
 */
public class UserCacheManager {

    /**
     * A one-shot listener: notifyBindDone calls it at most once and then clears it.
     */
    private BindListener bindListener;

    /**
     * Lets unregisterReceiver act only after a matching registerReceiver call, and stops the
     * receiver being registered twice.
     */
    private boolean registered = false;
    /**
     * Set by initDevices; cleared once loadDevices has read local devices, or when the private
     * fetchUserInfo finishes or is skipped.
     */
    private boolean loadingDevices = false;
    /**
     * Shared by fetchUserInfoAndNotify and the private fetchUserInfo, so a second call made while
     * one request is in flight is dropped.
     */
    private boolean initializing = false;

    public interface UserInfoListener {
        void onUserInfo(User.GetUserInfoResponse getUserInfoResponse);
    }

    /**
     * Built from the package name when the class is initialised, so LibApplication must already
     * hold the application by then.
     */
    private static final String regetAction = LibApplication.requireApplication().getPackageName() + ".ACTION_REGET_DEVICE";

    public interface DeviceRefreshListener {
        void onDeviceRefresh(List<DeviceEntity> deviceEntityList);
    }



    public interface BindListener {
        void onBindDone(boolean needRefresh);
    }

    public interface StateListener {
        void onStateChanged();
    }

    /**
     * The listeners receive this same list object, so they see later clear and addAll calls on it.
     */
    private List<DeviceEntity> devices = Collections.synchronizedList(new ArrayList<DeviceEntity>());
    /**
     * A queue of pending binds that bindNextDevice consumes from the head.
     */
    private List<DeviceEntity> needBindDevices = new ArrayList<>();
    /**
     * Created lazily by addDeviceListener; callbackDeviceListChanged and removeDeviceListener
     * check it for null.
     */
    private List<DevicesChangeListener> deviceListeners;
    private List<StateListener> stateListeners = Collections.synchronizedList(new ArrayList<StateListener>());
    private List<UserInfoListener> userInfoListeners = Collections.synchronizedList(new ArrayList<UserInfoListener>());

    /**
     * Bound to the main looper, so device and user-info listeners run on the main thread whichever
     * thread sent the message.
     */
    private Handler handler = new Handler(LibApplication.requireApplication().getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CALLBACK_DEVICE_CHANGED:
                    callbackDeviceListChanged();
                    break;
                case MSG_USER_CHANGED:
                    notifyUserInfoChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Any broadcast matching regetAction starts a full refresh: it binds pending devices and then
     * fetches the server list.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshDevices();
        }
    };

    private static final int MSG_CALLBACK_DEVICE_CHANGED = 0;
    private static final int MSG_USER_CHANGED = 1;

    private static UserCacheManager instance;

    private UserCacheManager() {
    }

    public static UserCacheManager getInstance() {
        if (instance == null) {
            synchronized (UserCacheManager.class) {
                if (instance == null) {
                    instance = new UserCacheManager();
                }
            }
        }
        return instance;
    }

    public String getRefreshToken() {
        return CodeTokenSaver.getInstance().getToken();
    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        return CodeTokenSaver.getInstance().getUserId();
    }

    /**
     * 返回和后台同步的用户信息
     */
    public User.GetUserInfoResponse getUserInfo() {
        return CodeTokenSaver.getInstance().getUserInfo();
    }


    /**
     * Returns true when the saver holds no device type list; it does not inspect the user info
     * itself.
     */
    public boolean needsUserInfo() {
        return CodeTokenSaver.getInstance().getDeviceTypeList() == null;
    }




    public boolean checkAccount(String account) {
        return CodeTokenSaver.getInstance().isOtaSupported(account);
    }


    /**
     * 检查是否有绑定信息
     */
    public boolean hasAnyBinding() {
        return hasAnyBinding(getUserInfo());
    }

    /**
     * True if any of the mobile number or the five platform ids is non-empty; TextUtils.isEmpty
     * treats null and "" alike.
     */
    public boolean hasAnyBinding(User.GetUserInfoResponse userInfo) {
        if (userInfo == null) {
            return false;
        }

        String mobile = userInfo.getMobile().getMobile();
        String wechatId = userInfo.getPlatforms().getWechatId();
        String weiboId = userInfo.getPlatforms().getWeiboId();
        String qqId = userInfo.getPlatforms().getQqId();
        String facebookId = userInfo.getPlatforms().getFacebookId();
        String gmailId = userInfo.getPlatforms().getGmailId();

        boolean hasBinding = !TextUtils.isEmpty(mobile) || !TextUtils.isEmpty(wechatId) || !TextUtils.isEmpty(weiboId)
                || !TextUtils.isEmpty(qqId) || !TextUtils.isEmpty(facebookId) || !TextUtils.isEmpty(gmailId);
        return hasBinding;
    }

    /**
     * 是否有手机号
     */
    public boolean hasMobile() {
        User.GetUserInfoResponse getUserInfoResponse = getUserInfo();
        if (getUserInfoResponse == null) {
            return false;
        }
        return !TextUtils.isEmpty(getUserInfoResponse.getMobile().getMobile());
    }




    public interface InitListener {

        void onInit(boolean success);

        void onReadyInit();

        void onInitDone();
    }

    /**
     * 已有 Code 和用户信息时直接回调，否则先拉取用户信息
     */
    public void initUser(final InitListener listener) {
        // With both a code and cached user info, onInit(true) runs at once with no request.
        // Otherwise the order is onReadyInit, the fetch, then onInitDone, then onInit with whether
        // the result code was 0.
        if (!TextUtils.isEmpty(getInstance().getCode()) && getInstance().getUserInfo() != null) {
            if (listener != null) {
                listener.onInit(true);
            }
        } else {
            if (listener != null) {
                listener.onReadyInit();
            }
            getInstance().fetchUserInfo(new ResultCallback<User.GetUserInfoResponse>() {
                @Override
                public void onResult(int resultCode, String errDesc, User.GetUserInfoResponse getUserInfoResponse) {
                    if (listener != null) {
                        listener.onInitDone();
                    }
                    if (listener != null) {
                        listener.onInit(resultCode == 0);
                    }
                }
            });
        }
    }




    public String getNickName() {
        // Returns an empty string when no user info is cached.
        return getUserInfo() != null ? getUserInfo().getNickName() : "";
    }

    public boolean hasUserInfo() {
        return getUserInfo() != null;
    }

    /**
     * The after-login path loads cached device types first. Both paths end in a device type fetch
     * or a device refresh.
     */
    public void refreshSession(boolean afterLogin) {
        if (afterLogin) {
            refreshAfterLogin();
        } else {
            loadDeviceTypes();
        }
    }

    public void fetchUserInfoAndNotify() {
        // Skipped while another user-info fetch is in flight. Only a failure notifies the state
        // listeners; success reaches the user-info listeners through saveUserInfo.
        if (initializing) {
            return;
        }

        markUserInitializing();

        fetchUserInfo(new ResultCallback<User.GetUserInfoResponse>() {
            @Override
            public void onResult(int resultCode, String errDesc, User.GetUserInfoResponse getUserInfoResponse) {
                if (resultCode != 0) {
                    notifyStateChanged();
                }
                clearUserInitializing();
            }
        });
    }

    public void fetchUserInfo(final ResultCallback<User.GetUserInfoResponse> callback) {
        EzonHttpApi.getUserInfo(LibApplication.requireApplication(), new ResultCallback<User.GetUserInfoResponse>() {
            @Override
            public void onResult(int resultCode, String errDesc, User.GetUserInfoResponse getUserInfoResponse) {
                // The info is saved before the callback runs, so the callback and the user-info
                // listeners read the new value. The callback also runs on failure, with the raw
                // result code.
                if (resultCode == 0) {
                    saveUserInfo(getUserInfoResponse);
                }

                if (callback != null) {
                    callback.onResult(resultCode, errDesc, getUserInfoResponse);
                }
            }
        });
    }

    /**
     * 缓存用户登录 Code
     *
     * @param code
     */
    public void saveCode(String code) {
        // Logs whether the saver reported the code as changed.
        EZLog.d("UserCacheManager saveCode, hasChanged :" + CodeTokenSaver.getInstance().saveCode(code));
    }

    /*
     * 缓存Token
     * */
    public void saveToken(String token) {
        EZLog.d("UserCacheManager saveToken, hasChanged :" + CodeTokenSaver.getInstance().saveToken(token));
    }


    /**
     * 缓存用户登录后信息
     *
     * @param userInfo
     */
    public void saveUserInfo(User.GetUserInfoResponse userInfo) {
        EZLog.d("saveUserInfo >>>>>>>>>>>>>>>>>>>>> " + userInfo);
        // Posts the user-changed message only when saveUserInfo returns true, so saving identical
        // info does not notify anyone.
        if (CodeTokenSaver.getInstance().saveUserInfo(userInfo)) {
            handler.sendEmptyMessage(MSG_USER_CHANGED);
        }
    }

    public void setBindListener(BindListener listener) {
        this.bindListener = listener;
    }

    /**
     * Duplicate listeners are ignored, and the current devices are delivered immediately on the
     * caller's thread. A false loadFromServer goes on to the private fetchUserInfo, which on
     * success loads device types and then refreshes devices.
     */
    public void addDeviceListener(boolean loadFromServer, DevicesChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (deviceListeners == null) {
            deviceListeners = Collections.synchronizedList(new ArrayList<DevicesChangeListener>());
        }
        if (!deviceListeners.contains(listener)) {
            deviceListeners.add(listener);
        }
        listener.onDevicesChanged(devices);
        if (loadFromServer) {
            return;
        }
        fetchUserInfo();
    }

    /**
     * 用户信息变化监听
     */
    public void addUserInfoListener(boolean reload, final UserInfoListener listener) {
        if (!userInfoListeners.contains(listener)) {
            userInfoListeners.add(listener);
        }
        // Cached info is delivered immediately: directly on the main thread, otherwise posted to
        // the main handler. A fetch follows unless reload is true and info is already cached, so
        // reload=false always asks the server, subject to the initializing guard.
        final User.GetUserInfoResponse userInfo = CodeTokenSaver.getInstance().getUserInfo();
        if (listener != null && userInfo != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener.onUserInfo(userInfo);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUserInfo(userInfo);
                    }
                });
            }
        }
        if (reload && userInfo != null) {
            return;
        }
        fetchUserInfoAndNotify();
    }

    /**
     * 账户状态监听
     *
     * @param listener
     */
    public void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }





    /**
     * 删除用户信息回调
     * @param listener
     */
    public void removeUserInfoListener(UserInfoListener listener) {
        userInfoListeners.remove(listener);
    }

    /**
     * 账户状态监听
     *
     * @param listener
     */
    public void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }


    /**
     * 反注册
     */
    public void unregisterReceiver() {
        // Also unregisters the saver, mirroring the loadCodeAndToken call in registerReceiver.
        if (registered) {
            registered = false;
            LibApplication.requireApplication().unregisterReceiver(receiver);
            CodeTokenSaver.getInstance().unregister();
        }
    }



    /**
     * 清空用户信息监听
     */
    public void clearUserInfoListeners() {
        userInfoListeners.clear();
    }

    /**
     * 按 uuid 和型号名称查找当前设备
     */
    public DeviceEntity findDevice(String id, String otaName) {
        // Both the uuid and the type name must match; the first match is returned, or null if none
        // does.
        for (int i = 0; i < devices.size(); i++) {
            DeviceEntity deviceEntity = devices.get(i);
            if (deviceEntity.getUuid().equals(id) && deviceEntity.getType().equals(otaName)) {
                return deviceEntity;
            }
        }
        return null;
    }

    /**
     * 从缓存里获取设备型号信息
     */
    public Device.DeviceInfo getDeviceInfo(long id) {
        return CodeTokenSaver.getInstance().getDeviceInfo(id);
    }

    /**
     * 设备型号名称
     */
    public String getTypeName(long typeId) {
        return CodeTokenSaver.getInstance().getDeviceTypeName(typeId);
    }

    /**
     * 设备型号ID
     */
    public int getTypeId(String otaName) {
        return CodeTokenSaver.getInstance().getDeviceTypeId(otaName);
    }

    /**
     * 最新获取 Code
     */
    public String getCode() {
        return CodeTokenSaver.getInstance().getCode();
    }

    /**
     * 清空用户登录缓存
     */
    public void clearUserCache() {
        devices.clear();

        // Read before the code, token and user info are emptied, then passed to saveDevices along
        // with the now-empty device list.
        String saveUserId = getUserId();

        saveCode("");
        EZLog.d("UserCacheManager clearUserCache saveToken  token null ");
        saveToken("");
        // If the saver reports a change, user-info listeners receive null, which CommentManager
        // treats as no user by clearing its userId.
        saveUserInfo(null);

        CodeTokenSaver.getInstance().saveDeviceList(null);
        CodeTokenSaver.getInstance().saveDeviceTypeList(null);

        DevicesManager.getInstance().saveDevices(LibApplication.requireApplication(), saveUserId, devices);

        // Device listeners receive the emptied list on the main thread.
        handler.sendEmptyMessage(MSG_CALLBACK_DEVICE_CHANGED);
    }

    /**
     * 刷新设备列表，触发上传
     */
    public void refreshDevices() {
        loadNeedBindDevices(null);
    }

    /**
     * 检查需要上传的设备
     */
    public void loadNeedBindDevices(DeviceRefreshListener deviceRefreshListener) {
        EZLog.d("UserCacheManager ... 检查需要上传的设备");
        // Refilled from the DAO's active devices for the current user; each call restarts the bind
        // queue.
        needBindDevices.clear();
        // 获取需要上传的设备
        needBindDevices.addAll(DBDaoFactory.getDeviceEntityDao().getActiveDevices(getUserId()));
        EZLog.d("UserCacheManager ... 检查需要上传的设备  needBindDeviceList  :" + needBindDevices);
        bindNextDevice(deviceRefreshListener);
    }

    /**
     * Binds the head of the queue, removes it whatever the result, and recurses. For example, with
     * two pending devices A and B it binds A, binds B, then fetches the device list. A failed bind
     * is not retried in the same pass.
     */
    private void bindNextDevice(final DeviceRefreshListener deviceRefreshListener) {
        if (needBindDevices.size() > 0) {
            final DeviceEntity deviceBind = needBindDevices.get(0);
            EZLog.d("UserCacheManager ... 检查需要上传的设备  deviceBind  :" + deviceBind);
            EzonHttpApi.bindDevice(LibApplication.requireApplication(), deviceBind.getUuid(), deviceBind.getType_id(), new ResultCallback<Device.DeviceBindResponse>() {
                @Override
                public void onResult(int resultCode, String errDesc, Device.DeviceBindResponse deviceBindResponse) {
                    if (resultCode == 0) {
                        EventTracker.trackAddDeviceSuccess();
                    }
                    needBindDevices.remove(deviceBind);
                    bindNextDevice(deviceRefreshListener);
                }
            });

            return;
        }

        performRequestDeviceList(deviceRefreshListener);
    }

    private void performRequestDeviceList(final DeviceRefreshListener deviceRefreshListener) {
        EZLog.d("performRequestDeviceList deviceListGet .............");
        EzonHttpApi.getDeviceList(LibApplication.requireApplication(), new ResultCallback<Device.GetDeviceListResponse>() {
            @Override
            public void onResult(int resultCode, String errDesc, Device.GetDeviceListResponse getDeviceListResponse) {
                EZLog.d("performRequestDeviceList deviceListGet :" + resultCode + ",msg :" + errDesc + ",getDeviceListResponse :" + getDeviceListResponse);
                if (resultCode == 0) {
                    List<Device.DeviceInfo> deviceInfoList = getDeviceListResponse.getListList();
                    boolean hasEmptyType = false;
                    // If any server device has a type id with no cached name, the list is rebuilt
                    // even when the saver reports no change.
                    if (deviceInfoList != null) {
                        for (int i = 0; i < deviceInfoList.size(); i++) {
                            Device.DeviceInfo deviceInfo = deviceInfoList.get(i);
                            String typeName = CodeTokenSaver.getInstance().getDeviceTypeName(deviceInfo.getTypeId());
                            if (TextUtils.isEmpty(typeName)) {
                                hasEmptyType = true;
                                break;
                            }
                        }
                    }

                    // True when the saved list differs from the previous one.
                    boolean listChange = CodeTokenSaver.getInstance().saveDeviceList(getDeviceListResponse);
                    if (listChange || hasEmptyType) {
                        devices.clear();
                        List<DeviceEntity> deviceEntityList = new ArrayList<DeviceEntity>();
                        for (int i = 0; i < deviceInfoList.size(); i++) {
                            Device.DeviceInfo deviceInfo = deviceInfoList.get(i);
                            DeviceEntity deviceEntity = new DeviceEntity();
                            deviceEntity.setDeviceId(deviceInfo.getId());
                            String typeName = CodeTokenSaver.getInstance().getDeviceTypeName(deviceInfo.getTypeId());
                            deviceEntity.setType(typeName);
                            deviceEntity.setVer(deviceInfo.getOtaVer());
                            deviceEntity.setType_id((int) deviceInfo.getTypeId());
                            deviceEntity.setUuid(deviceInfo.getUuid());
                            deviceEntity.setName(deviceInfo.getName());
                            deviceEntity.setLast_sync_time("" + deviceInfo.getLastSyncTimestamp());
                            deviceEntity.setUserId(getUserId());
                            // Devices whose type has no cached name are left out of both the
                            // in-memory list and persistence.
                            if (!TextUtils.isEmpty(typeName)) {
                                deviceEntityList.add(deviceEntity);
                            }
                        }
                        devices.addAll(deviceEntityList);
                        // Deletes and then saves the user's stored devices with the rebuilt list.
                        DevicesManager.getInstance().deleteDevices(getUserId(), deviceEntityList);
                        DevicesManager.getInstance().saveDevices(LibApplication.requireApplication(), getUserId(), deviceEntityList);
                    }
                    EZLog.d("UserCacheManager deviceListGet MSG_CALLBACK_DEVICE_CHANGED ....");
                    // Sent 100 ms later on every successful response, even when nothing was
                    // rebuilt.
                    handler.sendEmptyMessageDelayed(MSG_CALLBACK_DEVICE_CHANGED, 100);
                }

                // Also called on failure, with the unchanged list.
                if (deviceRefreshListener != null) {
                    deviceRefreshListener.onDeviceRefresh(devices);
                }

                // The bind listener learns whether the list request succeeded.
                notifyBindDone(resultCode == 0);
            }
        });
    }

    private void notifyBindDone(boolean needRefresh) {
        if (bindListener != null) {
            bindListener.onBindDone(needRefresh);
        }
        bindListener = null;
    }

    /**
     * 通知设备列表已经更新
     */
    private void callbackDeviceListChanged() {
        // Runs from the handler, so listeners are called on the main thread.
        EZLog.d("UserCacheManager  MSG_CALLBACK_DEVICE_CHANGED  callbackDeviceListChanged.... deviceListListenerList :" + deviceListeners);
        if (deviceListeners == null) {
            return;
        }
        for (int i = 0; i < deviceListeners.size(); i++) {
            deviceListeners.get(i).onDevicesChanged(devices);
        }
    }


    public void removeDeviceListener(DevicesChangeListener deviceListListener) {
        if (null == deviceListListener || deviceListeners == null)
            return;
        deviceListeners.remove(deviceListListener);
    }


    /**
     * 通知用户信息变化
     */
    private void notifyUserInfoChanged() {
        // Each listener receives a fresh read from the saver, reflecting the state at delivery
        // time rather than at the save that posted the message.
        for (int i = 0; i < userInfoListeners.size(); i++) {
            userInfoListeners.get(i).onUserInfo(CodeTokenSaver.getInstance().getUserInfo());
        }
    }

    private void notifyStateChanged() {
        for (int i = 0; i < stateListeners.size(); i++) {
            stateListeners.get(i).onStateChanged();
        }
    }

    /**
     * 手动添加设备
     *
     * @param otaName otaID deviceCode
     * @param uuid    uuid
     * @param otaVer  otaVer
     */
    public void addDevice(String otaName, String uuid, String otaVer) {
        // A device already present with the same type id and uuid is ignored. A new entry gets
        // device id 0 and last sync time "0"; it is then persisted, added to the saver and
        // announced to listeners, and a bind-and-refresh pass starts.
        boolean hasTheDevice = false;
        int deviceTypeId = getInstance().getTypeId(otaName);
        for (int i = 0; i < devices.size(); i++) {
            DeviceEntity deviceEntity = devices.get(i);
            if (deviceEntity.getType_id() == deviceTypeId && deviceEntity.getUuid().equals(uuid)) {
                hasTheDevice = true;
                break;
            }
        }

        if (!hasTheDevice) {
            DeviceEntity deviceEntity = new DeviceEntity();
            deviceEntity.setDeviceId(0);
            deviceEntity.setType(otaName);
            deviceEntity.setType_id(deviceTypeId);
            deviceEntity.setVer(otaVer);
            deviceEntity.setUuid(uuid);
            deviceEntity.setName(otaName);
            deviceEntity.setLast_sync_time("0");
            deviceEntity.setUserId(getUserId());

            devices.add(deviceEntity);
            DevicesManager.getInstance().saveDevices(LibApplication.requireApplication(), getUserId(), devices);
            CodeTokenSaver.getInstance().addDevice(deviceEntity);
            handler.sendEmptyMessage(MSG_CALLBACK_DEVICE_CHANGED);
            loadNeedBindDevices(null);
        }
    }

    /**
     * 注册设备刷新广播，如果注册过就不再注册了,和 {@link #unregisterReceiver()} 对应
     */
    public void registerReceiver() {
        // Registers only once. From TIRAMISU onward the receiver is registered as not exported, so
        // other apps cannot deliver this action; the saver's code and token are then loaded.
        if (registered == false) {
            registered = true;
            IntentFilter filter = new IntentFilter(regetAction);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                LibApplication.requireApplication().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                LibApplication.requireApplication().registerReceiver(receiver, filter);
            }
            CodeTokenSaver.getInstance().loadCodeAndToken();
        }
    }

    public void fetchDeviceTypes(final ResultCallback<Device.GetDeviceTypeListResponse> resultCallback) {
        fetchDeviceTypes(resultCallback, null);
    }

    public void fetchDeviceTypes(final ResultCallback<Device.GetDeviceTypeListResponse> resultCallback, final DeviceRefreshListener deviceRefreshListener) {
        EzonHttpApi.getDeviceTypeList(LibApplication.requireApplication(), new ResultCallback<Device.GetDeviceTypeListResponse>() {
            @Override
            public void onResult(int resultCode, String errDesc, Device.GetDeviceTypeListResponse getDeviceTypeListResponse) {
                // On success the types are saved before loadNeedBindDevices, so the later list
                // rebuild can resolve type names. On success the bind listener is notified later
                // by performRequestDeviceList; on failure it is released here with false. The
                // result callback runs last in both cases.
                if (resultCode == 0) {
                    CodeTokenSaver.getInstance().saveDeviceTypeList(getDeviceTypeListResponse);
                    loadNeedBindDevices(deviceRefreshListener);
                } else {
                    notifyBindDone(false);
                }

                if (resultCallback != null) {
                    resultCallback.onResult(resultCode, errDesc, getDeviceTypeListResponse);
                }
            }
        });
    }

    public void startSync() {
        CodeTokenSaver.getInstance().loadCodeAndToken();
    }

    public void ensureUserLoaded() {
        // Loads the device type list from the saver's store only when none is held;
        // refreshAfterLogin then checks again and fetches from the server if it is still missing.
        if (needsUserInfo()) {
            CodeTokenSaver.getInstance().loadDeviceTypeList();
        }
    }

    private void refreshAfterLogin() {
        ensureUserLoaded();
        if (needsUserInfo()) {
            loadDeviceTypes();
        } else {
            refreshDevices();
        }
    }

    private void loadDeviceTypes() {
        fetchDeviceTypes(null);
    }

    private void fetchUserInfo() {
        // When a fetch is already running, only the device-loading flag is cleared. On completion
        // both flags are cleared, and success continues into a device type fetch through
        // refreshSession(false).
        if (initializing) {
            clearDevicesLoading();
            return;
        }

        markUserInitializing();

        fetchUserInfo(new ResultCallback<User.GetUserInfoResponse>() {
            @Override
            public void onResult(int resultCode, String errDesc, User.GetUserInfoResponse getUserInfoResponse) {
                clearDevicesLoading();
                clearUserInitializing();
                if (resultCode == 0) {
                    refreshSession(false);
                }
            }
        });
    }

    public void initDevices() {
        // Flag stays set until loadDevices finishes or the fallback fetch returns or is skipped.
        if (loadingDevices) {
            return;
        }

        markDevicesLoading();

        // Loads the saver's cache so that loadDevices checks a loaded user id.
        CodeTokenSaver.getInstance().loadAllCache();
        loadDevices();

    }

    private void loadDevices() {
        // With no user id, the devices come from a server user-info fetch, which also clears the
        // loading flag. Otherwise the locally stored devices are copied in and the flag is cleared
        // at once, without notifying the device listeners.
        if (TextUtils.isEmpty(CodeTokenSaver.getInstance().getUserId())) {
            fetchUserInfo();
        } else {
            devices.clear();
            final List<DeviceEntity> deviceEntityList = DevicesManager.getInstance().getDevices();
            devices.addAll(deviceEntityList);
            clearDevicesLoading();
        }

    }

    private void markDevicesLoading() {
        loadingDevices = true;
    }

    private void markUserInitializing() {
        initializing = true;
    }

    private void clearDevicesLoading() {
        loadingDevices = false;
    }

    private void clearUserInitializing() {
        initializing = false;
    }


}
