package cn.zalvelio.www.ezonrunning.ui;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openMainScreen;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signIn;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.texts;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitForTheRequests;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.NumericWheelAdapter;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.SPUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;
import com.zalvelio.protocbuf.entity.Medal;
import com.zalvelio.protocbuf.entity.User;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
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

/**
 * The user's settings screens, opened from the "me" tab of the main screen after signing in against the server's
 * stand-in: a step goal chosen on the goal screen is saved on the server and in the user cache and shown on the
 * goal screen and the home tab's today card; a voice prompt switched on is saved and kept where the sport code
 * reads it (and the rope-jump prompts exclude each other); a medal the server lists opens on the medal screen, whose workout
 * tab lists the medals of each workout type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")   // a tall screen: the "me" tab lays out its rows of buttons without scrolling
public class SettingsScreensTest {

    private StandInServer server;
    private Application app;
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;

    @Before
    public void signInAndOpenTheMainScreen() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        mainScreen = openMainScreen(signIn());
        main = mainScreen.get();
        main.findViewById(R.id.rb_mine).performClick();
        waitFor(() -> true);
    }

    @After
    public void tearDown() throws InterruptedException {
        if (mainScreen != null) mainScreen.pause().stop().destroy();   // the next sign-in opens a main screen again
        waitForTheRequests();
        server.stop();
    }

    @Test
    public void aStepGoalChosenOnTheGoalScreenIsSavedAndShownOnTheHomeCard() throws Exception {
        Activity screen = openGoalScreen();
        // The step row opens the wheel page; roll it up to a larger goal and save.
        screen.findViewById(R.id.lineview_step_target).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity loader = Robolectric.buildActivity(FragmentLoaderActivity.class, picker).setup().get();
        waitFor(() -> true);
        View wheel = loader.findViewById(R.id.wv_w);
        assertTrue("the wheel is laid out", wheel.getHeight() > 0);
        drag(wheel, -3 * wheel.getHeight() / 5);
        waitFor(() -> true);
        int chosen = Integer.parseInt(((TextView) loader.findViewById(R.id.tv_target)).getText().toString());
        assertTrue(chosen + "", chosen > 5000);
        TitleTopBar bar = loader.findViewById(R.id.title_bar);
        ((View) bar.getRightTextView().getParent()).performClick();
        assertTrue(loader.isFinishing());
        shadowOf(screen).receiveResult(picker, shadowOf(loader).getResultCode(), shadowOf(loader).getResultIntent());

        waitFor(() -> UserCacheManager.getInstance().getUserInfo().getSettings().getTargetSteps() == chosen);
        assertEquals(chosen, userOnServer().getSettings().getTargetSteps());
        assertEquals(chosen + "", ((LineItemView) screen.findViewById(R.id.lineview_step_target)).getLineRightText());

        main.findViewById(R.id.rb_home).performClick();
        String toGo = main.getString(R.string.text_target_step_format, chosen);   // no steps yet today
        View offset = null;
        for (int i = 0; i < 100 && offset == null; i++) {
            waitFor(() -> true);
            offset = find(main.findViewById(R.id.main_content), v -> v.getId() == R.id.tvTargetStepOffset && v.isShown()
                    && toGo.contentEquals(((TextView) v).getText()));
        }
        assertNotNull(toGo, offset);
    }

    /** The goal screen, once left, is no longer told of the user's info: a new step goal stayed off its rows. */
    @Test
    public void aStepGoalChangedAfterTheGoalScreenWasLeftLeavesTheScreenAlone() throws Exception {
        tapRowOf(main.findViewById(R.id.main_content), main.getString(R.string.set_target));
        ActivityController<TargetSetActivity> goal = Robolectric.buildActivity(TargetSetActivity.class, nextActivity(main)).setup();
        waitFor(() -> true);
        goal.pause().stop().destroy();
        User.GetUserInfoResponse user = UserCacheManager.getInstance().getUserInfo();
        UserCacheManager.getInstance().saveUserInfo(user.toBuilder()
                .setSettings(user.getSettings().toBuilder().setTargetSteps(user.getSettings().getTargetSteps() + 1000)).build());
        waitFor(() -> true);
        String shown = ((LineItemView) goal.get().findViewById(R.id.lineview_step_target)).getLineRightText();
        UserCacheManager.getInstance().saveUserInfo(user);
        assertEquals(user.getSettings().getTargetSteps() + "", shown);
    }

    /** Its branch for times: the sleep wheel's hours start at four, and the goal saved is the hour the wheel shows. */
    @Test
    public void aSleepGoalRolledOnTheHourWheelIsSavedAsTheHoursShown() throws Exception {
        openGoalScreen().findViewById(R.id.lineview_sleep_target).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView hours = picker.findViewById(R.id.hour);
        drag(hours, -2 * hours.getHeight() / 5);
        waitFor(() -> true);
        int shown = ((NumericWheelAdapter) hours.getViewAdapter()).getItemValue(hours.getCurrentItem());
        assertEquals(shown + main.getString(R.string.com_hour_single),
                ((NumericWheelAdapter) hours.getViewAdapter()).getItemText(hours.getCurrentItem()).toString());
        picker.findViewById(R.id.btn_submit).performClick();

        waitFor(() -> UserCacheManager.getInstance().getUserInfo().getSettings().getTargetSleep() == shown * 3600);
        assertEquals(shown * 3600, userOnServer().getSettings().getTargetSleep());
    }

    @Test
    public void theKilometrePromptSwitchedOnIsSavedWhereTheSportReadsIt() throws Exception {
        assertFalse(SPUtils.openSpeek());
        LineItemView km = openVoiceSettings().findViewById(R.id.lineview_voice_km);
        km.findViewById(R.id.switch_toggle).performClick();

        waitFor(SPUtils::openSpeek);   // what the sport's service controller reads at the start of a run
        assertTrue(userOnServer().getSettings().getUseBroadcast());
        assertTrue(UserCacheManager.getInstance().getUserInfo().getSettings().getUseBroadcast());
        assertTrue(km.isSwitchOn());
        assertFalse(SPUtils.openSpeekTraining());
    }

    /** Its rule: the rope-jump prompts by time and by count exclude each other. */
    @Test
    public void theRopeJumpTimePromptSwitchedOnSwitchesTheCountPromptOff() throws Exception {
        Activity voice = openVoiceSettings();
        LineItemView count = voice.findViewById(R.id.lineview_voice_number);
        count.findViewById(R.id.switch_toggle).performClick();
        waitFor(SPUtils::openNumberBroadcast);
        voice.findViewById(R.id.lineview_voice_duration).findViewById(R.id.switch_toggle).performClick();

        waitFor(SPUtils::openDurationBroadcast);
        assertFalse(SPUtils.openNumberBroadcast());
        assertFalse(userOnServer().getSettings().getUseJumpCountBroadcast());
        assertFalse(count.isSwitchOn());
    }

    @Test
    public void aMedalTheServerListsOpensOnTheMedalScreen() throws Exception {
        long wonAt = 1797000000L;
        server.awardMedal(Long.parseLong(UserCacheManager.getInstance().getUserId()), Medal.MedalInfo.newBuilder().setId(31)
                .setTitle("First 5K").setMovementTypeIdValue(0).setNum(2).setLastTime((int) wonAt).build());
        main.findViewById(R.id.parentMealTotal).performClick();
        Activity medals = Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(main)).setup().get();
        tapRowOf(medals.getWindow().getDecorView(), "First 5K");
        Intent next = nextActivity(medals);
        assertEquals(MedalActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MedalActivity.class, next).setup().get();
        assertEquals("【First 5K】", ((TextView) screen.findViewById(R.id.tv_medal_title)).getText().toString());
        String day = new SimpleDateFormat(screen.getString(R.string.text_ymd_format)).format(new Date(wonAt * 1000));
        assertEquals(day + screen.getString(R.string.text_get), ((TextView) screen.findViewById(R.id.tv_medal_time)).getText().toString());
    }

    /**
     * The medal screen's workout tab lists the medals of every workout type it takes (0, 10 and 2). It listed those of
     * type 0 alone: that list replaced the one of all the types under the tab's key.
     */
    @Test
    public void theMedalScreensWorkoutTabListsTheMedalsOfEachWorkoutType() throws Exception {
        long user = Long.parseLong(UserCacheManager.getInstance().getUserId());
        server.awardMedal(user, Medal.MedalInfo.newBuilder().setId(31).setTitle("Type 0 medal").setMovementTypeIdValue(0).build());
        server.awardMedal(user, Medal.MedalInfo.newBuilder().setId(32).setTitle("Type 10 medal").setMovementTypeIdValue(10).build());
        server.awardMedal(user, Medal.MedalInfo.newBuilder().setId(33).setTitle("Type 2 medal").setMovementTypeIdValue(2).build());
        main.findViewById(R.id.parentMealTotal).performClick();
        Activity medals = Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(main)).setup().get();
        View screen = medals.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("Type 0 medal"));
        assertTrue(texts(screen).toString(), texts(screen).containsAll(Arrays.asList("Type 10 medal", "Type 2 medal")));
    }

    /** The goal screen that the "me" tab's button opens. */
    private Activity openGoalScreen() throws InterruptedException {
        tapRowOf(main.findViewById(R.id.main_content), main.getString(R.string.set_target));
        Intent goal = nextActivity(main);
        assertEquals(TargetSetActivity.class.getName(), goal.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(TargetSetActivity.class, goal).setup().get();
        waitFor(() -> true);
        return screen;
    }

    /** The voice page that the "me" tab's button opens. */
    private Activity openVoiceSettings() throws InterruptedException {
        tapRowOf(main.findViewById(R.id.main_content), main.getString(R.string.voice_broadcast));
        Activity voice = Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(main)).setup().get();
        waitFor(() -> true);
        return voice;
    }

    private User.GetUserInfoResponse userOnServer() throws InterruptedException {
        AtomicReference<User.GetUserInfoResponse> user = new AtomicReference<>();
        EzonHttpApi.getUserInfo(app, (code, msg, data) -> user.set(data));
        waitFor(() -> user.get() != null);
        return user.get();
    }

    /** Taps the nearest clickable view around the shown text, as a finger on a row would. */
    private static void tapRowOf(View root, String text) throws InterruptedException {
        View row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            waitFor(() -> true);
            row = find(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
        }
        assertNotNull("no row " + text, row);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }
}
