package cn.zalvelio.www.ezonrunning.archmvvm.ui;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.idle;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openMainScreen;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signIn;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitForTheRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.OxygenBPDayDataEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.ScreenSteps;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.course.EZONSpeakWebActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total.SportDetailOutDoorTotalActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.grow.MyGrowthActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.grow.MyGrowthDetailsActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.oxygenbp.BloodPressureActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.summary.SummaryActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.warmup.WarmUpDesActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.warmup.WarmUpListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.widget.CardFactory;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.ezonrunning.ui.WebActivity;
import cn.zalvelio.www.ezonrunning.view.BloodPresureChartView;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.MovementSyncManager;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;

import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.SPUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;
import com.zalvelio.protocbuf.entity.EzonSpeak;
import com.zalvelio.protocbuf.entity.Movement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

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

/**
 * The MVVM health and course screens (blood oxygen, menses, warm-up, courses, growth, summary), opened as the
 * program opens them after sign-in, against the server's stand-in and the Room database.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthAndCourseScreensTest {

    private StandInServer server;
    private ActivityController<MainActivity> mainScreen;
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private Intent mainIntent;
    private String uid;
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void signInOnTheStandIn() throws Exception {
        // The program keeps its database open across the tests of a class: each test starts from an empty one.
        ScreenSteps.emptyTheDatabase();
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        mainIntent = signIn();
        uid = UserCacheManager.getInstance().getUserId();
    }

    @After
    public void tearDown() throws InterruptedException {
        TimeZone.setDefault(zone);
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        if (mainScreen != null) mainScreen.pause().stop().destroy();
        waitForTheRequests();
        // The main screen's model starts the movement sync's manager on a background task; when the screen closed
        // before that task ran, the manager outlived the case, synced at the next case's sign-in, before that case's
        // run was uploaded, and then took the main screen's start for the same user as done.
        MovementSyncManager.getInstance().release();
        server.stop();
    }

    /**
     * Oxygen: the home card shows today's average from Room; its chart shows the month's days with oxygen (one without
     * blood pressure too), and a tapped day its hours.
     */
    @Test
    public void theOxygenCardOpensTheChartOfTheDayAndItsHours() throws Exception {
        Calendar other = Calendar.getInstance();
        other.set(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        String[] minutes = new String[1440];
        Arrays.fill(minutes, "0");
        Arrays.fill(minutes, 480, 510, "96");
        Arrays.fill(minutes, 510, 540, "98");
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        DBDaoFactory.getOxygenBPDayDataEntityDao().saveAll(Arrays.asList(
                new OxygenBPDayDataEntity(null, String.join(",", minutes), "", uid, day.format(new Date()), 1L, "", 0, 97, 121, 79),
                new OxygenBPDayDataEntity(null, "95", "", uid, day.format(other.getTime()), 1L, "", 0, 95, 0, 0)));
        MainActivity main = openMain();
        main.findViewById(R.id.rb_home).performClick();
        View card = waitForShown(main, v -> v.getId() == R.id.tv_oxygen && "97%".contentEquals(((TextView) v).getText()));
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        card.performClick();
        Intent chart = nextActivity(main);
        assertEquals(BloodPressureActivity.class.getName(), chart.getComponent().getClassName());
        Activity screen = open(BloodPressureActivity.class, chart);
        for (int i = 0; i < 20; i++) idle();

        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        BloodPresureChartView month = screen.findViewById(R.id.monthView);
        touch(month, other.get(Calendar.DAY_OF_MONTH) - 1, days, false);
        assertEquals("95%", ((TextView) screen.findViewById(R.id.tv_data_value)).getText().toString());
        touch(month, today - 1, days, false);
        assertEquals("97%", ((TextView) screen.findViewById(R.id.tv_data_value)).getText().toString());
        touch(month, today - 1, days, true);
        for (int i = 0; i < 20; i++) idle();
        BloodPresureChartView hours = screen.findViewById(R.id.dayValueView);
        assertTrue("the day's chart is shown", hours.isShown());
        touch(hours, 8, 24, false);
        assertEquals("97%", ((TextView) screen.findViewById(R.id.tv_data_value)).getText().toString());
        touch(hours, 9, 24, false);
        assertEquals("---", ((TextView) screen.findViewById(R.id.tv_data_value)).getText().toString());
    }

    /** Warm-up: the workout tab's warm-up opens the list of ten; "more" shows thirty, and a tapped row opens its page. */
    @Test
    public void theWarmUpListExpandsAndOpensTheTappedExercise() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.rb_sport).performClick();
        waitForShown(main, v -> v.getId() == R.id.tv_warm_up).performClick();
        Intent list = nextActivity(main);
        assertEquals(WarmUpListActivity.class.getName(), list.getComponent().getClassName());
        Activity screen = open(WarmUpListActivity.class, list);
        idle();
        screen.findViewById(R.id.parentExpand).performClick();
        for (int i = 0; i < 5; i++) idle();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        assertEquals(30, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.parentContent).performClick();
        Intent page = nextActivity(screen);
        assertEquals(WarmUpDesActivity.class.getName(), page.getComponent().getClassName());
        Activity des = open(WarmUpDesActivity.class, page);
        assertEquals("13/30", ((TextView) des.findViewById(R.id.tvPosition)).getText().toString());
    }

    /** Summary: the all-sports page's summary shows this month's run, synced from the server into Room, and on its year tab. */
    @Test
    public void theSummaryShowsTheRunInThisMonthAndThisYear() throws Exception {
        // The server writes a run's start in UTC+8, and the summary compares that text with the phone's dates: the
        // phone is in UTC+8 too, as the program's users are (else a run of a day's last hours falls on the next day).
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        MainActivity main = openMainWithOneRun();
        main.findViewById(R.id.rb_sport).performClick();
        waitForShown(main, v -> v.getId() == R.id.parent_free_data).performClick();
        Intent all = nextActivity(main);
        Activity allSports = open(FragmentLoaderActivity.class, all);
        waitForShown(allSports, v -> v.getId() == R.id.tv_summary).performClick();
        Intent summary = nextActivity(allSports);
        assertEquals(SummaryActivity.class.getName(), summary.getComponent().getClassName());
        Activity screen = open(SummaryActivity.class, summary);
        waitForShown(screen, v -> v instanceof TextView && "00:30:00".equals(((TextView) v).getText().toString().trim()));
        waitForShown(screen, v -> v instanceof TextView && "5.00 km".equals(((TextView) v).getText().toString().trim()));
        // The year's tab: this year's totals.
        ((TabLayout) screen.findViewById(R.id.tl_summary)).getTabAt(2).view.performClick();
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        waitForShown(screen, v -> v.getId() == R.id.tv_time && year.contentEquals(((TextView) v).getText()));
        waitForShown(screen, v -> v instanceof TextView && "00:30:00".equals(((TextView) v).getText().toString().trim()));
    }

    /** Menses: the card's first setting saves the last period's start; the info screen shows the period, the calendar marks it. */
    @Test
    public void aMensesPeriodSavedOnTheFirstSettingShowsOnTheCalendar() throws Exception {
        Calendar now = Calendar.getInstance();
        int back = now.get(Calendar.DAY_OF_MONTH) > 1 ? 1 : 0;   // on the 1st the period starts today (the wheel holds this month's days)
        MainActivity main = openMain();
        for (int i = 0; i < 20; i++) idle();
        // The home's menses card hands its tap (event 18) to the navigator that the main screen installs.
        CardFactory.INSTANCE.getCardActionHandler().onEvent(main, 18, null);
        Activity init = open(FragmentLoaderActivity.class, nextActivity(main));
        for (int i = 0; i < 10; i++) idle();
        // The date wheel opens by itself on today; rolled back one day, it submits yesterday.
        WheelView days = (WheelView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v.getId() == R.id.day);
        days.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1 - back, true);
        for (int i = 0; i < 40; i++) idle();
        tapTitleRight(init);
        Activity info = open(FragmentLoaderActivity.class, nextActivity(init));
        for (int i = 0; i < 10; i++) idle();
        assertEquals(info.getString(R.string.physiological_period), ((TextView) info.findViewById(R.id.tvArea)).getText().toString());

        info.findViewById(R.id.tvCalendar).performClick();
        Activity calendar = open(FragmentLoaderActivity.class, nextActivity(info));
        String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(now.getTime());
        View monthItem = (View) waitForShown(calendar, v -> v.getId() == R.id.tvMonth && month.contentEquals(((TextView) v).getText())).getParent();
        assertEquals(R.drawable.bg_menses_round_r, dayBackground(monthItem, now.get(Calendar.DAY_OF_MONTH) - back));
        assertEquals(R.drawable.bg_menses_round_r, dayBackground(monthItem, now.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Menses rules: with a period set ten days ago (5 days every 25), the card opens the info screen on the dangerous
     * days; the cycle set anew to 35 days there, the same day is a safe one.
     */
    @Test
    public void tenDaysAfterThePeriodStartedTheInfoScreenShowsThePhaseOfTheCycleSet() throws Exception {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -10);
        Activity info = theMensesInfoScreen(start, 25);
        assertEquals(info.getString(R.string.dangerous_period), ((TextView) info.findViewById(R.id.tvArea)).getText().toString());
        assertEquals(info.getString(R.string.tips_after_menses), ((TextView) info.findViewById(R.id.tvTips)).getText().toString());

        // "More" -> "set": the setting screen, its cycle wheel rolled to 35 days, saved; its result goes back to the info screen.
        tapTitleRight(info);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvMensesSet).performClick();
        Intent set = nextActivity(info);
        Activity reset = open(FragmentLoaderActivity.class, set);
        reset.findViewById(R.id.livCycle).performClick();
        idle();
        ((WheelView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v.getId() == R.id.wvValue)).setCurrentItem(35 - 10, true);
        for (int i = 0; i < 40; i++) idle();
        tapTitleRight(reset);
        for (int i = 0; i < 10; i++) idle();
        assertTrue(reset.isFinishing());
        shadowOf(info).receiveResult(set, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        for (int i = 0; i < 10; i++) idle();
        assertEquals(info.getString(R.string.safety_period), ((TextView) info.findViewById(R.id.tvArea)).getText().toString());
    }

    /**
     * Menses calendar: with a long cycle (5 days every 60) whose last period began ten days before this month, no
     * period touches this month; the calendar shows the months that have one and stays open. It scrolled to this
     * month's place in its list, -1, and threw.
     */
    @Test
    public void theCalendarOfACycleWithNoPeriodThisMonthShowsItsMonths() throws Exception {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.add(Calendar.DAY_OF_MONTH, -10);
        Activity info = theMensesInfoScreen(start, 60);

        // An exception that nothing catches on the main thread (the calendar's scroll runs in a coroutine) ends the
        // program on a phone; here the thread's handler would only print it.
        List<Throwable> crashes = new ArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            info.findViewById(R.id.tvCalendar).performClick();
            Activity calendar = open(FragmentLoaderActivity.class, nextActivity(info));
            String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(start.getTime());
            View monthItem = (View) waitForShown(calendar, v -> v.getId() == R.id.tvMonth && month.contentEquals(((TextView) v).getText())).getParent();
            assertEquals(R.drawable.bg_menses_round_r, dayBackground(monthItem, start.get(Calendar.DAY_OF_MONTH)));
            assertTrue("the program crashed: " + crashes, crashes.isEmpty());
            assertFalse(calendar.isFinishing());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }

    /**
     * The menses info screen, as the home's menses card opens it, for a cycle of 5 days every given number of days whose
     * last period began on start (the setting as the menses setting screen saves it for the user).
     */
    private Activity theMensesInfoScreen(Calendar start, int interval) throws Exception {
        SPUtils.savePhoneMenses(uid, "{\"menstrual_days\":5,\"menstrual_interval\":" + interval + ",\"menstrual_time\":\""
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(start.getTime()) + "\",\"menstrual_remind\":3,\"menstrual_remind_time\":\"0830\"}");
        MainActivity main = openMain();
        for (int i = 0; i < 20; i++) idle();
        CardFactory.INSTANCE.getCardActionHandler().onEvent(main, 18, null);
        Activity info = open(FragmentLoaderActivity.class, nextActivity(main));
        for (int i = 0; i < 10; i++) idle();
        return info;
    }

    /** A tap on the right of the screen's title bar (its save, more or details entry). */
    private static void tapTitleRight(Activity screen) {
        ((View) ((TitleTopBar) find(screen.getWindow().getDecorView(), v -> v instanceof TitleTopBar)).getRightTextView().getParent()).performClick();
    }

    /** The drawable that the calendar month gives the day of this number. */
    private static int dayBackground(View monthItem, int day) {
        View cell = find(monthItem.findViewById(R.id.parentDate), v -> v instanceof TextView && v.isShown() && String.valueOf(day).contentEquals(((TextView) v).getText()));
        return shadowOf(cell.getBackground()).getCreatedFromResId();
    }

    /** Growth: the user centre's level opens the growth screen with the server's value and level; its details list the entries. */
    @Test
    public void theGrowthScreenShowsTheServersValueAndItsEntries() throws Exception {
        String now = new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(new Date());
        server.addGrowth(Long.parseLong(uid), "shared a run", now, 500, 2);
        MainActivity main = openMain();
        main.findViewById(R.id.rb_mine).performClick();
        waitForShown(main, v -> v.getId() == R.id.iv_level).performClick();
        Intent growth = nextActivity(main);
        assertEquals(MyGrowthActivity.class.getName(), growth.getComponent().getClassName());
        Activity screen = open(MyGrowthActivity.class, growth);
        waitForShown(screen, v -> v.getId() == R.id.tv_score && "1000".contentEquals(((TextView) v).getText()));
        assertEquals("LV2", ((TextView) screen.findViewById(R.id.tv_level)).getText().toString().trim());
        assertEquals("x2.0", ((TextView) screen.findViewById(R.id.tv_point_x)).getText().toString());

        tapTitleRight(screen);
        Intent details = nextActivity(screen);
        assertEquals(MyGrowthDetailsActivity.class.getName(), details.getComponent().getClassName());
        Activity list = open(MyGrowthDetailsActivity.class, details);
        View entry = (View) waitForShown(list, v -> v instanceof TextView && "shared a run".contentEquals(((TextView) v).getText())).getParent();
        assertNotNull(find(entry, v -> v.getId() == R.id.tv_value && "+1000".contentEquals(((TextView) v).getText())));
    }

    /** Growth with the server gone: the growth screen says so (the call's toast), shows no level panel and stays open. */
    @Test
    public void theGrowthScreenWithoutTheServerShowsNoLevel() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.rb_mine).performClick();
        waitForShown(main, v -> v.getId() == R.id.iv_level).performClick();
        Intent growth = nextActivity(main);
        mainScreen.pause().stop().destroy();
        mainScreen = null;
        server.stop();
        for (int i = 0; i < 40; i++) idle();
        ShadowToast.reset();
        Activity screen = open(MyGrowthActivity.class, growth);
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) idle();
        for (int i = 0; i < 20; i++) idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(screen.getString(R.string.hp_error_net_retry)));
        assertFalse(screen.findViewById(R.id.parent_info).isShown());
        assertFalse(screen.isFinishing());
    }

    /** Growth details page by ten: the list shown to its end loads the older entries. */
    @Test
    public void theGrowthDetailsLoadTheOlderEntriesAtTheEndOfTheList() throws Exception {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, -13);
        for (int i = 1; i <= 12; i++) {
            time.add(Calendar.MINUTE, 1);
            server.addGrowth(Long.parseLong(uid), "entry " + i, new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(time.getTime()), 10, 1);
        }
        MainActivity main = openMain();
        main.findViewById(R.id.rb_mine).performClick();
        waitForShown(main, v -> v.getId() == R.id.iv_level).performClick();
        Activity growth = open(MyGrowthActivity.class, nextActivity(main));
        tapTitleRight(growth);
        Activity details = open(MyGrowthDetailsActivity.class, nextActivity(growth));
        waitForShown(details, v -> v instanceof TextView && "entry 12".contentEquals(((TextView) v).getText()));
        RecyclerView list = details.findViewById(R.id.recyclerView);
        for (int i = 0; i < 20; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle();
        }
        assertEquals(12, list.getAdapter().getItemCount());
        waitForShown(details, v -> v instanceof TextView && "entry 1".contentEquals(((TextView) v).getText()));
    }

    /**
     * Courses: a run's detail recommends the server's course; its page opens the course list, whose row opens its web
     * page (a members' course the membership page).
     */
    @Test
    public void aRunsRecommendedCourseLeadsToTheCourseListAndItsPage() throws Exception {
        server.addCourse(EzonSpeak.EzonSpeakModel.newBuilder().setTitle("easy runs").setUrl(server.baseUrl() + "/course/1").build());
        server.addCourse(EzonSpeak.EzonSpeakModel.newBuilder().setTitle("cadence").setUrl(server.baseUrl() + "/course/2").build());
        server.addCourse(EzonSpeak.EzonSpeakModel.newBuilder().setTitle("race plan").setUrl(server.baseUrl() + "/course/3").setIsVip(true).build());
        MainActivity main = openMainWithOneRun();
        main.findViewById(R.id.rb_sport).performClick();
        waitForShown(main, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("5.00"));
        waitForShown(main, v -> v.getId() == R.id.parent_last_sport_distance).performClick();
        Activity detail = open(SportDetailOutDoorTotalActivity.class, nextActivity(main));
        View recommended = waitForShown(detail, v -> v.getId() == R.id.tv_recommend && "easy runs".contentEquals(((TextView) v).getText()));
        while (!recommended.hasOnClickListeners()) recommended = (View) recommended.getParent();
        recommended.performClick();
        Intent page = nextActivity(detail);
        assertEquals(EZONSpeakWebActivity.class.getName(), page.getComponent().getClassName());
        Activity course = open(EZONSpeakWebActivity.class, page);
        course.findViewById(R.id.tv_all).performClick();
        Activity courses = open(FragmentLoaderActivity.class, nextActivity(course));
        View row = waitForShown(courses, v -> v instanceof TextView && "cadence".contentEquals(((TextView) v).getText()));
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Intent web = nextActivity(courses);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/course/2", web.getStringExtra("KEY_URL"));
        // A members' course offers the membership to a user who is not a member.
        View vip = waitForShown(courses, v -> v instanceof TextView && "race plan".contentEquals(((TextView) v).getText()));
        while (!vip.hasOnClickListeners()) vip = (View) vip.getParent();
        vip.performClick();
        assertEquals(UserVipActivity.class.getName(), nextActivity(courses).getComponent().getClassName());
    }

    /** A run of today uploaded to the server, then the main screen, whose sync puts it into Room. */
    private MainActivity openMainWithOneRun() throws InterruptedException {
        int[] code = {Integer.MIN_VALUE};
        long now = System.currentTimeMillis();
        EzonHttpApi.uploadMovementMeta(RuntimeEnvironment.getApplication(), Movement.UploadMetaAppRunRequest.newBuilder().addList(
                Movement.MetaAppRun.newBuilder().setUuid("w-1").setStartTimestamp(now / 1000 - 60).setDuration(1800).setDistance(5000)
                        .setTimezoneMinute(TimeZone.getDefault().getOffset(now) / 60000)).build(), (c, msg, data) -> code[0] = c);
        for (int i = 0; i < 500 && code[0] == Integer.MIN_VALUE; i++) idle();
        assertEquals(0, code[0]);
        MainActivity main = openMain();
        for (int i = 0; i < 500 && DBDaoFactory.getSportMovementEntityDao().getLatestTime(uid) <= 0; i++) idle();
        return main;
    }

    /** Opens a screen as the system would; the test's screens are closed after it (the program's state outlives a test). */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private MainActivity openMain() {
        mainScreen = openMainScreen(mainIntent);
        return mainScreen.get();
    }

    /** The first shown view of the screen that matches, waiting for it. */
    private static View waitForShown(Activity screen, java.util.function.Predicate<View> match) throws InterruptedException {
        View found = null;
        for (int i = 0; i < 200 && found == null; i++) {
            idle();
            found = find(screen.getWindow().getDecorView(), v -> v.isShown() && match.test(v));
        }
        assertNotNull("nothing shown that matches", found);
        return found;
    }

    /** A finger put down (and lifted, when tap) over the bar of the given slot. */
    private static void touch(View chart, int slot, int slots, boolean tap) {
        float x = chart.getPaddingLeft() + (chart.getWidth() - chart.getPaddingLeft() - chart.getPaddingRight()) * (slot + 0.5f) / slots;
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, chart.getHeight() / 2f, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, tap ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL, x, chart.getHeight() / 2f, 0));
    }
}
