package cn.zalvelio.www.ezonrunning.archmvvm.ui.data;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.clickRight;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.idle;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openMainScreen;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signIn;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.texts;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.BPMCount;
import cn.zalvelio.www.database.entity.HRDayDataEntity;
import cn.zalvelio.www.database.entity.OxygenBPCount;
import cn.zalvelio.www.database.entity.SleepEntity;
import cn.zalvelio.www.database.entity.SportDataEntity;
import cn.zalvelio.www.database.entity.SportGroupConvert;
import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.database.entity.StepCount;
import cn.zalvelio.www.database.entity.StepDayDataEntity;
import cn.zalvelio.www.database.entity.SleepEvalEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.ScreenSteps;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.LandscapeStepHrDataActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.EzonSystemAxisActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total.SportDetailOutDoorTotalActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep.SleepSummaryActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep.SleepViewActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.widget.CardFactory;
import cn.zalvelio.www.ezonrunning.archmvvm.widget.SleepDataClickListener;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.ezonrunning.ui.MedalActivity;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.task.DataSyncManager;
import cn.zalvelio.www.http.task.LowLevelDataSyncManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.http.file.ProtoFileCache;
import cn.zalvelio.www.stub.server.StandInServer;
import com.cyrorio.lib.base.utils.FileUtil;
import com.cyrorio.lib.base.utils.SPUtils;
import com.google.gson.Gson;
import com.zalvelio.protocbuf.entity.Medal;
import net.grandcentrix.tray.AppPreferences;
import com.zalvelio.protocbuf.entity.Movement;
import com.zalvelio.protocbuf.entity.SleepOuterClass;
import com.zalvelio.protocbuf.entity.StepHr;
import com.zalvelio.protocbuf.entity.TrackStepHr;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * A record's detail, its share and delete, compound records, the day's heart-rate chart, the sleep summary, and the
 * watch's day data uploaded and downloaded by the main screen's sync, against the server's stand-in and Room.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsAndDayDataTest {

    private StandInServer server;
    private String uid;
    private Intent mainIntent;
    /** The screens that the test opened, the main screen first. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Signs in on the stand-in with an empty database (the program keeps its database open across the tests of a class). */
    @Before
    public void signInOnTheStandInWithAnEmptyDatabase() throws Exception {
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        ScreenSteps.emptyTheDatabase();
        mainIntent = signIn();
        uid = UserCacheManager.getInstance().getUserId();
    }

    /**
     * Closes the test's screens, the last opened first, lets the syncs that they started end (their answers come on
     * this test's main looper; a sync left waiting would hold back the next test's), then stops the server.
     */
    @After
    public void closeTheScreens() throws InterruptedException {
        try {
            for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
            // Twice: the movement sync hands on to the low-level one, whose queue fills a moment after the first empties.
            waitFor(RecordsAndDayDataTest::theSyncsAreIdle);
            waitFor(RecordsAndDayDataTest::theSyncsAreIdle);
        } finally {
            server.stop();
        }
    }

    private static boolean theSyncsAreIdle() {
        return ReflectionHelpers.<List<?>>getField(DataSyncManager.Companion.getInstance(), "taskList").isEmpty()
                && ReflectionHelpers.<List<?>>getField(LowLevelDataSyncManager.Companion.getInstance(), "taskList").isEmpty();
    }

    /** A run's row on the workout tab's record list shows its start time and opens its outdoor detail with its distance. */
    @Test
    public void aRunsRowOpensItsOutdoorDetail() throws Exception {
        Movement.MetaAppRun.Builder run = run("r-1", 1, 5000);
        MainActivity main = openMainWith(run);
        Activity list = openTheRecordList(main);
        String started = new SimpleDateFormat("HH:mm", Locale.US).format(new Date(run.getStartTimestamp() * 1000));
        waitForShown(list, v -> v.getId() == R.id.tv_time && ((TextView) v).getText().toString().endsWith(" " + started));
        waitForShown(list, v -> v.getId() == R.id.parent_sport_data).performClick();
        Intent detail = nextActivity(list);
        assertEquals(SportDetailOutDoorActivity.class.getName(), detail.getComponent().getClassName());
        Activity screen = open(SportDetailOutDoorActivity.class, detail);
        waitForShown(screen, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("5.00"));
    }

    /** The home's heart-rate card of a day opens the landscape chart on that day's page. */
    @Test
    public void theHeartRateCardOfADayOpensItsDayPage() throws Exception {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // The day as the sync keeps it: 72 bpm from 08:00 to 09:00.
        DBDaoFactory.getHrDayDataEntityDao().saveAll(Collections.singletonList(new HRDayDataEntity(null, 72, detail(1440, 480, 540, "72"), uid,
                today, System.currentTimeMillis(), "1", 0)));
        MainActivity main = openMain();
        CardFactory.INSTANCE.getCardActionHandler().onEvent(main, 17, today);
        Intent chart = nextActivity(main);
        assertEquals(LandscapeStepHrDataActivity.class.getName(), chart.getComponent().getClassName());
        Activity screen = open(LandscapeStepHrDataActivity.class, chart);
        ViewSwitcher pages = screen.findViewById(R.id.view_switcher);
        waitFor(() -> pages.getCurrentView().getId() == R.id.parent_day_chart_view);
        screen.findViewById(R.id.btn_close).performClick();   // Close leaves the day page for the month page, not the screen
        waitFor(() -> pages.getCurrentView().getId() == R.id.chart_view);
        assertTrue(!screen.isFinishing());
    }

    /** A run shared from its detail (share pick, then WeChat) goes out with the server's link and gains growth. */
    @Test
    public void aSharedRunGoesOutWithItsLinkAndGainsGrowth() throws Exception {
        SharedPlatform wechat = shareClient(Wechat.NAME);
        MainActivity main = openMainWith(run("r-1", 0, 5000));
        Activity list = openTheRecordList(main);
        waitForShown(list, v -> v.getId() == R.id.parent_sport_data).performClick();
        Activity detail = open(SportDetailOutDoorTotalActivity.class, nextActivity(list));
        waitForShown(detail, v -> v.getId() == R.id.parent_right).performClick();
        tapInTheLatestDialog(R.id.parentItem3);
        tapInTheLatestDialog(R.id.tv_wechat);
        waitFor(() -> wechat.shared != null);
        assertTrue(wechat.shared.getUrl(), wechat.shared.getUrl().startsWith(server.baseUrl() + "/views/movement.html?"));
        int[] growth = {-1};
        waitFor(() -> {
            EzonHttpApi.getGrowthValueSummary(RuntimeEnvironment.getApplication(), (c, m, data) -> growth[0] = c == 0 ? data.getMyEzonGrowthValue() : -1);
            return growth[0] == 5;
        });
    }

    /** A won medal shared from its screen goes out with its title and the server's link. */
    @Test
    public void aWonMedalIsSharedWithItsLink() throws Exception {
        SharedPlatform wechat = shareClient(Wechat.NAME);
        server.awardMedal(Long.parseLong(uid), Medal.MedalInfo.newBuilder().setId(31).setTitle("First 5K").setNum(1)
                .setLastTime((int) (System.currentTimeMillis() / 1000)).build());
        MainActivity main = openMain();
        main.findViewById(R.id.rb_mine).performClick();
        waitForShown(main, v -> v.getId() == R.id.parentMealTotal).performClick();
        Activity medals = open(FragmentLoaderActivity.class, nextActivity(main));
        View row = waitForShown(medals, v -> v instanceof TextView && "First 5K".contentEquals(((TextView) v).getText()));
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Activity medal = open(MedalActivity.class, nextActivity(medals));
        clickRight(medal.getWindow().getDecorView());
        tapInTheLatestDialog(R.id.tv_wechat);
        waitFor(() -> wechat.shared != null);
        assertEquals("First 5K", wechat.shared.getTitle());
        assertTrue(wechat.shared.getUrl(), wechat.shared.getUrl().startsWith(server.baseUrl() + "/views/medal.html?31"));
    }

    /** A run deleted from the record list (long press, Delete) leaves the list, and the sync deletes it on the server. */
    @Test
    public void aDeletedRunLeavesTheListAndTheServer() throws Exception {
        MainActivity main = openMainWith(run("r-1", 0, 5000), run("r-2", 0, 3000));
        Activity list = openTheRecordList(main);
        rowShowing(list, "5.00").performLongClick();
        tapInTheLatestDialog(R.id.tv_delete);
        waitFor(() -> find(list.getWindow().getDecorView(), v -> v.getId() == R.id.tv_distance && v.isShown()
                && ((TextView) v).getText().toString().startsWith("5.00")) == null);
        int[] listed = {-1};
        waitFor(() -> {
            EzonHttpApi.getMovementList(RuntimeEnvironment.getApplication(), Movement.MovementListRequest.newBuilder().build(),
                    (c, m, data) -> listed[0] = c == 0 ? data.getListCount() : -1);
            return listed[0] == 1;
        });
    }

    /** Two runs uploaded as one compound record (an hour in all) show as its row, which opens the compound screen with its totals. */
    @Test
    public void aCompoundRecordOpensOnTheCompoundScreen() throws Exception {
        Movement.UploadCompoundMovement.Builder flow = Movement.UploadCompoundMovement.newBuilder().setFlowId("flow-1")
                .setTotalDuration(3600).setTotalMetres(8000).setAvgHr(140);
        Movement.MetaAppRun.Builder first = run("c-1", 1, 3000);
        MainActivity main = openMainWith(first.setUploadCompoundMovement(flow.setFlowIndex(0)),
                run("c-2", 2, 5000).setUploadCompoundMovement(flow.setFlowIndex(1)));
        Activity list = openTheRecordList(main);
        rowShowing(list, "01:00:00").performClick();
        Intent compound = nextActivity(list);
        assertEquals(SportCompoundDataActivity.class.getName(), compound.getComponent().getClassName());
        Activity screen = open(SportCompoundDataActivity.class, compound);
        assertEquals("8.00", ((TextView) waitForShown(screen, v -> v.getId() == R.id.tv_map_distance && ((TextView) v).length() > 0)).getText().toString());
        // 8 km in an hour; each part dated from its start, an hour ago.
        waitForShown(screen, v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equals("8.0 km/h"));
        String partStart = android.text.format.DateUtils.getRelativeDateTimeString(screen, first.getStartTimestamp() * 1000,
                android.text.format.DateUtils.MINUTE_IN_MILLIS, android.text.format.DateUtils.WEEK_IN_MILLIS, 0).toString();
        waitForShown(screen, v -> v.getId() == R.id.tv_date && ((TextView) v).getText().toString().equals(partStart));
    }

    /** A watch's run that is part of a compound movement (its group kept as the watch's sync keeps it) is uploaded by the sync with its group's duration. */
    @Test
    public void aWatchsCompoundPartIsUploadedWithItsGroupsDuration() throws Exception {
        SportMovementEntity part = new SportMovementEntity();
        part.setFlowId("w-1");
        part.setUserId(uid);
        part.setStartTimestamp(System.currentTimeMillis() / 1000 - 3600);
        part.setDuration(1800);
        part.setMetaId(0L);
        part.setUpateTime(0L);
        part.setLocalDeleted(0);
        part.setDataFlag(62);
        DBDaoFactory.getSportMovementEntityDao().save(part);
        SportDataEntity data = new SportDataEntity();
        data.setFlowId("w-1");
        data.setSportGroup(new Gson().toJson(new SportGroupConvert("group-1", 0, 2, 3600, 8000, 0, 140, 300, new ArrayList<>())));
        DBDaoFactory.getSportDataEntityDao().save(data);
        openMain();
        Movement.CompoundMovementData[] compound = {null};
        waitFor(() -> {
            EzonHttpApi.getCompoundMovementList(RuntimeEnvironment.getApplication(), Movement.GetCompoundMovementListRequest.newBuilder().build(),
                    (c, m, listed) -> compound[0] = c == 0 && listed.getListCount() > 0 ? listed.getList(0) : null);
            return compound[0] != null;
        });
        assertEquals(3600, compound[0].getTotalDuration());
    }

    /**
     * What the watch's sync saved (a day's steps and heart rate, its oxygen and blood pressure, a night) is uploaded
     * by the main screen's sync: no row is left to upload, and the server lists the day's steps by hour.
     */
    @Test
    public void theWatchsDayDataIsUploadedByTheSync() throws Exception {
        String day = new SimpleDateFormat("yyMMdd", Locale.US).format(new Date());
        // As the watch's sync saves them: steps per five minutes, heart rate per 20 seconds.
        StepCount steps = new StepCount();
        steps.setUserId(uid);
        steps.setDeviceTypeId(828);
        steps.setDeviceId(7);
        steps.setDeviceUUID("u-1");
        steps.setDay(day);
        steps.setTimeZone("8");
        steps.setKcal(321);
        steps.setStepDetail(detail(288, 96, 97, "8765"));
        DBDaoFactory.getStepCountDao().save(steps);
        DBDaoFactory.getBpmCountDao().saveBpm(watchsHeartRateDay(day, detail(4320, 1440, 1620, "72")));
        DBDaoFactory.getOxygenBPCountDao().save(new OxygenBPCount(null, 828, 7, "u-1", uid, day, 8, "97,98", "120 80,130 90", 0));
        DBDaoFactory.getSleepEntityDao().save(new SleepEntity(Long.parseLong(uid), 7, "20" + day + "010000", "20" + day + "070000", 8,
                "1,2,3", "60,55,58", 0, 2, null));
        openMain();
        waitFor(() -> DBDaoFactory.getStepCountDao().loadAllByUser(uid).isEmpty() && DBDaoFactory.getBpmCountDao().getBpmCountsByUser(uid).isEmpty()
                && DBDaoFactory.getOxygenBPCountDao().getAll(uid).isEmpty() && DBDaoFactory.getSleepEntityDao().queryNeedMigrate().isEmpty());
        StepHr.StepDayListResponse[] listed = {null};
        EzonHttpApi.getStepList(RuntimeEnvironment.getApplication(), 0, (c, m, data) -> listed[0] = data);
        waitFor(() -> listed[0] != null);
        assertEquals(8765, listed[0].getList(0).getSteps());
        assertEquals(8765, (int) listed[0].getList(0).getHourStepList(8));
    }

    /**
     * A day's heart rate kept at one reading a minute (the interval that an own watch's day info may give) is uploaded by
     * the main screen's sync too: no row is left to upload, and the server holds the readings at their minutes.
     */
    @Test
    public void aHeartRateDayOfOneReadingAMinuteIsUploadedByTheSync() throws Exception {
        String day = new SimpleDateFormat("yyMMdd", Locale.US).format(new Date());
        BPMCount hr = watchsHeartRateDay(day, detail(1440, 480, 540, "72"));
        hr.setInterval(60);
        DBDaoFactory.getBpmCountDao().saveBpm(hr);
        openMain();
        waitFor(() -> DBDaoFactory.getBpmCountDao().getBpmCountsByUser(uid).isEmpty());
        StepHr.HRDayListResponse[] listed = {null};
        EzonHttpApi.getHrList(RuntimeEnvironment.getApplication(), 0, (c, m, data) -> listed[0] = data);
        waitFor(() -> listed[0] != null);
        assertEquals(72, listed[0].getList(0).getHr());
        assertEquals(480, listed[0].getList(0).getMinuteHrList(0).getIndex());
    }

    /** A day's heart rate as the watch's sync keeps it (the 828 watch "u-1"), not yet uploaded. */
    private BPMCount watchsHeartRateDay(String day, String bpmDetail) {
        BPMCount hr = new BPMCount();
        hr.setUserId(uid);
        hr.setDeviceTypeId(828);
        hr.setDeviceId(7);
        hr.setDeviceUUID("u-1");
        hr.setDay(day);
        hr.setTimeZone("8");
        hr.setBpmDetail(bpmDetail);
        return hr;
    }

    /**
     * Days that another phone uploaded (steps, heart rate, oxygen, a night) come down with the main screen's sync:
     * the day screen's rows in Room hold them.
     */
    @Test
    public void theServersDayDataComesDownWithTheSync() throws Exception {
        String day = new SimpleDateFormat("yyMMdd", Locale.US).format(new Date());
        android.app.Application app = RuntimeEnvironment.getApplication();
        TrackStepHr.TrackStepsData.Builder steps = TrackStepHr.TrackStepsData.newBuilder().setDay(day).setDeviceId(7).setDayKcal(321);
        for (String value : detail(288, 96, 97, "8765").split(",")) steps.addList(TrackStepHr.Steps.newBuilder().setValue(Integer.parseInt(value)));
        TrackStepHr.TrackHrData.Builder hr = TrackStepHr.TrackHrData.newBuilder().setDay(day).setDeviceId(7);
        for (String value : detail(4320, 1440, 1620, "72").split(",")) hr.addList(TrackStepHr.Hrs.newBuilder().setValue(Integer.parseInt(value)));
        int[] codes = {-1, -1, -1};
        EzonHttpApi.uploadStepList(app, TrackStepHr.TrackStepsRequest.newBuilder().addList(steps).build(), (c, m, data) -> codes[0] = c);
        EzonHttpApi.uploadHrList(app, TrackStepHr.TrackHrRequest.newBuilder().addList(hr).build(), (c, m, data) -> codes[1] = c);
        EzonHttpApi.uploadOxygenBPList(app, TrackStepHr.UploadOxygenBloodPressureDataListRequest.newBuilder().addList(TrackStepHr.OxygenBloodPressureInfo
                .newBuilder().setDay("20" + day).setDeviceId(7).setOxygenList("97,98").setBloodPressureList("120 80,130 90")).build(), (c, m, data) -> codes[2] = c);
        Thread night = new Thread(() -> EzonHttpApi.uploadSleepListSync(app, SleepOuterClass.SleepUploadRequest.newBuilder().addSleepList(SleepOuterClass.Sleep
                .newBuilder().setDeviceId(7).setStartTime("20" + day + "010000").setEndTime("20" + day + "070000").setTimezone(8)
                .setQualityList("1,1,2,3").setHrList("60,55,58,62").setStars(2)).build()));
        night.start();
        night.join();
        waitFor(() -> codes[0] == 0 && codes[1] == 0 && codes[2] == 0);

        openMain();
        waitFor(() -> DBDaoFactory.getStepDayDataEntityDao().loadRange("20" + day, "20" + day, uid).size() == 1
                && DBDaoFactory.getHrDayDataEntityDao().getRange("20" + day, "20" + day, uid).size() == 1
                && DBDaoFactory.getOxygenBPDayDataEntityDao().getLastUpdateTime(uid) > 0
                && DBDaoFactory.getSleepEntityEvalDao().loadAllByUser(uid).size() == 1);
        StepDayDataEntity stepDay = DBDaoFactory.getStepDayDataEntityDao().loadRange("20" + day, "20" + day, uid).get(0);
        assertEquals(8765, (int) stepDay.getValue());
        assertEquals(8765, Integer.parseInt(stepDay.getHour_step_list().split(",")[8]));
        assertEquals(72, (int) DBDaoFactory.getHrDayDataEntityDao().getRange("20" + day, "20" + day, uid).get(0).getValue());
        SleepEvalEntity sleep = DBDaoFactory.getSleepEntityEvalDao().loadAllByUser(uid).get(0);
        assertEquals(2, sleep.getDeepSleepTime());
        assertEquals(1, sleep.getLightSleepTime());
    }

    /** The indicator screen (the home's card), pulled to refresh, brings the day's indicators down into Room. */
    @Test
    public void theIndicatorScreenPulledToRefreshBringsDownTheDaysIndicators() throws Exception {
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        server.addDayIndicator(Long.parseLong(uid), Movement.IndicatorOfDay.newBuilder().setStartTime(today)
                .setFiveRadarData(Movement.FiveRadarData.newBuilder().addAllValue(Arrays.asList(60f, 70f, 80f, 50f, 40f))).build());
        MainActivity main = openMain();
        CardFactory.INSTANCE.getCardActionHandler().onEvent(main, 14, null);
        Activity indicators = open(EzonSystemAxisActivity.class, nextActivity(main));
        SwipeRefreshLayout refresh = indicators.findViewById(R.id.sr_refresh);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> DBDaoFactory.getIndicatorDayEntityDao().getRange(String.valueOf(today), String.valueOf(today), uid).size() == 1);
    }

    /**
     * The main screen's sync keeps the indicators that the server gives: the recovery time, the fit distance,
     * the volume (the run uploaded today), the phone's kcals of the day; the Me tab shows the last medal won.
     */
    @Test
    public void theMainScreensIndicatorsComeWithItsSync() throws Exception {
        server.setRunningIndicators(Long.parseLong(uid), 36, 10.5, 9.5);
        server.awardMedal(Long.parseLong(uid), Medal.MedalInfo.newBuilder().setId(31).setTitle("First 5K").setNum(1)
                .setLastTime((int) (System.currentTimeMillis() / 1000)).build());
        // A run of today's: two minutes that ended a minute ago.
        Movement.MetaAppRun.Builder run = run("r-1", 1, 5000).setKcal(300).setStartTimestamp(System.currentTimeMillis() / 1000 - 180).setDuration(120);
        MainActivity main = openMainWith(run);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(run.getStartTimestamp() * 1000));
        // The recovery time goes to the preferences that SPUtils opened when it loaded (the first test's, here).
        AppPreferences preferences = ReflectionHelpers.getStaticField(SPUtils.class, "sp");
        waitFor(() -> preferences.getInt("recoveryTime", 0) == 36 && DBDaoFactory.getHistoryPhoneDayStepDao().getHistoryStep(today, uid) != null);
        assertEquals(300, DBDaoFactory.getHistoryPhoneDayStepDao().getHistoryStep(today, uid).getKcal());
        assertEquals(10.5, ProtoFileCache.loadFitDistance(main, uid).getFitDistanceUp(), 0.001);
        Movement.MovementVolumeResponse volume = FileUtil.readMovementVolume(main, uid + "_volume");
        assertEquals(120, volume.getIndoorTotal());   // an indoor run (type 1): its seconds
        assertEquals(300, volume.getTodayKcals());
        main.findViewById(R.id.rb_mine).performClick();
        RecyclerView lastMedals = (RecyclerView) waitForShown(main, v -> v.getId() == R.id.recyclerViewMedal);
        waitFor(() -> lastMedals.getAdapter() != null && lastMedals.getAdapter().getItemCount() == 1);
    }

    /**
     * A run's heart-rate card, shown on its detail with the zones that the server's data gives, asks for the
     * comparisons; the program keeps them (the recent runs' seconds by zone are this run's: 30 minutes at 150 bpm).
     */
    @Test
    public void aRunsHeartRateCardGetsItsComparisons() throws Exception {
        Movement.MetaAppRun.Builder run = run("r-1", 0, 5000);
        for (int i = 0; i < 60; i++) run.addHeartRateList(Movement.MetaAppHeartRate.newBuilder().setHeartRate(150).setSysUptime(i * 30000L));
        Activity list = openTheRecordList(openMainWith(run));
        rowShowing(list, "5.00").performClick();
        Activity detail = open(SportDetailOutDoorTotalActivity.class, nextActivity(list));
        waitForShown(detail, v -> v.getId() == R.id.hr_indicator_layout);
        waitFor(() -> FileUtil.readMovementCompare(detail, uid + "_movementCompare") != null);
        assertEquals(Arrays.asList(0, 0, 1800, 0, 0), FileUtil.readMovementCompare(detail, uid + "_movementCompare").getNearListList());
    }

    /** The sleep summary (sleep card, then the title bar's right) shows the month's page once Month is picked. */
    @Test
    public void theSleepSummaryShowsTheMonthOncePicked() throws Exception {
        Calendar night = Calendar.getInstance();
        night.add(Calendar.DAY_OF_MONTH, -1);
        night.set(Calendar.HOUR_OF_DAY, 23);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String start = format.format(night.getTime());
        night.add(Calendar.HOUR_OF_DAY, 8);
        DBDaoFactory.getSleepEntityEvalDao().save(new SleepEvalEntity(1L, Long.parseLong(uid), 0L, start, format.format(night.getTime()), 480,
                night.get(Calendar.YEAR), night.get(Calendar.MONTH) + 1, night.get(Calendar.DAY_OF_MONTH), "1,2,3,2,1",
                "60,0,55,58,62", System.currentTimeMillis() / 1000, 300, 150, 30, 87, 0L));
        MainActivity main = openMain();
        SleepDataClickListener.INSTANCE.onClick(main.findViewById(R.id.main_content));
        Activity sleep = open(SleepViewActivity.class, nextActivity(main));
        clickRight(sleep.getWindow().getDecorView());
        Activity summary = open(SleepSummaryActivity.class, nextActivity(sleep));
        String week = ((TextView) waitForShown(summary, v -> v.getId() == R.id.tvDateTime && ((TextView) v).length() > 0)).getText().toString();
        summary.findViewById(R.id.rbMonth).performClick();
        String month = ((TextView) waitForShown(summary, v -> v.getId() == R.id.tvDateTime && ((TextView) v).length() > 0
                && !week.contentEquals(((TextView) v).getText()))).getText().toString();
        assertNotEquals(week, month);
    }

    // ---------------------------------------------------------------- steps

    /** A day's readings as the watch keeps them: the given count of slots, the value from one slot to before another. */
    private static String detail(int slots, int from, int to, String value) {
        String[] readings = new String[slots];
        Arrays.fill(readings, "0");
        Arrays.fill(readings, from, to, value);
        return String.join(",", readings);
    }

    /** A run as the program's upload sends it, of the given type and metres, started an hour ago, half an hour long. */
    private static Movement.MetaAppRun.Builder run(String uuid, int type, int metres) {
        long now = System.currentTimeMillis();
        return Movement.MetaAppRun.newBuilder().setUuid(uuid).setTypeValue(type).setStartTimestamp(now / 1000 - 3600)
                .setDuration(1800).setDistance(metres).setTimezoneMinute(TimeZone.getDefault().getOffset(now) / 60000);
    }

    /** Uploads the runs through the program's coder, then opens the main screen, whose sync puts them into Room. */
    private MainActivity openMainWith(Movement.MetaAppRun.Builder... runs) throws InterruptedException {
        Movement.UploadMetaAppRunRequest.Builder upload = Movement.UploadMetaAppRunRequest.newBuilder();
        for (Movement.MetaAppRun.Builder run : runs) upload.addList(run);
        int[] code = {Integer.MIN_VALUE};
        EzonHttpApi.uploadMovementMeta(RuntimeEnvironment.getApplication(), upload.build(), (c, msg, data) -> code[0] = c);
        waitFor(() -> code[0] != Integer.MIN_VALUE);
        assertEquals(0, code[0]);
        MainActivity main = openMain();
        for (int i = 0; i < 1000 && DBDaoFactory.getSportMovementEntityDao().getLatestTime(uid) <= 0; i++) idle();
        assertTrue("the sync brought no movement", DBDaoFactory.getSportMovementEntityDao().getLatestTime(uid) > 0);
        return main;
    }

    /** The workout tab's record list (its free-data row). */
    private Activity openTheRecordList(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.rb_sport).performClick();
        waitForShown(main, v -> v.getId() == R.id.parent_free_data).performClick();
        return open(FragmentLoaderActivity.class, nextActivity(main));
    }

    private MainActivity openMain() {
        screens.add(openMainScreen(mainIntent));
        return (MainActivity) screens.get(screens.size() - 1).get();
    }

    /** Opens a screen as the system would; the test's screens are closed after it (the program's state outlives a test). */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The tappable part of the record list's row that shows a text starting so. */
    private static View rowShowing(Activity list, String text) throws InterruptedException {
        return waitForShown(list, v -> v.getId() == R.id.parent_sport_data && find((View) v.getParent(), t -> t instanceof TextView && t.isShown()
                && ((TextView) t).getText().toString().startsWith(text)) != null);
    }

    private static void tapInTheLatestDialog(int id) throws InterruptedException {
        View[] view = {null};
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && (view[0] = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v.getId() == id && v.isShown())) != null);
        view[0].performClick();
    }

    /** The first shown view of the screen that matches, waiting for it. */
    private static View waitForShown(Activity screen, Predicate<View> match) throws InterruptedException {
        View[] found = {null};
        waitFor(() -> (found[0] = find(screen.getWindow().getDecorView(), v -> v.isShown() && match.test(v))) != null);
        return found[0];
    }

    /** The share client of the platform (an outside app): it takes what is shared and tells the share done. */
    private static SharedPlatform shareClient(String name) {
        SharedPlatform platform = new SharedPlatform(name);
        ReflectionHelpers.<java.util.Map<String, Platform>>getStaticField(ShareSDK.class, "platforms").put(name, platform);
        return platform;
    }

    private static final class SharedPlatform extends Platform {
        volatile ShareParams shared;

        SharedPlatform(String name) {
            super(name);
        }

        @Override
        protected void doShare(ShareParams params) {
            shared = params;
            listener.onComplete(this, ACTION_SHARE, new HashMap<>());
        }
    }
}
