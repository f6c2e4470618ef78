/*
 * Stands in for: the program's HTTP server (the host behind ApiUrls.urlPrefix, ".../v3"), for the calls of
 * cn.zalvelio.www.http.request.* that log in (/auth/code, /auth/token, /sign/inMobile, /sign/inPlatform, /sign/out),
 * load the user's info (/user/get, /user/update), list the device types it knows (/device/typeList: the
 * catalogue given with addDeviceType, empty until then), bind and list devices (/device/bind, /device/unbind,
 * /device/list), upload then download movements (/movement/uploadMeta, /movement/list, /movement/data) and the
 * phone's daily steps (/stepsHrs/phoneStep, /track/phoneStepList), and tell where the MQTT broker is
 * (/service/mqttServer: the address given with setMqttBroker, e.g. a local mosquitto; refused until then).
 * A plain JDK HTTP server on 127.0.0.1; it keeps what the program stores in memory and answers from it.
 * Any other call answers HTTP 404. Point the program at it with ApiUrls.urlPrefix = server.baseUrl().
 */
package cn.zalvelio.www.stub.server;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalvelio.protocbuf.entity.Auth;
import com.zalvelio.protocbuf.entity.Base;
import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.protocbuf.entity.Movement;
import com.zalvelio.protocbuf.entity.Service;
import com.zalvelio.protocbuf.entity.Sign;
import com.zalvelio.protocbuf.entity.StepHr;
import com.zalvelio.protocbuf.entity.TrackStepHr;
import com.zalvelio.protocbuf.entity.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

public class StandInServer {

    /** errCode value for refusals that Base.ErrorCode has no name for (wrong password, not signed in). */
    public static final int ERR_REFUSED = 1000;

    private static final java.util.Set<String> SERVED = new java.util.HashSet<>(java.util.Arrays.asList(
            "/sign/inMobile", "/sign/inPlatform", "/sign/out", "/user/get", "/user/update", "/device/typeList", "/device/bind",
            "/device/unbind", "/device/list", "/movement/uploadMeta", "/movement/list", "/movement/data",
            "/stepsHrs/phoneStep", "/track/phoneStepList", "/service/mqttServer"));

    private HttpServer server;
    private ExecutorService executor;

    // ---- state (guarded by this) ----
    private final Map<String, String> codes = new HashMap<>();          // code -> machine code
    private final Map<String, Long> sessions = new HashMap<>();         // access token -> user id (0 = signed out)
    private final Map<String, Account> accounts = new HashMap<>();      // "areaCode-mobile" -> account
    private final Map<Long, Account> users = new HashMap<>();
    private final Map<Long, StoredMovement> movements = new LinkedHashMap<>(); // movement id -> movement
    private final List<Device.EZONDeviceType> deviceTypes = new ArrayList<>(); // /device/typeList catalogue
    private String mqttHost;                                            // /service/mqttServer answer
    private int mqttPort;
    private long nextUserId = 10001;
    private long nextDeviceId = 1;
    private long nextMovementId = 1;
    private long nextMetaId = 5001;
    private long lastUpdateTime = 0;

    static class Account {
        long id;
        String password;
        int areaCode;
        String mobile;
        User.GetUserInfoResponse.Builder info;
        final List<Device.DeviceInfo.Builder> devices = new ArrayList<>();
        final Map<String, Integer> phoneSteps = new java.util.TreeMap<>(); // day -> the phone's steps, last upload wins
    }

    static class StoredMovement {
        long id;
        long metaId;
        long userId;
        long updateTime;
        int ver = 1;
        Movement.MetaAppRun meta;
    }

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /** Adds a device type to the catalogue that /device/typeList answers. */
    public synchronized void addDeviceType(Device.EZONDeviceType type) {
        deviceTypes.add(type);
    }

    /** The MQTT broker that /service/mqttServer names (e.g. "127.0.0.1", 1883 for a local mosquitto). */
    public synchronized void setMqttBroker(String host, int port) {
        mqttHost = host;
        mqttPort = port;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The value for ApiUrls.urlPrefix. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v3";
    }

    public static void main(String[] args) throws Exception {
        int port = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/v3");
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int v3 = path.indexOf("/v3/");
            String name = v3 >= 0 ? path.substring(v3 + 3) : path;
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod()) && query.containsKey("ezonnew_data")) {
                // GET carries the body as UTF-8 text, URL-encoded, in the ezonnew_data parameter.
                body = query.get("ezonnew_data").getBytes(StandardCharsets.UTF_8);
            } else {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/")) {
                    body = multipartPart(body, type, "data");
                }
            }
            Base.BaseResponse response;
            synchronized (this) {
                response = dispatch(name, query.get("token"), body);
            }
            if (response == null) {
                send(ex, 404, ("not served by the stand-in: " + name).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, response.toByteArray());
            }
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", status == 200 ? "application/octet-stream" : "text/plain");
        ex.sendResponseHeaders(status, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** The bytes of the named part of a multipart/form-data body (empty when absent). */
    private static byte[] multipartPart(byte[] body, String type, String partName) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"" + partName + "\"")) {
                continue;
            }
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return new byte[0];
    }

    private static Base.BaseResponse ok(Message data) {
        return Base.BaseResponse.newBuilder().setErrCode(Base.ErrorCode.err_none).setData(data.toByteString()).build();
    }

    private static Base.BaseResponse fail(int errCode, String info) {
        return Base.BaseResponse.newBuilder().setErrCodeValue(errCode).setErrInfo(info).setData(ByteString.EMPTY).build();
    }

    // ---------------------------------------------------------------- calls

    private Base.BaseResponse dispatch(String name, String token, byte[] body) throws Exception {
        switch (name) {
            case "/auth/code":
                return authCode(Auth.GetCodeRequest.parseFrom(body));
            case "/auth/token":
                return authToken(Auth.GetTokenRequest.parseFrom(body));
            default:
        }
        if (!SERVED.contains(name)) {
            return null;
        }
        if (token == null || !sessions.containsKey(token)) {
            return fail(Base.ErrorCode.err_access_token_invalid_VALUE, "access token invalid");
        }
        if (name.equals("/sign/inMobile")) {
            return signInMobile(token, Sign.SignInMobileRequest.parseFrom(body));
        }
        if (name.equals("/sign/inPlatform")) {
            return signInPlatform(token, Sign.SignInPlatformRequest.parseFrom(body));
        }
        if (name.equals("/device/typeList")) {
            return ok(Device.GetDeviceTypeListResponse.newBuilder().addAllList(deviceTypes).build());
        }
        Account account = users.get(sessions.get(token));
        if (name.equals("/sign/out")) {
            sessions.put(token, 0L);
            return ok(Sign.SignOutResponse.getDefaultInstance());
        }
        if (account == null) {
            return fail(ERR_REFUSED, "not signed in");
        }
        switch (name) {
            case "/user/get":
                return ok(account.info.build());
            case "/user/update":
                return updateUser(account, User.UpdateUserInfoRequest.parseFrom(body));
            case "/device/bind":
                return bindDevice(account, Device.DeviceBindRequest.parseFrom(body));
            case "/device/unbind":
                return unbindDevice(account, Device.DeviceUnBindRequest.parseFrom(body));
            case "/device/list":
                return listDevices(account);
            case "/movement/uploadMeta":
                return uploadMeta(account, Movement.UploadMetaAppRunRequest.parseFrom(body));
            case "/movement/list":
                return movementList(account, Movement.MovementListRequest.parseFrom(body));
            case "/movement/data":
                return movementData(account, Movement.MovementDataRequest.parseFrom(body));
            case "/stepsHrs/phoneStep":
                return uploadPhoneSteps(account, TrackStepHr.TrackUploadStepRequest.parseFrom(body));
            case "/track/phoneStepList":
                return phoneStepList(account);
            case "/service/mqttServer":
                return mqttServer();
            default:
                return null;
        }
    }

    private Base.BaseResponse authCode(Auth.GetCodeRequest request) {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, request.getMachineCode());
        return ok(Auth.GetCodeResponse.newBuilder().setCode(code).build());
    }

    private Base.BaseResponse authToken(Auth.GetTokenRequest request) {
        if (!codes.containsKey(request.getCode())) {
            return fail(Base.ErrorCode.err_auth_code_invalid_VALUE, "auth code invalid");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, 0L);
        return ok(Auth.GetTokenResponse.newBuilder().setAccessToken(token).build());
    }

    /** The first sign-in of a mobile number opens its account with the given password; later ones must match it. */
    private Base.BaseResponse signInMobile(String token, Sign.SignInMobileRequest request) {
        if (request.getMobile().isEmpty() || request.getPassword().isEmpty()) {
            return fail(ERR_REFUSED, "mobile and password required");
        }
        String key = request.getAreaCode() + "-" + request.getMobile();
        Account account = accounts.get(key);
        if (account == null) {
            account = new Account();
            account.id = nextUserId++;
            account.password = request.getPassword();
            account.areaCode = request.getAreaCode();
            account.mobile = request.getMobile();
            account.info = User.GetUserInfoResponse.newBuilder()
                    .setId(account.id)
                    .setNickName(request.getMobile());
            // mobile: a string, or a message with mobile and area_code, as the message definition has it
            FieldDescriptor mobile = account.info.getDescriptorForType().findFieldByName("mobile");
            if (mobile != null && mobile.getJavaType() == FieldDescriptor.JavaType.STRING) {
                account.info.setField(mobile, request.getMobile());
            } else if (mobile != null && mobile.getJavaType() == FieldDescriptor.JavaType.MESSAGE) {
                Message.Builder m = account.info.newBuilderForField(mobile);
                m.setField(m.getDescriptorForType().findFieldByName("mobile"), request.getMobile());
                setNumber(m, "area_code", request.getAreaCode());
                account.info.setField(mobile, m.build());
            }
            accounts.put(key, account);
            users.put(account.id, account);
        } else if (!account.password.equals(request.getPassword())) {
            return fail(ERR_REFUSED, "wrong mobile or password");
        }
        sessions.put(token, account.id);
        return ok(account.info.build());
    }

    /** The first sign-in of a platform's open id opens its account from the given nick name, gender and icon. */
    private Base.BaseResponse signInPlatform(String token, Sign.SignInPlatformRequest request) {
        if (request.getOpenId().isEmpty()) {
            return fail(ERR_REFUSED, "open id required");
        }
        String key = "platform" + request.getPlatformValue() + "-" + request.getOpenId();
        Account account = accounts.get(key);
        if (account == null) {
            account = new Account();
            account.id = nextUserId++;
            account.info = User.GetUserInfoResponse.newBuilder()
                    .setId(account.id)
                    .setNickName(request.getNickName())
                    .setGenderValue(request.getGenderValue());
            FieldDescriptor icon = account.info.getDescriptorForType().findFieldByName("icon");
            if (icon != null && icon.getJavaType() == FieldDescriptor.JavaType.MESSAGE && !request.getIconUrl().isEmpty()) {
                Message.Builder i = account.info.newBuilderForField(icon);
                for (String path : new String[]{"small_path", "high_path"}) {
                    FieldDescriptor f = i.getDescriptorForType().findFieldByName(path);
                    if (f != null) {
                        i.setField(f, request.getIconUrl());
                    }
                }
                account.info.setField(icon, i.build());
            }
            accounts.put(key, account);
            users.put(account.id, account);
        }
        sessions.put(token, account.id);
        return ok(account.info.build());
    }

    private Base.BaseResponse updateUser(Account account, User.UpdateUserInfoRequest request) {
        // Copies each field the request carries onto the stored user info (same names in both messages).
        for (Map.Entry<FieldDescriptor, Object> e : request.getAllFields().entrySet()) {
            FieldDescriptor target = account.info.getDescriptorForType().findFieldByName(e.getKey().getName());
            if (target != null && target.getJavaType() == e.getKey().getJavaType()) {
                account.info.setField(target, e.getValue());
            }
        }
        return ok(User.UpdateUserInfoResponse.getDefaultInstance());
    }

    private Base.BaseResponse bindDevice(Account account, Device.DeviceBindRequest request) {
        Device.DeviceInfo.Builder device = null;
        for (Device.DeviceInfo.Builder d : account.devices) {
            if (d.getUuid().equals(request.getUuid())) {
                device = d;
            }
        }
        if (device == null) {
            device = Device.DeviceInfo.newBuilder().setId(nextDeviceId++).setUuid(request.getUuid());
            account.devices.add(device);
        }
        setNumber(device, "type_id", request.getTypeId());
        setNumber(device, "last_sync_timestamp", System.currentTimeMillis() / 1000);
        return ok(Device.DeviceBindResponse.getDefaultInstance());
    }

    private Base.BaseResponse unbindDevice(Account account, Device.DeviceUnBindRequest request) {
        long id = number(request, "id");
        for (int i = 0; i < account.devices.size(); i++) {
            if (account.devices.get(i).getId() == id) {
                account.devices.remove(i);
                return ok(Device.DeviceUnBindResponse.getDefaultInstance());
            }
        }
        return fail(ERR_REFUSED, "no such device");
    }

    private Base.BaseResponse listDevices(Account account) {
        Device.GetDeviceListResponse.Builder response = Device.GetDeviceListResponse.newBuilder();
        for (Device.DeviceInfo.Builder d : account.devices) {
            response.addList(d.build());
        }
        return ok(response.build());
    }

    private Base.BaseResponse uploadMeta(Account account, Movement.UploadMetaAppRunRequest request) {
        Movement.UploadMetaAppRunResponse.Builder response = Movement.UploadMetaAppRunResponse.newBuilder();
        for (Movement.MetaAppRun meta : request.getListList()) {
            StoredMovement m = null;
            // A re-sent movement (same watch uuid and start) keeps its ids; its data is replaced.
            for (StoredMovement s : movements.values()) {
                if (s.userId == account.id && s.meta.getUuid().equals(meta.getUuid())
                        && s.meta.getStartTimestamp() == meta.getStartTimestamp()) {
                    m = s;
                    m.ver++;
                }
            }
            if (m == null) {
                m = new StoredMovement();
                m.id = nextMovementId++;
                m.metaId = nextMetaId++;
                m.userId = account.id;
                movements.put(m.id, m);
            }
            m.meta = meta;
            m.updateTime = nextUpdateTime();
            addNumber(response, "id_list", m.metaId);
        }
        return ok(response.build());
    }

    /** Keeps each day's phone step count (a later upload of the same day replaces it). */
    private Base.BaseResponse uploadPhoneSteps(Account account, TrackStepHr.TrackUploadStepRequest request) {
        for (TrackStepHr.TrackUploadStepData day : request.getListList()) {
            account.phoneSteps.put(day.getDay(), day.getStep());
        }
        return ok(TrackStepHr.TrackUploadStepResponse.newBuilder().setIsSuc(true).build());
    }

    /** Every day the user's phone steps were uploaded for, in day order. */
    private Base.BaseResponse phoneStepList(Account account) {
        StepHr.PhoneStepDayListResponse.Builder response = StepHr.PhoneStepDayListResponse.newBuilder();
        for (Map.Entry<String, Integer> day : account.phoneSteps.entrySet()) {
            response.addList(StepHr.PhoneStepDayInfoData.newBuilder().setDay(day.getKey()).setSteps(day.getValue()));
        }
        return ok(response.build());
    }

    /** The broker's host and port as set with setMqttBroker (host by the field's own type). */
    private Base.BaseResponse mqttServer() {
        if (mqttHost == null) {
            return fail(ERR_REFUSED, "no MQTT broker");
        }
        Service.MQTTServerResponse.Builder response = Service.MQTTServerResponse.newBuilder();
        FieldDescriptor host = response.getDescriptorForType().findFieldByName("host");
        if (host.getJavaType() == FieldDescriptor.JavaType.STRING) {
            response.setField(host, mqttHost);
        }
        setNumber(response, "port", mqttPort);
        return ok(response.build());
    }

    private long nextUpdateTime() {
        lastUpdateTime = Math.max(lastUpdateTime + 1, System.currentTimeMillis());
        return lastUpdateTime;
    }

    /** is_pull: the movements updated after update_time, oldest first; else those before it (0 = newest), newest first. */
    private Base.BaseResponse movementList(Account account, Movement.MovementListRequest request) {
        List<StoredMovement> matched = new ArrayList<>();
        for (StoredMovement m : movements.values()) {
            if (m.userId != account.id) {
                continue;
            }
            if (request.getIsPull() ? m.updateTime > request.getUpdateTime()
                    : request.getUpdateTime() == 0 || m.updateTime < request.getUpdateTime()) {
                matched.add(m);
            }
        }
        matched.sort((a, b) -> request.getIsPull() ? Long.compare(a.updateTime, b.updateTime) : Long.compare(b.updateTime, a.updateTime));
        int count = request.getCount() > 0 ? request.getCount() : matched.size();
        Movement.MovementListResponse.Builder response = Movement.MovementListResponse.newBuilder();
        for (int i = 0; i < matched.size() && i < count; i++) {
            response.addList(info(account, matched.get(i)));
        }
        response.setIsEnd(matched.size() <= count);
        return ok(response.build());
    }

    private Movement.MovementInfo info(Account account, StoredMovement m) {
        Movement.MetaAppRun meta = m.meta;
        long startMs = meta.getStartTimestamp() > 100000000000L ? meta.getStartTimestamp() : meta.getStartTimestamp() * 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(new SimpleTimeZone(meta.getTimezoneMinute() * 60000, "movement"));
        int suspended = 0;
        for (Movement.MetaAppSupend s : meta.getSupendListList()) {
            suspended += (int) Math.max(0, (number(s, "end_sys_uptime") - number(s, "start_sys_uptime")) / 1000);
        }
        Movement.MovementInfo.Builder b = Movement.MovementInfo.newBuilder()
                .setId(m.id)
                .setMetaId(m.metaId)
                .setUpdateTime(m.updateTime)
                .setUuid(meta.getUuid())
                .setNickName(account.info.getNickName())
                .setStartTime(format.format(new Date(startMs)))
                .setEndTime(format.format(new Date(startMs + meta.getDuration() * 1000L)))
                .setDuration(meta.getDuration())
                .setActualDuration(Math.max(0, meta.getDuration() - suspended))
                .setAvgHeartRate(meta.getAvgHeartRate())
                .setAvgPace(meta.getAvgPace())
                .setAvgSpeed(meta.getAvgSpeed())
                .setAvgSteps(meta.getAvgSteps())
                .setConsecutiveJumpsMaxCnt(meta.getConsecutiveJumpsMaxCnt())
                .setDeviceTypeId(meta.getDeviceTypeId())
                .setFlatTypeValue(meta.getFlatTypeValue())
                .setRopeSkippingTotalCnt(meta.getRopeSkippingTotalCnt())
                .setTotalKcals(meta.getKcal())
                .setTotalMetres(meta.getDistance())
                .setTotalSteps(meta.getTotalSteps())
                .setTypeValue(meta.getTypeValue())
                .setIsValid(true);
        if (meta.getTotalSteps() > 0) {
            b.setStepSize((int) Math.round(meta.getDistance() * 100.0 / meta.getTotalSteps()));
        }
        return b.build();
    }

    /** The detail of each asked movement (by movement id), computed from its uploaded meta data. */
    private Base.BaseResponse movementData(Account account, Movement.MovementDataRequest request) {
        Movement.MovementDataResponse.Builder response = Movement.MovementDataResponse.newBuilder();
        for (Object idObject : (List<?>) request.getField(request.getDescriptorForType().findFieldByName("id_list"))) {
            StoredMovement m = movements.get(((Number) idObject).longValue());
            if (m == null || m.userId != account.id) {
                return fail(ERR_REFUSED, "no such movement: " + idObject);
            }
            response.addList(data(m));
        }
        return ok(response.build());
    }

    private static Movement.MovementData data(StoredMovement m) {
        Movement.MetaAppRun meta = m.meta;
        Movement.MovementData.Builder b = Movement.MovementData.newBuilder();
        int maxHr = meta.getMaxHeartRate();
        for (Movement.MetaAppHeartRate hr : meta.getHeartRateListList()) {
            b.addHrList(hr.getHeartRate());
            maxHr = Math.max(maxHr, hr.getHeartRate());
        }
        b.setMaxHeart(maxHr);
        for (Movement.MetaAppStep step : meta.getStepListList()) {
            b.addStepList(step.getSteps());
        }
        float altMin = Float.MAX_VALUE, altMax = -Float.MAX_VALUE;
        double altSum = 0;
        for (Movement.MetaAppLocation loc : meta.getLocListList()) {
            b.addLocList(Movement.MovementLocation.newBuilder()
                    .setLatitude(loc.getLatitude())
                    .setLongitude(loc.getLongitude())
                    .setVelocity(loc.getSpeed()));
            b.addAltitudeList(Math.round(loc.getAltitude()));
            altMin = Math.min(altMin, loc.getAltitude());
            altMax = Math.max(altMax, loc.getAltitude());
            altSum += loc.getAltitude();
        }
        if (meta.getLocListCount() > 0) {
            b.setAltitudeMin(Math.round(altMin)).setAltitudeMax(Math.round(altMax))
                    .setAltitudeAvg((int) Math.round(altSum / meta.getLocListCount()));
        }
        b.setFastPace(meta.getFastPace())
                .setFastSpeed(meta.getFastSpeed())
                .setAvgBicycleCadence(meta.getAvgBicycleCadence())
                .setAvgSwolf(meta.getAvgSwolf())
                .setAvgStroke(meta.getAvgStrokeRate())
                .setRepsNumber(meta.getRepsNumber())
                .setSuspendCnt(meta.getSuspendCnt());
        FieldDescriptor ver = b.getDescriptorForType().findFieldByName("ver");
        if (ver != null && ver.getJavaType() == FieldDescriptor.JavaType.STRING) {
            b.setField(ver, String.valueOf(m.ver));
        } else if (ver != null && ver.getJavaType() == FieldDescriptor.JavaType.MESSAGE) {
            Message.Builder v = b.newBuilderForField(ver);
            setNumber(v, "version", m.ver);
            b.setField(ver, v.build());
        }
        return b.build();
    }

    // ---------------------------------------------------------------- numeric fields by name
    // (int32/int64/string by the field's own type, so the stand-in follows the message definitions)

    private static Object convert(FieldDescriptor f, long value) {
        switch (f.getJavaType()) {
            case INT: return (int) value;
            case LONG: return value;
            case FLOAT: return (float) value;
            case DOUBLE: return (double) value;
            case STRING: return String.valueOf(value);
            default: throw new IllegalArgumentException(f.getFullName());
        }
    }

    static void setNumber(Message.Builder b, String field, long value) {
        FieldDescriptor f = b.getDescriptorForType().findFieldByName(field);
        b.setField(f, convert(f, value));
    }

    static void addNumber(Message.Builder b, String field, long value) {
        FieldDescriptor f = b.getDescriptorForType().findFieldByName(field);
        b.addRepeatedField(f, convert(f, value));
    }

    static long number(Message m, String field) {
        FieldDescriptor f = m.getDescriptorForType().findFieldByName(field);
        return f == null ? 0 : ((Number) m.getField(f)).longValue();
    }
}
