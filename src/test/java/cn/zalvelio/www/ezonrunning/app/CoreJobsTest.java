package cn.zalvelio.www.ezonrunning.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.idle;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openMainScreen;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signInAs;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitForTheRequests;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Vibrator;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.entity.PayResultData;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipBuyActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserVipModel;
import cn.zalvelio.www.ezonrunning.devices.findPhone.FindPhoneService;
import cn.zalvelio.www.ezonrunning.devices.findPhone.RingService;
import cn.zalvelio.www.ezonrunning.manager.sport.JobDeamonService;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.manager.sport.SportDeamonService;
import cn.zalvelio.www.ezonrunning.manager.sport.SportService;
import cn.zalvelio.www.ezonrunning.ui.LoginActivity;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.ezonrunning.ui.PersonInfoActivity;
import cn.zalvelio.www.ezonrunning.ui.SplashActivity;
import cn.zalvelio.www.ezonrunning.ui.WebActivity;
import cn.zalvelio.www.ezonrunning.ui.fragment.UserGenderFragment;
import cn.zalvelio.www.ble.BLEService;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.SPUtils;
import com.zalvelio.protocbuf.entity.User;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app core's jobs through the screens the program opens: the fragment loader with a fragment the
 * Application registers, editing the profile on the person-info screen, and the VIP purchase screen
 * against the server's stand-in (which knows no payment, so answers unpaid); the splash with the login
 * check and a push's page; find phone; the sport service's alarm, watchdog and keep-alive job, and the BLE
 * notification's "go"; the main screen's clean-up of records of unbound watches; WeChat sign-in with the
 * share SDK's stand-in. Services and receivers are created by the host (Robolectric) as the system would
 * when the program starts or sends to them.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    private StandInServer server;
    private Application app;
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        signInAs("13800000000");
    }

    @After
    public void tearDown() throws InterruptedException {
        // The program's activity stack is static: a main screen left open would change the next test's start.
        if (mainScreen != null) mainScreen.pause().stop().destroy();
        waitForTheRequests();
        server.stop();
    }

    @Test
    public void theGenderPickerOpensThroughTheFragmentLoader() throws Exception {
        Activity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        person.findViewById(R.id.lineview_sex).performClick();
        Intent next = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals(FragmentLoaderActivity.class.getName(), next.getComponent().getClassName());

        FragmentActivity loader = Robolectric.buildActivity(FragmentLoaderActivity.class, next).setup().get();
        assertFalse(loader.isFinishing());
        assertTrue(loader.getSupportFragmentManager().findFragmentById(com.cyrorio.lib.base.R.id.fragment_container)
                instanceof UserGenderFragment);
    }

    @Test
    public void aNewNicknameIsSavedOnTheServerAndInTheUserCache() throws Exception {
        Activity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        waitFor(() -> true);
        person.findViewById(R.id.lineview_nickname).performClick();
        Intent input = shadowOf(person).getNextStartedActivityForResult().intent;
        shadowOf(person).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("resultText", "Runner"));

        waitFor(() -> "Runner".equals(UserCacheManager.getInstance().getUserInfo().getNickName()));
        AtomicReference<User.GetUserInfoResponse> onServer = new AtomicReference<>();
        EzonHttpApi.getUserInfo(app, (code, msg, data) -> onServer.set(data));
        waitFor(() -> onServer.get() != null);
        assertEquals("Runner", onServer.get().getNickName());
    }

    @Test
    public void aWeightIsSavedRoundedToOneDecimal() throws Exception {
        Activity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        waitFor(() -> true);
        person.findViewById(R.id.lineview_weight).performClick();
        Intent input = shadowOf(person).getNextStartedActivityForResult().intent;
        shadowOf(person).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("resultText", "65.37"));

        waitFor(() -> UserCacheManager.getInstance().getUserInfo().getWeight() != 0);
        assertEquals(65.4f, UserCacheManager.getInstance().getUserInfo().getWeight(), 0.001f);
    }

    @Test
    public void theVipPurchaseScreenGrantsNoMembershipWhenUnpaid() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserVipBuyActivity.show(host, "");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(UserVipBuyActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity buy = Robolectric.buildActivity(UserVipBuyActivity.class, next).setup().get();
        UserVipModel model = ViewModelProviders.of(buy).get(UserVipModel.class);
        waitFor(() -> model.getUserInfo().getValue() != null);

        buy.findViewById(R.id.tv_bottom_btn).performClick();
        waitFor(() -> model.getPayResult().getValue() != null);
        PayResultData result = model.getPayResult().getValue();
        assertFalse(result.isSuccess());

        model.reloadUserCache();
        waitFor(() -> true);
        assertFalse(UserCacheManager.getInstance().getUserInfo().getIsEzonVip());
    }

    /** Signed in, the splash's agreement passes the login check straight to the main screen, and the splash closes. */
    @Test
    public void theSplashOpensTheMainScreenWhenSignedIn() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tv_agree).performClick();
        Intent next = nextActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The app opened from a push: the splash hands the push's page to the main screen, which opens it. */
    @Test
    public void aPushsPageOpensFromTheMainScreenWithTheUserId() throws Exception {
        Intent launch = new Intent(app, SplashActivity.class)
                .putExtra("KEY_PUSH_BODY", "{\"url\":\"https://news.invalid/p?id=1\",\"needUserId\":true}");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        splash.findViewById(R.id.tv_agree).performClick();
        mainScreen = openMainScreen(nextActivity(splash));
        Intent web = nextActivity(mainScreen.get());
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://news.invalid/p?id=1&userId=" + UserCacheManager.getInstance().getUserId(),
                web.getStringExtra("KEY_URL"));
    }

    /**
     * The watch asks for the phone: FindPhoneService (which the BLE process starts) posts its notification,
     * opens the main screen with its dialog and starts the ringing; the dialog's OK stops the ringing and
     * takes the notification away.
     */
    @Test
    public void findPhoneRingsUntilTheMainScreensDialogIsConfirmed() throws Exception {
        Robolectric.buildService(FindPhoneService.class).create().startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());
        Intent ring = shadowOf(app).getNextStartedService();
        assertEquals(RingService.class.getName(), ring.getComponent().getClassName());
        ServiceController<RingService> ringing = Robolectric.buildService(RingService.class, ring).create().startCommand(0, 1);
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());

        idle();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        mainScreen = openMainScreen(main);
        idle();
        ShadowDialog.getLatestDialog().findViewById(cn.zalvelio.www.ezonrunning.common.R.id.tv_ok).performClick();
        idle();
        assertTrue(shadowOf(ringing.get()).isStoppedBySelf());
        assertEquals(0, shadowOf(notifications).size());
    }

    /**
     * While a sport runs with the screen off, the sport service arms the daemon alarm; when it fires the
     * daemon receiver restarts the sport service and arms it again; the screen coming on cancels it.
     */
    @Test
    public void theSportDaemonRestartsTheSportServiceWhileTheScreenIsOff() throws Exception {
        Robolectric.buildService(SportService.class).create();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNotNull(alarms.peekNextScheduledAlarm());
        shadowOf(app).clearStartedServices();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        assertEquals(SportService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(alarms.peekNextScheduledAlarm());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertNull(alarms.peekNextScheduledAlarm());
    }

    /**
     * The "go" button of the watch connection's notification: the BLE service starts the sport service that
     * the Application registered for it; while a sport is on, the button opens the app instead.
     */
    @Test
    public void theBleNotificationsGoButtonStartsTheSportOrOpensTheAppDuringOne() throws Exception {
        Robolectric.buildService(BLEService.class).create();
        shadowOf(app).clearStartedServices();
        String go = app.getPackageName() + ".ble.StartService";
        app.sendBroadcast(new Intent(go));
        idle();
        assertEquals(SportService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        app.sendBroadcast(new Intent(SportConstants.BLE_SERVICE_ACTION).putExtra("EXTRA_SPORT_STATE", true));
        app.sendBroadcast(new Intent(go));
        idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The sport watchdog, which the sport service starts and which binds it: when the sport service dies the
     * watchdog starts it again; once the sport stops, it lets go of it.
     */
    @Test
    public void theSportWatchdogRestartsTheSportServiceUntilTheSportStops() throws Exception {
        Robolectric.buildService(SportService.class).create();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !SportDeamonService.class.getName().equals(started.getComponent().getClassName())) {
            // the other services that the sport service starts
        }
        assertNotNull("the sport service started no watchdog", started);
        Robolectric.buildService(SportDeamonService.class, started).create().startCommand(0, 1);
        ServiceConnection binding = lastBinding();
        shadowOf(app).clearStartedServices();

        binding.onServiceDisconnected(new ComponentName(app, SportService.class));   // its process died
        assertEquals(SportService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ServiceConnection again = lastBinding();
        assertNotEquals(binding, again);

        app.sendBroadcast(new Intent(SportConstants.SPORT_STOP_ACTION));
        idle();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(again));
    }

    /** The sport service's keep-alive job: it restarts the sport service while a sport is on, and not after. */
    @Test
    public void theKeepAliveJobRestartsTheSportServiceOnlyDuringASport() throws Exception {
        Robolectric.buildService(SportService.class).create().startCommand(0, 1);
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(JobDeamonService.class.getName(), job.getService().getClassName());
        JobDeamonService keepAlive = Robolectric.buildService(JobDeamonService.class).create().get();
        shadowOf(app).clearStartedServices();

        SPUtils.saveSportStatus(true);
        keepAlive.onStartJob(null);
        assertEquals(SportService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        SPUtils.saveSportStatus(false);
        keepAlive.onStartJob(null);
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Signed out, a step marked as needing login (the user centre's profile) opens the login screen instead. */
    @Test
    public void aStepThatNeedsLoginOpensTheLoginScreenWhenSignedOut() throws Exception {
        UserCacheManager.getInstance().clearUserCache();
        mainScreen = openMainScreen(new Intent(app, MainActivity.class));
        mainScreen.get().findViewById(R.id.rb_mine).performClick();
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens the main screen opened by itself
        }
        find(mainScreen.get().getWindow().getDecorView(), v -> v.getId() == R.id.iv_photo && v.isShown()).performClick();
        Intent next = nextActivity(mainScreen.get());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Signing in with WeChat while its client is missing (the share SDK's stand-in) tells so and stays on the login screen. */
    @Test
    public void aFailedWechatSignInIsToldAndTheLoginScreenStays() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.btn_wx).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.text_share_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /**
     * When the main screen gets the user's devices, a watch record of a watch no longer bound is dropped,
     * unless it holds data not yet uploaded: that one is kept and marked done.
     */
    @Test
    public void recordsOfAWatchNoLongerBoundAreDroppedUnlessTheyHoldData() throws Exception {
        String user = UserCacheManager.getInstance().getUserId();
        DBDaoFactory.getSportMovementEntityDao().save(watchRecord(user, "20260101080000", 0x1));
        DBDaoFactory.getSportMovementEntityDao().save(watchRecord(user, "20260102080000", 0x8));
        mainScreen = openMainScreen(new Intent(app, MainActivity.class));
        waitFor(() -> DBDaoFactory.getSportMovementEntityDao().findByDevice(user, "9", "GONE", "20260101080000") == null);
        SportMovementEntity kept = DBDaoFactory.getSportMovementEntityDao().findByDevice(user, "9", "GONE", "20260102080000");
        assertEquals(Integer.valueOf(62), kept.getDataFlag());
    }

    private ServiceConnection lastBinding() {
        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        return bound.get(bound.size() - 1);
    }

    private static SportMovementEntity watchRecord(String user, String startTime, int dataFlag) {
        SportMovementEntity record = new SportMovementEntity();
        record.setUserId(user);
        record.setMetaId(0L);
        record.setIsSynced(0);
        record.setFlowId("flow-" + startTime);
        record.setStartTime(startTime);
        record.setDeviceTypeId(9L);
        record.setDeviceUUID("GONE");
        record.setDataFlag(dataFlag);
        return record;
    }
}
