/*
 * Exercises the HTTP API end to end against a StandInServer: each test signs in with a mobile
 * number, then checks the token, user info, movement download or device list that comes back.
 * Calls are asynchronous through a ResultCallback, and the await helper fires one call and spins
 * the main looper until the callback sets a code. After sign-in the user is saved into
 * UserCacheManager, which the sync and device tests need before they start their managers. Those
 * managers work in the background, so the tests poll the database or DevicesManager until the data
 * arrives.
 */
package cn.zalvelio.www.http;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitForTheRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.zalvelio.www.database.DevicesManager;
import cn.zalvelio.www.database.app.DatabaseLibApplication;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import com.cyrorio.lib.base.app.LibApplication;
import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.protocbuf.entity.Movement;
import com.zalvelio.protocbuf.entity.Sign;
import com.zalvelio.protocbuf.entity.User;

import java.util.Collections;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-in and the movement sync, through the program's own coders (with the EnCrypt stand-in) to the
 * server's stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInAndSyncTest {

    private StandInServer server;
    private Application app;

    /**
     * Integer.MIN_VALUE as the starting code marks that no callback has come yet, and await treats
     * it as no answer.
     */
    private static class Answer<T> {
        int code = Integer.MIN_VALUE;
        T data;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The library and the database are both given the application before any DAO or manager
        // below is used.
        LibApplication.setApplication(app);
        DatabaseLibApplication.init(app);
        server = new StandInServer();
        server.start(0);
        // This is a global prefix, so every API call in the test goes to this server.
        ApiUrls.urlPrefix = server.baseUrl();
    }

    @After
    public void tearDown() throws InterruptedException {
        waitForTheRequests();
        server.stop();
    }

    @Test
    public void signInKeepsTheUserAndRefusesAWrongPassword() throws Exception {
        // A token must be obtainable first, and a code of 0 counts as success in every check of
        // this file.
        assertEquals(0, this.<String>await(cb -> EzonHttpApi.getToken(app, cb)).code);
        Sign.SignInMobileRequest request = Sign.SignInMobileRequest.newBuilder().setMobile("13800000000")
                .setPassword("pw").setEncryption(true).setAreaCode(86).build();
        Answer<User.GetUserInfoResponse> signIn = await(cb -> EzonHttpApi.signInByMobile(app, request, cb));
        assertEquals(0, signIn.code);
        // The test saves the signed-in user itself before asking the cache for the id.
        UserCacheManager.getInstance().saveUserInfo(signIn.data);
        assertEquals(String.valueOf(signIn.data.getId()), UserCacheManager.getInstance().getUserId());

        Answer<User.GetUserInfoResponse> userInfo = await(cb -> EzonHttpApi.getUserInfo(app, cb));
        assertEquals(signIn.data.getId(), userInfo.data.getId());

        // The same request with another password must fail with any non-zero code.
        Sign.SignInMobileRequest wrong = request.toBuilder().setPassword("other").build();
        assertNotEquals(0, this.<User.GetUserInfoResponse>await(cb -> EzonHttpApi.signInByMobile(app, wrong, cb)).code);
    }

    @Test
    public void aMovementOnTheServerIsDownloadedAfterSignIn() throws Exception {
        Sign.SignInMobileRequest request = Sign.SignInMobileRequest.newBuilder().setMobile("13700000000")
                .setPassword("p").setEncryption(true).setAreaCode(86).build();
        Answer<User.GetUserInfoResponse> signIn = await(cb -> EzonHttpApi.signInByMobile(app, request, cb));
        // One run of 1800 duration and 5000 distance is uploaded as meta before the sync starts.
        Movement.UploadMetaAppRunRequest upload = Movement.UploadMetaAppRunRequest.newBuilder().addList(
                Movement.MetaAppRun.newBuilder().setUuid("w-1").setStartTimestamp(1797000000L).setDuration(1800)
                        .setDistance(5000).setTimezoneMinute(480)).build();
        assertEquals(0, this.<Movement.UploadMetaAppRunResponse>await(cb -> EzonHttpApi.uploadMovementMeta(app, upload, cb)).code);
        UserCacheManager.getInstance().saveUserInfo(signIn.data);

        // The sync works in the background, so the loop polls up to 400 times 20 ms apart, about 8
        // s, for a movement with id 1.
        MovementSyncManager.getInstance().init();
        for (int i = 0; i < 400 && DBDaoFactory.getSportMovementEntityDao()
                .getMovementsByIds(Collections.singletonList(1L)).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(DBDaoFactory.getSportMovementEntityDao().getMovementsByIds(Collections.singletonList(1L)).isEmpty());
    }

    @Test
    public void theUsersDevicesAreListedAndKeptAfterSignIn() throws Exception {
        // Type 7 is registered with the name W7 so the bound device's type can be resolved to that
        // name.
        server.addDeviceType(Device.EZONDeviceType.newBuilder().setId(7).setName("W7").build());
        Sign.SignInMobileRequest request = Sign.SignInMobileRequest.newBuilder().setMobile("13600000000")
                .setPassword("p").setEncryption(true).setAreaCode(86).build();
        Answer<User.GetUserInfoResponse> signIn = await(cb -> EzonHttpApi.signInByMobile(app, request, cb));
        UserCacheManager.getInstance().saveUserInfo(signIn.data);
        // A device with uuid AA:01 and type 7 is bound to the signed-in user.
        assertEquals(0, this.<Device.DeviceBindResponse>await(cb -> EzonHttpApi.bindDevice(app, "AA:01", 7, cb)).code);

        // What the login screen does once signed in: device types, then the device list.
        UserCacheManager.getInstance().refreshSession(true);
        // Polls the same way, up to about 8 s, until the manager holds a device.
        for (int i = 0; i < 400 && DevicesManager.getInstance().getDevices().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, DevicesManager.getInstance().getDevices().size());
        assertEquals("AA:01", DevicesManager.getInstance().getDevices().get(0).getUuid());
        // The type is stored by name, W7, and not by its id 7.
        assertEquals("W7", DevicesManager.getInstance().getDevices().get(0).getType());
    }

    /** Runs one call of the API and waits for its callback, letting the main looper run meanwhile. */
    private <T> Answer<T> await(Consumer<ResultCallback<T>> call) throws Exception {
        Answer<T> answer = new Answer<>();
        // The callback stores the code and the data, and the code leaving MIN_VALUE ends the wait
        // below.
        call.accept((code, msg, data) -> {
            answer.code = code;
            answer.data = data;
        });
        // Waits up to 1000 rounds of 20 ms, about 20 s. Idling the main looper each round lets
        // callbacks posted there run.
        for (int i = 0; i < 1000 && answer.code == Integer.MIN_VALUE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotEquals("no answer", Integer.MIN_VALUE, answer.code);
        return answer;
    }
}
