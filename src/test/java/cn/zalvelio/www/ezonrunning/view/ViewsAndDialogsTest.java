/*
 * Drives the app's screens and custom views under Robolectric against a StandInServer, signing in
 * before each test and stopping the server once pending requests finish. Screen tests open an
 * activity, click through to a dialog, page or card, and then read back the widgets' texts, the
 * shadow canvas's recorded draw calls, or what the user cache and the server now hold. Card and
 * chart tests build a view or view holder on a bare Activity, bind protobuf data, measure and lay
 * it out at a fixed size, and idle the main looper past its animations before inspecting what it
 * draws. Static helpers walk the view tree to find views and to collect texts.
 */
package cn.zalvelio.www.ezonrunning.view;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.signInAs;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.drag;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitForTheRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.StepDayDataEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.DaySportInfoActivity;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.ui.adapter.PieViewHolder2;
import cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.TEViewHolder;
import cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.VO2MaxViewHolder;
import cn.zalvelio.www.ezonrunning.ui.entity.SportChartFillInfo;
import cn.zalvelio.www.ezonrunning.ui.LoginActivity;
import cn.zalvelio.www.ezonrunning.ui.PersonInfoActivity;
import cn.zalvelio.www.ezonrunning.view.chart.ChartData;
import cn.zalvelio.www.ezonrunning.view.chart.ChartPoint;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelDatePickerDialog;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.widget.TitleTopBar;
import com.zalvelio.protocbuf.entity.Movement;
import com.zalvelio.protocbuf.entity.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPath;

/**
 * The custom views and dialogs of .view and .dialog as the screens use them, signed in against the server's
 * stand-in: the wheel date picker of the person-info screen's birthday (and its rule: no date after today), the
 * day screen's step chart, the logout confirm dialog of the person-info screen, and a workout's chart cards and
 * bars (training effect, target distance, heart-rate counts, pie cards, VO2max) given their data as their holders give it,
 * and a dot chart given data without thresholds.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewsAndDialogsTest {

    /**
     * A new server is made for every test, and its base URL goes into the global
     * ApiUrls.urlPrefix, so the app's HTTP calls reach it.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void signInAtTheServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start(0);
        // The prefix is a static field, so it must be set before signInAs makes its first request.
        ApiUrls.urlPrefix = server.baseUrl();
        // Every test starts signed in, so the screens below open with a user already cached.
        signInAs("13800000000");
    }

    @After
    public void tearDown() throws InterruptedException {
        // Requests still in flight are waited for before the server stops, so a late callback does
        // not hit a stopped server or leak into the next test.
        waitForTheRequests();
        server.stop();
    }

    @Test
    public void aBirthdayRolledOnTheYearWheelIsSavedAndShown() throws Exception {
        // setup() runs create, start and resume, so the screen is live and its clicks work.
        Activity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // The picker is a separate page started for a result, and Robolectric only records that
        // start, so the page is built by hand from the captured intent.
        Intent picker = openBirthdayPicker(person);
        Activity loader = Robolectric.buildActivity(FragmentLoaderActivity.class, picker).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WheelDatePickerDialog);   // opens 300 ms after the page

        // The wheel opens on today (no birthday yet); drag the year wheel down, to earlier years, and let go.
        WheelView years = ShadowDialog.getLatestDialog().findViewById(R.id.year);
        int fifth = years.getHeight() / 5;   // the wheel shows five rows
        assertTrue("the wheel is laid out", fifth > 0);
        // Dragging thirty rows' worth moves the wheel well into earlier years; the check below
        // asks only that the year ends more than ten years back.
        drag(years, 30 * fifth);
        // This condition is already true and is used only for the wait itself, so queued work such
        // as the wheel's settling scroll gets a turn before the wheel is read.
        waitFor(() -> true);
        Calendar today = Calendar.getInstance();
        // If today is in year Y and the wheel settles on item 100, the year is Y - 130 + 100 = Y -
        // 30.
        int year = today.get(Calendar.YEAR) - 130 + years.getCurrentItem();   // the wheel runs from 130 years back
        assertTrue(year + "", year < today.get(Calendar.YEAR) - 10);
        // The picker's text is yyyyMMdd with today's month and day kept. Calendar.MONTH is
        // zero-based, hence the +1, so a year of 1995 on 5 March gives 19950305.
        String chosen = String.format(Locale.US, "%d%02d%02d", year, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        assertEquals(chosen, ((EditText) loader.findViewById(R.id.et_date_picker)).getText().toString());

        // "Sure" in the title bar hands the date back to the person-info screen, which saves it.
        TitleTopBar titleBar = loader.findViewById(R.id.title_bar);
        ((View) titleBar.getRightTextView().getParent()).performClick();
        // Clicking the bar finishes the page with a result, and Robolectric does not deliver that
        // result, so it is handed to the person screen by hand.
        assertTrue(loader.isFinishing());
        shadowOf(person).receiveResult(picker, shadowOf(loader).getResultCode(), shadowOf(loader).getResultIntent());
        // The birthday reaches the user cache only after the save request returns, so the test
        // waits for it.
        waitFor(() -> chosen.equals(UserCacheManager.getInstance().getUserInfo().getBirthday()));
        AtomicReference<User.GetUserInfoResponse> onServer = new AtomicReference<>();
        // The user is read back from the server, so the check covers the stored value and not only
        // the cache.
        EzonHttpApi.getUserInfo(app, (code, msg, data) -> onServer.set(data));
        waitFor(() -> onServer.get() != null);
        assertEquals(chosen, onServer.get().getBirthday());
        List<String> shown = texts(person.findViewById(R.id.lineview_birthday));   // the year, once
        // The line must show a text that starts with the year and has no further digits after it,
        // so the full yyyyMMdd does not pass. For 1995, "1995" alone or followed by a unit passes,
        // while "19950305" fails.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith(year + "") && !t.substring(4).matches(".*\\d.*")));
    }

    /** A wheel shows its rows: drawn as the screen draws it, the year wheel writes this year's number inside its bounds. */
    @Test
    public void theBirthdayWheelDrawsTheNumbersOfItsRowsWithinItself() throws Exception {
        Activity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        Robolectric.buildActivity(FragmentLoaderActivity.class, openBirthdayPicker(person)).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WheelDatePickerDialog);
        WheelView years = ShadowDialog.getLatestDialog().findViewById(R.id.year);
        // The wheel is drawn into an off-screen bitmap of its own size, and the shadow canvas
        // keeps a history of every text drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(years.getWidth(), years.getHeight(), Bitmap.Config.ARGB_8888));
        years.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent text = drawn.getDrawnTextEvent(i);
            // Only text whose x lies within the wheel's width counts as shown.
            if (text.x >= 0 && text.x < years.getWidth()) shown.add(text.text);
        }
        assertTrue(shown.toString(), shown.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
    }

    @Test
    public void theBirthdayWheelOffersNoDateAfterTodayButWholeMonthsInEarlierYears() throws Exception {
        Activity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        Activity loader = Robolectric.buildActivity(FragmentLoaderActivity.class, openBirthdayPicker(person)).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WheelDatePickerDialog);
        Dialog wheel = ShadowDialog.getLatestDialog();
        WheelView years = wheel.findViewById(R.id.year), months = wheel.findViewById(R.id.month), days = wheel.findViewById(R.id.day);
        Calendar today = Calendar.getInstance();
        // Today caps the month wheel at the months so far and the day wheel at the days so far. On
        // 5 March that is 3 months and 5 days.
        assertEquals(today.get(Calendar.MONTH) + 1, months.getViewAdapter().getItemsCount());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), days.getViewAdapter().getItemsCount());

        // Dragging three rows moves the year wheel off the current year.
        drag(years, 3 * years.getHeight() / 5);
        waitFor(() -> true);
        String date = ((EditText) loader.findViewById(R.id.et_date_picker)).getText().toString();
        Calendar earlier = Calendar.getInstance();
        // This builds the first of today's month in the picked year, only to ask how long that
        // month is.
        earlier.set(Integer.parseInt(date.substring(0, 4)), today.get(Calendar.MONTH), 1);
        assertTrue(date, earlier.get(Calendar.YEAR) < today.get(Calendar.YEAR));
        // In an earlier year all twelve months are offered and the day wheel holds the whole
        // month, so February 1996 gives 29 days.
        assertEquals(12, months.getViewAdapter().getItemsCount());
        assertEquals(earlier.getActualMaximum(Calendar.DAY_OF_MONTH), days.getViewAdapter().getItemsCount());
    }

    @Test
    public void theDayScreensStepChartDrawsOneBarPerHourScaledToTheDay() throws Exception {
        Calendar today = Calendar.getInstance();
        String date = String.format(Locale.US, "%d%02d%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH));
        StringBuilder hours = new StringBuilder();
        // This builds 24 comma-separated hourly counts: 3000 at hour 8, 7000 at hour 18 and 0
        // elsewhere.
        for (int h = 0; h < 24; h++) hours.append(h == 0 ? "" : ",").append(h == 8 ? 3000 : h == 18 ? 7000 : 0);
        // The row is stored under today's yyyyMMdd for the signed-in user before the screen opens
        // and loads it. The 10000 passed here is the number looked for on the card below.
        DBDaoFactory.getStepDayDataEntityDao().save(new StepDayDataEntity(null, 10000, hours.toString(),
                System.currentTimeMillis(), date, UserCacheManager.getInstance().getUserId(), null, 0, 120, false));

        Activity screen = Robolectric.buildActivity(DaySportInfoActivity.class).setup().get();
        waitFor(() -> true);
        // The calendar cell is the parent of the visible text showing today's day of the month;
        // clicking it selects today.
        View todayCell = (View) findText(screen.findViewById(R.id.monthCalView), String.valueOf(today.get(Calendar.DAY_OF_MONTH))).getParent();
        todayCell.performClick();
        waitFor(() -> true);
        RecyclerView cards = screen.findViewById(R.id.recyclerView);
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);   // scroll down to the day's step card
        waitFor(() -> findView(screen.getWindow().getDecorView(), StepHrChartView.class) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));   // the bars' grow animation
        StepHrChartView chart = findView(screen.getWindow().getDecorView(), StepHrChartView.class);
        assertTrue(texts((View) chart.getParent()).contains("10000"));

        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<Float> bars = new ArrayList<>();   // each hour is a vertical line from its value down to the axis
        for (int i = 0; i < drawn.getLinePaintHistoryCount(); i++) {
            ShadowCanvas.LinePaintHistoryEvent line = drawn.getDrawnLine(i);
            // Only vertical lines are kept, which leaves out horizontal axis or grid lines. Each
            // bar's height is stopY minus startY, in draw order, so indexes 8 and 18 are those
            // hours' bars.
            if (line.startX == line.stopX) bars.add(line.stopY - line.startY);
        }
        assertEquals(24, bars.size());
        // 3000 and 7000 steps stand 3 : 7, the empty hours have no height; the day's maximum 7000 rounds
        // the axis up to 10K, and the hours are labelled every six.
        assertTrue(bars.get(18) > 0);
        // Heights are compared as a ratio with 0.02 slack, so the check does not depend on the
        // chart's pixel size: 3000 / 7000 is about 0.43.
        assertEquals(3f / 7f, bars.get(8) / bars.get(18), 0.02f);
        // An empty hour may be off by at most one pixel.
        assertEquals(0f, bars.get(0), 1f);
        List<String> labels = new ArrayList<>();
        // Every drawn text is collected, axis labels and hour labels alike.
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) labels.add(drawn.getDrawnTextEvent(i).text);
        assertTrue(labels.toString(), labels.contains("10K") && labels.contains("06:00") && labels.contains("24:00"));
    }

    @Test
    public void theLogoutConfirmLogsOutOnOkAndNotOnCancel() throws Exception {
        Activity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        waitFor(() -> true);
        // The logout button opens a confirm dialog, taken as the latest dialog shown.
        person.findViewById(R.id.btn_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof MessageDialog);
        // Cancel must close the dialog, keep the user cached and start no screen.
        confirm.findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> true);
        assertFalse(confirm.isShowing());
        assertTrue(UserCacheManager.getInstance().hasUserInfo());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The second click opens a new dialog, so the latest one is looked up again.
        person.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The test waits until the cache no longer holds a user.
        waitFor(() -> !UserCacheManager.getInstance().hasUserInfo());
        Intent next = shadowOf(app).getNextStartedActivity();
        // The login screen may be started through the application or through the activity, so both
        // shadows are asked.
        if (next == null) next = shadowOf(person).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWorkoutsTrainingEffectCardShowsItsOverallEffectBesideAerobicAndAnaerobic() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout is inflated with no parent, so the holder is bound without any RecyclerView.
        TEViewHolder card = new TEViewHolder(LayoutInflater.from(host).inflate(R.layout.item_layout_sport_te, null, false));
        Movement.TrainingEffect effect = Movement.TrainingEffect.newBuilder().setAerobicTe(3.2f).setAnaerobicTe(1.4f).setAvgTe(2.3f).build();
        // The effect sits inside the movement's analyze data, and the holder is bound with
        // position 0 and a fill info titled TE.
        card.bindData(0, new SportChartFillInfo("TE", 11), null, Movement.MovementData.newBuilder()
                .setAnalyzeData(Movement.EzonAnalyzeData.newBuilder().setTrainingEffectData(effect)).build());
        // The aerobic 3.2 must appear in the aerobic view and the average 2.3 in the combined
        // view. The anaerobic 1.4 is not checked.
        assertTrue(texts(card.itemView.findViewById(R.id.sv_hasOxygen)).contains("3.2"));
        assertTrue(texts(card.itemView.findViewById(R.id.sv_together)).contains("2.3"));
    }

    @Test
    public void theTargetDistanceBarLaysOutADistanceThatComesAfterItsFirstDraw() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // early gets its distance before any draw and late only after one, yet both must end up
        // drawn alike.
        TargetDistanceView early = new TargetDistanceView(host), late = new TargetDistanceView(host);
        early.setDistanceInfo(70, 5000, "5.0km");
        for (TargetDistanceView bar : new TargetDistanceView[]{early, late}) {
            // Both bars get the same exact 600 by 200 size and layout.
            bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            bar.layout(0, 0, 600, 200);
        }
        late.draw(new Canvas(Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888)));   // drawn before the server's distance came
        // The flag is cleared so the next check sees only the invalidate caused by the new
        // distance.
        shadowOf(late).clearWasInvalidated();
        late.setDistanceInfo(70, 5000, "5.0km");
        assertTrue(shadowOf(late).wasInvalidated());
        Canvas lateCanvas = new Canvas(Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888));
        Canvas earlyCanvas = new Canvas(Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888));
        late.draw(lateCanvas);
        early.draw(earlyCanvas);
        // The first text each bar draws must sit at the same x, within 0.01 px, so a distance that
        // comes late is laid out as if it had come first.
        assertEquals(shadowOf(earlyCanvas).getDrawnTextEvent(0).x, shadowOf(lateCanvas).getDrawnTextEvent(0).x, 0.01f);
    }

    @Test
    public void theHeartRateCountChartFillsUnderItsCurveAcrossTheHeartRates() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HrCountView chart = new HrCountView(host);
        List<Movement.HeartRateCount> counts = new ArrayList<>(), curve = new ArrayList<>();
        // There are sixty heart rates, 131 to 190. Counts cycle from 1 to 7 as x % 7 + 1, and the
        // curve peaks at 50 at 160, falling by one per beat to 21 at 131 and 20 at 190.
        for (int x = 131; x < 191; x++) {
            counts.add(Movement.HeartRateCount.newBuilder().setX(x).setY(x % 7 + 1).build());
            curve.add(Movement.HeartRateCount.newBuilder().setX(x).setY(50 - Math.abs(x - 160)).build());
        }
        chart.setCurverList(curve);
        chart.setData(counts);
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 300);
        // The chart's animation is let run out before it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        Path fill = shadowOf(canvas).getDrawnPath(0);   // the fill is drawn first, under the curve
        float left = Float.MAX_VALUE, right = -Float.MAX_VALUE;
        for (ShadowPath.Point point : shadowOf(fill).getPoints()) {
            left = Math.min(left, point.getX());
            right = Math.max(right, point.getX());
        }
        // The fill's points must span more than 400 of the 600 pixels, so the fill covers the
        // range of heart rates and is not a sliver.
        assertTrue(left + " to " + right, right - left > 400);
    }

    @Test
    public void aDotChartWithoutThresholdsDrawsItsLabels() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DotChartView chart = new DotChartView(host);
        ChartData data = new ChartData();   // no threshold values (yValues)
        data.points = new ArrayList<>();
        // Thirty points are added, their first argument rising 100, 103, … 187, inside the bounds
        // 100 and 200 set below.
        for (int i = 0; i < 30; i++) data.points.add(new ChartPoint(100 + i * 3, 0, i));
        data.maxValue = 200;
        data.minValue = 100;
        data.gap = 150;
        data.xUnit = "max";
        data.showLabels = true;
        chart.setDataSet(data);
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));   // the chart is computed 100 ms after its layout
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) labels.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        // Both bounds must be drawn as labels in float form, so 200 and 100 show as 200.0 and
        // 100.0.
        assertTrue(labels.toString(), labels.contains("200.0") && labels.contains("100.0"));
    }

    /** A run's VO2max card, bound and laid out before it scrolls into view, keeps its marker at the scale's start until it animates to the rank. */
    @Test
    public void aRunsVo2MaxMarkerStartsAtTheScalesStartAndMovesToItsRank() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VO2MaxViewHolder card = new VO2MaxViewHolder(LayoutInflater.from(host).inflate(R.layout.item_layout_sport_vo2max, null, false));
        card.bindData(0, new SportChartFillInfo("VO2max", 13), null, Movement.MovementData.newBuilder()
                .setAnalyzeData(Movement.EzonAnalyzeData.newBuilder().setVdot(Movement.RunPower.newBuilder().setValue(52).setRateIdx(4))).build());
        // Attaching the card to the host lays it out, so the marker has a position before
        // ensureBound runs.
        host.setContentView(card.itemView);
        shadowOf(Looper.getMainLooper()).idle();
        View marker = card.itemView.findViewById(R.id.llValue);
        // This is the marker's x after layout and before the card counts as in view.
        float before = marker.getX();
        card.ensureBound();   // the card scrolled into view
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After ensureBound and the animation time, the marker must have moved more than one pixel
        // to the right.
        assertTrue(before + " then " + marker.getX(), marker.getX() > before + 1);
    }

    @Test
    public void aRunsPieCardsShareOneAnimationThread() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Threads are counted before the holders exist, so ones already running from other code
        // are not counted.
        long before = animationThreads();
        for (int i = 0; i < 3; i++) {
            new PieViewHolder2(LayoutInflater.from(host).inflate(R.layout.view_circle_info2, null, false), host);
        }
        // Three holders together may add at most one such thread.
        assertTrue(animationThreads() - before <= 1);
    }

    private static long animationThreads() {
        // Live threads are counted by their exact name across the whole JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && "---animThread---".equals(t.getName())).count();
    }

    /** Taps the birthday line of the person-info screen and returns the picker page it asks for. */
    private static Intent openBirthdayPicker(Activity person) throws InterruptedException {
        // The person screen is let finish its loading before the tap.
        waitFor(() -> true);
        person.findViewById(R.id.lineview_birthday).performClick();
        // Robolectric records the start for result instead of running it, and its intent is what
        // the caller builds the picker page from.
        return shadowOf(person).getNextStartedActivityForResult().intent;
    }

    private static TextView findText(View view, String text) {
        // Only visible TextViews whose characters equal the text match; contentEquals compares the
        // characters of any CharSequence.
        return (TextView) find(view, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
    }

    private static <T extends View> T findView(View view, Class<T> type) {
        // cast throws if the view found is of another type, and a null passes through unchanged.
        return type.cast(find(view, v -> type.isInstance(v) && v.isShown()));
    }

    /**
     * The walk is depth-first with a parent before its children, so the list follows the tree's
     * order.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
