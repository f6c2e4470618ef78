package cn.zalvelio.www.ezonrunning.archmvvm.ui.device;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.signInAs;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.clickRight;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.firstWithText;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.texts;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import cn.zalvelio.www.database.DevicesManager;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.database.entity.WeightEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import com.zalvelio.protocbuf.entity.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The body-scale screens, opened as the program opens them for the user's bound scale, against the server's stand-in:
 * the scale's screen brings the user's weighings from the server, its weight record list shows them by day, and a
 * record deleted there leaves the list and the database; a delete the server refuses keeps the record and the list
 * says so once; with the server gone the scale's screen says so once. (The tests share the program's Room database.)
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleScreensTest {
    private static final String UUID = "5CA1E0000001";

    private StandInServer server;
    private Application app;
    private DeviceEntity scale;

    @Before
    public void signInWithABoundScale() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        server.addDeviceType(Device.EZONDeviceType.newBuilder().setId(901).setName("BFS").build());
        signInAs("13800000000");
        AtomicReference<Integer> bound = new AtomicReference<>();
        EzonHttpApi.bindDevice(app, UUID, 901, (code, msg, data) -> bound.set(code));
        waitFor(() -> bound.get() != null);
        UserCacheManager.getInstance().refreshSession(true);
        waitFor(() -> !DevicesManager.getInstance().getDevices().isEmpty());
        scale = DevicesManager.getInstance().getDevices().get(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theWeightRecordListShowsTheServersWeighingsAndDeletesOne() throws Exception {
        // Two weighings that the scale uploaded earlier, yesterday and today.
        long now = System.currentTimeMillis() / 1000;
        AtomicReference<Integer> uploaded = new AtomicReference<>();
        EzonHttpApi.uploadBfsWeightData(app, scale, Arrays.asList(weighing(now - 86400, "70.2"), weighing(now, "69.8")),
                (code, msg, data) -> uploaded.set(code));
        waitFor(() -> uploaded.get() != null);

        Activity scaleScreen = openScaleScreen();
        waitFor(() -> texts(scaleScreen.getWindow().getDecorView()).contains("69.8kg"));   // the last weighing, synced
        Activity records = openRecordList(scaleScreen);
        View root = records.getWindow().getDecorView();
        waitFor(() -> texts(root).containsAll(Arrays.asList("69.8", "70.2")));

        // Edit mode; yesterday's day opened, its one record ticked and deleted.
        clickRight(root);
        tickRecordsOfDay(root, "70.2");
        records.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> !texts(root).contains("70.2"));
        assertTrue(texts(root).toString(), texts(root).contains("69.8"));
        assertFalse("the list closed", records.isFinishing());
        List<String> kept = new ArrayList<>();
        for (WeightEntity w : DBDaoFactory.getWeightEntityDao().getAllWeights()) kept.add(w.getWeight());
        assertTrue(kept.toString(), kept.contains("69.8") && !kept.contains("70.2"));
    }

    @Test
    public void aRecordTheServerDoesNotDeleteStaysInTheDatabaseAndTheListSaysSoOnce() throws Exception {
        long twoDaysAgo = System.currentTimeMillis() / 1000 - 2 * 86400;
        Activity scaleScreen = openScaleScreen();
        // A weighing of this phone that has not reached the server.
        DBDaoFactory.getWeightEntityDao().insertWeight(weighing(twoDaysAgo, "68.4"));
        Activity records = openRecordList(scaleScreen);
        View root = records.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("68.4"));
        clickRight(root);
        tickRecordsOfDay(root, "68.4");
        // Before the mend the list wrote the server's refusal back into the view model's toast, without end.
        records.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.del_fail)));
        assertTrue(String.valueOf(ShadowToast.shownToastCount()), ShadowToast.shownToastCount() < 10);
        assertFalse(records.isFinishing());
        assertEquals(0, DBDaoFactory.getWeightEntityDao().getWeightByTime(twoDaysAgo).getDeleteInt());
    }

    @Test
    public void theScaleScreenSaysOnceThatTheServerCannotBeReachedAndStaysUsable() throws Exception {
        server.stop();
        // Before the mend the screen wrote the toast back into the view model's toast, without end.
        Activity scaleScreen = openScaleScreen();
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.load_failed)));   // the user info that the screen asks for
        assertTrue(String.valueOf(ShadowToast.shownToastCount()), ShadowToast.shownToastCount() < 10);   // with the calls' own network toasts
        assertFalse(scaleScreen.isFinishing());
        openRecordList(scaleScreen);
    }

    /** The bound scale's screen, opened from a view of the screen that shows the scale. */
    private Activity openScaleScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScaleDeviceSetActivity.show(host, scale, host.findViewById(android.R.id.content), null);
        Activity screen = Robolectric.buildActivity(ScaleDeviceSetActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> true);
        return screen;
    }

    /** The scale screen's weight-record row opens the record list. */
    private static Activity openRecordList(Activity scaleScreen) throws InterruptedException {
        scaleScreen.findViewById(R.id.ll_weight_record).performClick();
        waitFor(() -> true);   // ButterKnife's click debouncing re-enables on the main looper
        Intent next = shadowOf(scaleScreen).getNextStartedActivity();
        assertEquals(WeightRecordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WeightRecordActivity.class, next).setup().get();
    }

    /** In edit mode: opens the day of this day weight and ticks its one record. */
    private static void tickRecordsOfDay(View root, String dayWeight) throws InterruptedException {
        View day = firstWithText(root, dayWeight);
        while (!day.hasOnClickListeners()) day = (View) day.getParent();
        day.performClick();
        waitFor(() -> true);
        List<View> ticks = new ArrayList<>();
        find(root, v -> v.getId() == R.id.cb_child_delete && v.isShown() && !ticks.add(v));   // collects them all
        assertEquals(1, ticks.size());
        ticks.get(0).performClick();
    }

    private WeightEntity weighing(long time, String weight) {
        WeightEntity w = new WeightEntity();
        w.setWeightTime(time);
        w.setUuid(UUID);
        w.setWeight(weight);
        w.setBiaErrFlag("0");
        w.setBceErrFlag("0");
        return w;
    }
}
