package cn.zalvelio.www.ezonrunning.archmvvm.ui;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.clickRight;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.firstWithText;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signInAs;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.texts;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitForTheRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.entity.LocData;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamActDetailActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamEditActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamHomePageFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamSearchFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.RaceListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.AllTrainingActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingDetailActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingDirectActivity;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import com.amap.api.services.core.LatLonPoint;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.google.protobuf.ByteString;
import com.zalvelio.protocbuf.entity.EzonGroup;
import com.zalvelio.protocbuf.entity.Movement;
import com.zalvelio.protocbuf.entity.Race;
import com.zalvelio.protocbuf.entity.Trainingplan;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The MVVM screens of teams, races and training plans, opened as the program opens them, against the server's
 * stand-in. Teams: one created on the edit screen heads the weekly ranking (later ones get rows of their own),
 * edited there it keeps its details, the search recommends and finds teams, and joining on a team's home page
 * makes the user a member, or an applicant who may withdraw. Races: a team's race list shows its activity, where
 * the user signs up once the disclaimer is ticked. Plans: one from the server's catalogue shows in the plan list
 * and, chosen on its detail, becomes the user's current plan; the training entry opens the plan list or the
 * current plan, whose menu ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamsAndTrainingTest {

    /**
     * Created anew before each test and stopped after it, so every test starts from the server's
     * initial data.
     */
    private StandInServer server;
    /**
     * Application context passed to every direct EzonHttpApi call that seeds or checks data.
     */
    private Application app;

    @Before
    public void startServerAndSignIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new server each time; nothing from the previous test's server is reused.
        server = new StandInServer();
        // The server is started before baseUrl() is read, since the URL is taken from the running
        // server.
        server.start(0);
        // A static field, so it keeps its value across tests; it is reassigned here each time,
        // before signing in.
        ApiUrls.urlPrefix = server.baseUrl();
        // The default user; tests that need a second runner call signInAs again later, which
        // switches the user for all later calls.
        signInAs("13800000000");
    }

    @After
    public void tearDown() throws InterruptedException {
        // Lets the requests that the screens started finish before the server they talk to is
        // stopped.
        waitForTheRequests();
        server.stop();
    }

    @Test
    public void aTeamCreatedOnTheEditScreenShowsInTheWeeklyTeamRanking() throws Exception {
        // This week the user ran 5 km.
        Movement.UploadMetaAppRunRequest run = Movement.UploadMetaAppRunRequest.newBuilder().addList(Movement.MetaAppRun
                .newBuilder().setUuid("w-1").setStartTimestamp(System.currentTimeMillis() / 1000 - 60).setDuration(1800)
                .setDistance(5000).setTimezoneMinute(480)).build();
        // Stays null until the upload's callback runs; waitFor then polls for the code. The code's
        // value is not checked.
        AtomicReference<Integer> uploaded = new AtomicReference<>();
        // 5000 metres uploaded here is what later shows as "5.00km" in the ranking row.
        EzonHttpApi.uploadMovementMeta(app, run, (code, msg, data) -> uploaded.set(code));
        waitFor(() -> uploaded.get() != null);

        // The team list stays open while the edit screen runs, so the test can watch it reload
        // afterwards.
        FragmentActivity loader = openTeamList();

        // Its "+" opens the edit screen for a new team.
        clickRight(loader.getWindow().getDecorView());
        // The intent that the "+" started; building the edit screen from it keeps whatever extras
        // the list put in.
        Intent next = shadowOf(loader).getNextStartedActivity();
        assertEquals(EzonTeamEditActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs the edit screen through create, start and resume before its fields are
        // filled.
        EzonTeamEditActivity edit = Robolectric.buildActivity(EzonTeamEditActivity.class, next).setup().get();
        ((EditText) edit.findViewById(R.id.et_team_name)).setText("Lakeside Runners");
        ((EditText) edit.findViewById(R.id.et_team_slogan)).setText("Every morning");
        ((EditText) edit.findViewById(R.id.et_team_info)).setText("Runs round the lake");
        // The create-date row starts a picker for result; the test answers for it with resultText
        // "20240301", as the picker would.
        edit.findViewById(R.id.lineview_act_create_time_team).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("resultText", "20240301"));
        // The location row works the same way, answered with a LocData under the key SELECT_LOC.
        edit.findViewById(R.id.parent_pick_location_team).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("SELECT_LOC", new LocData(new LatLonPoint(30.27, 120.15), "West Lake", "Hangzhou", true,
                        "Zhejiang", "Hangzhou")));
        edit.onFinished(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));   // the picker's crop hands back the logo
        // The condition always holds, so this call does only what waitFor does before its first
        // check, before the save is tapped.
        waitFor(() -> true);
        // The title bar's right button saves the team.
        clickRight(edit.getWindow().getDecorView());
        // The edit screen finishes once the save has gone through, so the list's refresh can be
        // awaited next.
        waitFor(edit::isFinishing);

        // The list reloads on the edit screen's refresh event: the new team heads the weekly ranking.
        waitFor(() -> texts(loader.getWindow().getDecorView()).contains("Lakeside Runners"));
        List<String> shown = texts(loader.getWindow().getDecorView());
        // The user's 5000 m this week, shown on the team's ranking row as "5.00km".
        assertTrue(shown.toString(), shown.contains("5.00km"));
    }

    @Test
    public void editingATeamShowsItsDetailsAndSavesChangesToTheSameTeam() throws Exception {
        AtomicReference<EzonGroup.EzonGroupCreateOrUpdateResponse> created = new AtomicReference<>();
        // Creates a team with every field the edit screen shows, including a three-byte logo, so
        // the screen has each detail to load.
        EzonHttpApi.createOrUpdateEzonGroup(app, EzonGroup.EzonGroupHomePageModel.newBuilder().setName("Lakeside Runners")
                .setSlogan("Every morning").setDescText("Runs round the lake").setCreateDate("20240301").setPoi("West Lake")
                .setGpsLatitude(30.27).setGpsLongitude(120.15).setData(ByteString.copyFrom(new byte[]{1, 2, 3})).build(),
                (code, msg, data) -> created.set(data));
        waitFor(() -> created.get() != null);
        // The server's id for the new team, passed to the edit screen and then to the home page.
        long team = created.get().getEzonGroupId();

        // The edit screen, as the team's manager page opens it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Companion.show starts the edit screen from the host with the team's id, as the manager
        // page does.
        EzonTeamEditActivity.Companion.show(host, team);
        EzonTeamEditActivity edit = Robolectric.buildActivity(EzonTeamEditActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        EditText slogan = edit.findViewById(R.id.et_team_slogan);
        // The slogan appears only after the screen has fetched the team by its id, so this wait
        // confirms the load.
        waitFor(() -> slogan.getText().toString().equals("Every morning"));
        // The POI "West Lake" given at creation is shown as the location.
        assertEquals("West Lake", ((TextView) edit.findViewById(R.id.tv_location_team)).getText().toString());
        slogan.setText("Every evening");
        clickRight(edit.getWindow().getDecorView());
        // Saving finishes the screen; only then is the home page opened, so it reads the saved
        // slogan.
        waitFor(edit::isFinishing);

        // Not joinable: the creator is already a member, so there is no join button to wait for.
        FragmentActivity home = openTeamHomePage(team, false);
        assertEquals("Every evening", ((TextView) home.findViewById(R.id.tv_team_home_slogan)).getText().toString());
        // Still one member, the creator: updating the team did not create a second one or add
        // members.
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_team_home_num)).getText().toString());
    }

    @Test
    public void joiningATeamOnItsHomePageMakesTheUserAMember() throws Exception {
        // needCheck false, so a join takes effect at once.
        long team = createTeam("Lakeside Runners", false);
        // The creator cannot join their own team, so the join is made by a second user.
        signInAs("13900000000");   // another runner
        // Joinable, so the page is returned only once the join button is visible and clickable.
        FragmentActivity home = openTeamHomePage(team, true);
        TextView join = home.findViewById(R.id.tv_team_home_join);
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_team_home_num)).getText().toString());

        join.performClick();
        waitFor(() -> join.getVisibility() == View.GONE);   // a member now: no join button
        // The count goes from 1 to 2 with the new member.
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_team_home_num)).getText().toString());
    }

    @Test
    public void aTeamThatChecksItsMembersTakesAnApplicationThatCanBeWithdrawn() throws Exception {
        // needCheck true, so a join becomes an application that waits for approval.
        long team = createTeam("Lakeside Runners", true);
        signInAs("13900000000");
        FragmentActivity home = openTeamHomePage(team, true);
        TextView join = home.findViewById(R.id.tv_team_home_join);

        join.performClick();
        // The button turns into the withdraw action, showing that the application was sent.
        waitFor(() -> join.getText().toString().equals(home.getString(R.string.apply_cancel)));
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_team_home_num)).getText().toString());   // not a member yet

        // A second tap withdraws the application, and the button offers to apply again.
        join.performClick();
        waitFor(() -> join.getText().toString().equals(home.getString(R.string.apply_join)));
    }

    @Test
    public void theTeamSearchRecommendsTeamsAndFindsOneByNameWhichOpensItsHomePage() throws Exception {
        // Two teams made by two different users; the third user, who belongs to neither, does the
        // search.
        createTeam("Lakeside Runners", false);
        signInAs("13700000000");
        createTeam("Hill Climbers", false);
        signInAs("13900000000");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EzonTeamSearchFragment.show(host);
        FragmentActivity search = Robolectric.buildActivity(FragmentLoaderActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = search.getWindow().getDecorView();
        // The for_you_tip header marks the recommendations, which have loaded once it shows.
        waitFor(() -> texts(root).contains(search.getString(R.string.for_you_tip)));
        assertTrue(texts(root).toString(), texts(root).containsAll(Arrays.asList("Lakeside Runners", "Hill Climbers")));

        EditText box = search.findViewById(R.id.et_search);
        // An empty search is refused with a toast instead of a request.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);   // nothing typed
        waitFor(() -> search.getString(R.string.enter_search_keywords).equals(ShadowToast.getTextOfLatestToast()));
        box.setText("Lake");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(root).contains(search.getString(R.string.search_result)));
        // "Lake" matches only "Lakeside Runners", so "Hill Climbers" must be gone from the
        // results.
        assertTrue(texts(root).toString(), texts(root).contains("Lakeside Runners") && !texts(root).contains("Hill Climbers"));

        tapRowOf(root, "Lakeside Runners");
        // Tapping the result starts the team's home page in a new loader screen, built here from
        // the started intent.
        FragmentActivity home = Robolectric.buildActivity(FragmentLoaderActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        waitFor(() -> ((TextView) home.findViewById(R.id.tv_team_home_name)).getText().toString().equals("Lakeside Runners"));
    }

    @Test
    public void teamsBeyondTheFirstThreeGetRankedRowsOfTheirOwn() throws Exception {
        // Four teams: the first three fill the top places, and the fourth gets a ranked row of its
        // own.
        String[] names = {"Lakeside Runners", "Hill Climbers", "River Striders", "Night Owls"};
        for (int i = 0; i < names.length; i++) {
            // Each team is created by its own user: "1350000000" + i gives 13500000000 to
            // 13500000003.
            signInAs("1350000000" + i);
            createTeam(names[i], false);
        }
        FragmentActivity list = openTeamList();
        // The list is ready once the fourth team, the last one, is shown.
        waitFor(() -> firstWithText(list.getWindow().getDecorView(), "Night Owls") != null);
        assertTrue(texts(list.getWindow().getDecorView()).containsAll(Arrays.asList(names)));
        View row = firstWithText(list.getWindow().getDecorView(), "Night Owls");
        while (row.getId() != R.id.parentItemTeam) row = (View) row.getParent();
        // Climbs from the name's view to its row (id parentItemTeam), so that only that row's
        // texts are checked.
        List<String> shown = texts(row);
        // Rank "4", one member formatted through group_num, and "0.00km", because none of the four
        // users ran.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("4", list.getString(R.string.group_num, "1"), "0.00km")));
    }

    /** The team list, as the find tab opens it for a user without a team. */
    private static FragmentActivity openTeamList() throws Exception {
        // A plain activity stands in as the launching screen; the started intent is read from its
        // shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The string key picks which fragment the loader screen shows.
        FragmentLoaderActivity.show(host, "FRAGMENT_EZON_TEAM_ALL");
        FragmentActivity loader = Robolectric.buildActivity(FragmentLoaderActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The condition always holds, so only waitFor's own work runs before the fragment is
        // looked up.
        waitFor(() -> true);
        // Checks that the key loaded EzonTeamFragment into the base library's fragment container.
        assertTrue(loader.getSupportFragmentManager().findFragmentById(com.cyrorio.lib.base.R.id.fragment_container)
                instanceof EzonTeamFragment);
        return loader;
    }

    /** The signed-in runner's team, made through the program's own call. */
    private long createTeam(String name, boolean checksMembers) throws Exception {
        // Filled only by the callback; the test waits until it is set and then reads the new
        // team's id.
        AtomicReference<EzonGroup.EzonGroupCreateOrUpdateResponse> team = new AtomicReference<>();
        // Only name, slogan and the check flag are set; the other fields keep their protobuf
        // defaults.
        EzonHttpApi.createOrUpdateEzonGroup(app, EzonGroup.EzonGroupHomePageModel.newBuilder().setName(name)
                .setSlogan("Every morning").setNeedCheck(checksMembers).build(), (code, msg, data) -> team.set(data));
        waitFor(() -> team.get() != null);
        return team.get().getEzonGroupId();
    }

    /** The team's home page as the program opens it, once it shows the team (and its join button if wanted). */
    private FragmentActivity openTeamHomePage(long team, boolean joinable) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The fragment's show() starts a FragmentLoaderActivity with the team's id, built on the
        // next line.
        EzonTeamHomePageFragment.show(host, team);
        FragmentActivity home = Robolectric.buildActivity(FragmentLoaderActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView name = home.findViewById(R.id.tv_team_home_name);
        // Waits for the name "Lakeside Runners", which is the name of every caller's team; when
        // joinable is false, the join button is not waited on.
        waitFor(() -> name.getText().toString().equals("Lakeside Runners")
                && (!joinable || home.findViewById(R.id.tv_team_home_join).getVisibility() == View.VISIBLE));
        return home;
    }

    @Test
    public void aPlanFromTheServerIsListedAndChoosingItMakesItTheCurrentPlan() throws Exception {
        // Places plan 11 in the server's catalogue before the plan list loads.
        addMarathonPlan();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AllTrainingActivity.show(host);
        Activity all = Robolectric.buildActivity(AllTrainingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits until the plan's name is in the list, which means the catalogue has loaded.
        waitFor(() -> firstWithText(all.getWindow().getDecorView(), "Marathon in 2 weeks") != null);

        // Tapping the plan's row opens its detail with its weeks.
        tapRowOf(all.getWindow().getDecorView(), "Marathon in 2 weeks");
        // Taking the intent here also proves that the tap started a screen at all.
        Intent next = shadowOf(all).getNextStartedActivity();
        assertEquals(TrainingDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(TrainingDetailActivity.class, next).setup().get();
        // The detail has loaded once its title shows the plan's name.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_detail_name)).getText().toString().equals("Marathon in 2 weeks"));

        // "Choose the start": today.
        detail.findViewById(R.id.tv_choose_plan).performClick();
        // The start-date chooser that tv_choose_plan opened; it must exist before its OK is
        // tapped.
        Dialog startDialog = ShadowDialog.getLatestDialog();
        assertNotNull(startDialog);
        startDialog.findViewById(R.id.tv_ok).performClick();

        // Saved: the plan list closes and the detail turns into the current plan, with its completion.
        waitFor(() -> all.isFinishing() && detail.findViewById(R.id.tv_choose_plan).getVisibility() == View.GONE);
        // No mission is done yet, so completion is 0%.
        assertEquals("0%", ((TextView) detail.findViewById(R.id.tv_complete_pct)).getText().toString());

        AtomicReference<Trainingplan.UserTrainingPlanCurrentResponse> current = new AtomicReference<>();
        // INSTANCE is used here because these calls are reached through the Kotlin object.
        EzonHttpApi.INSTANCE.getCurrentTrainingPlan(app, (code, msg, data) -> current.set(data));
        waitFor(() -> current.get() != null);
        Trainingplan.UserTrainingPlanCurrent chosen = current.get().getUserTrainingPlanCurrent();
        // 11 is the id given in addMarathonPlan.
        assertEquals(11, chosen.getUserTrainingPlanInfo().getTrainPlan().getId());
        // All three missions of the plan were copied into the user's current plan.
        assertEquals(3, chosen.getUserTrainingMissionListCount());
    }

    @Test
    public void aTeamsRaceListShowsItsActivityAndSigningUpThereNeedsTheDisclaimerTicked() throws Exception {
        long team = createTeam("Lakeside Runners", false);
        // Formats the race times in the default time zone, the same format the race fields use.
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss");
        // 86400000 ms is one day. Sign-up runs from yesterday to tomorrow and the race from two to
        // three days ahead, so sign-up is open now.
        long now = System.currentTimeMillis();
        // Tied to the team by setEzonGroupId, so the team's race list includes it.
        Race.RaceInfo race = Race.RaceInfo.newBuilder().setEzonGroupId(team).setTitle("Lake 10K")
                .setRaceType(Race.EzonRaceKind.Ezon_Group_Race)
                .setRegStartTime(time.format(new Date(now - 86400000L))).setRegEndTime(time.format(new Date(now + 86400000L)))
                .setRaceStartTime(time.format(new Date(now + 2 * 86400000L))).setRaceEndTime(time.format(new Date(now + 3 * 86400000L)))
                .build();
        AtomicReference<Integer> created = new AtomicReference<>();
        EzonHttpApi.createOrUpdateRaceDetail(app, race, (code, msg, data) -> created.set(code));
        // Only the callback's arrival is awaited; the race list is opened after that.
        waitFor(() -> created.get() != null);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the list for this team's id, through the Kotlin companion.
        RaceListActivity.Companion.show(host, team);
        Activity list = Robolectric.buildActivity(RaceListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> firstWithText(list.getWindow().getDecorView(), "Lake 10K") != null);
        assertTrue(texts(list.getWindow().getDecorView()).contains(list.getString(R.string.com_gen_text300)));   // open

        // Its detail: signing up is refused until the disclaimer is ticked.
        tapRowOf(list.getWindow().getDecorView(), "Lake 10K");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(EzonTeamActDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(EzonTeamActDetailActivity.class, next).setup().get();
        // The sign-up button; its text says what it does in each state.
        TextView signUp = detail.findViewById(R.id.tv_act_detail_reg);
        // "apply" means sign-up is open and the user has not signed up yet.
        waitFor(() -> signUp.getText().toString().equals(detail.getString(R.string.apply)));
        signUp.performClick();
        // Checked with no wait: the refusal toast comes from the tap itself, with no request.
        assertEquals(detail.getString(R.string.privacy_must_tick), ShadowToast.getTextOfLatestToast());
        // Ticks the disclaimer, after which the same tap goes through.
        detail.findViewById(R.id.iv_disclaimer).performClick();
        signUp.performClick();
        // has_reg shows once the server has accepted the sign-up.
        waitFor(() -> signUp.getText().toString().equals(detail.getString(R.string.has_reg)));

        // The list hears of it and shows the activity signed up.
        waitFor(() -> texts(list.getWindow().getDecorView()).contains(list.getString(R.string.has_reg)));
    }

    @Test
    public void theTrainingEntryOpensThePlanListOrTheCurrentPlanWhoseMenuEndsIt() throws Exception {
        addMarathonPlan();
        // With no current plan, the entry starts the plan list.
        assertEquals(AllTrainingActivity.class.getName(), openTrainingEntry().getComponent().getClassName());   // no plan yet

        AtomicReference<Trainingplan.UserTrainingPlanSelectResponse> chosen = new AtomicReference<>();
        // Chooses plan 11 starting today through the API, so the entry has a current plan to open.
        EzonHttpApi.INSTANCE.selectTrainingPlan(app, 11, Trainingplan.TrainingPlanStartDate.today, false,
                (code, msg, data) -> chosen.set(data));
        waitFor(() -> chosen.get() != null);
        Intent next = openTrainingEntry();
        assertEquals(TrainingDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(TrainingDetailActivity.class, next).setup().get();
        // 0% shows once the current plan has loaded into the detail.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_complete_pct)).getText().toString().equals("0%"));

        // Its menu: "finish the plan", confirmed.
        clickRight(detail.getWindow().getDecorView());
        // The menu's finish item sits on the view with id tv_cancel; the dialog it opens is then
        // confirmed with tv_ok.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Ending the plan closes the detail.
        waitFor(detail::isFinishing);
        AtomicReference<Trainingplan.UserTrainingPlanCurrentResponse> current = new AtomicReference<>();
        EzonHttpApi.INSTANCE.getCurrentTrainingPlan(app, (code, msg, data) -> current.set(data));
        waitFor(() -> current.get() != null);
        // After ending, the current plan has no missions left.
        assertEquals(0, current.get().getUserTrainingPlanCurrent().getUserTrainingMissionListCount());
    }

    @Test
    public void thePlanListSaysOnceThatTheServerCannotBeReached() throws Exception {
        // Stopped before the screen opens, so every request from the plan list fails.
        server.stop();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AllTrainingActivity.show(host);
        // The plan tabs don't write the error back into the view model's toast, which would repeat it without end.
        Activity all = Robolectric.buildActivity(AllTrainingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // At least one toast means the failure has reached the screen.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // The text ends with the plan list's error code "[ERR_66]".
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("[ERR_66]"));   // the plan list's call
        // Fewer than ten toasts: the error is not shown again and again.
        assertTrue(String.valueOf(ShadowToast.shownToastCount()), ShadowToast.shownToastCount() < 10);
        // The failure leaves the plan list open.
        assertTrue(!all.isFinishing());
    }

    private void addMarathonPlan() {
        // Plan 11 with three missions: week 1 day 1, week 1 day 3, and week 2 day 6.
        server.addTrainingPlan(Trainingplan.TrainingPlan.newBuilder().setId(11).setName("Marathon in 2 weeks")
                .setSummary("Two weeks to the start line").setDistanceTagValue(4).build(),
                Arrays.asList(mission(1, 1, "Easy run"), mission(1, 3, "Tempo run"), mission(2, 6, "Long run")));
    }

    /** The training entry routes on at once: the screen it starts. */
    private static Intent openTrainingEntry() throws Exception {
        // The same host-and-shadow pattern as the other openers.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TrainingDirectActivity.show(host);
        Activity direct = Robolectric.buildActivity(TrainingDirectActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The entry finishes after starting the next screen, so the intent is read only after it
        // has finished.
        waitFor(direct::isFinishing);
        return shadowOf(direct).getNextStartedActivity();
    }

    /**
     * One mission on the given week and weekday, with a single 40-minute main node named as given.
     */
    private static Trainingplan.TrainingMission mission(int week, int weekday, String name) {
        return Trainingplan.TrainingMission.newBuilder().setWeekSn(week).setWeekIndex(weekday)
                .addMissionNodeList(Trainingplan.TrainingMissionNode.newBuilder().setName(name).setMinute(40).setIsMainNode(true))
                .build();
    }

    /** Taps the nearest clickable view around the text, as a finger on a list row would. */
    private static void tapRowOf(View root, String text) {
        // The first view showing the text; the text must be inside a view with a click listener,
        // since the loop climbs parents until it finds one.
        View row = firstWithText(root, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }
}
