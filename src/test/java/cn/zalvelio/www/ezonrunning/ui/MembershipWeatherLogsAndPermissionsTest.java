package cn.zalvelio.www.ezonrunning.ui;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.aGpsFixNorth;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.emptyTheDatabase;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.idle;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openMainScreen;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signIn;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signInAs;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.texts;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitForTheRequests;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import cn.zalvelio.www.database.CodeTokenSaver;
import cn.zalvelio.www.database.DevicesManager;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.log.DeviceSyncEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.FindRunnerChatActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.ScaleDeviceSetActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipBuyActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipPrivilegeAvtivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserVipModel;
import cn.zalvelio.www.ezonrunning.dialog.InvitationRunDialog;
import cn.zalvelio.www.ezonrunning.manager.sport.LocationManager2;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.gpslib.location.LocationTracker;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.MovementSyncManager;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.file.MovementEntityConverter;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.ConstantValue;
import com.cyrorio.lib.base.utils.FileUtil;
import com.cyrorio.lib.base.utils.SPUtils;
import com.zalvelio.protocbuf.entity.ChatRoom;
import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.protocbuf.entity.Invitation;
import com.zalvelio.protocbuf.entity.Movement;
import com.zalvelio.protocbuf.entity.Pay;
import com.zalvelio.protocbuf.entity.User;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs that rest on the server's stand-in, run from the controls that open them after sign-in: the membership goods
 * and the free trial, the weather of the main screen's location fix, the E7 heart-rate page, the log upload (the
 * version's long press and the main screen's start), the permissions page, the daily menses reminder, a runner's
 * chat (its invitation and the days to invite on), the scale's target weight and picture, the version of a run's
 * data and a record's picture in the record list.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipWeatherLogsAndPermissionsTest {

    private StandInServer server;
    private Application app;
    private Intent mainIntent;
    private long uid;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void signInOnTheStandIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        emptyTheDatabase();   // each test starts from an empty database
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        // The scale's type, known to the program from its first sign-in on (it keeps the catalogue that it loads once).
        server.addDeviceType(Device.EZONDeviceType.newBuilder().setId(901).setName("BFS").build());
        mainIntent = signIn();
        uid = Long.parseLong(UserCacheManager.getInstance().getUserId());
    }

    @After
    public void tearDown() throws InterruptedException {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        waitForTheRequests();
        server.stop();
        // The program's singletons outlive the test's Application: its location binding, location client (as the location
        // service's end drops it) and receivers go with it.
        LocationManager2.getInstance().unbindLocationService();
        LocationTracker.getInstance().destroy();
        CodeTokenSaver.getInstance().unregister();
        // A user info fetch whose answer the test's end dropped (the main looper's queue goes with the test) would keep
        // the program's guard against a second fetch set, and the next test's fetches would never be sent.
        ReflectionHelpers.setField(UserCacheManager.getInstance(), "initializing", false);
    }

    @Test
    public void theBuyPageListsTheServersGoodsInTheirOrder() throws Exception {
        server.addGoods(Pay.Goods.newBuilder().setName("12 months").setPrice(298).setDiscountPrice(198).setSequence(2).build());
        server.addGoods(Pay.Goods.newBuilder().setName("1 month").setPrice(30).setDiscountPrice(25).setSequence(1).build());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserVipBuyActivity.show(host, "");
        Activity buy = open(UserVipBuyActivity.class, shadowOf(host).getNextStartedActivity());
        View goods = buy.findViewById(R.id.list_goods);
        waitFor(() -> texts(goods).containsAll(Arrays.asList("1 month", "12 months")));
        assertTrue(texts(goods).toString(), texts(goods).indexOf("1 month") < texts(goods).indexOf("12 months"));
        assertEquals("￥ 25", ((TextView) buy.findViewById(R.id.tv_discount_price)).getText().toString());
    }

    /** A privilege's "Try it free": refused until the server grants the user a trial, which then makes him a member. */
    @Test
    public void tryingItFreeIsRefusedUntilATrialIsGrantedAndThenMakesTheUserAMember() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserVipPrivilegeAvtivity.Companion.show(host, 0);
        FragmentActivity page = open(UserVipPrivilegeAvtivity.class, shadowOf(host).getNextStartedActivity());
        UserVipModel model = ViewModelProviders.of(page).get(UserVipModel.class);
        TextView tryIt = page.findViewById(R.id.tv_bottom_btn);
        waitFor(() -> tryIt.getText().toString().equals(page.getString(R.string.join_exp)));
        tryIt.performClick();
        waitFor(() -> model.getPayResult().getValue() != null);
        assertFalse(model.getPayResult().getValue().isSuccess());
        assertFalse(UserCacheManager.getInstance().getUserInfo().getIsEzonVip());

        server.grantTrial(uid, 7);
        tryIt.performClick();
        waitFor(() -> tryIt.getVisibility() == View.GONE);
        assertTrue(UserCacheManager.getInstance().getUserInfo().getIsEzonVip());
    }

    /** The main screen's location fix asks for the weather there: the Me tab names the nearest place that the server knows. */
    @Test
    public void theMainScreensLocationFixBringsTheWeatherOfTheNearestPlace() throws Exception {
        server.setWeather(30.01, 120.0, User.UpdateUserLocResponse.newBuilder().setProvince("Zhejiang").setCity("Hangzhou").setTemperature(18).build());
        server.setWeather(39.9, 116.4, User.UpdateUserLocResponse.newBuilder().setProvince("Beijing").setCity("Beijing").setTemperature(5).build());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = openMain();
        main.findViewById(R.id.rb_mine).performClick();
        View root = main.getWindow().getDecorView();
        for (int i = 0; i < 60 && !texts(root).contains("Zhejiang·Hangzhou"); i++) {
            aGpsFixNorth(0);
            Thread.sleep(100);
        }
        assertTrue(texts(root).toString(), texts(root).contains("Zhejiang·Hangzhou"));
    }

    /** The E7 row of a complete profile opens the web page screen at the address that the server answers for the user. */
    @Test
    public void theE7RowOpensTheServersE7PageInTheWebPageScreen() throws Exception {
        server.setE7Page(uid, "https://e7.invalid/hr?u=" + uid);
        AtomicReference<Integer> saved = new AtomicReference<>();
        EzonHttpApi.updateUserInfo(app, User.UpdateUserInfoRequest.newBuilder().setGender(User.UserGender.male).setBirthday("19900101")
                .setHeight(175).setWeight(70).build(), (code, msg, data) -> saved.set(code));
        waitFor(() -> saved.get() != null);
        UserCacheManager.getInstance().fetchUserInfoAndNotify();
        waitFor(() -> UserCacheManager.getInstance().getUserInfo().getHeight() == 175);

        Activity person = open(PersonInfoActivity.class, null);
        idle();
        person.findViewById(R.id.lineview_E7_rate).performClick();
        Intent web = nextActivity(person);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("KEY_URL"), web.getStringExtra("KEY_URL").startsWith("https://e7.invalid/hr?u=" + uid + "&themeType="));
    }

    /** The version's long press, confirmed: the logs go up zipped, with the watch's log and the sync log, and are told so. */
    @Test
    public void theVersionsLongPressUploadsTheZippedLogsTheWatchsLogAndTheSyncLog() throws Exception {
        MainActivity main = openMain();
        for (int i = 0; i < 100; i++) idle();   // the main screen's start and its sync are over
        File log = aLogFile("sync started", ".log_normal");
        File watchLog = new File(ConstantValue.DIR_COMMON_FILE_CACHES, uid + "_AA-BB_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "_exception");
        watchLog.getParentFile().mkdirs();
        Files.write(watchLog.toPath(), "watch fault".getBytes(StandardCharsets.UTF_8));
        DBDaoFactory.getDeviceSyncEntityDao().insertDeviceSync(new DeviceSyncEntity(null, "steps", "fail", 3000L, "T828", "1.0", "0.6.6", "phone",
                String.valueOf(uid), System.currentTimeMillis()));
        main.findViewById(R.id.rb_mine).performClick();
        idle();
        main.findViewById(R.id.tv_version).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> main.getString(R.string.upload_log_suc).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("sync started", zippedText(log));
        assertArrayEquals("watch fault".getBytes(StandardCharsets.UTF_8), server.logsOf(uid).get("AA_BB"));
        assertEquals("fail", server.syncLogsOf(uid).get(0).getStatus());
        assertFalse(log.exists() || watchLog.exists());
    }

    /** The main screen's start checks with the server, and uploads the logs when it asks for them; the files zipped are left closed. */
    @Test
    public void theMainScreensStartUploadsTheLogsWhenTheServerAsksForThem() throws Exception {
        File log = aLogFile("main screen opened", ".log_normal");
        server.askForLogs(uid);
        openMain();
        waitFor(() -> !server.logsOf(uid).isEmpty());
        assertEquals("main screen opened", zippedText(log));
        for (File fd : new File("/proc/self/fd").listFiles()) {   // no file of the zip folder stays open
            if (fd.exists()) assertFalse(String.valueOf(Files.readSymbolicLink(fd.toPath())).startsWith(ConstantValue.DIR_LOG_ZIP_CACHES));
        }
    }

    /** The Me tab's permissions page titles its items, and an item's "Set" asks the system for its permission. */
    @Test
    public void thePermissionsPageTitlesItsItemsAndASetAsksForThatPermission() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.rb_mine).performClick();
        idle();
        main.findViewById(R.id.lineview_permission).performClick();
        FragmentActivity page = open(FragmentLoaderActivity.class, nextActivity(main));
        View contacts = page.findViewById(R.id.permission_contact);
        assertTrue(texts(contacts).toString(), texts(contacts).contains(page.getString(R.string.permission_title_contact)));
        assertTrue(texts(page.findViewById(R.id.permission_gps)).contains(page.getString(R.string.permission_location)));
        contacts.findViewById(R.id.btn_set).performClick();
        idle();   // the click's debounce ends
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, shadowOf(page).getLastRequestedPermission().requestedPermissions);
    }

    /** A period due today, with its reminder set three days before at 08:30: the home pulled down has the server keep it. */
    @Test
    public void theHomePulledDownHasTheServerKeepTheReminderOfAPeriodDueToday() throws Exception {
        String user = String.valueOf(uid);
        SPUtils.savePhoneMenses(user, "{\"menstrual_days\":5,\"menstrual_interval\":28,\"menstrual_time\":\""
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
                + "\",\"menstrual_remind\":3,\"menstrual_remind_time\":\"0830\",\"menstrual_remind_info\":\"Period soon\"}");
        MainActivity main = openMain();
        main.findViewById(R.id.rb_home).performClick();
        for (int i = 0; i < 20; i++) idle();
        SwipeRefreshLayout pull = (SwipeRefreshLayout) find(main.getWindow().getDecorView(), v -> v.getId() == R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();   // as the pull-down gesture ends
        Calendar remind = Calendar.getInstance();
        remind.add(Calendar.DAY_OF_MONTH, -3);
        String time = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(remind.getTime()) + " 08:30:00";
        waitFor(() -> SPUtils.getLastPhoneMensesPushInfo(user).endsWith("/" + time));
        assertTrue(Long.parseLong(SPUtils.getLastPhoneMensesPushInfo(user).split("/")[0]) > 0);
    }

    /** A runner's chat: with no invitation, "invite" offers the days to invite on, and one sent shows its distance; his invitation shows, to join or not. */
    @Test
    public void aRunnersChatOffersTheDaysToInviteAndShowsHisInvitation() throws Exception {
        signInAs("13900000000");
        long him = Long.parseLong(UserCacheManager.getInstance().getUserId());
        signIn();
        AtomicReference<ChatRoom.GetOursChatRoomIdListResponse> rooms = new AtomicReference<>();
        EzonHttpApi.getOursChatRoomIdList(app, ChatRoom.GetOursChatRoomIdListRequest.newBuilder().addTargetUserIdList(him).build(),
                (code, msg, data) -> rooms.set(data));
        waitFor(() -> rooms.get() != null);
        long room = rooms.get().getChatRoomIdList(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FindRunnerChatActivity.show(host, room, "13900000000");
        Intent chat = shadowOf(host).getNextStartedActivity();
        Activity screen = open(FindRunnerChatActivity.class, chat);
        waitFor(() -> screen.findViewById(R.id.tv_invite).isShown());
        screen.findViewById(R.id.tv_invite).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InvitationRunDialog);
        Dialog invite = ShadowDialog.getLatestDialog();
        invite.findViewById(R.id.tv_invitation_time).performClick();
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.date)).setCurrentItem(1);   // tomorrow
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        TextView distance = invite.findViewById(R.id.et_invitation_distance);
        assertTrue(distance.getHint().toString(), distance.getHint().toString().endsWith("(m)"));
        distance.setText("8000");   // 8 km, typed in the hint's metres
        invite.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("8.00km"));

        signInAs("13900000000");
        AtomicReference<Boolean> invited = new AtomicReference<>();
        EzonHttpApi.insertInvitationInfo(app, Invitation.InsertInvitationInfoRequest.newBuilder().setChatRoomId(room)
                .setInfo(Invitation.InvitationInfo.newBuilder().setContent("Lake loop").setDistance(10000)
                        .setInvitationTimeStr("20261220070000")).build(), (code, msg, data) -> invited.set(data));
        waitFor(() -> invited.get() != null);
        signIn();
        Activity again = open(FindRunnerChatActivity.class, chat);
        waitFor(() -> again.findViewById(R.id.tv_join).isShown());
        assertTrue(texts(again.getWindow().getDecorView()).contains("Lake loop"));
    }

    /** The scale's screen shows its type's picture from the server; a target weight set there is saved on the server. */
    @Test
    public void theScaleScreenShowsItsPictureAndSavesTheTargetWeight() throws Exception {
        server.setDeviceTypePic(901, png(37, 23));
        AtomicReference<Integer> bound = new AtomicReference<>();
        EzonHttpApi.bindDevice(app, "scale-1", 901, (code, msg, data) -> bound.set(code));
        waitFor(() -> bound.get() != null);
        UserCacheManager.getInstance().refreshSession(true);
        waitFor(() -> !DevicesManager.getInstance().getDevices().isEmpty());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScaleDeviceSetActivity.show(host, DevicesManager.getInstance().getDevices().get(0), host.findViewById(android.R.id.content), null);
        Activity scale = open(ScaleDeviceSetActivity.class, shadowOf(host).getNextStartedActivity());
        ImageView picture = scale.findViewById(R.id.iv_watch_type);
        for (int i = 0; i < 200 && widthOf(picture.getDrawable()) != 37; i++) idle();
        assertEquals(picture.getDrawable() + " " + scale.isFinishing(), 37, widthOf(picture.getDrawable()));

        scale.findViewById(R.id.tv_set_weight).performClick();
        Intent input = shadowOf(scale).getNextStartedActivityForResult().intent;
        shadowOf(scale).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("resultText", "58.5"));
        waitFor(() -> scale.getString(R.string.text_updated).equals(ShadowToast.getTextOfLatestToast()));
        AtomicReference<User.GetUserInfoResponse> onServer = new AtomicReference<>();
        EzonHttpApi.getUserInfo(app, (code, msg, data) -> onServer.set(data));
        waitFor(() -> onServer.get() != null);
        assertEquals(58.5f, onServer.get().getTargetWeight(), 0.001f);
    }

    /**
     * A run's data, downloaded as its screens download it and kept on the phone, is asked for anew once the server's data
     * version (asked first by the next download) differs from the kept one.
     */
    @Test
    public void aRunsKeptDataIsDownloadedAnewOnceTheServersDataVersionDiffers() throws Exception {
        openMainWithOneRun("w-1");
        long id = DBDaoFactory.getSportMovementEntityDao().listByUserAndType(String.valueOf(uid), 0).get(0).getServerIdd();
        download(id);   // kept in version 1
        for (int i = 0; i < 20; i++) idle();
        ReflectionHelpers.setField(MovementSyncManager.getInstance(), "versionRequested", false);   // the program started anew
        ReflectionHelpers.setField(MovementSyncManager.getInstance(), "serverVersion", -1);
        server.setAlgorithmVersion(2);
        download(id);   // the kept copy, while the version is asked
        for (int i = 0; i < 20; i++) idle();
        download(id);   // downloaded anew
        assertEquals(2, FileUtil.readMovementData(app, MovementEntityConverter.getMovementFileName(String.valueOf(uid), id)).getVer().getVersion());
    }

    /** A run's data downloaded as its screens download it. */
    private static void download(long id) throws InterruptedException {
        AtomicReference<Movement.MovementData> data = new AtomicReference<>();
        MovementSyncManager.getInstance().downloadMovementData(id, (status, msg, d) -> data.set(d));
        waitFor(() -> data.get() != null);
    }

    /** The record list shows a run's picture from the server. */
    @Test
    public void theRecordListShowsARunsPictureFromTheServer() throws Exception {
        server.setMovementPicture("w-1", png(41, 29));
        MainActivity main = openMainWithOneRun("w-1");
        main.findViewById(R.id.rb_sport).performClick();
        View[] free = {null};
        waitFor(() -> (free[0] = find(main.getWindow().getDecorView(), v -> v.getId() == R.id.parent_free_data && v.isShown())) != null);
        free[0].performClick();
        Activity records = open(FragmentLoaderActivity.class, nextActivity(main));
        waitFor(() -> find(records.getWindow().getDecorView(), v -> v.getId() == R.id.iv_icon && widthOf(((ImageView) v).getDrawable()) == 41) != null);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private MainActivity openMain() {
        ActivityController<MainActivity> main = openMainScreen(mainIntent);
        screens.add(main);
        return main.get();
    }

    /** A run uploaded as the phone uploads it; the main screen opened, its sync puts it into the database. */
    private MainActivity openMainWithOneRun(String uuid) throws InterruptedException {
        long now = System.currentTimeMillis();
        AtomicReference<Integer> code = new AtomicReference<>();
        EzonHttpApi.uploadMovementMeta(app, Movement.UploadMetaAppRunRequest.newBuilder().addList(Movement.MetaAppRun.newBuilder().setUuid(uuid)
                .setStartTimestamp(now / 1000 - 3600).setDuration(1800).setDistance(5000)
                .setTimezoneMinute(TimeZone.getDefault().getOffset(now) / 60000)).build(), (c, msg, data) -> code.set(c));
        waitFor(() -> code.get() != null);
        MainActivity main = openMain();
        waitFor(() -> DBDaoFactory.getSportMovementEntityDao().getLatestTime(String.valueOf(uid)) > 0);
        return main;
    }

    /** A log file of the user, named as the program's logger names them (user_tag_time_part); only asked uploads take ".log_normal". */
    private File aLogFile(String text, String suffix) throws Exception {
        File log = new File(ConstantValue.DIR_LOG_CACHES, uid + "_app_" + System.currentTimeMillis() + "_1" + suffix);
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return log;
    }

    /** The text of the log file as the server has it, in one of the zips that the user uploaded. */
    private String zippedText(File log) throws Exception {
        for (byte[] zip : server.logsOf(uid).values()) {
            ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.getName().equals(log.getName())) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static int widthOf(Drawable drawable) {
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }
}
