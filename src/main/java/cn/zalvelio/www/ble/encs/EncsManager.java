/*
 * Relays phone notifications, incoming calls and SMS to a connected watch over BLE. A singleton
 * receiver, registered in initService, turns call and SMS broadcasts into ENCSNotification objects
 * and re-broadcasts them on the in-app notify action, so every source reaches the watch through
 * the same branch. That branch either hands the notification to the connector as an ActionEvent or
 * stores it under a sequence uid and sends an 8-byte event packet. The watch then requests
 * attributes for that uid, and buildNotifyAttrData answers from the stored notification. A
 * main-looper timer keeps toggling the notification service component, and release() stops the
 * handlers and unregisters the receiver.
 */
package cn.zalvelio.www.ble.encs;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.BleConfig;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.device.BleFeatureUtil;
import cn.zalvelio.www.ble.device.BleUtils;
import cn.zalvelio.www.ble.device.ByteOrderUtils;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.ble.encs.lookup.AttributeTable;
import cn.zalvelio.www.ble.encs.lookup.ContactCache;
import cn.zalvelio.www.ble.encs.entity.CallLogEntry;
import com.zalvelio.sportwatch.ble.encslib.entity.ENCSNotification;
import cn.zalvelio.www.ble.event.ActionEvent;
import cn.zalvelio.www.mqtt.R;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.ble.request.BleRequestSender;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.EZLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EncsManager {
    /**
     * Static and mutable. initService builds the receiver's filter from the value it holds at that
     * moment, while onReceive compares against the current value, so setActionPrefix must be
     * called before initService.
     */
    public static String actionEncsNotify="com.zalvelio.www.ACTION_ENCS_NOTIFY";
    /**
     * Time of the last phone-state broadcast that carried a number. Numberless broadcasts arriving
     * within 4000 ms of it are dropped.
     */
    private long lastCallTime=0;
    /**
     * Stays null until initService runs, so phone-state broadcasts are ignored until then.
     */
    private Handler delayHandler;
    private static EncsManager instance;
    private EncsManager(){}
    public static synchronized EncsManager getInstance() {
        if (instance == null) {
            instance = new EncsManager();
        }
        return instance;
    }
    /**
     * For example, the prefix "a.b" gives "a.b.ACTION_ENCS_NOTIFY". Returns this so it can be
     * chained with initService.
     */
    public EncsManager setActionPrefix(String preffix){
        actionEncsNotify=preffix+".ACTION_ENCS_NOTIFY";
        return this;
    }
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            EZLog.d("ENCSManager mReceiver  action : >>>>>>>>>>>"+intent.getAction());
            if(actionEncsNotify.equals(intent.getAction())){
                BLEDeviceScanResult device= BLEManager.getInstance().getCurrentDevice();
                ENCSNotification notification=intent.getParcelableExtra("ENCSNotification");
                EZLog.d("ENCS mReceiver ACTION_ENCS_NOTIFY >>>>>>>>>>>  sbn  :" +notification);
                // Watches matching any of these three checks take notifications as connector
                // commands. All others go through the uid and attribute exchange in
                // writeNotification.
                if(EzonWatchUtils.isEz918Result(device)||EzonWatchUtils.is819Result(device)||EzonWatchUtils.isT8SeriesResult(device)){
                    dispatchNotification(notification);
                }else{
                    writeNotification(notification);
                }
            }else if(TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())){
                if(delayHandler!=null){
                    String incomingNumber=intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    EZLog.d("ENCS ACTION_PHONE_STATE_CHANGED,........ incoming_number :"+incomingNumber);
                    // A broadcast with a number is handled at once and cancels any pending delayed
                    // handling.
                    if(!TextUtils.isEmpty(incomingNumber)){
                        lastCallTime=System.currentTimeMillis();//有号码才更新
                        delayHandler.removeCallbacksAndMessages(null);
                        handleIncomingCall(context,intent);
                    }else if((System.currentTimeMillis()-lastCallTime)>4000){
                        delayHandler.removeCallbacksAndMessages(null);
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // handleIncomingCall queries the call state when it runs, so the
                                // delay also lets that state settle.
                                handleIncomingCall(context,intent);
                            }
                        },300);
                    }
                }
            }else if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
                handleSms(context,intent);
            }
        }
    };

    /**
     * Takes the call state from TelephonyManager rather than from the intent. The number is
     * resolved from the intent, then from the newest call-log entry if that fallback is enabled,
     * then from the unknown-call text.
     */
    private void handleIncomingCall(Context context, Intent intent) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);//监听拨打电话和来电
        int callState=telephony.getCallState();
        EZLog.d("ENCSManager callState  :" +callState);
        String incomingNumber=intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        EZLog.d("ENCSManager incoming_number  :" +incomingNumber);
        if(BleFeatureUtil.isCallLogFallbackEnabled()){
            List<CallLogEntry> callLogEntries= ContactCache.getInstance().getCallLogs(context);
            if(TextUtils.isEmpty(incomingNumber)&&callLogEntries.size()>0){
                incomingNumber=callLogEntries.get(0).getNumber();
            }
        }

        if(TextUtils.isEmpty(incomingNumber)){
            incomingNumber= LibApplication.getResString(R.string.text_unknown_call);
        }
        // The unknown-call text also goes through the contact lookup and, later, the phone-number
        // stripping.
        String name= ContactCache.getInstance().findContactName(incomingNumber);
        // Ringing loops back through the notify broadcast, so it reaches the watch by the same
        // device-dependent branch as app notifications, with category 1.
        if(callState== TelephonyManager.CALL_STATE_RINGING){
            postNotificationBroadcast(context,TextUtils.isEmpty(name)?"":name,LibApplication.getResString(R.string.text_call),incomingNumber,"com.google.android.dialer",System.currentTimeMillis(), 1);
        } else if (callState== TelephonyManager.CALL_STATE_OFFHOOK||callState==TelephonyManager.CALL_STATE_IDLE) {
            BLEDeviceScanResult device= BLEManager.getInstance().getCurrentDevice();
            if (EzonWatchUtils.is819Result(device)||EzonWatchUtils.isT8SeriesResult(device)) {
                sendCallNotification(TextUtils.isEmpty(name)?"":name,LibApplication.getResString(R.string.text_call),incomingNumber,1);
            }
        }
    }

    /**
     * Multi-part SMS bodies are joined in PDU order, and the sender is taken from the first part.
     * For example, parts "Hel" and "lo" give the text "Hello". With no extras, the number and text
     * are empty.
     */
    private void handleSms(Context context, Intent intent) {
        StringBuilder stringBuilder=new StringBuilder();
        StringBuilder message=new StringBuilder();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Object[] pdus = (Object[]) extras.get("pdus");
            SmsMessage[] messages = new SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
            }
            for (SmsMessage sms : messages) {
                String number = sms.getDisplayOriginatingAddress();
                if(stringBuilder.length()==0){
                    stringBuilder.append(number);
                }
                message.append(sms.getDisplayMessageBody());
            }
        }
        String incomingNumber= stringBuilder.toString();
        String name= ContactCache.getInstance().findContactName(incomingNumber);
        // Category 4 marks an SMS, where category 1 marks a call. The notification is routed
        // through the notify receiver like a ringing call.
        postNotificationBroadcast(context,TextUtils.isEmpty(name)?"":name,message.toString(),incomingNumber,"com.android.mms", System.currentTimeMillis(),4);
    }
    private void postNotificationBroadcast(Context context,String title,String text,String incomingNumber,String pkg,long postTime,int category) {
        ENCSNotification notification=new ENCSNotification();
        notification.setTitle(title);
        // Removes '+', '-' and spaces, so "+1 555-0100" becomes "15550100".
        notification.setPhoneNo(incomingNumber.replace("+","").replace("-","").replace(" ","").trim());
        notification.setText(text);
        notification.setAppName(getAppLabel(pkg));
        notification.setCategoryId(BleUtils.toByte(category));
        notification.setPackageName(pkg);
        notification.setPostTime(postTime);
        Intent intent = new Intent(actionEncsNotify);
        // Restricting the package keeps delivery inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("ENCSNotification",notification);
        context.sendBroadcast(intent);
    }
    /**
     * After this, getInstance builds a fresh instance, which needs initService again before it
     * handles anything.
     */
    public static void release(){
        if(instance!=null){
            instance.cleanup();
            instance=null;
        }
    }
    /**
     * Clearing both handlers stops the self-rescheduling toggle timer and any pending call
     * handling.
     */
    private void cleanup(){
        if(delayHandler!=null) delayHandler.removeCallbacksAndMessages(null);
        if(toggleHandler!=null) toggleHandler.removeCallbacksAndMessages(null);
        BleConfig.getApplication().unregisterReceiver(receiver);
    }
    /**
     * Holds one reply attribute: its id and its encoded bytes. data stays null when buildAttr does
     * not know the id.
     */
    private class AttrHolder {
        byte attr;
        byte[] data;
        boolean hasData() {
            return data != null;
        }
    }
    /**
     * Layout for id=5, eventId 0, category 1: 00 02 01 01 00 00 00 05, with the uid big-endian in
     * bytes 4 to 7.
     */
    private byte[] buildEventPacket(int id, ENCSNotification noti) {
        // EventId + EventFlag + CategoryID + CategoryCount + NotificationUid
        byte[] data = new byte[8];
        data[0]= BleUtils.toByte(noti.getEventId());
        data[1]= 2;
        data[2] = noti.getCategoryId();
        data[3] = 1;
        ByteOrderUtils.writeInt32BE(data, id, 4);
        return data;
    }
    /**
     * Nothing is sent while the current device is not ready.
     */
    private void writeNotification(ENCSNotification noti) {
        if (!BLEManager.getInstance().isCurrentReady()) return;
        EZLog.d("ENCS writeNotification >>>>>>>>>>>");
        // E1-series devices never get an event packet. A call (category 1) only triggers a
        // device-log request, whose result is ignored.
        if(EzonWatchUtils.isE1OrSeriesType(BLEManager.getInstance().getCurrentDevice().getType())){
            EZLog.d("ENCS writeNotification >>>>>>>>>>>S6 E1.........." );
            if(noti.getCategoryId()==BleUtils.toByte(1)){
                BleRequestSender.getDeviceLog(new ResultCallback<Boolean>() {
                    @Override
                    public void onCallback(int code, Boolean data) {

                    }
                });
            }
            return;
        }
        // This id is the uid that the watch later sends back to buildNotifyAttrData.
        int id = SequenceGenerator.getInstance().nextId();

        // Only eventId 0 entries are stored, keyed by the decimal string of the id so that the uid
        // lookup can find them.
        if(noti.getEventId()==0) {
            pendingNotifications.put(String.valueOf(id), noti);

            for (String key : pendingNotifications.keySet()) {
                EZLog.d("key :" + key+",noti :"+pendingNotifications.get(key));
            }
        }
        BLEManager.getInstance().sendRawData(buildEventPacket(id,noti));
    }
    private void dispatchNotification(ENCSNotification noti) {
        // Other event ids are dropped on this path.
        if(noti.getEventId()==0){
            BLEManager.getInstance().sendCommandToConnector(new ActionEvent<ENCSNotification>("send_notification",noti));
        }
    }
    /**
     * 开关 通知监听
     */
    private void toggleNotificationListener() {
        // Disables and then re-enables the NotificationService component without killing the app.
        // Failures are logged and ignored, and the timer keeps repeating.
        try {
            EZLog.d("ENCSManager toggleNotificationListenerService");
            PackageManager pm = BleConfig.getApplication().getPackageManager ();
            pm.setComponentEnabledSetting(new ComponentName(BleConfig.getApplication(), NotificationService.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(new ComponentName(BleConfig.getApplication(), NotificationService.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Status codes placed in byte 5 of errorResponse.
     */
    private static final byte STATUS_EZON_ERROR = 0x01;
    private static final byte STATUS_EZON_ARGS_ERR = 0x02;
    private static final byte STATUS_EZON_UID_ERR = 0x03;
    /**
     * Hashtable synchronizes each call. It is written on the main thread by writeNotification and
     * read by buildNotifyAttrData.
     */
    private Map<String,ENCSNotification> pendingNotifications=new Hashtable<>();
    /**
     * Maps attribute ids to fields: 0 title, 1 phone, 2 text, 3 text size, 4 current time, 5 app
     * name. Unknown ids return null. Exceptions here, such as a null field, reach the catch in
     * buildNotifyAttrData.
     */
    private AttrHolder buildAttr(ENCSNotification noti, byte attrId, short maxLen) {
        AttrHolder h = new AttrHolder();
        h.attr = attrId;
        EZLog.d("ENCSNotification :" + noti);
        EZLog.d( "parseAttr >>> attr :" + (int) attrId+",maxLen :"+maxLen);

        switch (attrId) {
            case 0:
                String title=noti.getTitle();
                h.data =title.getBytes();
                // If the encoded title exceeds maxLen, it keeps maxLen/3 characters, which budgets
                // up to 3 bytes per character. For example, with maxLen 20, ten CJK characters (30
                // bytes) shrink to six (18 bytes).
                if(h.data.length >maxLen){
                    h.data=title.subSequence(0,maxLen/3).toString().getBytes();
                }
                EZLog.d( "parseAttr 0  title :" + title+" , titleByte :" + BleUtils.bytesToHex(title.getBytes())+", holder.data:"+BleUtils.bytesToHex(h.data));
                break;
            case 1:
                h.data = noti.getPhoneNo().getBytes();
                break;
            case 2:
                String text=noti.getText();
                h.data = text.getBytes();
                if(h.data .length>maxLen){
                    h.data=text.subSequence(0,maxLen/3).toString().getBytes();
                }
                break;
            case 3:
                String text1=noti.getText();
                String messageSize=Integer.toString(text1.length());
                // Reports the character count that case 2 would send. For example, 100 ASCII
                // characters with maxLen 50 give 100 > 50, so the size is "16".
                if(text1.getBytes().length>maxLen){
                    messageSize=""+text1.subSequence(0,maxLen/3).toString().length();
                }
                h.data = messageSize.getBytes();
                break;
            case 4:
                // Uses the time of the request, not the post time, as a 15-character local
                // timestamp.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                h.data =  simpleDateFormat.format(new Date()).getBytes();
                break;
            case 5:
                h.data = noti.getAppName().getBytes();
                break;
            default:
                break;
        }
        if (!h.hasData()) return null;
        return h;
    }
    /**
     * The uid slot is filled with FF FF FF FF and byte 4 holds 6. For example, an argument error
     * gives FF FF FF FF 06 02.
     */
    private byte[] errorResponse(byte statusCode) {
        byte[] resp = new byte[6];
        resp[0] = (byte) 0xff;
        resp[1] = (byte) 0xff;
        resp[2] = (byte) 0xff;
        resp[3] = (byte) 0xff;
        resp[4] = 6;
        resp[5] = statusCode;
        return resp;
    }
    /**
     * Returns the fallback string when the package is not installed or any lookup fails.
     */
    private String getAppLabel(String pkgName){
        try{
            return LibApplication.requireApplication().getPackageManager().getPackageInfo(pkgName, 0).applicationInfo.loadLabel(LibApplication.requireApplication().getPackageManager()).toString();
        }catch (Exception e){
            e.printStackTrace();
            return  LibApplication.getResString(R.string.com_gen_text349);
        }
    }
    private Handler toggleHandler;
    /**
     * Order matters: delayHandler must exist before the phone-state receiver is registered, or
     * early call broadcasts are skipped.
     */
    public void initService() {
        EZLog.d("ENCSManager initService");
        AttributeTable.getInstance().loadAttributesAsync(BleConfig.getApplication());
        toggleHandler=new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                toggleNotificationListener();
                // Reschedules itself after every toggle: 30 s while the device is ready, 120 s
                // otherwise. The first run comes 10 s after initService.
                sendEmptyMessageDelayed(0,BLEManager.getInstance().isCurrentReady() ? 30*1000L :120* 1000L);
            }
        };
        delayHandler=new Handler(Looper.getMainLooper());
        toggleHandler.sendEmptyMessageDelayed(0,10* 1000L);
        IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        EZLog.d("ENCS registerReceiver");
        BleConfig.getApplication().registerReceiver(receiver,filter);
        IntentFilter notifyFilter = new IntentFilter(actionEncsNotify);
        // From Android 13, the in-app notify action is registered as not exported. Phone and SMS
        // broadcasts come from the system and are registered without the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BleConfig.getApplication().registerReceiver(receiver,notifyFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            BleConfig.getApplication().registerReceiver(receiver,notifyFilter);
        }
        ContactLoaderReceiver contactLoaderReceiver=new ContactLoaderReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("ACTION_BLE_CONTACT_LOADER_VALUE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BleConfig.getApplication().registerReceiver(contactLoaderReceiver,intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            BleConfig.getApplication().registerReceiver(contactLoaderReceiver,intentFilter);
        }
        ContactCache.getInstance().loadContactsAsync();
    }
    /**
     * Reloads the contact cache whenever the in-app contact loader action is broadcast.
     */
    class ContactLoaderReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("ACTION_BLE_CONTACT_LOADER_VALUE")){
                ContactCache.getInstance().loadContactsAsync();
            }

        }
    }
    /* 按 uid 查找待发通知，组装属性回复数据：uid(4) + 总长度(2) + 属性列表 */
    public byte[] buildNotifyAttrData(byte[] value) {
        EZLog.d( "buildNotifyAttrData  data:" + BleUtils.bytesToHex(value));
        // Request layout: uid(4) and totalLen(2), both big-endian, then entries of type(1) and
        // len(2) from offset 6. For example, 00 00 00 05 00 0C 00 00 14 01 00 20 asks for uid 5:
        // the title capped at 20 bytes and the phone number.
        int uid = ByteOrderUtils.readInt32BE(value, 0);
        EZLog.d("uid :"+uid);
        ENCSNotification noti =pendingNotifications.get(String.valueOf(uid));
        if (noti == null) {
            return errorResponse(STATUS_EZON_UID_ERR);
        }
        try {
            final short totalLen = ByteOrderUtils.readInt16BE(value, 4);
            // A declared length longer than the buffer is rejected before any entry is read.
            if (totalLen > value.length) return errorResponse(STATUS_EZON_ERROR);
            List<AttrHolder> attrs = new ArrayList<>();
            int idx = 6;
            while (idx < totalLen) {
                final byte type = value[idx++];
                // Stops when fewer than two bytes remain for the length field.
                if (idx >= totalLen - 1) break;
                int len = ByteOrderUtils.readInt16BE(value, idx);
                idx += 2; //skip 2
                // A type 0 entry with length 0 ends the list early.
                if (type == 0x00 && len == 0x00) break;
                AttrHolder h = buildAttr(noti, type, (short) len);
                // A single unknown attribute id fails the whole reply.
                if (h == null) return errorResponse(STATUS_EZON_ARGS_ERR);
                attrs.add(h);
            }
            byte[] uidBuf = new byte[4];
            byte[] lenBuf = new byte[2];
            ByteOrderUtils.writeInt32BE(uidBuf, uid,0);
            // The header length counts the 6 header bytes. For example, a 3-byte title plus a
            // 3-byte phone number give 6 + 6 + 6 = 18.
            int totalLength = 6;
            for (int i = 0; i < attrs.size(); i++) {
                AttrHolder h = attrs.get(i);
                totalLength += 1 + 2 + h.data.length;//属性id 属性长度 属性值 1 2
            }
            ByteOrderUtils.writeInt16BE(lenBuf, (short) (totalLength),0);

            byte[] attrBuf = new byte[totalLength-6];

            int attrOffset = 0;
            for (int i = 0; i < attrs.size(); i++) {
                AttrHolder h = attrs.get(i );
                int dataLen = h.data.length;
                attrBuf[attrOffset++] = h.attr;
                // The post-increment passes the old offset to writeInt16BE and advances by one.
                // The next line adds the second byte, so the offset ends past both length bytes.
                ByteOrderUtils.writeInt16BE(attrBuf, (short) dataLen,(attrOffset++));
                attrOffset +=1;

                // Empty values, such as an empty title, still write their id and a zero length.
                if (dataLen > 0) {
                    System.arraycopy(h.data, 0, attrBuf, attrOffset, dataLen);
                    attrOffset +=dataLen;
                }
            }

            byte[] out = new byte[totalLength];
            System.arraycopy(uidBuf, 0, out, 0, 4);
            System.arraycopy(lenBuf, 0, out, 4, 2);
            System.arraycopy(attrBuf, 0, out, 6, attrBuf.length);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return errorResponse(STATUS_EZON_ERROR);
        }
    }
    /**
     * Builds the same fields as postNotificationBroadcast for the dialer package, but sends
     * straight to the connector. It bypasses the broadcast and the uid map.
     */
    private void sendCallNotification(String callName,String sms,String incomingNumber,int category){
        ENCSNotification noti = new ENCSNotification();
        noti.setTitle(callName);
        noti.setPhoneNo(incomingNumber.replace("+","").replace("-","").replace(" ","").trim());
        noti.setText(sms);
        noti.setAppName(getAppLabel("com.google.android.dialer"));
        noti.setCategoryId(BleUtils.toByte(category));
        noti.setPackageName("com.google.android.dialer");
        noti.setPostTime(System.currentTimeMillis());
        BLEManager.getInstance().sendCommandToConnector(new ActionEvent<ENCSNotification>("send_notification_done", noti));
    }
}
