/*
 * Drives a manual test screen for an MQTT link to a sync server, using the Eclipse Paho Android
 * client. Buttons ping the host, connect and disconnect, publish typed text, and dump stored step
 * records. A successful connect subscribes to two push topics, whose protobuf payloads are parsed
 * and logged in messageArrived. Once that subscription is requested, the startMonitor flag lets
 * BLE connect and disconnect events from BLEManagerProxy be published as device-state messages.
 * The broker client and its options are built lazily on the first connect and then reused, so
 * publishing before any connect only shows a toast.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.database.entity.StepEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.devices.BLEManagerProxy;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.protocbuf.entity.DeviceSync;
import com.cyrorio.lib.base.ui.base.BaseActivity;

import java.util.List;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * This one object is the connect listener, the client callback, the per-topic message listener and
 * the BLE connect listener, so all those events arrive on these overridden methods.
 */
public class MQTTTestActivity extends BaseActivity implements IMqttActionListener, MqttCallbackExtended, IMqttMessageListener, BLEManagerProxy.OnConnectListener {
    /**
     * Topics with the PUSH suffix are the ones subscribed to and parsed on arrival; the PULL
     * topics are only published to.
     */
    private final String DS_PUSH = "DS_PUSH";
    private final String DW_PUSH = "DW_PUSH";
    private static final String SERVER_IP = "192.168.1.210";
    private static final String SERVER_PORT = "8450";
    private static final String PROTOCOL = "tcp://";
    private static final String clientId = "MQTTTestActivity";
    private static final String DS_PULL = "DS_PULL";
    private static final String DW_PULL = "DW_PULL";
    /**
     * Created once by initClient and kept for the life of the activity; stays null until the first
     * connect, which publishMessage checks for.
     */
    private MqttAndroidClient client;
    private MqttConnectOptions options;
    @BindView(R.id.edit_text)
    EditText editText;
    private IMqttToken mqttToken;
    /**
     * Gates onConnect publishing: set true once the subscribe request is issued, and set false on
     * connectionLost or the disconnect button.
     */
    private boolean startMonitor = false;

    @Override
    protected int activityResId() {
        return R.layout.acitivity_mqtttest;
    }

    @Override
    protected int topBarId() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        BLEManagerProxy.getInstance().addOnConnectListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BLEManagerProxy.getInstance().removeOnConnectListener(this);
    }

    /**
     * Uses the system ping for one echo with a five-second deadline; waitFor blocks, so it runs on
     * its own thread. The exit status printed is 0 only when a reply came back.
     */
    public static void testNetwork() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    System.out.println(clientId + " ip address :" + SERVER_IP);
                   Process p = Runtime.getRuntime().exec("ping -c 1 -w 5 " + SERVER_IP);
                    int status = p.waitFor();
                    System.out.println(clientId + " status :" + status);
                } catch (Exception e) {
                    Log.e(clientId, e.getLocalizedMessage());
                }
            }
        };
        thread.start();
    }


    private void initClient() {
        if (client == null) {
            StringBuilder builder = new StringBuilder();
            builder.append(PROTOCOL);
            builder.append(SERVER_IP);
            builder.append(":");
            builder.append(SERVER_PORT);
            client = new MqttAndroidClient(this, builder.toString(), clientId);
            // Registering the activity here routes connectionLost, connectComplete,
            // deliveryComplete and unmatched messages to it.
            client.setCallback(this);
        }
    }

    private void initOption() {
        if (options == null) {
            options = new MqttConnectOptions();
            // Automatic reconnect is off and the keep-alive is 30 seconds, so a lost link stays
            // down until connect is pressed again.
            options.setAutomaticReconnect(false);
            options.setKeepAliveInterval(30);
            options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
        }
    }

    private void connect() {
        initClient();
        initOption();
        // Repeated presses while connected only show a toast instead of opening a second session.
        if (client.isConnected()) {
            Toast.makeText(MQTTTestActivity.this, "已经连接", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The connect is asynchronous; its result arrives later on onSuccess or onFailure
            // below, because this activity is passed as the listener.
            mqttToken = client.connect(options, null, this);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    // connect 回调
    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        // Subscribing only after the connect succeeds ensures the subscribe call runs on a live
        // session.
        System.out.println(clientId + " connect onSuccess asyncActionToken :" + asyncActionToken);
        subscriptionTopic();
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        System.out.println(clientId + " connect onFailure asyncActionToken :" + asyncActionToken + ", exception :" + exception);
    }

    // MQTTCallbackExtended
    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        System.out.println(clientId + " connect connectComplete reconnect:" + reconnect + ",serverURI :" + serverURI);
        // The first connect already subscribes from onSuccess, so subscribing here only for a
        // reconnect avoids a duplicate subscription.
        if (reconnect) {
            subscriptionTopic();
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        System.out.println(clientId + " connect connectionLost cause:" + cause);
        // Clearing the flag stops onConnect from publishing on a dead link until a new subscribe
        // sets it again.
        startMonitor = false;
    }

    /**
     * Serves both MqttCallback and the per-topic IMqttMessageListener, since both declare this
     * same signature; the payload is parsed as a protobuf message chosen by topic, and topics
     * other than the two push topics are only logged.
     */
    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        System.out.println(clientId + " connect messageArrived topic:" + topic + " ,message :" + message + ",message.getQos():" + message.getQos() + ",message.isRetained :" + message.isRetained());
        if (DS_PUSH.equals(topic)) {
            DeviceSync.DeviceStatePush push = DeviceSync.DeviceStatePush.parseFrom(message.getPayload());
            System.out.println("push messageArrived deviceId:" + push.getDeviceId() + ",errorInfo :" + push.getErrInfo() +",errorCode :" + push.getErrCode());
        } else if (DW_PUSH.equals(topic)) {
            DeviceSync.DevicePush push = DeviceSync.DevicePush.parseFrom(message.getPayload());
            System.out.println("push messageArrived deviceId:" + push.getAuthId() + ",getProgress :" + push.getProgress() + ",data :" + push.getData());
        }

    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        System.out.println(clientId + " connect deliveryComplete token:" + token);
    }

    private void subscriptionTopic() {
        String[] topic = new String[]{DS_PUSH, DW_PUSH};
        // QOS_ONCE holds level 2, which MQTT defines as exactly-once delivery; both topics use it.
        int Qos = QOS_ONCE;
        int[] intQs = {Qos, Qos};
        try {
            // The topic array, QoS array and listener array are matched by index, so all three
            // must keep the same length and order.
            client.subscribe(topic, intQs, null, subscribeListener, new IMqttMessageListener[]{this, this});
            // The flag is set as soon as the request is issued, before subscribeListener reports
            // whether the broker accepted it.
            startMonitor = true;
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a DeviceStatePull for a BLE device and publishes it to the DS_PULL topic; a null
     * device publishes nothing.
     */
    private void publisHeartRate(boolean isConnect, BLEDeviceScanResult device) {
        if (device == null) {
            return;
        }
        long uid = UserCacheManager.getInstance().getUserInfo().getId();
        // The stored device is looked up by the scan result's UUID and type, and its user id
        // string must parse as a long for the message.
        DeviceEntity deviceEntity = UserCacheManager.getInstance().findDevice(device.getUUid(), device.getType());
        long dUid = Long.parseLong(deviceEntity.getUserId());
        System.out.println("uid :" + uid + ",dUID;" + dUid + ", uuid:" + deviceEntity.getUuid() + ",type:" + deviceEntity.getType());
        // The message carries the device owner's id from the stored entity, not the logged-in uid
        // printed above, plus the connected or disconnected state.
        DeviceSync.DeviceStatePull deviceStatePush = DeviceSync.DeviceStatePull.newBuilder()
                .setUserId(dUid)
                .setState(isConnect ? DeviceSync.DeviceState.Connected : DeviceSync.DeviceState.Disconnected)
                .setDeviceId(deviceEntity.getDeviceId())
                .build();
        publishMessage(DS_PULL, QOS_ONCE, deviceStatePush.toByteArray());
    }

    /**
     * Only logs the outcome of the subscribe request made in subscriptionTopic.
     */
    private IMqttActionListener subscribeListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            System.out.println(clientId + " 订阅 onSuccess :" + asyncActionToken);
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            System.out.println(clientId + " 订阅 onFailure :" + asyncActionToken + ",exception :" + exception);
        }
    };
    /**
     * Named constants for the three MQTT QoS levels 0, 1 and 2.
     */
    private final int QOS_ZERO_OR_ONCE = 0;
    private final int QOS_ONCE_OR_MORE = 1;
    private final int QOS_ONCE = 2;

    /**
     * Sends raw bytes on a topic at the given QoS; completion or failure is reported
     * asynchronously through publishListener.
     */
    private void publishMessage(String topic, int Qos, byte[] messageBytes) {
        if (client == null) {
            Toast.makeText(MQTTTestActivity.this, "client 为空", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            MqttMessage mmqttMessage = new MqttMessage();
            mmqttMessage.setQos(Qos);
            mmqttMessage.setPayload(messageBytes);
            // A synchronous MqttException, for example when the client is not connected, is caught
            // below and only logged.
            client.publish(topic, mmqttMessage, null, publishListener);
        } catch (MqttException e) {
            System.out.println(clientId + " Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }

    }

    private IMqttActionListener publishListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            System.out.println(clientId + " 发布 onSuccess :" + asyncActionToken);
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            System.out.println(clientId + " 发布 onFailure :" + asyncActionToken + ",exception :" + exception);
        }
    };

    /**
     * Every button listed here is routed through this one method by view id.
     */
    @OnClick({R.id.btn_ping, R.id.btn_connect, R.id.btn_disconnect, R.id.btn_publish_connectstate, R.id.btn_publish_ble, R.id.btn_test})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ping:
                testNetwork();
                break;
            case R.id.btn_connect:
                connect();
                break;
            case R.id.btn_disconnect:
                if (client != null) {
                    try {
                        if (client.isConnected()) {
                            client.disconnect();
                        }
                        // The flag is cleared even when the client was not connected, so no
                        // further BLE events are published.
                        startMonitor = false;
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // The text is only checked for emptiness here; nothing is published for this button.
            case R.id.btn_publish_connectstate:
                String state = editText.getText().toString();
                if (TextUtils.isEmpty(state)) {
                    Toast.makeText(MQTTTestActivity.this, "消息不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.btn_publish_ble:
                String blemessage = editText.getText().toString();
                if (TextUtils.isEmpty(blemessage)) {
                    Toast.makeText(MQTTTestActivity.this, "消息不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The typed text is sent as-is, encoded with the platform default charset by
                // getBytes.
                publishMessage(DW_PULL, QOS_ONCE, blemessage.getBytes());
                break;

            case R.id.btn_test:
                // Prints every stored step record through its toString, for inspecting the local
                // database.
                List<StepEntity> entityList= DBDaoFactory.getStepEntityDao().queryAllData();
                System.out.println("MQTTTestActivity --------------------------------------");
                for (int i=0; i<entityList.size(); i++){
                    System.out.println(clientId +" entityList.get(i):" + entityList.get(i));
                }
                break;
        }
    }

    @Override
    public void onConnect(int state, BLEDeviceScanResult device) {
        System.out.println("onConnect state:" + state + ",device :" + device + ", startMonitor :" + startMonitor);
        if (startMonitor) {
            // A state of 0 is published as Connected and any other value as Disconnected.
            publisHeartRate(state == 0 ? true : false, device);
        }
    }
}
