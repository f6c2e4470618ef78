package cn.zalvelio.www.ezonrunning.archmvvm.ui.device;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.startTheBleService;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signInAs;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.clickRight;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openMainScreen;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.firstWithText;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.texts;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.entity.WeightScaleData;
import cn.zalvelio.www.database.DevicesManager;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.database.entity.WeightEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ScaleSetViewModel;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import cn.zalvelio.www.stub.watch.StandInScale;
import com.cyrorio.lib.base.widget.TitleTopBar;
import com.zalvelio.protocbuf.entity.Bfs;
import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.sportwatch.ble2.BLEManagerProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The body-scale screens, opened as the program opens them for the user's bound scale, against the server's stand-in:
 * the scale's screen brings the user's weighings from the server (a weighing of the phone's that it uploads then
 * stored as the server keeps it), its weight record list shows them by day, and a
 * record deleted there leaves the list and the database, as does a day ticked whole, however far the list was scrolled
 * since; a delete the server refuses keeps the record and the list says so once; with the server gone the scale's
 * screen says so once; its device dialog offers to remove the binding. A weighing that the scale (its stand-in, joined
 * to the host's GATT) sends while the weighing screen is open comes back to the scale's screen, is saved and uploaded
 * (and with the server gone still saved and returned); a reading without its date, or older than the last record, is
 * neither. (The tests share the program's Room database.)
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleScreensTest {
    private static final String UUID = "5CA1E0000001";

    private StandInServer server;
    private Application app;
    private DeviceEntity scale;
    private ActivityController<MainActivity> mainScreen;
    private ActivityController<WeighingActivity> weighingScreen;
    /** The scale's screen that openScaleScreen opened last. */
    private ActivityController<ScaleDeviceSetActivity> scaleScreen;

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
        if (weighingScreen != null) weighingScreen.pause().stop().destroy();
        if (mainScreen != null) {   // the scale was connected
            mainScreen.pause().stop().destroy();
            BLEManagerProxy.getInstance().release();
            ReflectionHelpers.setField(BLEManagerProxy.getInstance(), "connectedDevice", null);   // as when the program starts anew,
            ReflectionHelpers.setField(BLEManagerProxy.getInstance(), "connectState", -1);         // for the next test
            BLEManager.getInstance().destroy();
        }
    }

    /**
     * A day row that the list reuses for another day (the list scrolled) restores that day's tick without the previous
     * day's listener attached, so the ticks stay with their days and the delete takes no other days.
     */
    @Test
    public void theWeightRecordListShowsTheServersWeighingsAndDeletesTheTickedOnes() throws Exception {
        // Weighings that the scale uploaded earlier: yesterday and today, and on twenty days before, more than the list shows at once.
        long now = System.currentTimeMillis() / 1000;
        List<WeightEntity> weighings = new ArrayList<>(Arrays.asList(weighing(now - 86400, "70.2"), weighing(now, "69.8")));
        List<String> earlier = new ArrayList<>();
        for (int i = 0; i < 20; i++) {   // 66.0, 24 days ago, to 67.9, 5 days ago
            earlier.add("6" + (6 + i / 10) + "." + i % 10);
            weighings.add(weighing(now - (24 - i) * 86400, earlier.get(i)));
        }
        AtomicReference<Integer> uploaded = new AtomicReference<>();
        EzonHttpApi.uploadBfsWeightData(app, scale, weighings, (code, msg, data) -> uploaded.set(code));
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
        List<String> kept = keptWeights();
        assertTrue(kept.toString(), kept.contains("69.8") && !kept.contains("70.2"));

        // Today ticked as a whole day; the list scrolled down to the oldest day and back up; deleted.
        ((View) firstWithText(root, "69.8").getParent()).findViewById(R.id.cb_delete).performClick();
        RecyclerView days = records.findViewById(R.id.rv_weight_record);
        days.scrollToPosition(days.getAdapter().getItemCount() - 1);
        waitFor(() -> texts(root).contains("66.0"));
        days.scrollToPosition(0);
        waitFor(() -> texts(root).contains("69.8"));
        records.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> keptWeights().size() < kept.size());
        List<String> left = keptWeights();
        assertTrue(left.toString(), !left.contains("69.8") && left.containsAll(earlier));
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
        // The list doesn't write the server's refusal back into the view model's toast, which would repeat it without end.
        records.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.del_fail)));
        assertTrue(String.valueOf(ShadowToast.shownToastCount()), ShadowToast.shownToastCount() < 10);
        assertFalse(records.isFinishing());
        assertEquals(0, DBDaoFactory.getWeightEntityDao().getWeightByTime(twoDaysAgo).getDeleteInt());
    }

    /** The scale's screen uploads the phone's weighings and brings the server's back: the stored record takes the server's. */
    @Test
    public void aWeighingNotYetOnTheServerIsStoredAsTheServerKeepsItOnceTheScaleScreenHasSyncedIt() throws Exception {
        long monthAgo = System.currentTimeMillis() / 1000 - 30 * 86400;   // a day that the other tests leave free
        DBDaoFactory.getWeightEntityDao().insertWeight(weighing(monthAgo, "67.3"));
        assertEquals(0, DBDaoFactory.getWeightEntityDao().getWeightByTime(monthAgo).getUpdateTime());

        openScaleScreen();
        waitFor(() -> DBDaoFactory.getWeightEntityDao().getWeightByTime(monthAgo).getUpdateTime() != 0);
        AtomicReference<List<Bfs.BfsInfo>> onServer = new AtomicReference<>();
        EzonHttpApi.getPeriodBfsInfo(app, UUID, String.valueOf(monthAgo), String.valueOf(monthAgo), (code, msg, data) -> onServer.set(data));
        waitFor(() -> onServer.get() != null);
        assertEquals(1, onServer.get().size());
        WeightEntity stored = DBDaoFactory.getWeightEntityDao().getWeightByTime(monthAgo);
        assertEquals(onServer.get().get(0).getUpdateTime(), stored.getUpdateTime());
        assertEquals("67.3", stored.getWeight());
        assertTrue(keptWeights().contains("67.3"));
    }

    @Test
    public void theScaleScreenSaysOnceThatTheServerCannotBeReachedAndStaysUsable() throws Exception {
        server.stop();
        // The screen doesn't write the toast back into the view model's toast, which would repeat it without end.
        Activity scaleScreen = openScaleScreen();
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.load_failed)));   // the user info that the screen asks for
        assertTrue(String.valueOf(ShadowToast.shownToastCount()), ShadowToast.shownToastCount() < 10);   // with the calls' own network toasts
        assertFalse(scaleScreen.isFinishing());
        openRecordList(scaleScreen);
    }

    /** The device dialog's remove-binding button (PushupDialog's short negative button) is enabled. */
    @Test
    public void theScaleScreensDeviceDialogOffersToRemoveTheBinding() throws Exception {
        Activity scaleScreen = openScaleScreen();
        playTheEntryTransition(scaleScreen);
        View root = scaleScreen.getWindow().getDecorView();
        TitleTopBar bar = (TitleTopBar) find(root, v -> v instanceof TitleTopBar);
        ((View) bar.getLeftImageView().getParent()).performClick();   // the device dialog
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView remove = ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative);
        assertEquals(app.getString(R.string.remove_bind), remove.getText().toString());
        assertTrue("the remove-binding button is disabled", remove.isEnabled());   // performClick would not tell
    }

    /** The scale's screen, once closed, lets its view model go: the device list no longer hands it the scale. */
    @Test
    public void aClosedScaleScreensModelIsNoLongerToldOfTheDevices() throws Exception {
        playTheEntryTransition(openScaleScreen());
        ScaleSetViewModel model = new ViewModelProvider(scaleScreen.get()).get(ScaleSetViewModel.class);
        scaleScreen.pause().stop().destroy();
        waitFor(() -> true);
        DeviceEntity told = model.getDeviceLiveData().getValue();
        DevicesManager.getInstance().loadDevices(UserCacheManager.getInstance().getUserId());   // as a change of the user's devices does
        waitFor(() -> true);
        assertSame("the closed screen's model was handed the scale anew", told, model.getDeviceLiveData().getValue());
    }

    @Test
    public void aWeighingOnTheScaleIsShownSavedAndUploaded() throws Exception {
        StandInScale scale = connectTheScale();
        Activity scaleScreen = openScaleScreen();
        Activity weighing = openWeighingScreen(scaleScreen);
        scale.weigh(713, 520, minutesOn(1));
        waitFor(weighing::isFinishing);   // only once the upload has answered
        shadowOf(scaleScreen).receiveResult(new Intent(scaleScreen, WeighingActivity.class),
                shadowOf(weighing).getResultCode(), shadowOf(weighing).getResultIntent());
        Intent detail = shadowOf(scaleScreen).getNextStartedActivity();
        assertEquals(DataDetailActivity.class.getName(), detail.getComponent().getClassName());
        View shown = Robolectric.buildActivity(DataDetailActivity.class, detail).setup().get().getWindow().getDecorView();
        waitFor(() -> texts(shown).toString().contains("71.3"));

        assertTrue(weights(DBDaoFactory.getWeightEntityDao().getAllWeights()).contains("71.3 520"));
        AtomicReference<List<Bfs.BfsInfo>> onServer = new AtomicReference<>();
        EzonHttpApi.getPeriodBfsInfo(app, UUID, "0", String.valueOf(System.currentTimeMillis() / 1000 + 60), (code, msg, data) -> onServer.set(data));
        waitFor(() -> onServer.get() != null);
        List<String> uploaded = new ArrayList<>();
        for (Bfs.BfsInfo info : onServer.get()) uploaded.add(info.getWeight());
        assertTrue(uploaded.toString(), uploaded.contains("71.3"));
    }

    @Test
    public void aReadingWithoutItsDateOrOlderThanTheLastRecordIsNotSaved() throws Exception {
        StandInScale scale = connectTheScale();
        Activity weighing = openWeighingScreen(openScaleScreen());
        // A record of three days ago (a day that the other tests leave free); the reading is older still.
        DBDaoFactory.getWeightEntityDao().insertWeight(weighing(System.currentTimeMillis() / 1000 - 3 * 86400, "70.6"));
        Calendar fourDaysAgo = Calendar.getInstance();
        fourDaysAgo.add(Calendar.DAY_OF_MONTH, -4);

        List<WeightScaleData> heard = new ArrayList<>();
        BLEManagerProxy.WeightListener alsoListening = heard::add;
        BLEManagerProxy.getInstance().addWeightListener(alsoListening);
        scale.weigh(724, 520, null);
        scale.weigh(725, 520, fourDaysAgo);
        waitFor(() -> heard.size() == 2);   // both reached the weighing screen
        BLEManagerProxy.getInstance().removeWeightListener(alsoListening);
        String kept = weights(DBDaoFactory.getWeightEntityDao().getAllWeights()).toString();
        assertFalse(kept, kept.contains("72.4") || kept.contains("72.5"));
        assertFalse("the weighing screen closed", weighing.isFinishing());
    }

    @Test
    public void aWeighingWhileTheServerIsUnreachableIsStillSavedAndReturned() throws Exception {
        StandInScale scale = connectTheScale();
        Activity weighing = openWeighingScreen(openScaleScreen());
        server.stop();
        scale.weigh(731, 520, minutesOn(5));
        waitFor(weighing::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(weighing).getResultCode());
        assertTrue(weights(DBDaoFactory.getWeightEntityDao().getAllWeights()).contains("73.1 520"));
    }

    /**
     * A time whole minutes on (the scale's clock counts whole minutes), later than any record the tests saved before;
     * the tests take minutes far enough apart not to meet, as the weighing time is the record's key.
     */
    private static Calendar minutesOn(int minutes) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutes);
        return time;
    }

    /**
     * The scale's stand-in in range of the host's Bluetooth (a GATT connection to its address reaches it); the main
     * screen open (its home tab hears the BLE layer), the scale connected through the program's BLE service as the
     * search screen hands a found device on.
     */
    private StandInScale connectTheScale() throws InterruptedException {
        String mac = "C8:5C:A1:E0:00:01";
        StandInScale scale = new StandInScale(mac, UUID);
        BluetoothDevice device = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(scale.getName());
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            for (BluetoothGattService service : scale.getServices()) {
                shadowOf(gatt).addDiscoverableService(service);
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) shadowOf(gatt).allowCharacteristicNotification(c);
            }
            Handler main = new Handler(Looper.getMainLooper());
            scale.attach((service, character, value) -> main.post(() -> {
                BluetoothGattCharacteristic c = gatt.getService(service).getCharacteristic(character);
                c.setValue(value);
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c);
            }));
            main.post(() -> shadowOf(gatt).notifyConnection(mac));
        });
        mainScreen = openMainScreen(new Intent(app, MainActivity.class));
        startTheBleService();
        BLEDeviceScanResult result = new BLEDeviceScanResult();
        result.setDevice(device);
        result.setName(scale.getName());
        result.setRssi(-50);
        AtomicReference<BLEDeviceScanResult> connected = new AtomicReference<>();
        BLEManagerProxy.getInstance().addConnectListener((state, r) -> connected.set(state == 0 ? r : null));
        BLEManagerProxy.getInstance().connectDevice(result);
        waitFor(() -> connected.get() != null && scale.getName().equals(connected.get().getName()));
        return scale;
    }

    /** The scale screen's weigh button opens the weighing screen. */
    private Activity openWeighingScreen(Activity scaleScreen) throws InterruptedException {
        scaleScreen.findViewById(R.id.btn_weight).performClick();
        waitFor(() -> true);
        Intent next = shadowOf(scaleScreen).getNextStartedActivity();
        assertEquals(WeighingActivity.class.getName(), next.getComponent().getClassName());
        weighingScreen = Robolectric.buildActivity(WeighingActivity.class, next).setup();
        return weighingScreen.get();
    }

    /** The bound scale's screen, opened from a view of the screen that shows the scale. */
    private Activity openScaleScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScaleDeviceSetActivity.show(host, scale, host.findViewById(android.R.id.content), null);
        scaleScreen = Robolectric.buildActivity(ScaleDeviceSetActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        waitFor(() -> true);
        return scaleScreen.get();
    }

    /** The scale screen takes its device once its entry transition from the device card has played. */
    private static void playTheEntryTransition(Activity scaleScreen) throws InterruptedException {
        View root = scaleScreen.getWindow().getDecorView();
        TransitionManager.beginDelayedTransition((ViewGroup) root, scaleScreen.getWindow().getSharedElementEnterTransition());
        root.getViewTreeObserver().dispatchOnPreDraw();
        waitFor(() -> true);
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

    /** The weights of the records in the database. */
    private static List<String> keptWeights() {
        List<String> kept = new ArrayList<>();
        for (WeightEntity w : DBDaoFactory.getWeightEntityDao().getAllWeights()) kept.add(w.getWeight());
        return kept;
    }

    private static List<String> weights(List<WeightEntity> records) {
        List<String> weights = new ArrayList<>();
        for (WeightEntity w : records) weights.add(w.getWeight() + " " + w.getResis());
        return weights;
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
