/*
 * Exercises the training screens against a StandInServer started on port 0 whose base URL replaces
 * ApiUrls.urlPrefix before the user signs in. The setup seeds two plans: plan 11, not tagged
 * recommended, with missions on week 1's weekdays 1 and 3 and on week 2's weekday of today, and
 * plan 12, tagged recommended, with one mission on today's weekday. Most tests first pick a plan
 * through choose, which calls the HTTP API directly and uses waitFor until its callback has stored
 * a response. Screens are then built with Robolectric from the intents the previous screen
 * started, and assertions read the texts of the view tree in order. The main screen kept in
 * mainScreen is closed after each test, outstanding requests are awaited, and then the server
 * stops.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.clickRight;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.firstWithText;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openMainScreen;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signIn;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.texts;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitForTheRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.AllSportDataFragment;
import cn.zalvelio.www.ezonrunning.dialog.SportEndDialog;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.zalvelio.protocbuf.entity.Movement;
import com.zalvelio.protocbuf.entity.Trainingplan;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The training jobs beside the plan list, and the personal bests, against the server's stand-in: the home tab's
 * training card shows today's mission of the current plan, or offers recommended plans without one; the all-sport data
 * page's training entry opens the current plan; a watch's run on that mission shows the plan's share done on the
 * end-of-run dialog's training page; a mission dragged to another day on the edit screen (the current plan's menu) is
 * saved there; a plan ended is listed in the training history, which opens it; the "me" tab's report shows the bests
 * of the user's uploaded runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")   // a tall screen: the home cards and the "me" tab's buttons lay out without scrolling
public class TrainingCardPlansHistoryAndBestScoresTest {

    /**
     * Created and started anew before each test, so no plan, selection or upload carries over from
     * one test to the next.
     */
    private StandInServer server;
    private Application app;
    /**
     * The intent the sign-in yields for the main screen; openMainScreenTab builds a fresh main
     * screen from it on every call.
     */
    private Intent mainIntent;
    /**
     * Null until a test opens the main screen, which is why tearDown checks it before closing it.
     */
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void signInWithPlansInTheCatalogue() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        mainIntent = signIn();
        // getValue gives 1 for Monday through 7 for Sunday, the numbering the missions' weekday
        // index is given below, where 1 and 3 stand for Monday and Wednesday in the drag test.
        int today = LocalDate.now().getDayOfWeek().getValue();
        // Plan 11 carries the raw distance tag 4 rather than the recommended one, so the
        // recommended list must leave it out; its week-1 missions are the two the drag test swaps.
        server.addTrainingPlan(plan(11, "Marathon in 2 weeks", 4), Arrays.asList(mission(1, 1, "Easy run"), mission(1, 3, "Tempo run"),
                mission(2, today, "Long run")));
        // Plan 12 is the only plan with the Recommend_VALUE tag, and its single mission falls on
        // today's weekday, so starting it today makes Jog today's mission.
        server.addTrainingPlan(plan(12, "Run for fitness", Trainingplan.DistanceTagType.Recommend_VALUE), Arrays.asList(mission(1, today, "Jog")));
    }

    @After
    public void tearDown() throws InterruptedException {
        // Walks the activity through the rest of its lifecycle in order: pause, then stop, then
        // destroy.
        if (mainScreen != null) mainScreen.pause().stop().destroy();
        // Waits for requests still under way before the server they talk to is stopped.
        waitForTheRequests();
        server.stop();
    }

    @Test
    public void theHomeTabsTrainingCardShowsTodaysMissionOfTheCurrentPlan() throws Exception {
        choose(12, Trainingplan.TrainingPlanStartDate.today);
        View home = openMainScreenTab(R.id.rb_home);
        // The mission's name is laid out with a trailing space, so the exact text "Jog " is what
        // is matched.
        waitFor(() -> texts(home).contains("Jog "));
        List<String> shown = texts(home);
        // The card's texts come in view order: the date just before the mission's name and the
        // heart-rate tip just after; the tip's 40 and 150 are the minutes and initial heart rate
        // that mission() gives every node.
        assertEquals(LocalDate.now().toString(), shown.get(shown.indexOf("Jog ") - 1));
        assertEquals(app.getString(R.string.tip_hr_info, "40", "150"), shown.get(shown.indexOf("Jog ") + 1));
    }

    @Test
    public void aWatchsRunOnTodaysMissionEndsWithThePlansShareDoneOnTheEndOfRunDialog() throws Exception {
        choose(12, Trainingplan.TrainingPlanStartDate.today);
        long now = System.currentTimeMillis();
        AtomicReference<Integer> uploaded = new AtomicReference<>();   // as the watch's sync uploads it; the main screen's sync brings it back
        // The run starts 60 s ago and lasts 60 s over 300 m; the zone offset is turned from
        // milliseconds into minutes, e.g. 28800000 ms gives 480, so the run lands on today in
        // local time.
        EzonHttpApi.uploadMovementMeta(app, Movement.UploadMetaAppRunRequest.newBuilder().addList(Movement.MetaAppRun.newBuilder().setUuid("w-1")
                .setStartTimestamp(now / 1000 - 60).setDuration(60).setDistance(300).setTimezoneMinute(TimeZone.getDefault().getOffset(now) / 60000))
                .build(), (code, msg, data) -> uploaded.set(code));
        // Any response code, success or failure, ends this wait; only the arrival of a response is
        // awaited.
        waitFor(() -> uploaded.get() != null);
        openMainScreenTab(R.id.rb_home);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SportEndDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((ViewPager) dialog.findViewById(R.id.mViewPager)).setCurrentItem(1);   // swiped from the result to the training page
        // Plan 12 holds a single mission, so that one mission counted done gives the 100% share.
        waitFor(() -> texts(dialog).contains("100% of Run for fitness done"));
    }

    @Test
    public void withoutAPlanTheHomeCardOpensTheRecommendedPlans() throws Exception {
        // No plan was chosen in this test, so the user has no current plan and the card shows the
        // offer in place of a mission.
        View home = openMainScreenTab(R.id.rb_home);
        String offer = app.getString(R.string.customized_exclusive_plan);
        waitFor(() -> firstWithText(home, offer) != null);
        // The offer's text view sits inside a clickable row; tapRowOf climbs up to that row.
        tapRowOf(home, offer);
        Intent next = nextActivity(mainScreen.get());
        assertEquals(TrainingRecommendListActivity.class.getName(), next.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(TrainingRecommendListActivity.class, next).setup().get();
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("Run for fitness"));
        assertTrue(!texts(list.getWindow().getDecorView()).contains("Marathon in 2 weeks"));   // not tagged recommended
    }

    /**
     * The all-sport data page's training entry opens the current plan. It once opened nothing: the repository first
     * posted an empty success, which ended the one-time wait, and then passed the server's plan on as loading.
     */
    @Test
    public void theAllSportDataPagesTrainingEntryOpensTheCurrentPlan() throws Exception {
        choose(12, Trainingplan.TrainingPlanStartDate.today);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // show starts the data page from the bare host activity; its started intent is then built
        // into a real FragmentLoaderActivity.
        AllSportDataFragment.show(host);
        Activity page = Robolectric.buildActivity(FragmentLoaderActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Its condition already holds; it stands as a settle step so pending work runs before the
        // tap, as in other places below.
        waitFor(() -> true);
        page.findViewById(R.id.tv_training).performClick();
        assertEquals(TrainingDetailActivity.class.getName(), nextActivity(page).getComponent().getClassName());
    }

    /** A mission dragged to another day is saved there, while the days stay put (they once moved with the missions when the day rows were rebound). */
    @Test
    public void aMissionDraggedToAnotherDayOnTheEditScreenIsSavedThere() throws Exception {
        // Starting next Monday fixes the dates checked at the end: week 1's weekdays 1 and 3
        // become next Monday and the Wednesday two days later.
        choose(11, Trainingplan.TrainingPlanStartDate.next_monday);
        Activity detail = openTheCurrentPlan();
        // The title bar's right button opens the plan's menu dialog.
        clickRight(detail.getWindow().getDecorView());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();   // "Edit the last 7 days"
        waitFor(() -> true);
        // The editor is started for a result, and the result code is read back once it saves.
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(EditTrainingPlanActivity.class.getName(), edit.getComponent().getClassName());
        EditTrainingPlanActivity editor = Robolectric.buildActivity(EditTrainingPlanActivity.class, edit).setup().get();
        waitFor(() -> texts(editor.getWindow().getDecorView()).contains("Tempo run"));

        // The Wednesday's tempo run dragged onto Monday's row, as the list's touch helper moves it; then save.
        RecyclerView missions = editor.findViewById(R.id.rv_edit_training_plan_mission);
        RecyclerView days = editor.findViewById(R.id.rv_edit_training_plan_date);
        List<String> shownDays = texts(days);
        // The drag callback is taken from the editor's private itemTouchHelper field, so the move
        // runs with no synthetic touch events.
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(ReflectionHelpers.getField(editor, "itemTouchHelper"), "mCallback");
        // Positions 1 and 0 are the second and first rows of the mission list, the order the
        // comment above names.
        drag.onMove(missions, missions.findViewHolderForAdapterPosition(1), missions.findViewHolderForAdapterPosition(0));
        days.getAdapter().notifyDataSetChanged();   // the day rows rebound, as a scroll does
        waitFor(() -> true);
        // The day column must read exactly as it did before the drag.
        assertEquals(shownDays, texts(days));
        clickRight(editor.getWindow().getDecorView());
        waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // TemporalAdjusters.next gives the Monday strictly after today, even when today is a
        // Monday.
        LocalDate monday = LocalDate.now().with(java.time.temporal.TemporalAdjusters.next(java.time.DayOfWeek.MONDAY));
        for (Trainingplan.UserTrainingMission m : currentPlan().getUserTrainingMissionListList()) {
            String name = m.getTrainingMission().getMissionNodeList(0).getName();
            // Long run falls on week 2's weekday of today, so its date varies with the day the
            // test runs; only the two week-1 missions are checked.
            if (!name.equals("Long run")) {
                // After the swap Tempo run must sit on Monday, offset 0, and Easy run on
                // Wednesday, offset 2, each written by BASIC_ISO_DATE as eight digits of year,
                // month and day.
                assertEquals(name, monday.plusDays(name.equals("Tempo run") ? 0 : 2).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE), m.getMissionDate());
            }
        }
    }

    @Test
    public void aPlanEndedIsListedInTheTrainingHistoryAndOpensWithItsName() throws Exception {
        // Plan 11 is started and then closed through the API, so it becomes history before plan 12
        // is chosen as the current plan.
        choose(11, Trainingplan.TrainingPlanStartDate.today);
        AtomicReference<Trainingplan.UserTrainingPlanCloseResponse> closed = new AtomicReference<>();
        EzonHttpApi.INSTANCE.closeTrainingPlan(app, currentPlan().getUserTrainingPlanInfo().getUserTrainingPlanId(), (code, msg, data) -> closed.set(data));
        waitFor(() -> closed.get() != null);
        choose(12, Trainingplan.TrainingPlanStartDate.today);

        Activity detail = openTheCurrentPlan();
        clickRight(detail.getWindow().getDecorView());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative).performClick();   // "Training history"
        Intent next = nextActivity(detail);
        assertEquals(TrainingHistoryActivity.class.getName(), next.getComponent().getClassName());
        Activity history = Robolectric.buildActivity(TrainingHistoryActivity.class, next).setup().get();
        waitFor(() -> texts(history.getWindow().getDecorView()).contains("Marathon in 2 weeks"));
        assertTrue(!texts(history.getWindow().getDecorView()).contains("Run for fitness"));   // the current plan is no history

        tapRowOf(history.getWindow().getDecorView(), "Marathon in 2 weeks");
        next = nextActivity(history);
        assertEquals(TrainingDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity ended = Robolectric.buildActivity(TrainingDetailActivity.class, next).setup().get();
        waitFor(() -> texts(ended.getWindow().getDecorView()).contains("Marathon in 2 weeks"));
    }

    @Test
    public void theReportOnTheMeTabShowsTheBestsOfTheUploadedRuns() throws Exception {
        // One day back in epoch seconds, so both uploaded runs fall before today whatever the time
        // of day.
        long yesterday = System.currentTimeMillis() / 1000 - 86400;
        // The 12 km run takes 3960 s, a pace of 330 s per km, so 10 km at that pace is 3300 s; the
        // 5 km run gives 1500 s; both share the same uuid and a zone of 480 minutes.
        Movement.UploadMetaAppRunRequest runs = Movement.UploadMetaAppRunRequest.newBuilder()
                .addList(Movement.MetaAppRun.newBuilder().setUuid("w-1").setStartTimestamp(yesterday).setDuration(1500).setDistance(5000).setTimezoneMinute(480))
                .addList(Movement.MetaAppRun.newBuilder().setUuid("w-1").setStartTimestamp(yesterday + 7200).setDuration(3960).setDistance(12000).setTimezoneMinute(480))
                .build();
        AtomicReference<Integer> uploaded = new AtomicReference<>();
        EzonHttpApi.uploadMovementMeta(app, runs, (code, msg, data) -> uploaded.set(code));
        waitFor(() -> uploaded.get() != null);

        tapRowOf(openMainScreenTab(R.id.rb_mine), app.getString(R.string.text_item_report));
        Activity report = Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(mainScreen.get())).setup().get();
        waitFor(() -> texts(report.getWindow().getDecorView()).contains("Longest time"));
        List<String> shown = texts(report.getWindow().getDecorView());   // each best: its result, day, name
        assertEquals(PaceUtils.formatTime(true, 1500), shown.get(shown.indexOf("5 km") - 2));    // the 5 km run
        assertEquals(PaceUtils.formatTime(true, 3300), shown.get(shown.indexOf("10 km") - 2));   // 10 km at the 12 km run's pace
        // 12000 m is shown in km with one decimal.
        assertEquals("12.0km", shown.get(shown.indexOf("Longest distance") - 2));
        assertEquals(PaceUtils.formatTime(true, 3960), shown.get(shown.indexOf("Longest time") - 2));
    }

    /**
     * Each call builds a new main screen from the saved sign-in intent, replaces the controller
     * that tearDown closes, and returns the content area under the tabs where the tab's page lays
     * out.
     */
    private View openMainScreenTab(int tab) throws InterruptedException {
        mainScreen = openMainScreen(mainIntent);
        mainScreen.get().findViewById(tab).performClick();
        waitFor(() -> true);
        return mainScreen.get().findViewById(R.id.main_content);
    }

    /**
     * Selects the plan with the given start straight through the API, passing false as given, and
     * waits until the callback stores any response.
     */
    private void choose(int planId, Trainingplan.TrainingPlanStartDate start) throws InterruptedException {
        AtomicReference<Trainingplan.UserTrainingPlanSelectResponse> chosen = new AtomicReference<>();
        EzonHttpApi.INSTANCE.selectTrainingPlan(app, planId, start, false, (code, msg, data) -> chosen.set(data));
        waitFor(() -> chosen.get() != null);
    }

    /**
     * Asks the server afresh on each call, so the result reflects every choice, edit and close
     * made before it.
     */
    private Trainingplan.UserTrainingPlanCurrent currentPlan() throws InterruptedException {
        AtomicReference<Trainingplan.UserTrainingPlanCurrentResponse> current = new AtomicReference<>();
        EzonHttpApi.INSTANCE.getCurrentTrainingPlan(app, (code, msg, data) -> current.set(data));
        waitFor(() -> current.get() != null);
        return current.get().getUserTrainingPlanCurrent();
    }

    /** The training entry (the home card's target) routes to the current plan's screen. */
    private static Activity openTheCurrentPlan() throws InterruptedException {
        // TrainingDirectActivity picks the next screen; each started intent is built in turn, and
        // the route must end at the detail screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TrainingDirectActivity.show(host);
        Activity direct = Robolectric.buildActivity(TrainingDirectActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Intent next = nextActivity(direct);
        assertEquals(TrainingDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(TrainingDetailActivity.class, next).setup().get();
        waitFor(() -> true);
        return detail;
    }

    /**
     * The tag is an int so that both an enum's value such as Recommend_VALUE and a raw tag such as
     * 4 can be passed; the summary repeats the name.
     */
    private static Trainingplan.TrainingPlan plan(int id, String name, int distanceTag) {
        return Trainingplan.TrainingPlan.newBuilder().setId(id).setName(name).setSummary(name).setDistanceTagValue(distanceTag).build();
    }

    /**
     * Every mission gets one main node of 40 minutes at an initial heart rate of 150 in a fixed
     * colour; week and weekday place it within the plan.
     */
    private static Trainingplan.TrainingMission mission(int week, int weekday, String name) {
        return Trainingplan.TrainingMission.newBuilder().setWeekSn(week).setWeekIndex(weekday).addMissionNodeList(Trainingplan.TrainingMissionNode
                .newBuilder().setName(name).setColor("#33AA33").setMinute(40).setInitHr(150).setIsMainNode(true)).build();
    }

    /** Taps the nearest clickable view around the text, as a finger on a list row would. */
    private static void tapRowOf(View root, String text) {
        // The text must be on screen: a null row makes the loop below throw, and the climb stops
        // at the first view with a click listener, which may be the text view itself.
        View row = firstWithText(root, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }
}
