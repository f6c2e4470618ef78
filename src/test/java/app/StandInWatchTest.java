/*
 * Runs the app's WatchManager end to end against a StandInWatch under Robolectric. The watch is
 * placed in range with a name, a password, a device number and a step count for today. The test
 * then searches, connects, binds with the password, writes a custom setting and reads it back, and
 * reads the day's steps. Every step is asynchronous, so each call is followed by idle to run the
 * main-looper tasks it posts.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.bean.param.CustomSettingData;
import app.bean.param.FunctionStatusSetting;
import app.core.WatchManager;

import cn.zalvelio.www.stub.watch.StandInWatch;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.veepoo.protocol.model.datas.k0;
import com.veepoo.protocol.model.datas.t0;
import com.veepoo.protocol.model.enums.ECustomStatus;
import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.veepoo.protocol.model.enums.EPwdStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The program's WatchManager against the stand-in watch placed in range of the BLE client stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StandInWatchTest {
    private static final String MAC = "C0:11:22:33:44:55";
    private StandInWatch watch;

    private static void idle() {
        // Advances the paused main looper by two seconds, running every task posted or delayed
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void tearDown() {
        if (watch != null) {
            // Taking the watch out of range keeps it from showing up in later tests.
            watch.removeFromRange();
        }
    }

    @Test
    public void searchBindSettingAndSteps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No network: the bind does not upload the device info.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The steps are keyed by today's date in this pattern, so readStepCount finds the 8765
        // stored here.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        watch = new StandInWatch(MAC, "W931", "0000", 301, new byte[]{1, 2, 3, 4})
                .steps(today, 8765).placeInRange();

        // search, through the program's BLE client
        List<SearchResult> found = new ArrayList<>();
        new BluetoothClient(context).g(new SearchRequest.b_2().c(1000, 1).a(), new com.inuker.bluetooth.library.search.i.b_2() {
            @Override public void b() { }
            @Override public void a(SearchResult device) { found.add(device); }
            @Override public void c() { }
            @Override public void d() { }
        });
        idle();
        // Exactly one device must be found, and it must be the watch at MAC.
        assertEquals(1, found.size());
        assertEquals(MAC, found.get(0).getAddress());

        // connect (notifications are turned on 1 s after the connect)
        WatchManager manager = WatchManager.getInstance(context);
        // One-element arrays let the lambdas store codes, since captured locals must be
        // effectively final; -99 shows that a callback never ran.
        int[] connectCode = {-99};
        int[] notifyCode = {-99};
        manager.connectDevice(MAC, watch.getName(), (code, profile, ota) -> connectCode[0] = code, code -> notifyCode[0] = code);
        idle();
        // A second idle lets the delayed notification step run as well before the codes are
        // checked.
        idle();
        assertEquals(0, connectCode[0]);
        assertEquals(0, notifyCode[0]);

        // bind: password check (no network: the link stays because device number 301 is in the local-feature list)
        List<k0> pwd = new ArrayList<>();
        manager.verifyPassword(code -> { }, pwd::add, info -> { }, data -> { }, data -> { }, "0000", true);
        idle();
        assertEquals(1, pwd.size());
        assertEquals(EPwdStatus.CHECK_SUCCESS, pwd.get(0).f());
        assertEquals(2, new BluetoothClient(context).i(MAC));

        // write a setting and read it back
        List<CustomSettingData> settings = new ArrayList<>();
        manager.readCustomSetting(code -> { }, settings::add);
        idle();
        // Only the last report from this first read is checked.
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, settings.get(settings.size() - 1).getExerciseAlert());
        FunctionStatusSetting setting = new FunctionStatusSetting(true, true, false, true, true);
        setting.setExerciseAlert(EFunctionStatus.SUPPORT_OPEN);
        manager.modifyCustomSetting(code -> { }, settings::add, setting);
        idle();
        // Cleared because the reports from modifyCustomSetting also go to this list and would mix
        // with the read-back.
        settings.clear();
        manager.readCustomSetting(code -> { }, settings::add);
        idle();
        assertFalse(settings.isEmpty());
        CustomSettingData readBack = settings.get(0);
        assertEquals(ECustomStatus.READ_SUCCESS, readBack.getStatus());
        assertEquals(EFunctionStatus.SUPPORT_OPEN, readBack.getExerciseAlert());
        assertFalse(readBack.is24Hour());

        // today's steps
        List<t0> steps = new ArrayList<>();
        manager.readStepCount(code -> { }, steps::add);
        idle();
        assertEquals(1, steps.size());
        // The count is read through reflection from the field named step, with setAccessible
        // lifting Java's access checks.
        Field step = t0.class.getDeclaredField("step");
        step.setAccessible(true);
        assertEquals(8765, step.getInt(steps.get(0)));

    }
}
