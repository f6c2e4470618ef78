/*
 * Reports device, phone and protocol-version details, plus caller-supplied fields, to the
 * "System/AddSDKUserInfo" endpoint. A successful JSON reply becomes a UserDateInfo, which is
 * serialized and handed to the listener. upload first deserializes the stored userInfoJson and
 * sends nothing when that record's update date equals DateUtil.today() and its device number
 * matches. After every HTTP response, once the status handling has run, the listener's onFailure
 * receives the sent fields as "key=value&" text.
 */
package app.health;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.veepoo.protocol.model.datas.DeviceInfo;
import com.veepoo.protocol.model.datas.UserDateInfo;

import app.ble.callback.DeviceStateCallback;
import app.ble.callback.StatusMessageCallback;
import app.http.HttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UserInfoUploader {
    private DeviceInfo device;
    private String mac;
    private Map<String,String> extras;
    private DeviceStateCallback listener;
    /**
     * Read from device at construction, then compared with the stored record and written into the
     * new one.
     */
    private int deviceNumber;
    private String userInfoJson;

    public UserInfoUploader(DeviceInfo device, String mac,
                            Map<String,String> extras,
                            String userInfoJson, DeviceStateCallback listener) {
        this.device = device;
        deviceNumber=device.getDeviceNumber();
        this.mac = mac;
        this.extras = extras;
        this.userInfoJson = userInfoJson;
        this.listener = listener;
    }

    private Map<String,String> buildDeviceInfo(DeviceInfo device,String mac){
        Map<String,String> info=new HashMap<>();
        info.put("DeviceNumber", device.getDeviceNumber() +"");
        info.put("DeviceTestVersion", device.getDeviceTestVersion());
        info.put("Mac",mac);
        return info;
    }


    private void postUserInfo(DeviceInfo device, final String mac, Map<String,String> extras, StatusMessageCallback callback){
        Map<String,String> sdkInfos=buildSdkInfo();
        Map<String,String> phoneInfos=buildPhoneInfo();
        Map<String,String> deviceInfos=buildDeviceInfo(device,mac);


        // Later putAll calls overwrite equal keys, so device fields win over phone fields, phone
        // fields win over extras, and extras win over the SDK version.
        Map<String,String> infos=new HashMap<>();
        infos.putAll(sdkInfos);
        infos.putAll(extras);
        infos.putAll(phoneInfos);
        infos.putAll(deviceInfos);

        // Pairs appear in HashMap iteration order with a trailing '&'. This text goes only to
        // onFailure; the request itself sends infos.
        final StringBuffer buffer = new StringBuffer();
        Set set   =   infos.entrySet();
        Iterator i   =   set.iterator();
        while(i.hasNext()){
            Map.Entry   entry   =   (Map.Entry)i.next();
            buffer.append((String)entry.getKey() + "=" + (String)entry.getValue() + "&");
        }

        String url = "System/AddSDKUserInfo";


        new HttpClient(false).post(url, infos, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(int code, String response) {
                // Status handling runs first, so onSuccess or onStart are called before this
                // onFailure call.
                callback.onStatusMessage(code, response);
                listener.onFailure(buffer.toString());
            }
        });
    }



    private Map<String,String> buildPhoneInfo(){
        Map<String,String> infos=new HashMap<>();
        infos.put("PhoneModel",android.os.Build.MODEL+"");
        infos.put("PhoneVersion",android.os.Build.VERSION.RELEASE+"");
        infos.put("PhoneGoogleSDK",android.os.Build.VERSION.SDK_INT+"");
        return infos;
    }

    /**
     * Reports the fixed protocol version under the VPProtocolVersion key.
     */
    public Map<String,String> buildSdkInfo(){
        Map<String,String> infos=new HashMap<>();
        String sdkVersion= "2.1.43.15";
        infos.put("VPProtocolVersion",sdkVersion);
        return infos;
    }

    /**
     * Yields null for a key the response lacks.
     */
    private static String asString(JsonElement element){
        return element == null ? null : element.getAsString();
    }



    public void upload(){
        final StatusMessageCallback callback = new StatusMessageCallback() {
            @Override
            public void onStatusMessage(int code, String message) {
                // Both bounds are inclusive, so 300 counts as success along with the 2xx codes.
                if(200<=code && code<=300){
                    JsonParser parser=new JsonParser();
                    JsonElement basicType = null;
                    JsonElement oxygenType = null;
                    JsonElement hrvType = null;
                    JsonElement femaleType = null;
                    JsonElement ecgDisearseType = null;
                    JsonElement expire=null;
                    try{
                        // A body that is not a JSON object, or one with a syntax error, leaves every
                        // field null; it is then handled like a response missing those keys.
                        JsonObject obj = (JsonObject)parser.parse(message);
                        expire=obj.get("expire");
                        basicType=obj.get("basicType");
                        oxygenType=obj.get("oxygenType");
                        hrvType=obj.get("hrvType");
                        femaleType=obj.get("femaleType");
                        ecgDisearseType=obj.get("ecgDisearseType");
                        Logger.logInfo("连接成功，信息上传成功:"+message+",expire="+expire);
                    }catch (JsonSyntaxException | ClassCastException e){

                    };
                    // The record carries DateUtil.today() and this device's number, which are what
                    // upload compares to skip a second upload that day.
                    UserDateInfo userDateInfo = new UserDateInfo();
                    userDateInfo.setDeviceNubmer(deviceNumber);
                    userDateInfo.setUpdateDate(DateUtil.today());
                    // A key missing from the response is stored as null.
                    userDateInfo.setExpireDate(asString(expire));
                    String basicTypeStr = asString(basicType);
                    userDateInfo.setBasicType(basicTypeStr);
                    userDateInfo.setOxygenType(asString(oxygenType));
                    userDateInfo.setHrvType(asString(hrvType));
                    userDateInfo.setFemaleType(asString(femaleType));
                    userDateInfo.setEcgDisearseType(asString(ecgDisearseType));
                    // If serialize throws, onSuccess is not called, but the basicType check below
                    // still runs.
                    try {
                        String infoJson=UserInfoSerializer.serialize(userDateInfo);
                        listener.onSuccess(infoJson);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A missing basicType or the value "0" triggers onStart.
                    if(basicTypeStr==null || basicTypeStr.equals("0")){
                        listener.onStart();
                    }
                }else{
                    Logger.logInfo("连接成功，信息上传失败:"+message);
                }
            }
        };


        // Skip the upload when today's record for the same device is already stored
        if ((!userInfoJson.equals(""))) {
            // userInfoJson must not be null, since equals is called on it above. A string that
            // fails to deserialize gives null, and the upload then goes ahead.
            UserDateInfo userDateInfo = UserInfoSerializer.deserialize(userInfoJson);
            if (userDateInfo != null) {
                Logger.logInfo("连接成功，userDateInfo=" + userDateInfo.toString());
                if(userDateInfo.getUpdateDate().equals(DateUtil.today())){
                    Logger.logInfo("连接成功，上传日期是今天");
                    if(userDateInfo.getDeviceNubmer()==deviceNumber){
                        Logger.logInfo("连接成功，设备号与上次一致");
                        return;
                    }
                }
            }
        }
        // Reached when nothing is stored, the stored record is unreadable, or its date or device
        // number differs.
        postUserInfo(device, mac, extras, callback);
    }


}
