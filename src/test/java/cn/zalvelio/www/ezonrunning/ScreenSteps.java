package cn.zalvelio.www.ezonrunning;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.transition.TransitionManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.BLEService;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.database.CodeTokenSaver;
import cn.zalvelio.www.database.DevicesManager;
import cn.zalvelio.www.database.app.DatabaseLibApplication;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.NewDeviceSetActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MainViewModel;
import cn.zalvelio.www.ezonrunning.ui.LoginActivity;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.ezonrunning.ui.PersonInfoActivity;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.gpslib.LocationService;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.stub.server.StandInServer;
import cn.zalvelio.www.stub.watch.StandInEzonWatch;
import cn.zalvelio.www.stub.watch.StandInWatch;
import com.cyrorio.lib.base.common.ThreadPoolManager;
import com.cyrorio.lib.base.widget.TitleTopBar;
import com.zalvelio.protocbuf.entity.Sign;
import com.zalvelio.protocbuf.entity.User;
import com.zalvelio.sportwatch.ble.RequestService;
import com.zalvelio.sportwatch.ble2.BLEManagerProxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** The steps that the screen tests share: signing in on the login screen, opening the main screen, waiting. */
public final class ScreenSteps {

    /**
     * The watch's settings screens that a test opened. Their view models listen to the program's static BLE proxy and
     * device cache, and one left open would take the next test's answers (the proxy keeps one callback a watch and action).
     */
    private static final List<ActivityController<NewDeviceSetActivity>> settingsScreens = new ArrayList<>();

    private ScreenSteps() {
    }

    /** Signs in on the login screen (the server's stand-in must be running); returns the intent of the main screen. */
    public static Intent signIn() throws InterruptedException {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret");
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        return nextActivity(login);
    }

    /** Signs in through the program's HTTP coders, without the login screen, and keeps the user as the login screen does. */
    public static void signInAs(String mobile) throws InterruptedException {
        Sign.SignInMobileRequest request = Sign.SignInMobileRequest.newBuilder().setMobile(mobile)
                .setPassword("pw").setEncryption(true).setAreaCode(86).build();
        AtomicReference<User.GetUserInfoResponse> user = new AtomicReference<>();
        EzonHttpApi.signInByMobile(RuntimeEnvironment.getApplication(), request, (code, msg, data) -> user.set(data));
        waitFor(() -> user.get() != null);
        UserCacheManager.getInstance().saveUserInfo(user.get());
    }

    /** Opens the main screen; it binds the location service, so the host hands it the service's own binder. */
    public static ActivityController<MainActivity> openMainScreen(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        LocationService location = Robolectric.buildService(LocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                location.onBind(new Intent(app, LocationService.class)));
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * Waits until the main screen's view model has run its staged start: it observes its event channel (the device
     * tab's add button posts the BLE service's start there) only from then on, and keeps just the last event before.
     */
    public static void waitForTheMainScreensStart(MainActivity main) throws InterruptedException {
        MainViewModel model = ReflectionHelpers.getField(main, "viewModel");
        waitFor(() -> Boolean.TRUE.equals(model.getInitDoneLiveData().getValue()));
    }

    /**
     * Signs in with a watch of the given type bound to the user (the server's stand-in keeps the type, the watch's
     * stand-in of this address is in range): the device list refreshed as the program keeps it, the main screen
     * opened, the BLE service started as the system starts it and the watch connected as the search screen hands it on.
     */
    public static ActivityController<MainActivity> signInWithABoundWatch(String mac, String uuid, int typeId) throws InterruptedException {
        return signInWithABoundWatch(mac, uuid, typeId, "T828");
    }

    /** The same, for a watch that the scan names "model_uuid". */
    public static ActivityController<MainActivity> signInWithABoundWatch(String mac, String uuid, int typeId, String model) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = signIn();
        int[] code = {Integer.MIN_VALUE};
        EzonHttpApi.bindDevice(app, uuid, typeId, (c, msg, data) -> code[0] = c);
        waitFor(() -> code[0] != Integer.MIN_VALUE);
        UserCacheManager.getInstance().refreshSession(true);
        waitFor(() -> !DevicesManager.getInstance().getDevices().isEmpty());
        ActivityController<MainActivity> mainScreen = openMainScreen(main);
        startTheBleService();
        BLEDeviceScanResult result = new BLEDeviceScanResult();
        result.setDevice(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(mac));
        result.setName(model + "_" + uuid);
        result.setRssi(-50);
        BLEManagerProxy.getInstance().connectDevice(result);
        waitFor(() -> BLEManagerProxy.getInstance().isConnected());
        return mainScreen;
    }

    /**
     * Starts the BLE service from BLEManagerProxy's own start request, as the system would, and waits until its BLE
     * manager's work thread runs (a connect request handed on before that finds no handler).
     */
    public static void startTheBleService() throws InterruptedException {
        BLEManagerProxy.getInstance().startBleService();
        Robolectric.buildService(BLEService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        waitFor(ScreenSteps::theBleManagerRuns);
    }

    public static boolean theBleManagerRuns() {
        return ReflectionHelpers.getField(BLEManager.getInstance(), "workHandler") != null;
    }

    /** Closes what a bound-watch test opened: its settings and main screens, the watch (out of range), the server, the program's BLE links. */
    public static void closeTheBoundWatch(ActivityController<MainActivity> mainScreen, StandInWatch watch, StandInServer server) {
        closeTheWatchsSettings();
        if (mainScreen != null) mainScreen.pause().stop().destroy();
        if (watch != null) watch.removeFromRange();
        if (server != null) server.stop();
        BLEManagerProxy.getInstance().release();
        destroyTheBleManager();
        CodeTokenSaver.getInstance().unregister();
    }

    /**
     * Destroys the program's BLE manager. One that the test never made is made here, and its work handler is set on its
     * own thread once that thread runs: destroy waits for it, as a manager made earlier in the test has it already.
     */
    private static void destroyTheBleManager() {
        BLEManager ble = BLEManager.getInstance();
        try {
            java.lang.reflect.Field workHandler = BLEManager.class.getDeclaredField("workHandler");
            workHandler.setAccessible(true);
            for (int i = 0; i < 200 && workHandler.get(ble) == null; i++) Thread.sleep(10);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        ble.destroy();
    }

    /** Opens the bound watch's settings screen from its card on the main screen's device tab. */
    public static Activity openTheWatchsSettings(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.rb_device).performClick();
        View[] card = {null};
        waitFor(() -> (card[0] = find(main.findViewById(R.id.main_content), v -> v.getId() == R.id.parent_watch_info && v.isShown())) != null);
        card[0].performClick();
        Intent settings = nextActivity(main);
        if (!NewDeviceSetActivity.class.getName().equals(settings.getComponent().getClassName())) throw new AssertionError(settings);
        ActivityController<NewDeviceSetActivity> screen = Robolectric.buildActivity(NewDeviceSetActivity.class, settings).setup();
        settingsScreens.add(screen);
        return screen.get();
    }

    /** Closes the watch's settings screens that the test opened, as the user leaving them does. */
    public static void closeTheWatchsSettings() {
        for (ActivityController<NewDeviceSetActivity> screen : settingsScreens) screen.pause().stop().destroy();
        settingsScreens.clear();
    }

    /** The row of the watch's settings screen with the given title, scrolled to as the user would. */
    public static View settingsRow(Activity screen, String title) throws InterruptedException {
        View row = null;
        RecyclerView rows = screen.findViewById(R.id.rvDeviceSet);
        for (int i = 0; i < 200 && row == null; i++) {
            idle();
            rows.scrollToPosition(i % Math.max(1, rows.getAdapter().getItemCount()));
            idle();
            row = find(rows, v -> v instanceof LineItemView && title.equals(((LineItemView) v).getLineTitle()));
        }
        assertNotNull("no row " + title, row);
        return row;
    }

    /** The program's requests to the watch go through its RequestService: each one requested is started, as the system would. */
    public static void startTheRequestedServices() {
        Intent request;
        while ((request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (RequestService.class.getName().equals(request.getComponent().getClassName())) {
                Robolectric.buildService(RequestService.class, request).create().startCommand(0, 1);
            }
        }
    }

    /** Runs the main looper for the seconds given, starting the requested RequestServices as it goes. */
    public static void runWithTheWatchRequests(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
            startTheRequestedServices();
        }
    }

    /** The i-th GPS fix of a run north, 10 m per fix, then 2 s pass. */
    public static void aGpsFixNorth(int i) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.0 + i * 10 / 111195.0);
        fix.setLongitude(120.0);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        for (int t = 0; t < 4; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
    }

    /** The next screen that the activity (or the application) starts, waiting for the HTTP threads. */
    public static Intent nextActivity(Activity from) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(from).getNextStartedActivity();
            if (next != null) return next;
        }
        throw new AssertionError("no screen started from " + from.getClass().getSimpleName());
    }

    /** Lets the main looper and the other threads run until the condition holds (at least ten rounds). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            if (i > 10 && done.getAsBoolean()) return;
        }
        throw new AssertionError("condition never held");
    }

    /**
     * Lets the main looper run until the program's HTTP pool has run nothing for ten rounds: the requests that a step set
     * off, and those that their answers set off in turn, end before the test stops its server, and none reaches the next test.
     */
    public static void waitForTheRequests() throws InterruptedException {
        ThreadPoolExecutor pool = ReflectionHelpers.getField(ThreadPoolManager.getInstance(), "cachedExecutor");
        for (int i = 0, quiet = 0; quiet < 10; i++) {
            if (i == 500) throw new AssertionError("the program's requests never ended");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            quiet = pool.getActiveCount() == 0 ? quiet + 1 : 0;
        }
    }

    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(20);
    }

    /** The texts of the shown text views under the view, in the order of the views. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        find(view, v -> {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
            return false;
        });
        return texts;
    }

    public static View firstWithText(View root, String text) {
        return find(root, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
    }

    /** Taps the right-hand button of the screen's title bar. */
    public static void clickRight(View root) {
        TitleTopBar bar = (TitleTopBar) find(root, v -> v instanceof TitleTopBar);
        if (bar == null) throw new AssertionError("no title bar");
        ((View) bar.getRightImageView().getParent()).performClick();
    }

    /** A finger on a wheel: down, a slow move by dy pixels, up. */
    public static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The first view under the given one (itself included) that matches. */
    public static View find(View view, Predicate<View> match) {
        if (view == null) return null;
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The Me tab's photo opens the person info screen; the host plays its entry transition, after which it shows the user. */
    public static Activity openPersonInfo(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.rb_mine).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.iv_photo).performClick();
        Activity person = Robolectric.buildActivity(PersonInfoActivity.class, nextActivity(main)).setup().get();
        TransitionManager.beginDelayedTransition((ViewGroup) person.getWindow().getDecorView(),
                person.getWindow().getSharedElementEnterTransition());
        person.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        waitFor(() -> true);
        return person;
    }

    /** Empties the program's database, which stays open across the tests of a class (Room asks for a thread of its own). */
    public static void emptyTheDatabase() throws InterruptedException {
        Thread clear = new Thread(() -> DatabaseLibApplication.INSTANCE.getDatabase().clearAllTables());
        clear.start();
        clear.join();
    }

    /**
     * One of the program's own watches on air (as the radio's scanner reports it) with its GATT side behind the phone's
     * connection to it; ScreenSteps.signInWithABoundWatch then binds and connects it.
     */
    public static void placeOnAir(StandInEzonWatch watch) {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        BluetoothDevice device = adapter.getRemoteDevice(watch.getAddress());
        shadowOf(device).setName(watch.getName());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(watch.getScanRecord()), -50, SystemClock.elapsedRealtimeNanos()));
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            watch.getServices().forEach(shadow::addDiscoverableService);
            shadow.setGattCallback(watch.link(gatt, shadow.getGattCallback()));
            new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(watch.getAddress()));
        });
    }
}
