package cn.zalvelio.www.ezonrunning.archmvvm.ui.device;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.startTheRequestedServices;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.closeTheBoundWatch;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.emptyTheDatabase;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openTheWatchsSettings;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signInWithABoundWatch;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.firstWithText;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.idle;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openMainScreen;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bean.param.CustomSettingData;
import app.core.WatchManager;

import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.HRDayDataEntity;
import cn.zalvelio.www.database.entity.SleepEvalEntity;
import cn.zalvelio.www.database.entity.StepDayDataEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.DaySportInfoActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep.SleepViewActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.widget.SleepDataClickListener;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.http.file.ProtoFileCache;
import cn.zalvelio.www.stub.server.StandInServer;
import cn.zalvelio.www.stub.watch.StandInWatch;

import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.protocbuf.entity.User;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The device and health-data screens (MVVM), opened as the program opens them after sign-in, against the
 * server's and the watch's stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAndHealthScreensTest {
    private static final String MAC = "C0:11:22:33:44:55";
    private static final String UUID = "C01122334455";

    private StandInServer server;
    private StandInWatch watch;
    private ActivityController<MainActivity> mainScreen;

    @After
    public void tearDown() {
        closeTheBoundWatch(mainScreen, watch, server);
    }

    /** The lost-reminder switch on the bound watch's settings screen reaches the watch (its exercise-alert flag). */
    @Test
    public void aSwitchOnTheBoundWatchsSettingsScreenReachesTheWatch() throws Exception {
        lostReminderRow(openTheBoundWatchsSettings()).findViewById(R.id.switch_toggle).performClick();
        run(2);
        startTheRequestedServices();
        run(2);
        CustomSettingData read = readWatchSetting();
        assertEquals(EFunctionStatus.SUPPORT_OPEN, read.getExerciseAlert());
        assertFalse(read.is24Hour());   // the packet carries the other settings as the server keeps them
    }

    /** Its error path: with the server gone the change is refused; the switch shows the stored state, the watch is untouched. */
    @Test
    public void aSwitchTheServerDoesNotTakeFlipsBackAndStaysOffTheWatch() throws Exception {
        Activity screen = openTheBoundWatchsSettings();
        View row = lostReminderRow(screen);   // the screen has shown the server's settings
        server.stop();
        row.findViewById(R.id.switch_toggle).performClick();
        run(2);
        startTheRequestedServices();
        run(2);
        assertFalse(((LineItemView) lostReminderRow(screen)).isSwitchOn());
        CustomSettingData read = readWatchSetting();
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, read.getExerciseAlert());
        assertTrue(read.is24Hour());    // the watch as it was
    }

    /** Two watches of one type keep their own settings: the first's are read back also where the shared backup, now the second's, is listed first. */
    @Test
    public void aWatchsStoredSettingsAreItsOwnWhereTheBackupIsListedFirst() {
        Application app = RuntimeEnvironment.getApplication();
        ProtoFileCache.saveWithBackup(app, "T828", UUID, Device.GetDeviceSettingResponse.newBuilder().addList(Device.SettingSection.newBuilder().setTitle("first")).build());
        ProtoFileCache.saveWithBackup(app, "T828", "D01122334455", Device.GetDeviceSettingResponse.newBuilder().addList(Device.SettingSection.newBuilder().setTitle("second")).build());
        Context backupFirst = new ContextWrapper(app) {
            @Override public String[] fileList() {
                String[] names = super.fileList();
                Arrays.sort(names, Collections.reverseOrder());   // "T828_backup" before "T828_D0..." and "T828_C0..."
                return names;
            }
        };
        assertEquals("first", ProtoFileCache.loadDeviceSettingsByKey(backupFirst, "T828", UUID).getList(0).getTitle());
    }

    /**
     * Signs in with the stand-in watch bound and connected, and opens the settings screen from its card
     * on the main screen's device tab.
     */
    private Activity openTheBoundWatchsSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        server.addDeviceType(Device.EZONDeviceType.newBuilder().setId(828).setName("T828").setHasSync(true).build());
        // The settings the server keeps for this watch: the seven that a T8 watch's custom-settings packet carries.
        Device.SettingSection.Builder section = Device.SettingSection.newBuilder().setTitle("watch");
        int[] types = {Device.SettingCellType.SCT_DeviceLostReminder_VALUE, 42, 16, 20, 70, 68, 69};
        boolean[] on = {false, false, false, true, true, false, false};   // 16 off: 12-hour clock
        for (int i = 0; i < types.length; i++) {
            section.addList(Device.SettingCell.newBuilder().setTypeValue(types[i]).setTitle("setting " + types[i])
                    .setSubtype(Device.SettingCellSubType.SCST_Switch)
                    .setValue(Device.SettingCellValue.newBuilder().setSwitch(on[i])));
        }
        server.setDeviceSettings(UUID, Collections.singletonList(section.build()));
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        watch = new StandInWatch(MAC, "T828", "0000", 301, new byte[]{1, 2, 3, 4}).placeInRange();

        mainScreen = signInWithABoundWatch(MAC, UUID, 828);
        return openTheWatchsSettings(mainScreen.get());
    }

    private static View lostReminderRow(Activity screen) throws InterruptedException {
        String title = "setting " + Device.SettingCellType.SCT_DeviceLostReminder_VALUE;
        View row = null;
        for (int i = 0; i < 200 && row == null; i++) {
            idle();
            row = find(screen.getWindow().getDecorView(), v -> v instanceof LineItemView && title.equals(((LineItemView) v).getLineTitle()));
        }
        assertNotNull("no row " + title, row);
        return row;
    }

    /** The watch's custom settings, read through the program's watch manager. */
    private static CustomSettingData readWatchSetting() throws InterruptedException {
        List<CustomSettingData> read = new ArrayList<>();
        WatchManager.getInstance(RuntimeEnvironment.getApplication()).readCustomSetting(c -> { }, read::add);
        run(2);
        assertFalse(read.isEmpty());
        return read.get(0);
    }

    /** The day screen (home's today card) shows today's steps, calories and heart rate from Room, per tapped day. */
    @Test
    public void theDayScreenFromTheHomeCardShowsTodaysStepsAndHeartRateFromRoom() throws Exception {
        // The program keeps its database open across the tests of a class: a bound-watch test before this one leaves
        // the watch's heart-rate days there, and this sign-in's sync would upload the not-yet-uploaded ones and fetch
        // today back as a newer (empty) heart-rate day than the one saved below.
        emptyTheDatabase();
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        Intent main = signIn();
        String uid = UserCacheManager.getInstance().getUserId();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // Today's steps and heart rate as the program's sync keeps them (MovementSyncManager's layout).
        String[] hours = new String[24];
        Arrays.fill(hours, "0");
        hours[8] = "8765";
        StepDayDataEntity steps = new StepDayDataEntity();
        steps.setDate(today);
        steps.setUid(uid);
        steps.setValue(8765);
        steps.setKcal(321);
        steps.setHour_step_list(String.join(",", hours));
        steps.setUpdate_time(System.currentTimeMillis());
        steps.setIsDeleted(0);
        DBDaoFactory.getStepDayDataEntityDao().saveAll(Collections.singletonList(steps));
        String[] minutes = new String[1440];
        Arrays.fill(minutes, "0");
        Arrays.fill(minutes, 480, 540, "72");
        HRDayDataEntity hr = new HRDayDataEntity();
        hr.setDate(today);
        hr.setUid(uid);
        hr.setValue(72);
        hr.setMinDatas(String.join(",", minutes));
        hr.setUpdate_time(System.currentTimeMillis());
        hr.setIsDeleted(0);
        DBDaoFactory.getHrDayDataEntityDao().saveAll(Collections.singletonList(hr));

        mainScreen = openMainScreen(main);
        mainScreen.get().findViewById(R.id.rb_home).performClick();
        View card = null;
        for (int i = 0; i < 200 && card == null; i++) {
            idle();
            card = find(mainScreen.get().findViewById(R.id.main_content), v -> v.getId() == R.id.view_today_step && v.isShown());
        }
        assertNotNull("no today card", card);
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        card.performClick();
        Intent day = nextActivity(mainScreen.get());
        assertEquals(DaySportInfoActivity.class.getName(), day.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(DaySportInfoActivity.class, day).setup().get();
        for (int i = 0; i < 40; i++) idle();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertNotNull("kcal", scrollTo(list, v -> v.getId() == R.id.tvTotalKcal && "321".contentEquals(((TextView) v).getText())));
        assertNotNull("steps", scrollTo(list, v -> v.getId() == R.id.tvTotal && "8765".contentEquals(((TextView) v).getText())));
        assertNotNull("heart rate", scrollTo(list, v -> v.getId() == R.id.dayHrValueView));

        // Another day of the month, tapped on the calendar, has no data: only its (empty) totals.
        String other = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? "2" : "1";
        View otherDay = find(screen.findViewById(R.id.monthCalView), v -> v instanceof TextView && v.isShown()
                && other.contentEquals(((TextView) v).getText()));
        ((View) otherDay.getParent()).performClick();
        for (int i = 0; i < 10; i++) idle();
        assertNotNull("kcal of the other day", scrollTo(list, v -> v.getId() == R.id.tvTotalKcal && "0".contentEquals(((TextView) v).getText())));
        assertNull("steps of the other day", scrollTo(list, v -> v.getId() == R.id.tvTotal));

        // The daily page, as the home's step card and the summary's step total open it: today's heart rate,
        // no "No heart rate detected" beside it.
        FragmentLoaderActivity.show(screen, "FRAGMENT_DAILY");
        Activity daily = Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(screen)).setup().get();
        for (int i = 0; i < 40; i++) idle();
        assertNull("no heart rate hint", firstWithText(daily.getWindow().getDecorView(), daily.getString(R.string.com_gen_text380)));
    }

    /** The daily page, once closed, is no longer told of the user's info: a new step goal redrew the charts of its gone views. */
    @Test
    public void aStepGoalChangedAfterTheDailyPageClosedLeavesThePageAlone() throws Exception {
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        mainScreen = openMainScreen(signIn());
        FragmentLoaderActivity.show(mainScreen.get(), "FRAGMENT_DAILY");
        ActivityController<FragmentLoaderActivity> daily = Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(mainScreen.get())).setup();
        for (int i = 0; i < 20; i++) idle();
        daily.pause().stop().destroy();
        User.GetUserInfoResponse user = UserCacheManager.getInstance().getUserInfo();
        UserCacheManager.getInstance().saveUserInfo(user.toBuilder()
                .setSettings(user.getSettings().toBuilder().setTargetSteps(user.getSettings().getTargetSteps() + 1000)).build());
        for (int i = 0; i < 10; i++) idle();   // threw: the closed page redrew its step charts
        UserCacheManager.getInstance().saveUserInfo(user);
    }

    /** The sleep screen shows last night's score and heart-rate range from Room. */
    @Test
    public void theSleepScreenShowsLastNightFromRoom() throws Exception {
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        Intent main = signIn();
        long uid = Long.parseLong(UserCacheManager.getInstance().getUserId());
        Calendar night = Calendar.getInstance();
        night.add(Calendar.DAY_OF_MONTH, -1);
        night.set(Calendar.HOUR_OF_DAY, 23);
        night.set(Calendar.MINUTE, 0);
        night.set(Calendar.SECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String start = format.format(night.getTime());
        night.add(Calendar.HOUR_OF_DAY, 8);
        // A night as the program's sleep download keeps it (DownloadSleepEvalDataTask).
        DBDaoFactory.getSleepEntityEvalDao().save(new SleepEvalEntity(1L, uid, 0L, start, format.format(night.getTime()), 480,
                night.get(Calendar.YEAR), night.get(Calendar.MONTH) + 1, night.get(Calendar.DAY_OF_MONTH), "1,2,3,2,1",
                "60,0,55,58,62", System.currentTimeMillis() / 1000, 300, 150, 30, 87, 0L));

        mainScreen = openMainScreen(main);
        for (int i = 0; i < 20; i++) idle();
        // The home's sleep card hands its tap to the navigator that the main screen installs.
        SleepDataClickListener.INSTANCE.onClick(mainScreen.get().findViewById(R.id.main_content));
        Intent sleep = nextActivity(mainScreen.get());
        assertEquals(SleepViewActivity.class.getName(), sleep.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SleepViewActivity.class, sleep).setup().get();
        View score = null;
        for (int i = 0; i < 100 && score == null; i++) {
            idle();
            score = find(screen.getWindow().getDecorView(), v -> v.getId() == R.id.tvSleepScore && v.isShown()
                    && "87".contentEquals(((TextView) v).getText()));
        }
        assertNotNull("score", score);
        View page = screen.getWindow().getDecorView();
        assertNotNull("lowest heart rate", find(page, v -> v.getId() == R.id.tvLowHr && "55".contentEquals(((TextView) v).getText())));
        assertNotNull("highest heart rate", find(page, v -> v.getId() == R.id.tvUpHr && "62".contentEquals(((TextView) v).getText())));
    }

    /** Scrolls the list row by row, as the user would, until a shown view matches. */
    private static View scrollTo(RecyclerView list, java.util.function.Predicate<View> match) throws InterruptedException {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idle();
            View found = find(list, v -> v.isShown() && match.test(v));
            if (found != null) return found;
        }
        return null;
    }

    private static void run(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }
}
