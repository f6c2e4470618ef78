package cn.zalvelio.www.ezonrunning.manager.sport;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.aGpsFixNorth;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signIn;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitForTheRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.SportDataEntity;
import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.manager.entity.DataRestoreEntity;
import cn.zalvelio.www.ezonrunning.manager.SpeekManager;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.SportDetailBaseActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total.SportDetailOutDoorTotalActivity;
import cn.zalvelio.www.ezonrunning.ui.LockScreenActivity;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.ezonrunning.ui.sport.SportActivity;
import cn.zalvelio.www.gpslib.LocationService;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.steplib.service.StepService;
import cn.zalvelio.www.stub.server.StandInServer;
import com.cyrorio.lib.base.utils.SPUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Recording a sport as the program joins it: the main screen's start button opens the sport screen, which
 * binds the sport service; after the countdown the service follows the GPS fixes that Android's
 * LocationManager reports (through the location service and the map library's location client), and when
 * the screen stops the run it saves it to the Room database, whose record the detail screen shows. A run
 * cut off by the process dying is kept every 20 s after its first minute and offered at the next start.
 * The program's clock (TimeUtils) is instrumented so that it follows Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)   // the program's sport singletons outlive a test; the cut-off run goes last
@Config(instrumentedPackages = "com.cyrorio.lib.base.utils")
public class SportRecordingTest {

    private StandInServer server;
    private ActivityController<MainActivity> mainScreen;
    private Application app;
    private Service sportService;
    private final List<ServiceController<? extends Service>> hosted = new ArrayList<>();

    @Before
    public void signInAndOpenTheMainScreen() throws Exception {
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The host hands the program's services' own binders to the program's binds, as the system would.
        sportService = hostService(SportService.class);
        hostService(LocationService.class);
        hostService(StepService.class);
        mainScreen = Robolectric.buildActivity(MainActivity.class, signIn()).setup();
    }

    @After
    public void tearDown() throws InterruptedException {
        mainScreen.pause().stop().destroy();
        for (ServiceController<? extends Service> service : hosted) service.destroy();
        waitForTheRequests();
        server.stop();
    }

    @Test
    public void anOutdoorRunStartedFromTheMainScreenIsRecordedSavedAndShown() throws Exception {
        SportActivity sport = startAnOutdoorRunFromTheSportTab();
        // 31 GPS fixes, 2 s apart, each 10 m north of the one before: 300 m in 60 s.
        for (int i = 0; i <= 30; i++) {
            aGpsFixNorth(i);
            if (i == 15) {   // the running screen shows the distance so far: 150 m
                assertTrue(texts(sport.getWindow().getDecorView(), new ArrayList<>()).contains("0.15"));
            }
        }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));   // the screen goes off: the lock screen shows the run
        Intent lockIntent = nextActivity(sport);
        assertEquals(LockScreenActivity.class.getName(), lockIntent.getComponent().getClassName());
        Activity lock = Robolectric.buildActivity(LockScreenActivity.class, lockIntent).setup().get();
        assertFalse(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));   // the volume keys still reach the system
        sport.findViewById(R.id.tv_sport_stop).performClick();
        waitFor(sport::isFinishing, 400);                           // the run saved, the sport screen closes
        waitFor(() -> shadowOf(sportService).isStoppedBySelf(), 100);   // and the sport service ends itself
        waitFor(lock::isFinishing, 100);                            // and so does the lock screen (it stayed open)

        String userId = UserCacheManager.getInstance().getUserId();
        SportMovementEntity run = DBDaoFactory.getSportMovementEntityDao().listByUserAndType(userId, SportConstants.SPORT_INDEX_03).get(0);
        assertEquals(300, run.getTotalMetres(), 15);
        assertEquals(62, run.getDuration(), 3);
        List<SportDataEntity> data = DBDaoFactory.getSportDataEntityDao().loadByFlowId(run.getFlowId());
        assertEquals(1, data.size());
        assertTrue(DBDaoFactory.getLocationEntityDao().getLocations(run.getFlowId()).size() >= 30);

        // The record's detail screen, opened as the program's record lists open it.
        SportDetailBaseActivity.show(mainScreen.get(), run);
        Activity detail = Robolectric.buildActivity(SportDetailOutDoorTotalActivity.class, nextActivity(mainScreen.get())).setup().get();
        for (int i = 0; i < 80; i++) idle(50);
        List<String> shown = texts(detail.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("0.30")));
        String duration = String.format("%02d:%02d", run.getDuration() / 60, run.getDuration() % 60);
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith(duration)));
    }

    /** A run ended before its first fix is too short to keep; it ends unsaved, and the next run records its fixes. */
    @Test
    public void anOutdoorRunThatEndedBeforeItsFirstFixLeavesTheNextRunRecording() throws Exception {
        SportActivity first = startAnOutdoorRunFromTheSportTab();
        first.findViewById(R.id.tv_sport_stop).performClick();
        waitFor(first::isFinishing, 400);
        waitFor(() -> shadowOf(sportService).isStoppedBySelf(), 100);   // the unsaved run ends the sport service
        sportService = hostService(SportService.class);                 // the next run binds a new one, as the system would
        SportActivity sport = startAnOutdoorRunFromTheSportTab();
        for (int i = 0; i <= 40; i++) aGpsFixNorth(i);   // 400 m in 80 s
        sport.findViewById(R.id.tv_sport_stop).performClick();
        waitFor(sport::isFinishing, 400);
        List<SportMovementEntity> saved = DBDaoFactory.getSportMovementEntityDao()
                .listByUserAndType(UserCacheManager.getInstance().getUserId(), SportConstants.SPORT_INDEX_03);
        assertEquals(400, Collections.max(saved, Comparator.comparing(SportMovementEntity::getId)).getTotalMetres(), 15);
    }

    @Test
    public void anUnfinishedRunCutOffByTheProcessDyingIsOfferedAtTheNextStartAndSavedWhenEnded() throws Exception {
        startAnOutdoorRunFromTheSportTab();
        for (int i = 0; i <= 41; i++) aGpsFixNorth(i);   // 410 m in 82 s: the run's state is kept at 60 s and 80 s
        // The process dies once the keep at 80 s is written: a keep still being written when the sport is torn down
        // below would take the torn-down distance (0 m), which no dying process writes.
        for (int i = 0; i < 100; i++) {
            DataRestoreEntity keptNow = SportRecoveryManager.getInstance().readTempSport(app);
            if (keptNow != null && keptNow.getSportTimeSec() >= 80) break;
            Thread.sleep(20);
        }
        // The process dies: the running sport and the main screen go with it.
        SportController.getInstance().destroy();
        mainScreen.pause().stop().destroy();

        // The next start: the sport tab finds the unfinished run and asks; "End workout" keeps it.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        mainScreen.get().findViewById(R.id.rb_sport).performClick();
        for (int i = 0; i < 20; i++) idle(50);
        MessageDialog asked = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = d.findViewById(R.id.tv_title);
            if (d.isShowing() && title != null && title.getText().toString().equals(app.getString(R.string.com_gen_text408))) asked = (MessageDialog) d;
        }
        assertNotNull("the unfinished run is not offered", asked);
        assertEquals(app.getString(R.string.text_sport_stop), ((TextView) asked.findViewById(R.id.tv_cancel)).getText().toString());
        String userId = UserCacheManager.getInstance().getUserId();
        int before = DBDaoFactory.getSportMovementEntityDao().listByUserAndType(userId, SportConstants.SPORT_INDEX_03).size();
        asked.findViewById(R.id.tv_cancel).performClick();

        List<SportMovementEntity> saved = DBDaoFactory.getSportMovementEntityDao().listByUserAndType(userId, SportConstants.SPORT_INDEX_03);
        assertEquals(before + 1, saved.size());
        SportMovementEntity recovered = Collections.max(saved, Comparator.comparing(SportMovementEntity::getId));
        int kept = recovered.getDuration();   // the last keep: 80 s, later if its save ran late (60 s if its tick slipped)
        assertTrue(String.valueOf(kept), kept >= 60 && kept <= 84);
        assertEquals(kept * 5, recovered.getTotalMetres(), 25);      // 5 m/s
        assertFalse(SportRecoveryManager.getInstance().hasTempSport(app));
    }

    /** The sport's voice prompts speak while the user's voice switch is on, and stay quiet once it is off. */
    @Test
    public void aSportsVoicePromptsFollowTheVoiceSwitch() {
        SpeekManager.getInstance().destory();   // a fresh engine, as at the first prompt of a process
        SPUtils.setOpenSpeek(true);
        SpeekManager voice = SpeekManager.getInstance();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        voice.countDown(3);
        assertEquals("3", tts.getLastSpokenText());
        voice.pauseRun();
        assertEquals("运动已暂停", tts.getLastSpokenText());

        SPUtils.setOpenSpeek(false);
        tts.clearLastSpokenText();
        voice.resumeRun();
        assertNull(tts.getLastSpokenText());
        voice.destory();
    }

    /** The main screen's sport tab, its start button, and the sport screen's start: the run is on after 3-2-1. */
    private SportActivity startAnOutdoorRunFromTheSportTab() throws Exception {
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.rb_sport).performClick();
        for (int i = 0; i < 20; i++) idle(50);
        firstShown(main.getWindow().getDecorView(), R.id.sbv_sport).performClick();
        Intent start = nextActivity(main);
        assertEquals(SportConstants.SPORT_INDEX_03, start.getIntExtra("SPORT_TYPE_KEY", -1));
        SportActivity sport = Robolectric.buildActivity(SportActivity.class, start).setup().get();
        for (int i = 0; i < 20; i++) idle(50);
        sport.findViewById(R.id.tv_sport_start).performClick();
        waitFor(() -> sport.findViewById(R.id.tv_sport_stop).getVisibility() == View.VISIBLE, 400);
        return sport;
    }

    private Service hostService(Class<? extends Service> type) {
        ServiceController<? extends Service> service = Robolectric.buildService(type).create();
        hosted.add(service);
        Intent intent = new Intent(app, type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.get().onBind(intent));
        return service.get();
    }

    private static void idle(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(10);
    }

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

    private static List<String> texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    private static void waitFor(BooleanSupplier condition, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
