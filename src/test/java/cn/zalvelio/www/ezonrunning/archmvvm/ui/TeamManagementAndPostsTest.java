package cn.zalvelio.www.ezonrunning.archmvvm.ui;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.clickRight;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.firstWithText;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openMainScreen;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signInAs;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.texts;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitForTheRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.app.ShareLinks;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamActDetailActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamHomePageFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostDetailActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostListActivity;
import cn.zalvelio.www.ezonrunning.manager.common.FeedBackManager;
import cn.zalvelio.www.ezonrunning.manager.sport.LocationManager2;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.gpslib.LocationService;
import cn.zalvelio.www.gpslib.location.LocationTracker;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.widget.TitleTopBar;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalvelio.protocbuf.entity.EzonGroup;
import com.zalvelio.protocbuf.entity.Movement;
import com.zalvelio.protocbuf.entity.Race;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A team's manager page (its home page's title-bar button) and what it opens, with two runners against the server's
 * stand-in: an activity's default picture, a cropped gallery picture and a place found by keyword on the create
 * screen, a distance with a decimal on its edit screen, and its sign-ups; the check-in rules, a member's check-in
 * and its rank; the members' rank boards; applicants approved; a member made admin and removed; a member leaving;
 * the team's QR code. Runners' posts of a race: the finisher's "+" and the runners' track, a comment and a post
 * deleted by their author.
 * Named order: the default pictures run first, while the external storage is the one that the program's
 * ConstantValue.DIR (a static field, fixed in the first test) names and the image loader reads; Robolectric gives
 * each test another.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class TeamManagementAndPostsTest {

    private static final String LEADER = "13800000000", RUNNER = "13900000000";
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyyMMddHHmmss");

    private StandInServer server;
    private Application app;

    @Before
    public void startServerAndSignIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        signInAs(LEADER);
    }

    @After
    public void tearDown() throws InterruptedException {
        waitForTheRequests();
        server.stop();
        // The program's location binding and location client outlive the test's Application: they go with it.
        LocationManager2.getInstance().unbindLocationService();
        LocationTracker.getInstance().destroy();
    }

    @Test
    public void aDefaultPictureChosenForAnActivityShowsOnTheCreateScreen() throws Exception {
        Activity create = openCreateActivityScreen(createTeam(false));
        create.findViewById(R.id.parent_pick_bg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_default).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        Activity pictures = Robolectric.buildActivity(Class.forName(pick.intent.getComponent().getClassName()).asSubclass(Activity.class),
                pick.intent).setup().get();
        View[] row = {null};   // the three pictures, copied from the assets
        waitFor(() -> (row[0] = find(pictures.getWindow().getDecorView(), v -> v.getId() == R.id.iv_img && v.isShown()
                && ((ImageView) v).getDrawable() instanceof BitmapDrawable)) != null);
        ((View) row[0].getParent()).performClick();
        clickRight(pictures.getWindow().getDecorView());
        shadowOf(create).receiveResult(pick.intent, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        waitFor(() -> create.findViewById(R.id.parent_curr_bg).isShown());
    }

    @Test
    public void anActivitysCroppedGalleryPictureShowsOnTheCreateScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity create = openCreateActivityScreen(createTeam(false));
        create.findViewById(R.id.parent_pick_bg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.parent_album).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(create).getNextStartedActivityForResult();
        File picture = new File(app.getFilesDir(), "start-line.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(800, 450, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(create).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The cropper's save hands the picture back, which the screen saves off the main thread and then shows.
        ShadowActivity.IntentForResult crop = shadowOf(create).getNextStartedActivityForResult();
        Activity clip = Robolectric.buildActivity(Class.forName(crop.intent.getComponent().getClassName()).asSubclass(Activity.class),
                crop.intent).setup().get();
        clip.findViewById(R.id.btn_save).performClick();
        shadowOf(create).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        waitFor(() -> create.findViewById(R.id.parent_curr_bg).isShown());
    }

    @Test
    public void aPlaceFoundByKeywordOnTheSearchScreenBecomesTheActivitysPlace() throws Exception {
        PoiSearch.addPlace(new PoiItem("p1", new LatLonPoint(30.2590, 120.1300), "West Lake", "Hangzhou"));
        PoiSearch.addPlace(new PoiItem("p2", new LatLonPoint(31.2300, 120.1800), "Lake Taihu", "Wuxi"));
        Activity create = openCreateActivityScreen(createTeam(false));
        create.findViewById(R.id.parent_pick_location).performClick();
        ShadowActivity.IntentForResult map = shadowOf(create).getNextStartedActivityForResult();
        Activity location = openTheMap(map);

        // The title bar's search icon opens the search, where the keyword finds both lakes.
        ((TitleTopBar) find(location.getWindow().getDecorView(), v -> v instanceof TitleTopBar)).getRightSecondImageView().performClick();
        ShadowActivity.IntentForResult searchIntent = shadowOf(location).getNextStartedActivityForResult();
        Activity search = Robolectric.buildActivity(Class.forName(searchIntent.intent.getComponent().getClassName()).asSubclass(Activity.class),
                searchIntent.intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("Lake");
        waitFor(() -> texts(search.getWindow().getDecorView()).containsAll(Arrays.asList("West Lake", "Lake Taihu")));
        tapRowOf(search.getWindow().getDecorView(), "West Lake");
        shadowOf(location).receiveResult(searchIntent.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        // The map moves there and lists the places around it, the first chosen; confirmed, it is the activity's place.
        waitFor(() -> texts(location.getWindow().getDecorView()).contains("West Lake"));
        assertTrue(!texts(location.getWindow().getDecorView()).contains("Lake Taihu"));
        clickRight(location.getWindow().getDecorView());
        shadowOf(create).receiveResult(map.intent, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        waitFor(() -> ((TextView) create.findViewById(R.id.tv_location)).getText().toString().equals("West Lake"));
    }

    /**
     * Two location fixes at West Lake, the second before the map's place search for the first is answered (a slow
     * network): the list shows the places there, the first chosen, and confirmed it is the activity's place. The
     * first search's late reply moved the list on to its second page, so the second reply's first place was not
     * chosen and confirming asked for a place.
     */
    @Test
    public void aPlaceSearchAnsweredLateLeavesTheFirstPlaceAroundTheLatestFixChosen() throws Exception {
        PoiSearch.addPlace(new PoiItem("p1", new LatLonPoint(30.2590, 120.1300), "West Lake", "Hangzhou"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity create = openCreateActivityScreen(createTeam(false));
        create.findViewById(R.id.parent_pick_location).performClick();
        ShadowActivity.IntentForResult map = shadowOf(create).getNextStartedActivityForResult();
        Activity location = openTheMap(map);
        LocationManager gps = app.getSystemService(LocationManager.class);
        waitFor(() -> !shadowOf(gps).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());   // the map starts locating

        for (int i = 0; i < 2; i++) {   // a fix every 4 s, as the program asks; the first search's reply is not in yet
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(30.2591 + i * 0.0001);
            fix.setLongitude(120.1300);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis() + i * 4000);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + i * 4_000_000_000L);
            shadowOf(gps).simulateLocation(fix);
        }
        waitFor(() -> texts(location.getWindow().getDecorView()).contains("West Lake"));
        View row = (View) firstWithText(location.getWindow().getDecorView(), "West Lake").getParent().getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_select).getVisibility());   // its check mark
        clickRight(location.getWindow().getDecorView());
        shadowOf(create).receiveResult(map.intent, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        waitFor(() -> ((TextView) create.findViewById(R.id.tv_location)).getText().toString().equals("West Lake"));
    }

    /**
     * A distance of one decimal typed on an activity's edit screen (opened from its detail) is saved in metres and
     * shown back as typed. The screen read it as a whole number (5.5 km saved as 5 km) and showed a stored distance
     * rounded to whole kilometres; its field took no decimal point.
     */
    @Test
    public void aDistanceWithOneDecimalEditedOnAnActivityIsSavedAndShownBack() throws Exception {
        long team = createTeam(false);
        long now = System.currentTimeMillis();
        File picture = new File(app.getCacheDir(), "lake.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AtomicReference<Race.RaceDetailCreateOrUpdateResponse> created = new AtomicReference<>();
        EzonHttpApi.createOrUpdateRaceDetail(app, Race.RaceInfo.newBuilder().setEzonGroupId(team).setRaceType(Race.EzonRaceKind.Ezon_Group_Race)
                .setTitle("Lake 5K").setTargetMetres(5000).setPicPath("file://" + picture).setPoi("West Lake").setGpsLatitude(30.259)
                .setGpsLongitude(120.13).setRaceDescribeText("Once round the lake")
                .setRegStartTime(TIME.format(new Date(now + 3600000L))).setRegEndTime(TIME.format(new Date(now + 86400000L)))
                .setRaceStartTime(TIME.format(new Date(now + 2 * 86400000L))).setRaceEndTime(TIME.format(new Date(now + 3 * 86400000L))).build(),
                (code, msg, data) -> created.set(data));
        waitFor(() -> created.get() != null);
        long race = created.get().getRaceId();

        Activity edit = openEditActivityScreen(race);
        EditText distance = edit.findViewById(R.id.et_act_distance);
        assertEquals("5", distance.getText().toString());
        distance.setText("");
        distance.append("5.5");   // as typed: through the field's key listener and filters
        assertEquals("5.5", distance.getText().toString());
        clickRight(edit.getWindow().getDecorView());
        waitFor(edit::isFinishing);

        AtomicReference<Race.RaceDetailResponse> saved = new AtomicReference<>();
        EzonHttpApi.getRaceDetail(app, race, (code, msg, data) -> saved.set(data));
        waitFor(() -> saved.get() != null);
        assertEquals(5500, saved.get().getRaceInfo().getTargetMetres());
        EditText shownBack = openEditActivityScreen(race).findViewById(R.id.et_act_distance);
        assertEquals("5.5", shownBack.getText().toString());
    }

    @Test
    public void anActivitysMembersPageListsTheRunnersSignedUp() throws Exception {
        long team = createTeam(false);
        long race = createRace(team, 1000);
        signInAs(RUNNER);
        join(team);
        signUp(race);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EzonTeamActDetailActivity.Companion.show(host, race);
        Activity detail = Robolectric.buildActivity(EzonTeamActDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View members = detail.findViewById(R.id.parent_members);
        waitFor(members::hasOnClickListeners);
        members.performClick();
        Activity list = open(detail);
        waitFor(() -> texts(list.getWindow().getDecorView()).contains(RUNNER));
    }

    @Test
    public void checkInSetOnTheManagerPageLetsAMemberWhoRanCheckInAndTopTheCheckInRank() throws Exception {
        long team = createTeam(false);
        signInAs(RUNNER);
        join(team);
        run(5000);
        signInAs(LEADER);

        Activity manager = openManagerPage(team);
        manager.findViewById(R.id.liv_group_checkin).performClick();
        Activity rules = open(manager);
        rules.findViewById(R.id.liv_group_checkin).findViewById(R.id.switch_toggle).performClick();
        assertTrue(texts(rules.getWindow().getDecorView()).toString(), texts(rules.getWindow().getDecorView()).containsAll(Arrays.asList(
                rules.getString(R.string.text_group_checkin_set), rules.getString(R.string.save), rules.getString(R.string.text_distance))));
        rules.findViewById(R.id.cb_group_check_distance).performClick();
        ((EditText) rules.findViewById(R.id.et_group_check_distance)).setText("3");
        clickRight(rules.getWindow().getDecorView());
        waitFor(rules::isFinishing);

        // The runner (5 km today) checks in on the team's home page; the check-in rank shows it.
        signInAs(RUNNER);
        Activity home = openTeamHomePage(team);
        TextView checkIn = home.findViewById(R.id.tvCheckInBtn);
        waitFor(() -> checkIn.isShown() && checkIn.getText().toString().equals(home.getString(R.string.text_group_checkin_do)));
        checkIn.performClick();
        waitFor(() -> checkIn.getText().toString().equals(home.getString(R.string.text_group_checkin_done)) && !checkIn.isEnabled());
        home.findViewById(R.id.parentCheckIn).performClick();
        Activity rank = open(home);
        waitFor(() -> texts(rank.getWindow().getDecorView()).containsAll(Arrays.asList(RUNNER, "1", home.getString(R.string.text_group_checkin_done))));
    }

    @Test
    public void theTeamsRankPageRanksItsMembersByTheirKilometresThisWeek() throws Exception {
        long team = createTeam(false);
        run(5000);
        signInAs(RUNNER);
        join(team);
        run(8000);

        Activity home = openTeamHomePage(team);
        waitFor(() -> home.findViewById(R.id.tv_team_home_sn).isShown());   // the user's own place on the home page
        assertEquals(home.getString(R.string.how_num_place, 1), ((TextView) home.findViewById(R.id.tv_team_home_sn)).getText().toString());
        home.findViewById(R.id.tv_team_home_all_rank).performClick();
        Activity rank = open(home);
        waitFor(() -> texts(rank.getWindow().getDecorView()).contains("5.00km"));
        List<String> shown = texts(rank.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.indexOf(RUNNER) < shown.indexOf(LEADER) && shown.indexOf("8.00km") < shown.indexOf("5.00km"));
    }

    @Test
    public void anApplicantApprovedOnTheApprovalPageBecomesAMember() throws Exception {
        long team = teamWithTheRunner(true);
        Activity manager = openManagerPage(team);
        manager.findViewById(R.id.liv_join_approve).performClick();
        Activity approval = open(manager);
        waitFor(() -> texts(approval.getWindow().getDecorView()).contains(RUNNER));
        find(approval.getWindow().getDecorView(), v -> v.getId() == R.id.tv_pass && v.isShown()).performClick();
        waitFor(() -> !texts(approval.getWindow().getDecorView()).contains(RUNNER));
        Activity home = openTeamHomePage(team);
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_team_home_num)).getText().toString());
    }

    @Test
    public void aMemberMadeAdminOnTheMembersPageAndThenRemoved() throws Exception {
        Activity manager = openManagerPage(teamWithTheRunner(false));
        manager.findViewById(R.id.liv_member).performClick();
        Activity members = open(manager);
        View root = members.getWindow().getDecorView();
        waitFor(() -> texts(root).containsAll(Arrays.asList(LEADER, RUNNER)));
        TextView admin = (TextView) inRowOf(root, RUNNER, R.id.tv_admin);
        assertEquals(members.getString(R.string.group_update_admin), admin.getText().toString());
        admin.performClick();
        waitFor(() -> members.getString(R.string.group_clerk).equals(((TextView) inRowOf(root, RUNNER, R.id.tv_role)).getText().toString()));

        inRowOf(root, RUNNER, R.id.tv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> !texts(root).contains(RUNNER));
    }

    @Test
    public void aMemberLeavingOnTheManagerPageIsNoLongerInTheTeam() throws Exception {
        long team = createTeam(false);
        signInAs(RUNNER);
        join(team);
        Activity manager = openManagerPage(team);
        manager.findViewById(R.id.tv_exit_group).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(manager::isFinishing);
        Activity home = openTeamHomePage(team);
        waitFor(() -> home.findViewById(R.id.tv_team_home_join).isShown());   // not a member: offered to join again
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_team_home_num)).getText().toString());
    }

    @Test
    public void theTeamsQrCodeHoldsItsShareLink() throws Exception {
        long team = createTeam(false);
        Activity manager = openManagerPage(team);
        clickRight(manager.getWindow().getDecorView());
        Activity qr = open(manager);
        ImageView code = qr.findViewById(R.id.iv_qrcode);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        assertEquals(ShareLinks.INSTANCE.getShareGroupUrl(team), text);
    }

    @Test
    public void aFinisherOfTheRaceIsOfferedToPostAndSeesTheRunnersTrack() throws Exception {
        long race = createRace(createTeam(false), 3000);
        signUp(race);
        run(5000);
        post(race, "Through the finish");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaraPostListActivity.Companion.show(host, race);
        Activity list = Robolectric.buildActivity(MaraPostListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> list.findViewById(R.id.iv_post_new).isShown() && texts(list.getWindow().getDecorView()).contains("Through the finish"));
        assertTrue(texts(list.getWindow().getDecorView()).contains("1张照片"));   // the header counts the post's picture

        // The race's animation gets the finishers' track from the server.
        View[] play = {null};
        waitFor(() -> (play[0] = find(list.getWindow().getDecorView(), v -> v.getId() == R.id.iv_play_anim && v.isShown())) != null);
        play[0].performClick();
        Activity anim = open(list);
        waitFor(() -> anim.findViewById(R.id.parent_btn).isShown());
    }

    @Test
    public void theAuthorDeletesTheirCommentAndThenTheirPostOnItsDetail() throws Exception {
        ActivityController<MainActivity> main = openMainScreen(new Intent(app, MainActivity.class));
        waitFor(() -> {
            try {
                return FeedBackManager.getInstance() != null;
            } catch (IllegalStateException notYet) {
                return false;
            }
        });
        long race = createRace(createTeam(false), 3000);
        post(race, "Through the finish");
        AtomicReference<Race.GetRunnerMienListResponse> posts = new AtomicReference<>();
        EzonHttpApi.getRunnerMienList(app, Race.GetRunnerMienListRequest.newBuilder().setRaceCalenderId(race).build(), (c, m, d) -> posts.set(d));
        waitFor(() -> posts.get() != null);
        long thought = posts.get().getThoughtList(0).getRaceRunnerThought();
        AtomicReference<Race.OperateUserCommentResponse> commented = new AtomicReference<>();
        EzonHttpApi.operateUserComment(app, Race.OperateUserCommentRequest.newBuilder().setEventType(Race.ThumbUpEventType.event_runner_mien)
                .setCommentEventId(thought).setContent("Well run").build(), (c, m, d) -> commented.set(d));
        waitFor(() -> commented.get() != null);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaraPostDetailActivity.show(host, thought);
        Activity detail = Robolectric.buildActivity(MaraPostDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View root = detail.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("Well run"));
        tapRowOf(root, "Well run");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();   // "delete"
        waitFor(() -> !texts(root).contains("Well run"));

        clickRight(root);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        waitFor(detail::isFinishing);
        AtomicReference<Race.GetRunnerMienListResponse> after = new AtomicReference<>();
        EzonHttpApi.getRunnerMienList(app, Race.GetRunnerMienListRequest.newBuilder().setRaceCalenderId(race).build(), (c, m, d) -> after.set(d));
        waitFor(() -> after.get() != null);
        assertEquals(0, after.get().getThoughtListCount());
        main.pause().stop().destroy();
    }

    /** The signed-in runner's team, made through the program's own call. */
    private long createTeam(boolean checksMembers) throws Exception {
        AtomicReference<EzonGroup.EzonGroupCreateOrUpdateResponse> team = new AtomicReference<>();
        EzonHttpApi.createOrUpdateEzonGroup(app, EzonGroup.EzonGroupHomePageModel.newBuilder().setName("Lakeside Runners")
                .setSlogan("Every morning").setNeedCheck(checksMembers).build(), (code, msg, data) -> team.set(data));
        waitFor(() -> team.get() != null);
        return team.get().getEzonGroupId();
    }

    /** The leader's team, which the runner has joined (or applied to); the leader signed in again. */
    private long teamWithTheRunner(boolean checksMembers) throws Exception {
        long team = createTeam(checksMembers);
        signInAs(RUNNER);
        join(team);
        signInAs(LEADER);
        return team;
    }

    /** The signed-in runner joins (or applies to) the team. */
    private void join(long team) throws Exception {
        AtomicReference<EzonGroup.EzonGroupApplyResponse> applied = new AtomicReference<>();
        EzonHttpApi.applyEzonGroup(app, team, (code, msg, data) -> applied.set(data));
        waitFor(() -> applied.get() != null);
    }

    /** A team race of the given metres, open for sign-up and running from an hour ago to tomorrow. */
    private long createRace(long team, int metres) throws Exception {
        long now = System.currentTimeMillis();
        AtomicReference<Race.RaceDetailCreateOrUpdateResponse> created = new AtomicReference<>();
        EzonHttpApi.createOrUpdateRaceDetail(app, Race.RaceInfo.newBuilder().setEzonGroupId(team).setTitle("Lake 5K").setTargetMetres(metres)
                .setRegStartTime(TIME.format(new Date(now - 86400000L))).setRegEndTime(TIME.format(new Date(now + 86400000L)))
                .setRaceStartTime(TIME.format(new Date(now - 3600000L))).setRaceEndTime(TIME.format(new Date(now + 86400000L))).build(),
                (code, msg, data) -> created.set(data));
        waitFor(() -> created.get() != null);
        return created.get().getRaceId();
    }

    private void signUp(long race) throws Exception {
        AtomicReference<Race.RegRaceResponse> registered = new AtomicReference<>();
        EzonHttpApi.INSTANCE.regRace(app, (int) race, (code, msg, data) -> registered.set(data));
        waitFor(() -> registered.get() != null);
        assertTrue(registered.get().getIsSuccess());
    }

    /** A run of the signed-in runner starting now (so today and this week at any hour), uploaded as the sync does, with a track north. */
    private void run(int metres) throws Exception {
        Movement.MetaAppRun.Builder run = Movement.MetaAppRun.newBuilder().setUuid("w-" + metres).setStartTimestamp(System.currentTimeMillis() / 1000)
                .setDuration(metres * 3 / 10).setDistance(metres).setTimezoneMinute(480);
        for (int i = 0; i < 20; i++) run.addLocList(Movement.MetaAppLocation.newBuilder().setLatitude(30.25 + i * 0.001).setLongitude(120.13));
        AtomicReference<Integer> uploaded = new AtomicReference<>();
        EzonHttpApi.uploadMovementMeta(app, Movement.UploadMetaAppRunRequest.newBuilder().addList(run).build(), (code, msg, data) -> uploaded.set(code));
        waitFor(() -> uploaded.get() != null);
    }

    /** The signed-in runner's post on the race, with a picture. */
    private void post(long race, String text) throws Exception {
        File picture = new File(app.getCacheDir(), "finish-line.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AtomicReference<Boolean> posted = new AtomicReference<>();
        EzonHttpApi.INSTANCE.uploadRaceFeel(app, race, text, Collections.singletonList(picture), Race.EzonMediaType.media_picture,
                (code, msg, data) -> posted.set(data));
        waitFor(() -> posted.get() != null);
    }

    /** The team's home page as the program opens it, once it shows the team. */
    private static Activity openTeamHomePage(long team) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EzonTeamHomePageFragment.show(host, team);
        Activity home = Robolectric.buildActivity(FragmentLoaderActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> ((TextView) home.findViewById(R.id.tv_team_home_name)).getText().toString().equals("Lakeside Runners"));
        return home;
    }

    /** The manager page, from the home page's title-bar button, once it shows the user's role. */
    private static Activity openManagerPage(long team) throws Exception {
        Activity home = openTeamHomePage(team);
        TitleTopBar bar = (TitleTopBar) find(home.getWindow().getDecorView(), v -> v instanceof TitleTopBar && v.isShown());
        ((View) bar.getRightTextView().getParent()).performClick();
        Activity manager = open(home);
        waitFor(() -> manager.findViewById(R.id.tv_exit_group).isShown());
        return manager;
    }

    /** The activity create screen, from the manager page's "create an activity". */
    private static Activity openCreateActivityScreen(long team) throws Exception {
        Activity manager = openManagerPage(team);
        manager.findViewById(R.id.liv_create_race).performClick();
        return open(manager);
    }

    /** The edit screen of the activity, from its detail's title-bar button (shown to the team's leader). */
    private static Activity openEditActivityScreen(long race) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EzonTeamActDetailActivity.Companion.show(host, race);
        Activity detail = Robolectric.buildActivity(EzonTeamActDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TitleTopBar bar = (TitleTopBar) find(detail.getWindow().getDecorView(), v -> v instanceof TitleTopBar);
        waitFor(() -> bar.getRightImageView().isShown());
        clickRight(detail.getWindow().getDecorView());
        return open(detail);
    }

    /** The map that the create screen's place row started, set up; it binds the location service, as the system would. */
    private Activity openTheMap(ShadowActivity.IntentForResult map) throws Exception {
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                service.onBind(new Intent(app, LocationService.class)));
        return Robolectric.buildActivity(Class.forName(map.intent.getComponent().getClassName()).asSubclass(Activity.class),
                map.intent).setup().get();
    }

    /** The screen that the given one started, set up. */
    private static Activity open(Activity from) throws Exception {
        Intent next = cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity(from);
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** The view of the given id in the member row that shows the text. */
    private static View inRowOf(View root, String text, int id) {
        View row = firstWithText(root, text);
        while (row.getId() != R.id.parent_scrollview) row = (View) row.getParent();
        return row.findViewById(id);
    }

    /** Taps the nearest clickable view around the text, as a finger on a list row would. */
    private static void tapRowOf(View root, String text) {
        View row = firstWithText(root, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }
}
