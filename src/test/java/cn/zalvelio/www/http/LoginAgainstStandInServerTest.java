package cn.zalvelio.www.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.zalvelio.www.stub.server.StandInServer;

import com.google.protobuf.Message;
import com.zalvelio.protocbuf.entity.Auth;
import com.zalvelio.protocbuf.entity.Base;
import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.protocbuf.entity.Movement;
import com.zalvelio.protocbuf.entity.Sign;
import com.zalvelio.protocbuf.entity.User;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Logs in, loads the user's info, lists devices and uploads then downloads a movement against the
 * stand-in server, sending each call on the wire the way the program's coders do (OKHttpManager.postDataCall:
 * POST of the request message's bytes, application/octet-stream, to urlPrefix + interface name with the
 * ts/lang/token query parameters of BaseProtocolCoder/BaseBusinessCoder; the answer is a Base.BaseResponse
 * whose data the coder's parseData reads). The coder layer itself is not in the last full build yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginAgainstStandInServerTest {

    private final StandInServer server = new StandInServer();
    private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
    private String urlPrefix;

    @Before
    public void setUp() throws Exception {
        server.start(0);
        // the value the program takes through ApiUrls.urlPrefix
        urlPrefix = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Base.BaseResponse call(String interfaceName, String token, Message request) throws Exception {
        HttpUrl.Builder url = HttpUrl.parse(urlPrefix + interfaceName).newBuilder()
                .addQueryParameter("lang", "en")
                .addQueryParameter("ts", "" + System.currentTimeMillis());
        if (token != null) {
            url.addQueryParameter("token", token);
        }
        Request r = new Request.Builder().url(url.build())
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), request.toByteArray())).build();
        try (Response response = client.newCall(r).execute()) {
            assertTrue(interfaceName + " http " + response.code(), response.isSuccessful());
            return Base.BaseResponse.parseFrom(response.body().byteStream());
        }
    }

    private String newToken() throws Exception {
        Base.BaseResponse codeResponse = call("/auth/code", null, Auth.GetCodeRequest.newBuilder()
                .setClientName("test").setMachineCode("m1").setOsSystem("Android").build());
        assertEquals(0, codeResponse.getErrCodeValue());
        String code = Auth.GetCodeResponse.parseFrom(codeResponse.getData()).getCode();
        assertFalse(code.isEmpty());
        Base.BaseResponse tokenResponse = call("/auth/token", null, Auth.GetTokenRequest.newBuilder().setCode(code).build());
        assertEquals(0, tokenResponse.getErrCodeValue());
        return Auth.GetTokenResponse.parseFrom(tokenResponse.getData()).getAccessToken();
    }

    @Test
    public void loginUserInfoDevicesAndMovementRoundTrip() throws Exception {
        // token and code
        assertEquals(Base.ErrorCode.err_auth_code_invalid,
                call("/auth/token", null, Auth.GetTokenRequest.newBuilder().setCode("nope").build()).getErrCode());
        String token = newToken();
        assertEquals(Base.ErrorCode.err_access_token_invalid,
                call("/user/get", "not-a-token", User.GetUserInfoResponse.getDefaultInstance()).getErrCode());
        assertEquals(StandInServer.ERR_REFUSED, call("/user/get", token, Sign.SignOutRequest.getDefaultInstance()).getErrCodeValue());

        // login (first sign-in opens the account), then user info
        Base.BaseResponse signIn = call("/sign/inMobile", token, Sign.SignInMobileRequest.newBuilder()
                .setMobile("13800000001").setPassword("secret").setAreaCode(86).build());
        assertEquals(0, signIn.getErrCodeValue());
        User.GetUserInfoResponse signedIn = User.GetUserInfoResponse.parseFrom(signIn.getData());
        assertTrue(signedIn.getId() > 0);
        assertTrue(signedIn.toString().contains("13800000001"));

        call("/user/update", token, User.UpdateUserInfoRequest.newBuilder().setNickName("Runner").setHeight(172).build());
        User.GetUserInfoResponse info = User.GetUserInfoResponse.parseFrom(
                call("/user/get", token, Sign.SignOutRequest.getDefaultInstance()).getData());
        assertEquals(signedIn.getId(), info.getId());
        assertEquals("Runner", info.getNickName());
        assertEquals(172, info.getHeight());

        String other = newToken();
        assertEquals(StandInServer.ERR_REFUSED, call("/sign/inMobile", other, Sign.SignInMobileRequest.newBuilder()
                .setMobile("13800000001").setPassword("wrong").setAreaCode(86).build()).getErrCodeValue());

        String third = newToken();
        User.GetUserInfoResponse platformUser = User.GetUserInfoResponse.parseFrom(call("/sign/inPlatform", third,
                Sign.SignInPlatformRequest.newBuilder().setOpenId("wx-1").setNickName("Wx").build()).getData());
        assertEquals("Wx", platformUser.getNickName());
        assertFalse(platformUser.getId() == info.getId());

        // devices
        call("/device/bind", token, Device.DeviceBindRequest.newBuilder().setUuid("AA:BB").setTypeId(7).build());
        call("/device/bind", token, Device.DeviceBindRequest.newBuilder().setUuid("CC:DD").setTypeId(9).build());
        List<Device.DeviceInfo> devices = Device.GetDeviceListResponse.parseFrom(
                call("/device/list", token, Sign.SignOutRequest.getDefaultInstance()).getData()).getListList();
        assertEquals(2, devices.size());
        assertEquals("AA:BB", devices.get(0).getUuid());
        assertEquals(9, devices.get(1).getTypeId());

        // movement upload, list, download
        Movement.MetaAppRun run = Movement.MetaAppRun.newBuilder()
                .setUuid("AA:BB").setStartTimestamp(1765700000L).setDuration(600).setDistance(2000).setKcal(120)
                .setTotalSteps(2500).setTypeValue(1)
                .addHeartRateList(Movement.MetaAppHeartRate.newBuilder().setHeartRate(120).setSysUptime(1))
                .addHeartRateList(Movement.MetaAppHeartRate.newBuilder().setHeartRate(151).setSysUptime(2))
                .addLocList(Movement.MetaAppLocation.newBuilder().setLatitude(22.5).setLongitude(113.9).setAltitude(10))
                .addLocList(Movement.MetaAppLocation.newBuilder().setLatitude(22.6).setLongitude(113.8).setAltitude(30))
                .build();
        Movement.UploadMetaAppRunResponse uploaded = Movement.UploadMetaAppRunResponse.parseFrom(
                call("/movement/uploadMeta", token, Movement.UploadMetaAppRunRequest.newBuilder().addList(run).build()).getData());
        assertEquals(1, uploaded.getIdListCount());
        long metaId = ((Number) uploaded.getIdList(0)).longValue();

        Movement.MovementListResponse list = Movement.MovementListResponse.parseFrom(call("/movement/list", token,
                Movement.MovementListRequest.newBuilder().setCount(10).setIsPull(true).setUpdateTime(0).build()).getData());
        assertTrue(list.getIsEnd());
        assertEquals(1, list.getListCount());
        Movement.MovementInfo movement = list.getList(0);
        assertEquals(metaId, movement.getMetaId());
        assertEquals(2000, movement.getTotalMetres());
        assertEquals(600, movement.getDuration());
        assertEquals("Runner", movement.getNickName());

        Movement.MovementDataResponse data = Movement.MovementDataResponse.parseFrom(call("/movement/data", token,
                Movement.MovementDataRequest.newBuilder().addIdList(movement.getId()).build()).getData());
        assertEquals(1, data.getListCount());
        assertEquals(2, data.getList(0).getHrListCount());
        assertEquals(151, data.getList(0).getMaxHeart());
        assertEquals(2, data.getList(0).getLocListCount());
        assertEquals(30, data.getList(0).getAltitudeMax());

        // another account sees none of it; unknown calls are refused
        assertEquals(StandInServer.ERR_REFUSED, call("/movement/data", other,
                Movement.MovementDataRequest.newBuilder().addIdList(movement.getId()).build()).getErrCodeValue());
        Request unknown = new Request.Builder().url(urlPrefix + "/race/list").post(RequestBody.create(null, new byte[0])).build();
        try (Response response = client.newCall(unknown).execute()) {
            assertEquals(404, response.code());
        }
    }
}
