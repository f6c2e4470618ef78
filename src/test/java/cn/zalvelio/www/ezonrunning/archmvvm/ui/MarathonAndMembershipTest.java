package cn.zalvelio.www.ezonrunning.archmvvm.ui;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openMainScreen;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signIn;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitForTheRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.AgreeRunnerListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.FindRunnerChatActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.MyAgreeRunnerFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.SportDetailBaseActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.AskQRCodeFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.EzonSystemAxisActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.RaceListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.EzonTeamTrainingCampEditActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.RecommendTrainingCampActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.RecommendTrainingCampDirectActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampHomePageActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampDataCommentListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampMemberActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingRecordListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostAnimActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostDetailActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostEditActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.PostAllCommentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.race.RaceRegActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.race.RankListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipPrivilegeAvtivity;
import cn.zalvelio.www.ezonrunning.manager.common.FeedBackManager;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.SPUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;
import com.zalvelio.protocbuf.entity.ChatRoom;
import com.zalvelio.protocbuf.entity.EzonGroup;
import com.zalvelio.protocbuf.entity.Invitation;
import com.zalvelio.protocbuf.entity.Medal;
import com.zalvelio.protocbuf.entity.Movement;
import com.zalvelio.protocbuf.entity.Race;
import com.zalvelio.protocbuf.entity.Sign;
import com.zalvelio.protocbuf.entity.TrainingCamp;
import com.zalvelio.protocbuf.entity.Trainingplan;
import com.zalvelio.protocbuf.entity.User;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The MVVM screens of races, runners' posts, finding runners, membership, the EZON system and training camps, opened
 * as the program opens them, against the server's stand-in.
 * Races: an official race in a team's race list opens its registration page, where the user signs up (not once
 * registration is over), and back there goes back in its web page; a race the user has finished opens its result
 * (rank, entrants), whose "detail" opens the run that finished it and whose rank list ranks the finishers by time. The
 * Me tab's race row lists the races signed up for.
 * Runners' posts: a picture posted on the edit screen shows in the post square, where a like is counted and kept; a
 * comment written on a post's detail is kept under the post; a comment's replies open in full from the detail, where a
 * reply written is kept. On a post's like list the author (only) thanks a like once greeted with the thank-you dialog,
 * and the server keeps the thank (one that does not reach it leaves the like unthanked). A run's video share (its record detail's share area) opens the animation of its track.
 * Membership: the membership page offers a user without membership the free trial and opens a tapped privilege at its
 * page. The EZON system's VO2max page shows the server's marathon estimates; its ask button opens the QR code page.
 * Finding runners: the runner list shows another runner open to invitations, and its menu stops the user being found;
 * the runner's page shows his running, and inviting him opens a chat with him that keeps the messages sent. The VO2max
 * board's own row opens the user's invitations, where one declined or agreed to reaches the server (agreed: in the calendar).
 * Training camps: a camp created on the team's camp edit screen is listed in the team's camps and opens its home page,
 * where joining first takes the camp's plan and then counts the user (a runner outside the camp's team is asked to
 * join the team first); taking a plan leads a team member to the team's camp on it, and shows a runner without a team
 * the plan's camps; a camp's manage page lists its members and lets the user leave the camp, and a camp edited from it
 * shows its new name on its home page. The coach, in the camp, lists its members' runs, and a comment on a member's run
 * is counted under the run and listed with all of its comments.
 */
@RunWith(RobolectricTestRunner.class)
public class MarathonAndMembershipTest {

    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyyMMddHHmmss");

    private StandInServer server;
    private Application app;
    private Intent mainScreen;
    private ActivityController<MainActivity> main;

    @Before
    public void startServerAndSignIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        mainScreen = signIn();
        assertTrue(UserCacheManager.getInstance().hasUserInfo());
    }

    @After
    public void tearDown() throws InterruptedException {
        if (main != null) main.pause().stop().destroy();   // the program's activity stack forgets the main screen
        waitForTheRequests();   // e.g. the steps and kcals that a run's download syncs after it has opened the run
        server.stop();
    }

    @Test
    public void anOfficialRaceInTheTeamsRaceListOpensItsRegistrationPageWhereTheUserSignsUp() throws Exception {
        long now = System.currentTimeMillis();
        long team = createTeamWithRace("City Marathon", Race.EzonRaceKind.Official_Race, now + 86400000L, 0);
        Activity list = openRaceList(team, "City Marathon");

        tapRowOf(list.getWindow().getDecorView(), "City Marathon");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(RaceRegActivity.class.getName(), next.getComponent().getClassName());
        Activity reg = Robolectric.buildActivity(RaceRegActivity.class, next).setup().get();
        TextView signUp = reg.findViewById(R.id.tv_reg);
        assertEquals(reg.getString(R.string.apply), signUp.getText().toString());

        signUp.performClick();
        waitFor(() -> signUp.getText().toString().equals(reg.getString(R.string.has_reg)));
        assertEquals(reg.getString(R.string.reg_suc), ShadowToast.getTextOfLatestToast());
        // The list hears of it and shows the race signed up.
        waitFor(() -> texts(list.getWindow().getDecorView()).contains(list.getString(R.string.has_reg)));
    }

    @Test
    public void anOfficialRaceWhoseRegistrationIsOverCannotBeSignedUpFor() throws Exception {
        long now = System.currentTimeMillis();
        long team = createTeam();
        Race.RaceInfo race = Race.RaceInfo.newBuilder().setEzonGroupId(team).setTitle("City Marathon").setRaceType(Race.EzonRaceKind.Official_Race)
                .setRegStartTime(TIME.format(new Date(now - 2 * 86400000L))).setRegEndTime(TIME.format(new Date(now - 86400000L)))
                .setRaceStartTime(TIME.format(new Date(now + 86400000L))).setRaceEndTime(TIME.format(new Date(now + 2 * 86400000L))).build();
        AtomicReference<Integer> saved = new AtomicReference<>();
        EzonHttpApi.createOrUpdateRaceDetail(app, race, (code, msg, data) -> saved.set(code));
        waitFor(() -> saved.get() != null);

        Activity list = openRaceList(team, "City Marathon");
        tapRowOf(list.getWindow().getDecorView(), "City Marathon");
        Activity reg = Robolectric.buildActivity(RaceRegActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TextView signUp = reg.findViewById(R.id.tv_reg);
        assertEquals(reg.getString(R.string.apply_finish), signUp.getText().toString());
        assertFalse(signUp.isEnabled());
    }

    /** Back on a race's registration page, after a link was followed in its web page, goes back in the page. */
    @Test
    public void backOnTheRegistrationPageGoesBackInItsWebPage() throws Exception {
        long now = System.currentTimeMillis();
        String url = server.baseUrl() + "/views/race.html";
        Race.RaceInfo race = Race.RaceInfo.newBuilder().setEzonGroupId(createTeam()).setTitle("City Marathon").setRaceType(Race.EzonRaceKind.Official_Race).setUrl(url)
                .setRegStartTime(TIME.format(new Date(now - 86400000L))).setRegEndTime(TIME.format(new Date(now + 86400000L)))
                .setRaceStartTime(TIME.format(new Date(now + 86400000L))).setRaceEndTime(TIME.format(new Date(now + 2 * 86400000L))).build();
        AtomicReference<Integer> saved = new AtomicReference<>();
        EzonHttpApi.createOrUpdateRaceDetail(app, race, (code, msg, data) -> saved.set(code));
        waitFor(() -> saved.get() != null);

        Activity list = openRaceList(race.getEzonGroupId(), "City Marathon");
        tapRowOf(list.getWindow().getDecorView(), "City Marathon");
        Activity reg = Robolectric.buildActivity(RaceRegActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        WebView page = (WebView) find(reg.findViewById(R.id.webview), v -> v instanceof WebView);
        waitFor(() -> url.equals(page.getUrl()));
        shadowOf(page).pushEntryToHistory(url);   // the page's history as a web view keeps it: the race, then a link followed
        shadowOf(page).pushEntryToHistory(server.baseUrl() + "/views/race_rules.html");

        assertTrue(reg.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(reg.isFinishing());
        assertEquals(url, page.getUrl());
    }

    @Test
    public void theMeTabsRaceRowListsTheRacesTheUserSignedUpFor() throws Exception {
        long start = System.currentTimeMillis() + 86400000L;
        register(raceOf(createTeamWithRace("City Marathon", Race.EzonRaceKind.Official_Race, start, 0)));
        createTeamWithRace("Lake 10K", Race.EzonRaceKind.Ezon_Group_Race, start, 0);   // not signed up for
        openMainScreenAndLetItStart();
        main.get().findViewById(R.id.rb_mine).performClick();
        waitFor(() -> true);
        main.get().findViewById(R.id.lineview_race).performClick();
        View mine = Robolectric.buildActivity(RaceListActivity.class, nextActivity(main.get())).setup().get().getWindow().getDecorView();
        waitFor(() -> texts(mine).containsAll(Arrays.asList("City Marathon", app.getString(R.string.has_reg))));
        assertFalse(texts(mine).toString(), texts(mine).contains("Lake 10K"));
    }

    @Test
    public void aFinishedRaceShowsItsResultWhoseDetailOpensTheRunThatFinishedIt() throws Exception {
        long now = System.currentTimeMillis();
        long team = createTeamWithRace("Lake 10K", Race.EzonRaceKind.Ezon_Group_Race, now - 3600000L, 10000);
        register(raceOf(team));
        uploadRun("race-1", now / 1000 - 1800, 3000, 10200);   // 10.2 km, started half an hour ago, 50 minutes long

        Activity list = openRaceList(team, "Lake 10K");
        tapRowOf(list.getWindow().getDecorView(), "Lake 10K");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(RaceResultActivity.class.getName(), next.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(RaceResultActivity.class, next).setup().get();
        assertEquals("Lake 10K", ((TextView) result.findViewById(R.id.tv_race_name)).getText().toString());
        assertEquals(result.getString(R.string.how_num_place, 1), ((TextView) result.findViewById(R.id.tv_race_rank)).getText().toString());
        assertEquals(result.getString(R.string.how_num_p, 1), ((TextView) result.findViewById(R.id.tv_race_sum_person)).getText().toString());

        // The run is not on the phone yet: the detail downloads it and opens it.
        result.findViewById(R.id.tv_result_detail).performClick();
        Intent detail = nextActivity(result);
        assertTrue(detail.getComponent().getClassName(),
                SportDetailBaseActivity.class.isAssignableFrom(Class.forName(detail.getComponent().getClassName())));
    }

    @Test
    public void theResultsRankListRanksTheRacesFinishersByTime() throws Exception {
        long now = System.currentTimeMillis();
        long team = createTeamWithRace("Lake 10K", Race.EzonRaceKind.Ezon_Group_Race, now - 3600000L, 10000);
        long race = raceOf(team);
        register(race);
        uploadRun("race-1", now / 1000 - 1800, 3000, 10200);   // 50 minutes
        signInAs("13900000000");
        register(race);
        uploadRun("race-2", now / 1000 - 1700, 2700, 10100);   // 45 minutes
        signIn();

        Activity list = openRaceList(team, "Lake 10K");
        tapRowOf(list.getWindow().getDecorView(), "Lake 10K");
        Activity result = Robolectric.buildActivity(RaceResultActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(result.getString(R.string.how_num_place, 2), ((TextView) result.findViewById(R.id.tv_race_rank)).getText().toString());
        result.findViewById(R.id.tv_race_ranklist).performClick();
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(RankListActivity.class.getName(), next.getComponent().getClassName());
        Activity ranks = Robolectric.buildActivity(RankListActivity.class, next).setup().get();
        waitFor(() -> texts(ranks.getWindow().getDecorView()).contains("13800000000"));
        List<String> shown = texts(ranks.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.indexOf("13900000000") < shown.indexOf("13800000000") && shown.contains("45:00"));
    }

    @Test
    public void theMembershipPageOffersTheFreeTrialToANonMemberAndOpensATappedPrivilegeAtItsPage() throws Exception {
        assertFalse(UserCacheManager.getInstance().getUserInfo().getIsEzonVip());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserVipActivity.show(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(UserVipActivity.class.getName(), next.getComponent().getClassName());
        Activity vip = Robolectric.buildActivity(UserVipActivity.class, next).setup().get();
        TextView buy = vip.findViewById(R.id.tv_bottom_btn);
        waitFor(() -> buy.getText().toString().equals(vip.getString(R.string.join_exp)));
        assertEquals(View.VISIBLE, buy.getVisibility());

        RecyclerView privileges = vip.findViewById(R.id.rvSportAI);
        assertEquals(3, privileges.getAdapter().getItemCount());
        View second = find(privileges, v -> v instanceof TextView
                && vip.getString(R.string.indicator_analysis).equals(((TextView) v).getText().toString()));
        tapRowOf(second);
        Intent privilege = shadowOf(vip).getNextStartedActivity();
        assertEquals(UserVipPrivilegeAvtivity.class.getName(), privilege.getComponent().getClassName());
        // The privilege page opens at that privilege, and offers the trial too.
        Activity page = Robolectric.buildActivity(UserVipPrivilegeAvtivity.class, privilege).setup().get();
        waitFor(() -> ((ViewPager) page.findViewById(R.id.vp_privilege)).getCurrentItem() == 1);
        waitFor(() -> ((TextView) page.findViewById(R.id.tv_bottom_btn)).getText().toString().equals(page.getString(R.string.join_exp)));
    }

    @Test
    public void aPicturePostedOnTheEditScreenShowsInThePostSquare() throws Exception {
        openMainScreenAndLetItStart();
        // The record detail's "post" hands its picture to the edit screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaraPostEditActivity.Companion.show(host, 0, new ArrayList<>(Collections.singletonList(picture().getPath())), false, true);
        Activity edit = Robolectric.buildActivity(MaraPostEditActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.et_post_text)).setText("Crossed the line at last");
        clickRight(edit);
        waitFor(edit::isFinishing);

        Activity square = openPostSquare();
        waitFor(() -> texts(square.getWindow().getDecorView()).contains("Crossed the line at last"));
    }

    @Test
    public void likingAPostInTheSquareCountsTheLikeOnTheServer() throws Exception {
        post("Ready for the start");
        Activity square = openPostSquare();
        View root = square.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("Ready for the start"));
        TextView likes = (TextView) find(root, v -> v.getId() == R.id.tv_like_num && v.isShown());
        assertEquals("0", likes.getText().toString());
        find(root, v -> v.getId() == R.id.iv_like && v.isShown()).performClick();
        waitFor(() -> "1".equals(((TextView) find(root, v -> v.getId() == R.id.tv_like_num && v.isShown())).getText().toString()));

        // The server keeps it: the square opened again shows the like.
        Activity again = openPostSquare();
        waitFor(() -> texts(again.getWindow().getDecorView()).contains("Ready for the start"));
        assertEquals("1", ((TextView) find(again.getWindow().getDecorView(), v -> v.getId() == R.id.tv_like_num && v.isShown()))
                .getText().toString());
    }

    @Test
    public void thankingALikeOnThePostsLikeListShowsItThankedAndTheServerKeepsIt() throws Exception {
        SPUtils.removeKey("hasLikeDialogShow");   // as on a fresh install (the preferences outlive a test in SPUtils)
        Activity list = likeListOfALikedPost();
        assertEquals(1, thankYouDialogs(list));   // the author is greeted once with the thank-you dialog
        ShadowDialog.getLatestDialog().dismiss();

        // "Thank" on the like not yet thanked: the row shows it thanked.
        assertEquals(R.mipmap.ic_flower_dark, flowerOf(list));
        find(list.getWindow().getDecorView(), v -> v.getId() == R.id.iv_like && v.isShown()).performClick();
        waitFor(() -> flowerOf(list) == R.mipmap.ic_flower_light);

        // Kept on the server: the list opened again shows it thanked, and no second thank-you dialog.
        Activity again = Robolectric.buildActivity(FragmentLoaderActivity.class, list.getIntent()).setup().get();
        waitFor(() -> texts(again.getWindow().getDecorView()).contains("13900000000"));
        assertEquals(R.mipmap.ic_flower_light, flowerOf(again));
        assertEquals(1, thankYouDialogs(again));
    }

    @Test
    public void aThankThatDoesNotReachTheServerShowsItsMessageAndTheLikeStaysUnthanked() throws Exception {
        Activity list = likeListOfALikedPost();
        server.stop();
        int toasts = ShadowToast.shownToastCount();
        find(list.getWindow().getDecorView(), v -> v.getId() == R.id.iv_like && v.isShown()).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(R.mipmap.ic_flower_dark, flowerOf(list));
    }

    @Test
    public void onlyThePostsAuthorIsOfferedToThankItsLikes() throws Exception {
        SPUtils.removeKey("hasLikeDialogShow");
        signInAs("13900000000");
        post("Ready for the start");   // another runner's post, which the user likes
        long thought = onlyPost();
        signIn();
        AtomicReference<Race.UpdateThumbResponse> liked = new AtomicReference<>();
        EzonHttpApi.updateThumb(app, Race.UpdateThumbRequest.newBuilder().setRaceRunnerThought(thought).setIsThumbed(true).build(),
                (code, msg, data) -> liked.set(data));
        waitFor(() -> liked.get() != null);

        // The like list, as the post's detail opens it: the user's like, without a flower to thank it or the thank-you dialog.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle post = new Bundle();
        post.putLong("EXTRA_FRAGMENT_MARA_POST_LIKE_LIST_THOUGHTID", thought);
        FragmentLoaderActivity.show(host, "FRAGMENT_MARA_POST_LIKE_LIST", post);
        Activity list = Robolectric.buildActivity(FragmentLoaderActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("13800000000"));
        assertEquals(null, find(list.getWindow().getDecorView(), v -> v.getId() == R.id.iv_like && v.isShown()));
        assertEquals(0, thankYouDialogs(list));
    }

    /** The user's post, liked by another runner; the like list that the post's detail opens from its likes row. */
    private Activity likeListOfALikedPost() throws Exception {
        post("Ready for the start");
        long thought = onlyPost();
        signInAs("13900000000");
        AtomicReference<Race.UpdateThumbResponse> liked = new AtomicReference<>();
        EzonHttpApi.updateThumb(app, Race.UpdateThumbRequest.newBuilder().setRaceRunnerThought(thought).setIsThumbed(true).build(),
                (code, msg, data) -> liked.set(data));
        waitFor(() -> liked.get() != null);
        mainScreen = signIn();
        openMainScreenAndLetItStart();

        Activity square = openPostSquare();
        waitFor(() -> texts(square.getWindow().getDecorView()).contains("Ready for the start"));
        tapRowOf(square.getWindow().getDecorView(), "Ready for the start");
        Activity detail = Robolectric.buildActivity(MaraPostDetailActivity.class, shadowOf(square).getNextStartedActivity()).setup().get();
        View likes = detail.findViewById(R.id.parentLike);
        waitFor(() -> find(likes, v -> v instanceof ImageView && v.isShown()) != null);   // the likers' row shows the liker's icon
        likes.performClick();
        Activity list = Robolectric.buildActivity(FragmentLoaderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("13900000000"));
        return list;
    }

    /** How many thank-you dialogs have been shown so far. */
    private static long thankYouDialogs(Activity list) {
        String tip = list.getString(R.string.thank_tip);
        return ShadowDialog.getShownDialogs().stream().filter(d -> find(d.getWindow().getDecorView(), v -> v instanceof TextView
                && tip.equals(((TextView) v).getText().toString())) != null).count();
    }

    /** The picture of the first like's flower (thanked or not) on a like list. */
    private static int flowerOf(Activity list) {
        ImageView flower = (ImageView) find(list.getWindow().getDecorView(), v -> v.getId() == R.id.iv_like && v.isShown());
        return shadowOf(flower.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theVo2MaxPageShowsTheServersMarathonEstimatesAndItsAskButtonOpensTheQrCodePage() throws Exception {
        server.setTotalIndicator(Long.parseLong(UserCacheManager.getInstance().getUserId()), Movement.UserTotalIndicator.newBuilder()
                .setTotalVo2Max(Movement.UserTotalVo2Max.newBuilder().setValue(52.3f).setRateIdx(2)
                        .setEstimateMarathonDuration(3 * 3600 + 20 * 60 + 5).setEstimateHalfMarathonDuration(3600 + 35 * 60))
                .build());
        // A record's analysis opens the VO2max page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EzonSystemAxisActivity.Companion.show(host, EzonSystemAxisActivity.ID_ITEM_VO2MAX);
        Activity page = Robolectric.buildActivity(EzonSystemAxisActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView marathon = page.findViewById(R.id.tv_all_marathon);
        waitFor(() -> marathon.getText().toString().equals("03:20:05"));
        assertEquals("01:35:00", ((TextView) page.findViewById(R.id.tv_half_marathon)).getText().toString());

        TitleTopBar bar = (TitleTopBar) find(page.getWindow().getDecorView(), v -> v instanceof TitleTopBar);
        bar.getRightImageView().performClick();
        Activity ask = Robolectric.buildActivity(FragmentLoaderActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(((FragmentActivity) ask).getSupportFragmentManager().findFragmentById(com.cyrorio.lib.base.R.id.fragment_container)
                instanceof AskQRCodeFragment);
    }

    @Test
    public void theRunnerListShowsARunnerOpenToInvitationsAndItsMenuClosesFindingRunners() throws Exception {
        // Another runner, open to invitations, ran 5 km this month.
        signInAs("13900000000");
        openToInvitations();
        uploadRun("r-1", System.currentTimeMillis() / 1000 - 3600, 1800, 5000);
        signIn();
        openToInvitations();

        // The user centre's "find runners" row.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AgreeRunnerListActivity.show(host);
        Activity list = Robolectric.buildActivity(AgreeRunnerListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("13900000000"));
        assertTrue(texts(root).toString(), texts(root).contains(list.getString(R.string.text_distance_format, "5.00km")));
        assertFalse(texts(find(root, v -> v.getId() == R.id.rv_rank)).contains("13800000000"));   // the city page: not the user himself

        // Its menu: clear the location, i.e. stop being found; the screen closes once the server has it.
        clickRight(list);
        tapRowOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.text_clean_location));
        waitFor(list::isFinishing);
    }

    @Test
    public void aCampCreatedOnTheTeamsCampEditScreenIsListedAndOpensItsHomePage() throws Exception {
        addPlan();
        long team = createTeam();

        // The team page's "create a camp": name, slogan, description, a plan and a picture.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EzonTeamTrainingCampEditActivity.Companion.show(host, team, 0, 0, false);
        EzonTeamTrainingCampEditActivity edit = Robolectric.buildActivity(EzonTeamTrainingCampEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Spinner plans = edit.findViewById(R.id.sp_team_plan);
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getCount() == 1);
        ((EditText) edit.findViewById(R.id.et_team_name)).setText("Spring Camp");
        ((EditText) edit.findViewById(R.id.et_team_slogan)).setText("Ten weeks to go");
        ((EditText) edit.findViewById(R.id.et_team_info)).setText("Three runs a week");
        edit.onFinished(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));   // the picker's crop hands back the picture
        waitFor(() -> true);
        clickRight(edit);
        waitFor(edit::isFinishing);

        // The team's camp list shows it; its row opens the camp's home page.
        TrainingCampListActivity.Companion.show(host, team, EzonGroup.EzonGroupRole.Ezon_Group_Commander);
        Activity list = Robolectric.buildActivity(TrainingCampListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("Spring Camp"));
        tapRowOf(list.getWindow().getDecorView(), "Spring Camp");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(TrainingCampHomePageActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(TrainingCampHomePageActivity.class, next).setup().get();
        waitFor(() -> ((TextView) home.findViewById(R.id.tv_training_camp_name)).getText().toString().equals("Spring Camp"));
    }

    @Test
    public void joiningACampOnItsHomePageFirstTakesTheCampsPlanThenCountsTheUser() throws Exception {
        addPlan();
        long camp = createCamp(createTeam());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TrainingCampHomePageActivity.Companion.show(host, camp, false);
        Activity home = Robolectric.buildActivity(TrainingCampHomePageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView members = home.findViewById(R.id.tv_training_camp_num);
        waitFor(() -> ((TextView) home.findViewById(R.id.tv_training_camp_name)).getText().toString().equals("Spring Camp"));
        assertEquals("0", members.getText().toString());

        // No plan yet: joining offers to take the camp's plan first.
        home.findViewById(R.id.tv_training_camp_join).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> members.getText().toString().equals("1"));
        assertTrue(ShadowToast.showedToast(home.getString(R.string.join_suc)));
    }

    /** Another runner signs in through the program's own call (the HTTP layer then speaks for that runner). */
    private void signInAs(String mobile) throws Exception {
        AtomicReference<User.GetUserInfoResponse> runner = new AtomicReference<>();
        EzonHttpApi.signInByMobile(app, Sign.SignInMobileRequest.newBuilder().setMobile(mobile).setPassword("pw").setEncryption(true)
                .setAreaCode(86).build(), (code, msg, data) -> runner.set(data));
        waitFor(() -> runner.get() != null);
    }

    private void register(long race) throws Exception {
        AtomicReference<Integer> registered = new AtomicReference<>();
        EzonHttpApi.INSTANCE.regRace(app, (int) race, (code, msg, data) -> registered.set(code));
        waitFor(() -> registered.get() != null);
    }

    private void uploadRun(String uuid, long startSeconds, int duration, int metres) throws Exception {
        Movement.UploadMetaAppRunRequest run = Movement.UploadMetaAppRunRequest.newBuilder().addList(Movement.MetaAppRun.newBuilder()
                .setUuid(uuid).setStartTimestamp(startSeconds).setDuration(duration).setDistance(metres).setTimezoneMinute(480)).build();
        AtomicReference<Integer> uploaded = new AtomicReference<>();
        EzonHttpApi.uploadMovementMeta(app, run, (code, msg, data) -> uploaded.set(code));
        waitFor(() -> uploaded.get() != null);
    }

    @Test
    public void aRunnerOutsideTheCampsTeamIsAskedToJoinTheTeamFirst() throws Exception {
        addPlan();
        signInAs("13900000000");
        long team = createTeam();
        long camp = createCamp(team);
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TrainingCampHomePageActivity.Companion.show(host, camp, false);
        Activity home = Robolectric.buildActivity(TrainingCampHomePageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> ((TextView) home.findViewById(R.id.tv_training_camp_name)).getText().toString().equals("Spring Camp"));

        home.findViewById(R.id.tv_training_camp_join).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();   // "apply to join" the team
        waitFor(() -> "joined".equals(ShadowToast.getTextOfLatestToast()));          // the server's answer
        AtomicReference<EzonGroup.EzonGroupMineListResponse> mine = new AtomicReference<>();
        EzonHttpApi.getEzonGroupMine(app, (code, msg, data) -> mine.set(data));
        waitFor(() -> mine.get() != null);
        assertEquals(team, mine.get().getList(0).getEzonGroupId());
        assertEquals("0", ((TextView) home.findViewById(R.id.tv_training_camp_num)).getText().toString());   // not in the camp yet
    }

    @Test
    public void aTeamMemberWhoTakesAPlanIsLedToHisTeamsCampOnThatPlan() throws Exception {
        addPlan();
        long camp = createCamp(createTeam());
        // The plan detail's "join a camp now", once the plan is chosen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendTrainingCampDirectActivity.Companion.show(host, 11);
        Activity direct = Robolectric.buildActivity(RecommendTrainingCampDirectActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        waitFor(direct::isFinishing);
        Intent next = shadowOf(direct).getNextStartedActivity();
        assertEquals(TrainingCampHomePageActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(TrainingCampHomePageActivity.class, next).setup().get();
        waitFor(() -> ((TextView) home.findViewById(R.id.tv_training_camp_name)).getText().toString().equals("Spring Camp"));
    }

    @Test
    public void aRunnerWithoutATeamWhoTakesAPlanIsShownItsCampsAndOpensOne() throws Exception {
        addPlan();
        signInAs("13900000000");
        createCamp(createTeam());
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendTrainingCampDirectActivity.Companion.show(host, 11);
        Activity direct = Robolectric.buildActivity(RecommendTrainingCampDirectActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        waitFor(direct::isFinishing);
        Intent next = shadowOf(direct).getNextStartedActivity();
        assertEquals(RecommendTrainingCampActivity.class.getName(), next.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(RecommendTrainingCampActivity.class, next).setup().get();
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("Spring Camp"));
        assertTrue(texts(list.getWindow().getDecorView()).contains(list.getString(R.string.team_create_new)));   // no team yet

        tapRowOf(list.getWindow().getDecorView(), "Spring Camp");
        assertEquals(TrainingCampHomePageActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCampsManagePageListsItsMembers() throws Exception {
        Activity manage = openCampManagePage(joinedCamp());
        manage.findViewById(R.id.liv_member).performClick();
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(TrainingCampMemberActivity.class.getName(), next.getComponent().getClassName());
        Activity members = Robolectric.buildActivity(TrainingCampMemberActivity.class, next).setup().get();
        waitFor(() -> texts(members.getWindow().getDecorView()).contains("13800000000"));
    }

    @Test
    public void leavingACampOnItsManagePageTakesTheUserOut() throws Exception {
        long camp = joinedCamp();
        Activity manage = openCampManagePage(camp);
        manage.findViewById(R.id.tv_exit_training_camp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(manage::isFinishing);
        AtomicReference<TrainingCamp.GetTrainingCampDetailResponse> detail = new AtomicReference<>();
        EzonHttpApi.getTrainingCampDetail(app, camp, (code, msg, data) -> detail.set(data));
        waitFor(() -> detail.get() != null);
        assertEquals(0, detail.get().getCampNum());
    }

    @Test
    public void aCampEditedFromItsManagePageShowsItsNewNameOnItsHomePage() throws Exception {
        addPlan();
        long camp = createCamp(createTeam());
        Activity home = openCampHomePage(camp);
        clickRight(home);
        Activity manage = Robolectric.buildActivity(FragmentLoaderActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View edit = manage.findViewById(R.id.liv_edit);
        waitFor(edit::isShown);   // the team's commander may edit
        edit.performClick();
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(EzonTeamTrainingCampEditActivity.class.getName(), next.getComponent().getClassName());

        // The edit screen shows the camp (its plan fixed); a new name saved closes it and the home page shows the name.
        Activity editor = Robolectric.buildActivity(EzonTeamTrainingCampEditActivity.class, next).setup().get();
        EditText name = editor.findViewById(R.id.et_team_name);
        waitFor(() -> name.getText().toString().equals("Spring Camp"));
        assertEquals("Marathon in 2 weeks", ((TextView) editor.findViewById(R.id.et_team_plan)).getText().toString());
        name.setText("Summer Camp");
        clickRight(editor);
        waitFor(editor::isFinishing);
        waitFor(() -> ((TextView) home.findViewById(R.id.tv_training_camp_name)).getText().toString().equals("Summer Camp"));
    }

    @Test
    public void theCampsTrainingDataListsItsMembersRunsAndOpensOne() throws Exception {
        long camp = campWithAMembersRun();
        // The coach opens all of the members' training data from the camp's home page.
        Activity home = openCampHomePage(camp);
        View all = home.findViewById(R.id.tv_training_data_stu_all);
        waitFor(all::isShown);
        all.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TrainingRecordListActivity.class.getName(), next.getComponent().getClassName());
        Activity records = Robolectric.buildActivity(TrainingRecordListActivity.class, next).setup().get();
        waitFor(() -> texts(records.getWindow().getDecorView()).contains("13900000000"));
        assertTrue(texts(records.getWindow().getDecorView()).containsAll(Arrays.asList("8.00", "00:45:00")));
        tapRowOf(records.getWindow().getDecorView(), "13900000000");
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertTrue(detail.getComponent().getClassName(),
                SportDetailBaseActivity.class.isAssignableFrom(Class.forName(detail.getComponent().getClassName())));
    }

    @Test
    public void theCoachsCommentOnAMembersRunIsListedWithAllOfTheRunsComments() throws Exception {
        long camp = campWithAMembersRun();
        Activity home = openCampHomePage(camp);
        View members = home.findViewById(R.id.parent_training_data_stu);
        waitFor(() -> texts(members).contains("13900000000"));
        tapRowOf(members, "13900000000");
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity run = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        View comment = run.findViewById(R.id.tv_training_camp_comment);
        waitFor(comment::isShown);   // a member's run takes the coach's comments
        comment.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("Even splits, well done");
        input.findViewById(R.id.tv_ok).performClick();
        RecyclerView comments = run.findViewById(R.id.commentRecycleView);   // below the run's figures, not laid out
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);
        assertEquals(run.getString(R.string.review_published), ShadowToast.getTextOfLatestToast());

        run.findViewById(R.id.tv_all_comment).performClick();
        Intent all = shadowOf(run).getNextStartedActivity();
        assertEquals(TrainingCampDataCommentListActivity.class.getName(), all.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(TrainingCampDataCommentListActivity.class, all).setup().get();
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("Even splits, well done"));
    }

    /** A camp of the user's team, which the user and another runner have joined (on its plan); the runner has run 8 km. */
    private long campWithAMembersRun() throws Exception {
        addPlan();
        long team = createTeam();
        long camp = createCamp(team);
        takePlanAndJoin(camp);
        signInAs("13900000000");
        AtomicReference<EzonGroup.EzonGroupApplyResponse> applied = new AtomicReference<>();
        EzonHttpApi.applyEzonGroup(app, team, (code, msg, data) -> applied.set(data));
        waitFor(() -> applied.get() != null);
        takePlanAndJoin(camp);
        uploadRun("camp-1", System.currentTimeMillis() / 1000 - 7200, 2700, 8000);
        signIn();
        return camp;
    }

    /** The camp's home page, as the team's camp list opens it, once it shows the camp. */
    private static Activity openCampHomePage(long camp) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TrainingCampHomePageActivity.Companion.show(host, camp, false);
        Activity home = Robolectric.buildActivity(TrainingCampHomePageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> ((TextView) home.findViewById(R.id.tv_training_camp_name)).getText().toString().length() > 0);
        return home;
    }

    /** A camp of the user's team on plan 11, which the user (on that plan) has joined. */
    private long joinedCamp() throws Exception {
        addPlan();
        long camp = createCamp(createTeam());
        takePlanAndJoin(camp);
        return camp;
    }

    /** The signed-in user takes plan 11 and joins the camp, through the program's own calls. */
    private void takePlanAndJoin(long camp) throws Exception {
        AtomicReference<Trainingplan.UserTrainingPlanSelectResponse> chosen = new AtomicReference<>();
        EzonHttpApi.INSTANCE.selectTrainingPlan(app, 11, Trainingplan.TrainingPlanStartDate.today, false, (code, msg, data) -> chosen.set(data));
        waitFor(() -> chosen.get() != null);
        AtomicReference<TrainingCamp.JoinTrainingCampResponse> joined = new AtomicReference<>();
        EzonHttpApi.joinTrainingCamp(app, camp, (code, msg, data) -> joined.set(data));
        waitFor(() -> joined.get() != null);
        assertEquals(TrainingCamp.ApplyTrainingCampMembershipStatus.Join_Status_Success, joined.get().getJoinStatus());
    }

    /** The camp's home page, whose title bar menu opens its manage page. */
    private static Activity openCampManagePage(long camp) throws Exception {
        Activity home = openCampHomePage(camp);
        clickRight(home);
        return Robolectric.buildActivity(FragmentLoaderActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private void addPlan() {
        server.addTrainingPlan(Trainingplan.TrainingPlan.newBuilder().setId(11).setName("Marathon in 2 weeks").setDistanceTagValue(4).build(),
                Collections.singletonList(Trainingplan.TrainingMission.newBuilder().setWeekSn(1).setWeekIndex(1).build()));
    }

    /** A camp of the team on plan 11, made through the program's own call. */
    private long createCamp(long team) throws Exception {
        AtomicReference<TrainingCamp.TrainingCampCreateOrUpdateResponse> camp = new AtomicReference<>();
        EzonHttpApi.createOrUpdateTrainingCamp(app, TrainingCamp.TrainingCampCreateOrUpdateRequest.newBuilder().setEzonGroupId(team)
                .setCampName("Spring Camp").setSlogan("Ten weeks to go").setDescText("Three runs a week").setTrainingPlanId(11).build(),
                (code, msg, data) -> camp.set(data));
        waitFor(() -> camp.get() != null);
        return camp.get().getTrainingCampId();
    }

    @Test
    public void aRunnersPageShowsHisRunningAndInvitingHimOpensAChatThatKeepsMessages() throws Exception {
        signInAs("13900000000");
        openToInvitations();
        uploadRun("r-1", System.currentTimeMillis() / 1000 - 7200, 5400, 12000);   // 12 km in an hour and a half
        signIn();
        openToInvitations();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AgreeRunnerListActivity.show(host);
        Activity list = Robolectric.buildActivity(AgreeRunnerListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("13900000000"));
        find(list.getWindow().getDecorView(), v -> v.getId() == R.id.tv_invite && v.isShown()).performClick();
        FragmentActivity page = Robolectric.buildActivity(FragmentLoaderActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> ((TextView) page.findViewById(R.id.tv_nickname)).getText().toString().equals("13900000000"));
        assertEquals("12.0", ((TextView) page.findViewById(R.id.tv_sum_distance_month)).getText().toString());
        assertEquals("1.5", ((TextView) page.findViewById(R.id.tv_sum_hour)).getText().toString());

        // "Chat a bit": both are open to invitations, so the chat with him opens.
        page.findViewById(R.id.parent_liao_yi_xia).performClick();
        Intent chat = nextActivity(page);
        assertEquals(FindRunnerChatActivity.class.getName(), chat.getComponent().getClassName());

        // A message sent there is kept in the chat: the chat opened again shows it.
        Activity room = Robolectric.buildActivity(FindRunnerChatActivity.class, chat).setup().get();
        room.findViewById(R.id.tvInput).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("Sunday 7am at the lake?");
        SimpleDateFormat chatTime = new SimpleDateFormat("MM-dd HH:mm");
        String sentAt = chatTime.format(new Date());
        input.findViewById(R.id.tv_send).performClick();
        waitFor(() -> texts(room.getWindow().getDecorView()).contains("Sunday 7am at the lake?"));
        String shown = ((TextView) find(room.getWindow().getDecorView(), v -> v.getId() == R.id.tvChatTime && v.isShown())).getText().toString();
        assertTrue(shown, shown.equals(sentAt) || shown.equals(chatTime.format(new Date())));   // the message's time: now
        Activity again = Robolectric.buildActivity(FindRunnerChatActivity.class, chat).setup().get();
        waitFor(() -> texts(again.getWindow().getDecorView()).contains("Sunday 7am at the lake?"));
    }

    @Test
    public void theVo2MaxBoardsOwnRowOpensTheUsersInvitationsWhereOneDeclinedReachesTheServer() throws Exception {
        long me = Long.parseLong(UserCacheManager.getInstance().getUserId());
        server.setTotalIndicator(me, Movement.UserTotalIndicator.newBuilder().setTotalVo2Max(Movement.UserTotalVo2Max.newBuilder().setValue(52.3f)).build());
        server.awardMedal(me, Medal.MedalInfo.newBuilder().setMovementTypeIdValue(19).setNum(2).setSmallPath("medal/1").build());
        server.awardMedal(me, Medal.MedalInfo.newBuilder().setMovementTypeIdValue(19).setNum(0).setSmallPath("medal/2").build());   // not won yet
        anotherRunnerInvitesTheUser();
        openToInvitations();

        // The runner list's VO2max board ranks by VO2max with the user's own row first; its record opens the user's invitations.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AgreeRunnerListActivity.show(host);
        Activity list = Robolectric.buildActivity(AgreeRunnerListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((ViewPager) list.findViewById(R.id.viewpager)).setCurrentItem(1);
        View board = list.getWindow().getDecorView();
        waitFor(() -> texts(board).contains(list.getString(R.string.text_vo2max_format, "52.3")));
        assertTrue(texts(board).toString(), texts(board).contains(list.getString(R.string.text_rank_format, "1")));
        find(board, v -> v.getId() == R.id.tv_record && v.isShown()).performClick();
        FragmentActivity page = Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(list)).setup().get();
        assertTrue(page.getSupportFragmentManager().findFragmentById(com.cyrorio.lib.base.R.id.fragment_container) instanceof MyAgreeRunnerFragment);
        View mine = page.getWindow().getDecorView();
        waitFor(() -> texts(mine).contains("Lake loop, easy pace"));
        assertTrue(texts(mine).toString(), texts(mine).containsAll(Arrays.asList("2026-12-20 07:00", "10.0km")));
        assertTrue(find(mine, v -> v.getId() == R.id.tv_join).isShown());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rv_agree_honor_wall)).getAdapter().getItemCount());   // the medal won

        // Declining it: the server has the answer, and the page, refreshed from it, shows the invitation declined.
        find(mine, v -> v.getId() == R.id.tv_reject && v.isShown()).performClick();
        waitFor(() -> texts(mine).contains(page.getString(R.string.text_agree_run_reject)));
        assertFalse(find(mine, v -> v.getId() == R.id.tv_join).isShown());
    }

    @Test
    public void agreeingToAnInvitationOnThePageStartsTheRunAndPutsItInThePhonesCalendar() throws Exception {
        anotherRunnerInvitesTheUser();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        shadowOf(app.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, new BaseCursor() {   // the phone's one calendar
            @Override public boolean moveToFirst() { return true; }
            @Override public long getLong(int column) { return 3; }
            @Override public void close() { }
        });
        // The VO2max board's own row opens the page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentLoaderActivity.show(host, "FRAGMENT_AGREE_RUN_MY");
        Activity page = Robolectric.buildActivity(FragmentLoaderActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View mine = page.getWindow().getDecorView();
        waitFor(() -> texts(mine).contains("Lake loop, easy pace"));

        find(mine, v -> v.getId() == R.id.tv_join && v.isShown()).performClick();
        Dialog agree = ShadowDialog.getLatestDialog();
        assertTrue(texts(agree.getWindow().getDecorView()).contains(
                new SimpleDateFormat(page.getString(R.string.text_alarm_format_full_time)).format(TIME.parse("20261220070000"))));
        agree.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> texts(mine).contains(page.getString(R.string.text_agree_runing)));
        assertEquals(page.getString(R.string.text_calendar_add_success), ShadowToast.getTextOfLatestToast());
        ContentValues event = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Lake loop, easy pace", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals(TIME.parse("20261220070000").getTime(), (long) event.getAsLong(CalendarContract.Events.DTSTART));
    }

    /** Another runner, open to invitations, invites the user to a run in their chat room, through the program's own calls. */
    private void anotherRunnerInvitesTheUser() throws Exception {
        long me = Long.parseLong(UserCacheManager.getInstance().getUserId());
        signInAs("13900000000");
        openToInvitations();
        AtomicReference<ChatRoom.GetOursChatRoomIdListResponse> room = new AtomicReference<>();
        EzonHttpApi.getOursChatRoomIdList(app, ChatRoom.GetOursChatRoomIdListRequest.newBuilder().addTargetUserIdList(me).build(),
                (code, msg, data) -> room.set(data));
        waitFor(() -> room.get() != null);
        AtomicReference<Boolean> invited = new AtomicReference<>();
        EzonHttpApi.insertInvitationInfo(app, Invitation.InsertInvitationInfoRequest.newBuilder().setChatRoomId(room.get().getChatRoomIdList(0))
                .setInfo(Invitation.InvitationInfo.newBuilder().setContent("Lake loop, easy pace").setDistance(10000)
                        .setInvitationTimeStr("20261220070000")).build(), (code, msg, data) -> invited.set(data));
        waitFor(() -> invited.get() != null);
        signIn();
    }

    private void openToInvitations() throws Exception {
        AtomicReference<Boolean> done = new AtomicReference<>();
        EzonHttpApi.setUserSwitch(app, true, (code, msg, data) -> done.set(data));
        waitFor(() -> done.get() != null);
    }

    @Test
    public void aCommentWrittenOnAPostsDetailIsKeptUnderThePost() throws Exception {
        openMainScreenAndLetItStart();
        post("Ready for the start");
        Activity square = openPostSquare();
        waitFor(() -> texts(square.getWindow().getDecorView()).contains("Ready for the start"));
        tapRowOf(square.getWindow().getDecorView(), "Ready for the start");
        Intent next = shadowOf(square).getNextStartedActivity();
        assertEquals(MaraPostDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(MaraPostDetailActivity.class, next).setup().get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_post_content)).getText().toString().equals("Ready for the start"));
        assertTrue(((TextView) detail.findViewById(R.id.iv_post_time)).getText().toString().startsWith(new SimpleDateFormat("yy/MM/dd ").format(new Date())));

        detail.findViewById(R.id.tvInput).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("Good luck!");
        input.findViewById(R.id.tv_send).performClick();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("Good luck!"));
        assertFalse(detail.findViewById(R.id.tvCommentStatus).isShown());   // no "No comments yet" under it

        // Kept on the server: the detail opened again lists the comment and counts it.
        Activity again = Robolectric.buildActivity(MaraPostDetailActivity.class, next).setup().get();
        waitFor(() -> texts(again.getWindow().getDecorView()).contains("Good luck!"));
        assertEquals("1", ((TextView) again.findViewById(R.id.tvCommentNum)).getText().toString());
    }

    @Test
    public void aCommentsRepliesOpenInFullFromThePostsDetailAndAReplyWrittenThereIsKept() throws Exception {
        openMainScreenAndLetItStart();
        post("Ready for the start");
        long thought = onlyPost();
        comment(thought, "Good luck!", 0);
        long asked = comment(thought, "Which wave?", 0);   // the newest, listed first
        for (int i = 1; i <= 4; i++) comment(thought, "Reply " + i, asked);

        Activity square = openPostSquare();
        waitFor(() -> texts(square.getWindow().getDecorView()).contains("Ready for the start"));
        tapRowOf(square.getWindow().getDecorView(), "Ready for the start");
        Activity detail = Robolectric.buildActivity(MaraPostDetailActivity.class, shadowOf(square).getNextStartedActivity()).setup().get();
        View root = detail.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("Reply 3"));
        assertFalse(texts(root).contains("Reply 4"));   // the detail shows three replies of four
        String all = detail.getString(R.string.check_all_tip, 4);
        find(root, v -> v.getId() == R.id.tvShowAllReply && v.isShown() && all.equals(((TextView) v).getText().toString())).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PostAllCommentActivity.class.getName(), next.getComponent().getClassName());

        // The thread shows the comment and all its replies; a reply written there is kept in it.
        Activity thread = Robolectric.buildActivity(PostAllCommentActivity.class, next).setup().get();
        RecyclerView rows = thread.findViewById(R.id.commentRecycleView);
        waitFor(() -> texts(thread.getWindow().getDecorView()).containsAll(Arrays.asList("Which wave?", "Reply 4")));
        assertEquals(5, rows.getAdapter().getItemCount());
        assertFalse(texts(thread.getWindow().getDecorView()).contains("Good luck!"));
        thread.findViewById(R.id.tvInput).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("Wave B");
        input.findViewById(R.id.tv_send).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 6);
        Activity again = Robolectric.buildActivity(PostAllCommentActivity.class, next).setup().get();
        waitFor(() -> texts(again.getWindow().getDecorView()).contains("Wave B"));
    }

    @Test
    public void aRunsVideoShareOpensTheAnimationOfItsTrack() throws Exception {
        // The newest run (the database keeps the earlier tests' runs), 5 km in 25 minutes, with its track.
        Movement.MetaAppRun.Builder run = Movement.MetaAppRun.newBuilder().setUuid("track-1").setStartTimestamp(System.currentTimeMillis() / 1000 - 1700)
                .setDuration(1500).setDistance(5000).setTimezoneMinute(480);
        for (int i = 0; i < 20; i++) run.addLocList(Movement.MetaAppLocation.newBuilder().setLatitude(22.54 + i * 0.001).setLongitude(113.93 + i * 0.0005));
        AtomicReference<Integer> uploaded = new AtomicReference<>();
        EzonHttpApi.uploadMovementMeta(app, Movement.UploadMetaAppRunRequest.newBuilder().addList(run).build(), (code, msg, data) -> uploaded.set(code));
        waitFor(() -> uploaded.get() != null);

        // The main screen syncs the run; the record tab's last run opens its detail, whose share area offers the video.
        openMainScreenAndLetItStart();
        MainActivity screen = main.get();
        screen.findViewById(R.id.rb_sport).performClick();
        View[] last = {null};
        waitFor(() -> (last[0] = find(screen.findViewById(R.id.main_content), v -> v.getId() == R.id.parent_last_sport_distance && v.isShown())) != null);
        last[0].performClick();
        Intent next = nextActivity(screen);
        Activity detail = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        View share = detail.findViewById(R.id.parent_right);
        waitFor(share::isShown);
        share.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.parentItem4).performClick();
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(MaraPostAnimActivity.class.getName(), video.getComponent().getClassName());

        // The animation screen downloads the track, frames it on the map and offers play, record and share.
        Activity anim = Robolectric.buildActivity(MaraPostAnimActivity.class, video).setup().get();
        waitFor(() -> anim.findViewById(R.id.parent_btn).isShown());
        List<String> shown = texts(anim.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("13800000000", "5.00", "00:25:00")));
    }

    /** The id of the one post in the square, through the program's own call. */
    private long onlyPost() throws Exception {
        AtomicReference<Race.GetRunnerMienListResponse> posts = new AtomicReference<>();
        EzonHttpApi.getRunnerMienList(app, Race.GetRunnerMienListRequest.getDefaultInstance(), (code, msg, data) -> posts.set(data));
        waitFor(() -> posts.get() != null);
        return posts.get().getThoughtList(0).getRaceRunnerThought();
    }

    /** The user's comment on the post (a reply to the given comment, or 0), through the program's own call. */
    private long comment(long thought, String text, long to) throws Exception {
        AtomicReference<Race.OperateUserCommentResponse> done = new AtomicReference<>();
        EzonHttpApi.operateUserComment(app, Race.OperateUserCommentRequest.newBuilder().setEventType(Race.ThumbUpEventType.event_runner_mien)
                .setCommentEventId(thought).setContent(text).setParentCommentId(to).setRootId(to).build(), (code, msg, data) -> done.set(data));
        waitFor(() -> done.get() != null);
        return done.get().getUserCommentId();
    }

    /** The main screen as the sign-in opens it; its start tasks set up the feedback manager that the post screens' view model listens to. */
    private void openMainScreenAndLetItStart() throws Exception {
        main = openMainScreen(mainScreen);
        waitFor(() -> {
            try {
                return FeedBackManager.getInstance() != null;
            } catch (IllegalStateException notYet) {
                return false;
            }
        });
    }

    /** The signed-in user's post with one picture, through the program's own call. */
    private void post(String text) throws Exception {
        AtomicReference<Boolean> posted = new AtomicReference<>();
        EzonHttpApi.INSTANCE.uploadRaceFeel(app, 0, text, Collections.singletonList(picture()), Race.EzonMediaType.media_picture,
                (code, msg, data) -> posted.set(data));
        waitFor(() -> posted.get() != null);
        assertTrue(posted.get());
    }

    /** A photo in the app's cache, as the picker or a screenshot leaves one. */
    private File picture() throws Exception {
        File picture = new File(app.getCacheDir(), "finish-line.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture;
    }

    /** The runners' post square, as the find page opens it. */
    private static Activity openPostSquare() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentLoaderActivity.show(host, "FRAGMENT_MARA_POST_SQUARE");
        return Robolectric.buildActivity(FragmentLoaderActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** Taps the right-hand part of the screen's title bar. */
    private static void clickRight(Activity activity) {
        TitleTopBar bar = (TitleTopBar) find(activity.getWindow().getDecorView(), v -> v instanceof TitleTopBar);
        ((View) bar.getRightImageView().getParent()).performClick();
    }

    /** The signed-in user's team, with one race whose registration is open and which starts at the given time. */
    private long createTeamWithRace(String title, Race.EzonRaceKind kind, long start, int metres) throws Exception {
        long team = createTeam();
        long now = System.currentTimeMillis();
        Race.RaceInfo race = Race.RaceInfo.newBuilder().setEzonGroupId(team).setTitle(title).setRaceType(kind).setTargetMetres(metres)
                .setRegStartTime(TIME.format(new Date(now - 86400000L))).setRegEndTime(TIME.format(new Date(now + 86400000L)))
                .setRaceStartTime(TIME.format(new Date(start))).setRaceEndTime(TIME.format(new Date(start + 2 * 86400000L)))
                .build();
        AtomicReference<Integer> saved = new AtomicReference<>();
        EzonHttpApi.createOrUpdateRaceDetail(app, race, (code, msg, data) -> saved.set(code));
        waitFor(() -> saved.get() != null);
        assertEquals(0, (int) saved.get());
        return team;
    }

    /** The signed-in user's team, made through the program's own call. */
    private long createTeam() throws Exception {
        AtomicReference<EzonGroup.EzonGroupCreateOrUpdateResponse> created = new AtomicReference<>();
        EzonHttpApi.createOrUpdateEzonGroup(app, EzonGroup.EzonGroupHomePageModel.newBuilder().setName("Lakeside Runners")
                .setSlogan("Every morning").build(), (code, msg, data) -> created.set(data));
        waitFor(() -> created.get() != null);
        return created.get().getEzonGroupId();
    }

    private long raceOf(long team) throws Exception {
        AtomicReference<Race.RaceListResponse> races = new AtomicReference<>();
        EzonHttpApi.INSTANCE.getRaceList(app, team, Race.EzonUsageScenarios.USAGE_EZON_GROUP, (code, msg, data) -> races.set(data));
        waitFor(() -> races.get() != null);
        return races.get().getRaceList(0).getRaceId();
    }

    /** The team's race list, as the team's page opens it, once it shows the race. */
    private static Activity openRaceList(long team, String title) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RaceListActivity.Companion.show(host, team);
        Activity list = Robolectric.buildActivity(RaceListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(list.getWindow().getDecorView()).contains(title));
        return list;
    }

    /** Taps the nearest clickable view around the text, as a finger on a list row would. */
    private static void tapRowOf(View root, String text) {
        tapRowOf(find(root, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())));
    }

    private static void tapRowOf(View row) {
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        find(view, v -> {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
            return false;
        });
        return texts;
    }
}
