/*
 * Robolectric tests that drive the app's screens against a local StandInServer. Setup signs in,
 * uploads two movement records through EzonHttpApi, opens MainActivity and idles until its sync
 * gives the sport movement DAO a latest time. One test clicks each bottom tab and checks which
 * fragment sits in main_content and which texts it shows. The other taps the last-record view on
 * the sport tab and builds the detail activity from the Intent that tap starts. Teardown destroys
 * the main screen and waits for requests before it stops the server.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.idle;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openMainScreen;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signIn;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitForTheRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total.SportDetailOutDoorTotalActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.DeviceMainFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.HomeFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.RunDataFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.UserCenterFragment;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import com.zalvelio.protocbuf.entity.Movement;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen's tabs and a record's detail screen, opened as the program opens them after sign-in,
 * with one movement on the server's stand-in that the main screen's sync puts into the Room database.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Created fresh for each test; setup starts it and teardown stops it.
     */
    private StandInServer server;
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;

    @Before
    public void signInWithOneMovementAndOpenTheMainScreen() throws Exception {
        server = new StandInServer();
        // Port 0 lets the server pick a free port, so ApiUrls.urlPrefix can only be set from
        // baseUrl after start and before any request.
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        Intent next = signIn();
        // Two records: "w-1" is an outdoor run of 1800 and 5000, and "w-0" has type value 1 with
        // 600 and 2100; the tests expect 1800 to show as "00:30:00" and 600 as "00:10:00".
        Movement.UploadMetaAppRunRequest upload = Movement.UploadMetaAppRunRequest.newBuilder().addList(
                Movement.MetaAppRun.newBuilder().setUuid("w-1").setStartTimestamp(1797000000L).setDuration(1800)
                        .setDistance(5000).setTimezoneMinute(480))
                .addList(Movement.MetaAppRun.newBuilder().setUuid("w-0").setTypeValue(1).setStartTimestamp(1796900000L).setDuration(600)   // an indoor run
                        .setDistance(2100).setTimezoneMinute(480)).build();
        // Integer.MIN_VALUE means no callback yet; a one-element array is used because a lambda
        // can only capture effectively final locals.
        int[] code = {Integer.MIN_VALUE};
        EzonHttpApi.uploadMovementMeta(RuntimeEnvironment.getApplication(), upload, (c, msg, data) -> code[0] = c);
        // The wait is capped at 500 idle rounds, so a callback that never comes makes the assert
        // below fail instead of hanging; 0 is the code taken as success.
        for (int i = 0; i < 500 && code[0] == Integer.MIN_VALUE; i++) idle();
        assertEquals(0, code[0]);

        mainScreen = openMainScreen(next);
        main = mainScreen.get();
        String userId = UserCacheManager.getInstance().getUserId();
        // Same capped wait for the sync: a latest time above 0 shows that at least one movement
        // reached the database for this user.
        for (int i = 0; i < 500 && DBDaoFactory.getSportMovementEntityDao().getLatestTime(userId) <= 0; i++) idle();
        assertTrue(DBDaoFactory.getSportMovementEntityDao().getLatestTime(userId) > 0);
        // Extra idle rounds let work queued after the first database write finish before a test
        // starts.
        for (int i = 0; i < 20; i++) idle();
    }

    @After
    public void tearDown() throws InterruptedException {
        // The screen is taken through pause, stop and destroy before waiting on requests and
        // stopping the server, so requests still in flight can finish against a running server.
        mainScreen.pause().stop().destroy();   // the program's activity stack forgets the main screen
        waitForTheRequests();
        server.stop();
    }

    @Test
    public void eachTabShowsItsFragmentWithTheSyncedMovement() throws Exception {
        // tabs and fragments are parallel arrays, so they must keep the same length and order.
        int[] tabs = {R.id.rb_home, R.id.rb_device, R.id.rb_sport, R.id.rb_mine};
        Class<?>[] fragments = {HomeFragment.class, DeviceMainFragment.class, RunDataFragment.class, UserCenterFragment.class};
        List<List<String>> shownTexts = new ArrayList<>();
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            for (int j = 0; j < 80; j++) idle();
            Fragment shown = visibleFragment(main);
            assertNotNull("tab " + i, shown);
            assertEquals(fragments[i], shown.getClass());
            // Texts are stored by tab index: 0 is home, 2 is sport and 3 is mine, as the asserts
            // below read them.
            shownTexts.add(texts(shown.getView()));
        }
        assertTrue(shownTexts.get(0).toString(), shownTexts.get(0).contains("00:30:00"));   // last sport card: duration
        assertTrue(shownTexts.get(2).toString(), shownTexts.get(2).contains("5.00km"));     // last record's distance
        // List.contains compares whole strings, so this needs a text that is exactly "5.00";
        // "5.00km" does not count.
        assertTrue(shownTexts.get(2).toString(), shownTexts.get(2).contains("5.00"));       // the tab's total, outdoor runs alone
        assertTrue(shownTexts.get(2).toString(), shownTexts.get(2).contains("00:10:00"));   // the indoor page's total duration
        assertTrue(shownTexts.get(2).toString(), shownTexts.get(2).contains("GO"));         // the start control's word
        assertTrue(shownTexts.get(3).toString(), shownTexts.get(3).contains("13800000000")); // the signed-in user
    }

    @Test
    public void tappingTheLastRecordOpensItsDetailWithItsFigures() throws Exception {
        main.findViewById(R.id.rb_sport).performClick();
        for (int j = 0; j < 20; j++) idle();
        // Only shown views are searched, because the same id can appear in views that are not on
        // screen.
        View lastRecord = firstShown(visibleFragment(main).getView(), R.id.parent_last_sport_distance);
        assertNotNull(lastRecord);
        lastRecord.performClick();
        // Robolectric does not launch the started activity, so the test builds it from the
        // captured Intent.
        Intent detail = nextActivity(main);
        assertEquals(SportDetailOutDoorTotalActivity.class.getName(), detail.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SportDetailOutDoorTotalActivity.class, detail).setup().get();
        for (int j = 0; j < 80; j++) idle();
        assertFalse(screen.isFinishing());
        List<String> shown = texts(screen.getWindow().getDecorView());
        // startsWith lets the text carry more characters after the figure.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("5.00")));   // distance
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("30:00")));     // duration
    }

    /**
     * Depth-first pre-order search that returns the view itself if it matches and is shown, or
     * else the first match among its children in child order, and null when none matches.
     */
    private static View firstShown(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns the first visible fragment whose root view is a direct child of main_content, or
     * null, which the tab test reports as "tab i".
     */
    private static Fragment visibleFragment(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().getParent() == activity.findViewById(R.id.main_content)) return f;
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * A view that is not VISIBLE is skipped with its whole subtree, so hidden pages add no text;
     * texts are added in depth-first order.
     */
    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
