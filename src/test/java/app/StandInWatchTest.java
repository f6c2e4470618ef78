package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.bean.param.CustomSettingData;
import app.bean.param.FunctionStatusSetting;
import app.core.WatchManager;
import app.data.callback.HistoryListener;
import app.data.callback.WearListener;
import app.device.command.BbrStatusHandler;
import app.device.command.CustomStatusResponse;
import app.device.command.HealthDataParser;
import app.health.Checksum;
import app.health.HeartRateAggregator;

import cn.zalvelio.www.stub.watch.StandInWatch;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.veepoo.protocol.model.datas.DateTime;
import com.veepoo.protocol.model.datas.HeartRateValue;
import com.veepoo.protocol.model.datas.e_2;
import com.veepoo.protocol.model.datas.h0;
import com.veepoo.protocol.model.datas.j;
import com.veepoo.protocol.model.datas.k0;
import com.veepoo.protocol.model.datas.t0;
import com.veepoo.protocol.model.datas.x0;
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
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The program's WatchManager against the stand-in watch placed in range of the BLE client stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StandInWatchTest {
    private static final String MAC = "C0:11:22:33:44:55";
    private StandInWatch watch;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void tearDown() {
        if (watch != null) {
            watch.removeFromRange();
        }
    }

    @Test
    public void searchBindSettingAndSteps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No network: the bind does not upload the device info.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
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
        assertEquals(1, found.size());
        assertEquals(MAC, found.get(0).getAddress());

        // connect (notifications are turned on 1 s after the connect)
        WatchManager manager = WatchManager.getInstance(context);
        int[] connectCode = {-99};
        int[] notifyCode = {-99};
        manager.connectDevice(MAC, watch.getName(), (code, profile, ota) -> connectCode[0] = code, code -> notifyCode[0] = code);
        idle();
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
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, settings.get(settings.size() - 1).getExerciseAlert());
        // what the SDK stores of it: supported, closed
        SharedPreferences stored = context.getSharedPreferences("vpsdk", Context.MODE_PRIVATE);
        assertTrue(stored.getBoolean("is_have_fuction_sport_over_remain", false));
        assertFalse(stored.getBoolean("is_open_sport_over_remain", true));
        FunctionStatusSetting setting = new FunctionStatusSetting(true, true, false, true, true);
        setting.setExerciseAlert(EFunctionStatus.SUPPORT_OPEN);
        manager.modifyCustomSetting(code -> { }, settings::add, setting);
        idle();
        settings.clear();
        manager.readCustomSetting(code -> { }, settings::add);
        idle();
        assertFalse(settings.isEmpty());
        CustomSettingData readBack = settings.get(0);
        assertEquals(ECustomStatus.READ_SUCCESS, readBack.getStatus());
        assertEquals(EFunctionStatus.SUPPORT_OPEN, readBack.getExerciseAlert());
        assertTrue(stored.getBoolean("is_open_sport_over_remain", false));
        assertFalse(readBack.is24Hour());

        // today's steps
        List<t0> steps = new ArrayList<>();
        manager.readStepCount(code -> { }, steps::add);
        idle();
        assertEquals(1, steps.size());
        Field step = t0.class.getDeclaredField("step");
        step.setAccessible(true);
        assertEquals(8765, step.getInt(steps.get(0)));

    }

    /** A wear status frame (spo2h_breath_break_remind_oprate, 20 bytes): its long countdown and its work status each kept in their own field. */
    @Test
    public void aWearStatusFrameKeepsTheLongCountdownAndTheWorkStatus() throws Exception {
        byte[] frame = new byte[20];
        frame[1] = 1;       // success
        frame[2] = 2;       // read
        frame[6] = 30;      // short countdown, seconds
        frame[7] = 120;     // long countdown, seconds
        frame[8] = 80;      // battery
        frame[10] = 3;      // work status
        List<j> wear = new ArrayList<>();
        new BbrStatusHandler().onResponse(frame, (WearListener) wear::add);
        assertEquals(1, wear.size());
        assertEquals(120, (int) ReflectionHelpers.<Integer>getField(wear.get(0), "longSecondRemain"));
        assertEquals(3, (int) ReflectionHelpers.<Integer>getField(wear.get(0), "workStatus"));
        assertEquals(30, (int) ReflectionHelpers.<Integer>getField(wear.get(0), "shortSecondRemain"));
    }

    /** A custom status reply (custom_protocol_setting_oprate, 20 bytes): its status and its function's status each from their own byte. */
    @Test
    public void aCustomStatusReplyKeepsItsStatusAndItsFunctionsStatus() {
        byte[] frame = new byte[20];
        frame[1] = 2;       // custom type
        frame[2] = 2;       // read success
        frame[3] = 1;       // supported, open
        List<e_2> replies = new ArrayList<>();
        new CustomStatusResponse().onResponse(frame, (HistoryListener) replies::add);
        assertEquals(1, replies.size());
        assertEquals(ECustomStatus.READ_SUCCESS, ReflectionHelpers.getField(replies.get(0), "status"));
        assertEquals(EFunctionStatus.SUPPORT_OPEN, ReflectionHelpers.getField(replies.get(0), "functionStatus"));
    }

    /**
     * A day's records whose last one has an invalid time (a 13th month) or none: the half-hour heart rates and
     * sport summaries of the valid records are still given, dated by them.
     */
    @Test
    public void aDaysLastRecordWithoutAValidTimeLeavesTheOthersHalfHours() {
        h0 valid = new h0("2026-05-17", 0, 0, new x0(2026, 5, 17, 9, 35, 0), 72, 10, 100, 0, 0);
        h0 invalid = new h0("2026-13-17", 0, 0, new x0(2026, 13, 17, 9, 40, 0), 75, 10, 100, 0, 0);
        HeartRateAggregator aggregator = new HeartRateAggregator();
        List<HeartRateValue> rates = aggregator.buildHeartRateSlots(Arrays.asList(valid, invalid), 1);
        assertEquals(1, rates.size());
        assertEquals("2026-05-17 09:30", ReflectionHelpers.<DateTime>getField(rates.get(0), "dateTime").getDateTimeString());
        assertEquals(1, aggregator.buildHeartRateSummary(Arrays.asList(valid, invalid), 1).size());
        assertEquals(1, aggregator.buildHeartRateSlots(Arrays.asList(valid, new h0()), 1).size());
    }

    /**
     * The five-minute records of a day (origin protocol 3) as HeartRateReader hands them on when the day's read
     * ends by its timeout: the last record, with no packet of another key after it, is read too.
     */
    @Test
    public void aDaysLastFiveMinuteRecordIsReadWithoutAClosingPacket() {
        // the record: 0xB1 date (month, day, hour, minute), 0xB2 steps, empty PPG, head and HRV blocks
        byte[] record = new byte[32];
        byte[] blocks = {(byte) 0xB1, 4, 5, 17, 9, 35, (byte) 0xB2, 10, 0, 1, 0, 2, 0, 3, 0, 4, 5, 6,
                (byte) 0xB3, 0, (byte) 0xB4, 0, (byte) 0xB5, 0, (byte) 0xB6, 0, (byte) 0xB7, 0, (byte) 0xB8, 0};
        System.arraycopy(blocks, 0, record, 0, blocks.length);
        int crc = Checksum.calculate(Arrays.copyOf(record, blocks.length));
        // the group's first packet (its head: block 1 of 1, packet 0 of 3, valid bytes, checksum), then the two data packets
        byte[] head = new byte[20];
        head[0] = (byte) 0xDF;
        head[1] = 1;
        head[4] = 1;
        head[6] = 3;
        head[10] = (byte) blocks.length;
        head[11] = (byte) crc;
        head[12] = (byte) (crc >> 8);
        List<byte[]> packets = new ArrayList<>();
        packets.add(head);
        for (int i = 0; i < 2; i++) {
            byte[] p = new byte[20];
            p[0] = (byte) 0xDF;
            p[1] = 1;
            p[3] = (byte) (i + 1);
            System.arraycopy(record, i * 16, p, 4, 16);
            packets.add(p);
        }
        List<com.veepoo.protocol.model.datas.a1.a_2> read = new HealthDataParser().parseRecords(packets);
        assertEquals(1, read.size());
        assertEquals("05-17", read.get(0).j().c());
        assertEquals("09:35", read.get(0).j().b());
    }
}
