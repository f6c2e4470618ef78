/*
 * Bridges a Bluetooth device to an MQTT broker. performConnect asks an HTTP service for the broker
 * host and port, then opens a Paho client and, once connected, publishes the device state.
 * Payloads from the push topics are parsed as protobuf and written to the Bluetooth link, and
 * publishDeviceData sends device bytes back tagged with the current authId. Lookups, connects and
 * teardown all run as messages on a main-looper Handler, delayed by retry count times three
 * seconds. After destory, every later step sees isClose, so the instance cannot reconnect.
 */
package cn.zalvelio.www.ble.mqtt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.zalvelio.www.ble.connect.StandardConnector;
import cn.zalvelio.www.ble.broadcast.BroadcastSender;
import com.zalvelio.sportwatch.ble.service.CommandReceiver;
import com.zalvelio.sportwatch.ble.util.ByteUtils;
import cn.zalvelio.www.database.DevicesManager;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.database.entity.DeviceInterfaceIPEntity;
import cn.zalvelio.www.http.Interfacefactory;
import cn.zalvelio.www.http.OnRequestCallback;

import com.zalvelio.protocbuf.entity.DeviceSync;
import com.zalvelio.protocbuf.entity.Service;
import com.google.protobuf.ByteString;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.FileUtil;
import com.cyrorio.lib.base.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MQTTConnector implements IMqttActionListener, MqttCallbackExtended, IMqttMessageListener {

    /**
     * The last DS_PUSH message received; cleared on connection loss and read only for logging.
     */
    private DeviceSync.DeviceStatePush statePush;
    /**
     * Session id from the latest DS_PUSH. DW_PUSH data is forwarded only when its authId equals
     * this value and it is non-zero, and every DevicePull carries it. It is reset to 0 on
     * connection loss, which blocks forwarding until a new state push arrives.
     */
    private long authId;
    /**
     * Filled by a successful requestServerInfo and used to build the URI in initClient.
     */
    private String SERVER_IP;
    private String SERVER_PORT;
    private static final String PROTOCOL = "tcp://";
    private static final String CLIENT_ID = "ANDROID"; //自己定义
    private static final String DS_PULL = "DS_PULL"; //上传设备状态
    private static final String DW_PULL = "DW_PULL"; //上传数据


    private MqttAndroidClient client;
    private Context mContext;
    private MqttConnectOptions options;
    private IMqttToken mqttToken;
    /**
     * Message codes for mHandler; clearMsg removes all of them together.
     */
    private final int MSG_REQUEST_SERVER = 0;
    private final int MSG_CONNECT_MQTT = 1;
    private final int MSG_DISCONNECT = 2;
    private final int MSG_DESTORY_CONNECT = 5;
    private final int MSG_PROGRESS_CHANGED = 3;
    private final int MSG_SYNC_STARTED = 4;
    private Handler mHandler;
    private DeviceEntity connectEntity;

    private final String DS_PUSH = "DS_PUSH";
    private final String DW_PUSH = "DW_PUSH";
    private final String DC_PUSH = "DC_PUSH";

    /**
     * MQTT quality-of-service levels 2, 0 and 1. State pulls are sent with 2 and data pulls with
     * 0.
     */
    private final int QOS_ONCE = 2; //只发一次
    private final int QOS_ZERO_OR_ONCE = 0;  //最多发一次
    private final int QOS_ONCE_MORE = 1;  //最少一次

    /**
     * True from the connect call until onSuccess, onFailure, connectionLost or a disconnect clears
     * it. It blocks a second connect attempt while one is in progress.
     */
    private boolean isConnecting = false;

    /**
     * Multiplies the delay before each server lookup. performConnect resets it and every failed
     * lookup raises it, so the third attempt waits 2 × 3 × 1000 = 6000 ms.
     */
    private int getUrlRetry = 0;// 从服务器获取URL的尝试此时

    /**
     * The same delay multiplier for broker connects. It rises after each failure or lost
     * connection while Bluetooth is up, and is reset only by onSuccess.
     */
    private int connectRetry = 0;//连接retry的

    /**
     * Seconds added to the delay for each retry step.
     */
    private final int WAIT = 3;//等待时间

    //需要断开，考虑到最后蓝牙断开命令回来后MQTT连接还在的情况
    private boolean isClose = false;

    /**
     * Makes destoryImpl run at most once, however many times destory is called.
     */
    private boolean isDestory = false;

    /**
     * Broker state as set by the Paho callbacks. It decides whether disconnect sends an MQTT
     * disconnect and whether destoryImpl publishes a final state, and it is reported through
     * sendDeviceMQTTStatus.
     */
    private boolean isConnected = false;
    private SimpleDateFormat format = new SimpleDateFormat("[dd HH:mm:ss.SSS]");
    private IConnectable connector;
    private ISyncProgressListener listener;

    /**
     * The handler is created here on the context's main looper, so every scheduled step and
     * listener call runs on the main thread.
     */
    public MQTTConnector(Context context, IConnectable connectable, ISyncProgressListener listener) {
        mContext = context;
        this.listener = listener;
        this.connector = connectable;
        initHandler();
    }

    private void initHandler() {
        mHandler = new Handler(mContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_REQUEST_SERVER:
                        requestServerInfo();
                        break;
                    case MSG_CONNECT_MQTT:
                        connectMQTTImpl();
                        break;
                    case MSG_DISCONNECT:
                        disconnect();
                        break;

                    case MSG_DESTORY_CONNECT:
                        destoryConnect();
                        break;

                    case MSG_PROGRESS_CHANGED:
                        // msg.obj is always a Float. onFailure and connectionLost post -1 to
                        // signal that the sync stopped.
                        float progress = (Float) msg.obj;
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                        break;
                    case MSG_SYNC_STARTED:
                        if (listener != null) {
                            listener.onSyncStarted();
                        }
                        break;
                }
            }
        };
    }

    private void initClient() {
        disconnect();
        String serverUri = PROTOCOL + SERVER_IP + ":" + SERVER_PORT;
        String clientId = CLIENT_ID;
        EZLog.d("initClient .............");
        client = new MqttAndroidClient(mContext, serverUri, clientId);
        client.setCallback(this);
    }

    /**
     * Built once and reused until disconnect or destoryConnect sets options to null. Automatic
     * reconnect is off, so every retry goes through connectMQTT.
     */
    private void initOption() {
        if (options == null) {
            options = new MqttConnectOptions();
            options.setAutomaticReconnect(false);// 自动重连交给我们的类去做
            options.setKeepAliveInterval(30);
            options.setMaxInflight(1000);
            options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
            EZLog.d("initOption .............");
        }
    }

    /**
     * Public entry point. It resets the lookup retry count but keeps connectRetry as it is.
     */
    public void performConnect(DeviceEntity entity) {
        EZLog.d("performConnect :..... entity:" + entity);
        connectEntity = entity;
        getUrlRetry = 0;
        getServer();
    }

    /**
     * Schedules a lookup only when no client is connected and no connect is in progress. After
     * destory it calls destory again, which does nothing once teardown has run.
     */
    private void getServer() {
        if (isClose) {
            destory();
        } else if ((client == null || !client.isConnected()) && !isConnecting) {
            //未连接，连接MQTT服务器
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_SERVER, getUrlRetry * WAIT * 1000);
        }
    }

    private String getFormatTime() {
        return format.format(new Date());
    }

    /**
     * On status 0 it stores host and port, reports the still-disconnected status and schedules the
     * broker connect. Any other status raises getUrlRetry and retries with no limit, each wait
     * three seconds longer than the last.
     */
    private void requestServerInfo() {
        Interfacefactory.serviceGetServerMQTT(mContext, connectEntity.getDeviceId(), new OnRequestCallback<Service.MQTTServerResponse>() {
            @Override
            public void onResult(int status, String msg, Service.MQTTServerResponse response) {
                EZLog.d("serviceGetServerMQTT :..... status:" + status + ",msg :" + msg + ",mqttServerResponse :" + response);
                if (status == 0) {
                    //ip, port
                    SERVER_IP = response.getHost();
                    SERVER_PORT = String.valueOf(response.getPort());
                    BroadcastSender.callbackMQTTConnectLog(getFormatTime() + " [MQTT] GetServer SUCCESS IP:" + SERVER_IP + ",PORT : " + SERVER_PORT);
                    sendDeviceMQTTStatus();
                    connectMQTT();
                } else {
                    BroadcastSender.callbackMQTTConnectLog(getFormatTime() + " [MQTT] GetServer FAIL getUrlRetry:" + getUrlRetry);
                    getUrlRetry++;
                    getServer();
                }
            }
        });
    }

    private void sendDeviceMQTTStatus() {
        if (connectEntity != null) {
            DeviceInterfaceIPEntity entity = new DeviceInterfaceIPEntity();
            entity.setIpUrl(SERVER_IP);
            entity.setMqttStatus(isConnected);
            entity.setUserId(connectEntity.getUserId());
            entity.setUuid(connectEntity.getUuid());
            DevicesManager.getInstance().notifyDeviceInterfaceIPChanged(mContext, entity);
        }
    }

    /**
     * Delay grows with connectRetry; for example, after two failures the connect waits 6000 ms.
     */
    private void connectMQTT() {
        if (isClose) {
            destory();
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_CONNECT_MQTT, connectRetry * WAIT * 1000);
        }
    }

    /**
     * Returns early when already connected or connecting, so duplicate MSG_CONNECT_MQTT messages
     * open no second connection. The result arrives at this object's onSuccess or onFailure.
     */
    private void connectMQTTImpl() {
        if ((client != null && client.isConnected()) || isConnecting) {
            return;
        }
        // Detaches the old client and token first, so their late callbacks no longer reach this
        // object.
        clearCallback();
        //创建实例
        initClient();
        isConnecting = true;
        //连接参数
        initOption();
        //连接服务器
        try {
            EZLog.d("performConnect :..... connectMQTTImpl....");
            BroadcastSender.callbackMQTTConnectLog(getFormatTime() + " [MQTT] start connect");
            mqttToken = client.connect(options, null, this);
        } catch (MqttException e) {
            // A synchronous exception ends this attempt without scheduling a retry.
            isConnecting = false;
            e.printStackTrace();
            BroadcastSender.callbackMQTTConnectLog(getFormatTime() + " [MQTT] connect exception");
        }
    }

    private void clearCallback() {
        if (client != null) {
            client.setCallback(null);
        }
        if (mqttToken != null) {
            mqttToken.setActionCallback(null);
        }
    }

    /**
     * Sends an MQTT disconnect only when isConnected is true, but always closes the client. It
     * then drops both client and options so the next connect rebuilds them. Exceptions are
     * printed, and the fields are cleared anyway.
     */
    private void disconnect() {
        EZLog.d("MQTT disconnect isConnected:" + isConnected);
        try {
            clearCallback();
            if (client != null) {
                if (isConnected) {
                    client.disconnect();
                }
                client.close();
            }
            isConnecting = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        client = null;
        options = null;
    }

    /**
     * Unlike disconnect, this calls client.disconnect whatever isConnected says. It runs 20 ms
     * after destoryImpl posts it.
     */
    private void destoryConnect() {
        EZLog.d("MQTT destoryConnect client:" + client);
        try {
            clearCallback();
            if (client != null) {
                client.disconnect();
                client.close();
            }
            isConnecting = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        client = null;
        options = null;
    }

    /**
     * Sets isClose for good. Teardown runs only on the first call, and any later lookup, connect
     * or connect success sees isClose and comes back here.
     */
    public void destory() {
        EZLog.d("MQTTConnector destory.........isClose :" + isClose + ",isDestory:" + isDestory);
        isClose = true;
        if (isClose && !isDestory) {
            destoryImpl();
        }
    }

    /**
     * Also drops progress and sync-start events that were still queued, so the listener gets none
     * of them after teardown.
     */
    private void clearMsg() {
        mHandler.removeMessages(MSG_REQUEST_SERVER);
        mHandler.removeMessages(MSG_CONNECT_MQTT);
        mHandler.removeMessages(MSG_DISCONNECT);
        mHandler.removeMessages(MSG_DESTORY_CONNECT);
        mHandler.removeMessages(MSG_PROGRESS_CHANGED);
        mHandler.removeMessages(MSG_SYNC_STARTED);
    }

    /**
     * If still connected, it first requests a disconnected-state publish. That publish goes out
     * only if readOTAVersion answers before the client is dropped, because publishMessage sends
     * nothing when there is no client. It then cancels queued messages, schedules client teardown
     * and reports MQTT as disconnected.
     */
    private void destoryImpl() {

        EZLog.d("MQTTConnector destoryImpl.........connectEntity :" + connectEntity + ",isConnected:" + isConnected);
        isDestory = true;

        if (connectEntity != null && isConnected) {
            publisDeviceStateImpl(false);
        }
        clearMsg();
        mHandler.sendEmptyMessageDelayed(MSG_DESTORY_CONNECT, 20);
        isConnected = false;
        sendDeviceMQTTStatus();
    }

    private void resetConnectRetry() {
        connectRetry = 0;
    }

    private void increseConnectRetry() {
        connectRetry++;
    }

    /**
     * On a completed connect it resets the retry delay. If destory was called while connecting, it
     * tears down; otherwise it starts the auto sync and reports the connected state.
     */
    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        isConnected = true;
        resetConnectRetry();
        EZLog.d("MQTTTestActivity connectMQTTImpl onSuccess asyncActionToken :" + asyncActionToken);
        BroadcastSender.callbackMQTTConnectLog(getFormatTime() + " [MQTT] connect onSuccess");
        subscriptionTopic();
        isConnecting = false;
        if (isClose) {
            destory();
        } else {
            //启动自动同步
            autoSyncData();
            //已连接
            sendDeviceMQTTStatus();
        }
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        EZLog.d("MQTTTestActivity connectMQTTImpl onFailure asyncActionToken :" + asyncActionToken + ", exception :" + exception);
        isConnecting = false;
        isConnected = false;
        BroadcastSender.callbackMQTTConnectLog(getFormatTime() + " [MQTT] connect onFailure");
        sendDeviceMQTTStatus();
        if (connector.isConnected()) {
            increseConnectRetry();
            connectMQTT();
        }
        mHandler.obtainMessage(MSG_PROGRESS_CHANGED, new Float(-1)).sendToTarget();
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        //连接完成
        isConnected = true;
        EZLog.d("MQTTTestActivity connectMQTTImpl connectComplete reconnect:" + reconnect + ",serverURI :" + serverURI);
        BroadcastSender.callbackMQTTConnectLog(getFormatTime() + " [MQTT] connect connectComplete");
        if (reconnect) {
            subscriptionTopic();
            isConnecting = false;
            if (isClose) {
                destory();
            } else {
                //启动自动同步
                autoSyncData();
            }
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        isConnecting = false;
        isConnected = false;
        authId = 0;
        statePush = null;
        EZLog.d("MQTTTestActivity connectMQTTImpl connectionLost cause:" + cause);
        BroadcastSender.callbackMQTTConnectLog(getFormatTime() + " [MQTT] connect connectionLost cause:" + cause.getLocalizedMessage());
        sendDeviceMQTTStatus();
        if (connector.isConnected()) {
            //断开后再重连
            increseConnectRetry();
            connectMQTT();
        }
        mHandler.obtainMessage(MSG_PROGRESS_CHANGED, new Float(-1)).sendToTarget();
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        EZLog.d("MQTTTestActivity connectMQTTImpl messageArrived topic:" + topic + " ,message :" + message + ",message.getQos():" + message.getQos() + ",message.isRetained :" + message.isRetained());
        if (DS_PUSH.equals(topic)) {
            //设备状态PUSH
            statePush = DeviceSync.DeviceStatePush.parseFrom(message.getPayload());
            authId = statePush.getAuthId();
            EZLog.d("push deviceId:" + statePush.getDeviceId() + ",authId :" + statePush.getAuthId() + ",errorInfo :" + statePush.getErrInfo() + ",errorCode :" + statePush.getErrCode());
            //开始同步
            mHandler.sendEmptyMessage(MSG_SYNC_STARTED);
        } else if (DW_PUSH.equals(topic)) {
            //转发数据到蓝牙
            DeviceSync.DevicePush push = DeviceSync.DevicePush.parseFrom(message.getPayload());
            EZLog.d("push getAuthId:" + push.getAuthId() + ",statePush.getAuthId() :" + (statePush != null ? statePush.getAuthId() : "") + ",getProgress :" + push.getProgress() + ",dataSize :" + push.getData().size() + ",statePush :" + statePush);
            // For example, if the last state push gave authId 42, a DW_PUSH with authId 42 and 5
            // data bytes is written to Bluetooth, while authId 41, or any push after authId was
            // reset to 0, is dropped. Progress is still handled in every case.
            if (push.getData() != null && authId != 0 && authId == push.getAuthId()) {
                if (push.getData().toByteArray() != null && push.getData().size() != 0) {
                    String data = ByteUtils.bytesToAsciiLimited(push.getData().toByteArray(), push.getData().size());
                    EZLog.d("data :" + data);
                    // A match here is only logged; the bytes are written either way.
                    if ("C00000000000001000000000000000000000000".equals(data)) {
                        EZLog.d("检测到 加速同步指令.....................");
                    }
                    connector.writeDataFromServer(push.getData().toByteArray());
                }
            }
            // A progress of 2 or more ends the sync without any listener event. Lower values are
            // posted as a Float.
            if (push.getProgress() >= 2) {
                //同步结束
            } else {
                //进行中
                mHandler.obtainMessage(MSG_PROGRESS_CHANGED, new Float(push.getProgress())).sendToTarget();
            }
        } else if (DC_PUSH.equals(topic)) {
            //设备指令
            DeviceSync.DeviceCMDPush push = DeviceSync.DeviceCMDPush.parseFrom(message.getPayload());
            // Commands other than FindPhone and TakePhoto are ignored.
            if (push.getCmd() == DeviceSync.DeviceCMD.FindPhone) {
                EZLog.d("查找手机.....");
                BroadcastSender.sendFindPhone();
            } else if (push.getCmd() == DeviceSync.DeviceCMD.TakePhoto) {
                CommandReceiver.takePhoto();
            }
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        EZLog.d("MQTTTestActivity connectMQTTImpl deliveryComplete token:" + token);
    }

    private void subscriptionTopic() {
    }

    private IMqttActionListener subscribeListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            EZLog.d("MQTTTestActivity 订阅 onSuccess :" + asyncActionToken);
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            EZLog.d("MQTTTestActivity 订阅 onFailure :" + asyncActionToken + ",exception :" + exception);
        }
    };

    /**
     * Every publish reports here; results are only logged, so a failed publish is not retried.
     */
    private IMqttActionListener publishListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            EZLog.d("MQTTTestActivity 发布 onSuccess :" + asyncActionToken);
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            EZLog.d("MQTTTestActivity 发布 onFailure :" + asyncActionToken + ",exception :" + exception);
        }
    };

    /**
     * Starts a sync only when FileUtil.existFile reports no _tempSport file. It then broadcasts
     * the start and publishes the current Bluetooth state.
     */
    private void autoSyncData() {
        if (!FileUtil.existFile(mContext, "_tempSport")) {
            BroadcastSender.sendDeviceSyncStartType(true);
            publisDeviceState();
        }
    }


    /**
     * Publishes the live Bluetooth connection state as the device state.
     */
    public void publisDeviceState() {
        publisDeviceStateImpl(connector.isConnected());
    }

    /**
     * Reads the firmware version over Bluetooth first and builds and publishes the DeviceStatePull
     * inside that callback, so nothing is sent unless the callback fires. A null version becomes
     * the empty string. The entity's user id must parse as a long, otherwise Long.parseLong throws
     * inside the callback.
     */
    private void publisDeviceStateImpl(final boolean isConnect) {
        EZLog.d("MQTTConnector", "publisDeviceStateImpl connectEntity:" + connectEntity);
        if (connectEntity != null) {
            connector.readOTAVersion(new StandardConnector.ResultCallback() {
                @Override
                public void onResult(String serviceUUID, String value) {
                    EZLog.d("固件版本:" + value);
                    if (value == null) {
                        value = "";
                    }
                    long uid = Long.parseLong(connectEntity.getUserId());
                    EZLog.d("uid :" + uid + ", uuid:" + connectEntity.getUuid() + ",type:" + connectEntity.getType() + ",deviceId :" + connectEntity.getDeviceId());
                    DeviceSync.DeviceStatePull pull = DeviceSync.DeviceStatePull.newBuilder()
                            .setOsType(DeviceSync.OSType.OT_Android)
                            .setUserId(uid)
                            .setFirmwareVar(value)
                            .setTimeZone(TimeUtils.getTimeZoneMin())
                            .setState(isConnect ? DeviceSync.DeviceState.Connected :DeviceSync.DeviceState.Disconnected)
                            .setDeviceTypeId(connectEntity.getType_id())
                            .setDeviceId(connectEntity.getDeviceId())
                            .build();
                    publishMessage(DS_PULL, QOS_ONCE, pull.toByteArray());
                }
            });

        }
    }

    /**
     * Wraps the bytes with the current authId and sends them at QoS 0. authId is 0 before the
     * first state push. Null or empty data, or a missing entity, is logged and nothing is sent.
     */
    public void publishDeviceData(byte[] data) {
        if (connectEntity != null && data != null && data.length != 0) {
            DeviceSync.DevicePull pull = DeviceSync.DevicePull.newBuilder()
                    .setAuthId(authId)
                    .setData(ByteString.copyFrom(data))
                    .build();
            EZLog.d("publishDeviceData deviceId:" + authId + ",data :" + ByteUtils.toHexString(pull.getData().toByteArray()));
            publishMessage(DW_PULL, QOS_ZERO_OR_ONCE, pull.toByteArray());
        } else {
            EZLog.d(" error return connectEntity :" + connectEntity + ",data :" + ByteUtils.toHexString(data));
        }
    }


    /**
     * Does nothing when there is no client. Publish exceptions are only logged, and the delivery
     * result goes to publishListener.
     */
    private void publishMessage(String topic, int Qos, byte[] messageBytes) {
        if (client != null) {
            try {
                MqttMessage message = new MqttMessage();
                message.setQos(Qos);
                message.setPayload(messageBytes);
                client.publish(topic, message, null, publishListener);
            } catch (MqttException e) {
                EZLog.d("MQTTTestActivity Error Publishing: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

}
