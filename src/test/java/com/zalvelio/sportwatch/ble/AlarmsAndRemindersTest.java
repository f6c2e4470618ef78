package com.zalvelio.sportwatch.ble;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.runWithTheWatchRequests;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.settingsRow;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.closeTheBoundWatch;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openTheWatchsSettings;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signInWithABoundWatch;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.idle;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import app.bean.param.MultiAlarmData;
import app.core.WatchManager;
import app.health.AlarmStore;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.NewDeviceSetActivity;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import cn.zalvelio.www.stub.watch.StandInWatch;

import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.veepoo.protocol.model.datas.a_2;
import com.zalvelio.protocbuf.entity.Device;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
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
 * The watch's alarms, long-sit reminder, heart-rate and blood-pressure warnings and menses setting, set on the bound watch's settings screen
 * (NewDeviceSetActivity) and the screens it opens, through the server's stand-in and the program's BLE
 * layer (SettingCellBleProxy, RequestService, the T8 connector, WatchManager) to the watch's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsAndRemindersTest {
    private static final String MAC = "C0:11:22:33:44:77";
    private static final String UUID = "C01122334477";

    private StandInServer server;
    private StandInWatch watch;
    private ActivityController<MainActivity> mainScreen;

    @After
    public void tearDown() {
        closeTheBoundWatch(mainScreen, watch, server);
        // The program's alarm store keeps the first test's context, so what it stored would outlive the test.
        AlarmStore.getInstance(RuntimeEnvironment.getApplication()).clearDeviceAlarms(MAC);
    }

    /**
     * On the alarm list (opened from the settings screen's alarm row) the weekday alarm is tapped,
     * set to 06:45 every day in the time picker and saved: the list shows it, the watch keeps it (the
     * phone's read of the watch's alarms gives it back), for all seven days.
     */
    @Test
    public void anAlarmSetOnTheAlarmListReachesTheWatchAndIsListed() throws Exception {
        FragmentLoaderActivity list = setTheAlarmTo0645(openTheBoundWatchsSettings(), R.id.rb_all, false);
        assertNotNull("listed", find(list.findViewById(R.id.ll_parent), v -> v instanceof TextView
                && ((TextView) v).getText().toString().equals(list.getString(R.string.com_every_day) + " 06:45")));
        List<MultiAlarmData> read = readTheWatchsAlarms();
        assertEquals(1, read.size());
        MultiAlarmData alarm = read.get(0);
        assertEquals(6, alarm.getAlarmHour());
        assertEquals(45, alarm.getAlarmMinute());
        assertTrue(alarm.isOpen());
        assertEquals("1111111", alarm.getRepeatStatus());
    }

    /** Its error path: with the server gone the change is refused; the list keeps the alarm as it was and the watch gets none. */
    @Test
    public void anAlarmChangeTheServerRefusesIsNotListedNorSent() throws Exception {
        FragmentLoaderActivity list = setTheAlarmTo0645(openTheBoundWatchsSettings(), R.id.rb_all, true);
        assertNotNull("as it was", find(list.findViewById(R.id.ll_parent), v -> v instanceof TextView
                && ((TextView) v).getText().toString().equals(list.getString(R.string.com_one_to_five) + " 07:30")));
        assertTrue(readTheWatchsAlarms().isEmpty());
    }

    /** Alarm days: the weekday alarm set to 06:45 with its days untouched is listed with Monday to Friday kept. */
    @Test
    public void anAlarmsServedDaysAreKeptWhenItIsSaved() throws Exception {
        FragmentLoaderActivity list = setTheAlarmTo0645(openTheBoundWatchsSettings(), View.NO_ID, false);
        assertNotNull("listed", find(list.findViewById(R.id.ll_parent), v -> v instanceof TextView
                && ((TextView) v).getText().toString().equals(list.getString(R.string.com_one_to_five) + " 06:45")));
    }

    /**
     * The alarms read twice: the watch's two alarms (07:30 and 08:00) are read; then on the watch the second is dropped
     * and the first set to 06:45, and the next read gives (and stores) only that one. The read kept the earlier
     * read's frames and decoded them again, so the dropped alarm came back.
     */
    @Test
    public void aSecondReadOfTheWatchsAlarmsKeepsOnlyWhatTheWatchNowHas() throws Exception {
        openTheBoundWatchsSettings();
        theWatchsOwnAlarms(new int[]{1, 7, 30}, new int[]{2, 8, 0});
        assertEquals(2, readTheWatchsAlarms().size());
        theWatchsOwnAlarms(new int[]{1, 6, 45});
        List<MultiAlarmData> read = readTheWatchsAlarms();
        assertEquals(1, read.size());
        assertEquals(1, read.get(0).getAlarmId());
        assertEquals(6, read.get(0).getAlarmHour());
        assertEquals(45, read.get(0).getAlarmMinute());
    }

    /**
     * An alarm without its watch's address (none, or an empty one) given to the program's alarm store is not kept,
     * and the watch's alarms stored by the read stay (the store had put an empty list in their place).
     */
    @Test
    public void anAlarmWithoutItsWatchsAddressLeavesTheStoredAlarms() throws Exception {
        openTheBoundWatchsSettings();
        theWatchsOwnAlarms(new int[]{1, 7, 30}, new int[]{2, 8, 0});
        assertEquals(2, readTheWatchsAlarms().size());
        AlarmStore store = AlarmStore.getInstance(RuntimeEnvironment.getApplication());
        MultiAlarmData noAddress = new MultiAlarmData();
        noAddress.setBluetoothAddress("");
        store.saveAlarm(noAddress);
        store.saveAlarm(null);
        assertEquals(2, WatchManager.getInstance(RuntimeEnvironment.getApplication()).getAlarms().size());
    }

    /**
     * Opens the alarm list from the settings screen's alarm row, taps the alarm and, in the time picker
     * it opens, sets 06:45 and the days of the given button (View.NO_ID: none) and saves (the server stopped first
     * if asked); returns the list.
     */
    private FragmentLoaderActivity setTheAlarmTo0645(Activity settings, int days, boolean serverGone) throws Exception {
        settingsRow(settings, "alarms").performClick();
        FragmentLoaderActivity list = Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(settings)).setup().get();
        ((ViewGroup) list.findViewById(R.id.ll_parent)).getChildAt(0).performClick();
        Intent pickerIntent = nextActivity(list);
        FragmentLoaderActivity picker = Robolectric.buildActivity(FragmentLoaderActivity.class, pickerIntent).setup().get();
        ((WheelView) picker.findViewById(R.id.hour)).setCurrentItem(6, true);
        for (int i = 0; i < 20; i++) idle();
        ((WheelView) picker.findViewById(R.id.minute)).setCurrentItem(45, true);
        for (int i = 0; i < 20; i++) idle();
        if (days != View.NO_ID) picker.findViewById(days).performClick();
        if (serverGone) server.stop();
        ((View) picker.getTitleTopBar().getRightTextView().getParent()).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(list).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        runWithTheWatchRequests(4);
        return list;
    }

    /** The watch's alarms, read through the program's watch manager. */
    @SuppressWarnings("unchecked")
    private static List<MultiAlarmData> readTheWatchsAlarms() throws InterruptedException {
        List<a_2> read = new ArrayList<>();
        WatchManager.getInstance(RuntimeEnvironment.getApplication()).readAlarms(code -> { }, read::add);
        runWithTheWatchRequests(2);
        assertEquals(1, read.size());
        return read.get(0).a();
    }

    /**
     * Sets the alarms on the watch itself, as its own buttons would (the phone is not told): each {id, hour, minute},
     * on, every day, kept in the 0xB9 layout of the watch's stand-in.
     */
    private void theWatchsOwnAlarms(int[]... alarms) {
        Map<Integer, byte[]> kept = ReflectionHelpers.getField(watch, "alarms");
        synchronized (watch) {
            kept.clear();
            for (int[] a : alarms) kept.put(a[0], new byte[]{(byte) a[0], (byte) a[1], (byte) a[2], 1, 127, 0, 0, 0, 0, 0});
        }
    }

    /** The sedentary reminder switched on on the settings screen reaches the watch (08:00-18:00, every 60 minutes). */
    @Test
    public void theSedentaryReminderSwitchedOnReachesTheWatch() throws Exception {
        settingsRow(openTheBoundWatchsSettings(), "sedentary").findViewById(R.id.switch_toggle).performClick();
        runWithTheWatchRequests(4);
        assertArrayEquals(new int[]{8, 0, 18, 0, 60, 1}, watch.longSeat());
    }

    /** An upper heart-rate limit of 170 set on the heart-rate warning screen reaches the watch, switched on. */
    @Test
    public void aHeartRateLimitSetOnItsScreenReachesTheWatch() throws Exception {
        Activity settings = openTheBoundWatchsSettings();
        settingsRow(settings, "heart rate warning").performClick();
        Intent hrIntent = nextActivity(settings);
        FragmentLoaderActivity limits = Robolectric.buildActivity(FragmentLoaderActivity.class, hrIntent).setup().get();
        LineItemView max = limits.findViewById(R.id.liv_max);
        max.performClick();
        max.getEtLineTitle().setText("170");
        ((View) limits.getTitleTopBar().getRightTextView().getParent()).performClick();
        runWithTheWatchRequests(2);
        shadowOf(settings).receiveResult(hrIntent, shadowOf(limits).getResultCode(), shadowOf(limits).getResultIntent());
        runWithTheWatchRequests(4);
        int[] warning = watch.heartWarning();
        assertEquals(170, warning[0]);
        assertEquals(1, warning[2]);
    }

    /** Its rule: an upper limit of 0 is refused on the screen with its message, and nothing reaches the watch. */
    @Test
    public void anUpperLimitOfZeroIsRefusedAndNothingReachesTheWatch() throws Exception {
        FragmentLoaderActivity limits = theLimitsPageSavedWithAnUpperLimitOf("0");
        assertEquals(limits.getString(R.string.com_hr_max_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(limits.isFinishing());
        assertNull(watch.heartWarning());
    }

    /** Its rule, an emptied field: an upper limit left empty is refused the same way. */
    @Test
    public void anEmptyUpperLimitIsRefusedAndNothingReachesTheWatch() throws Exception {
        FragmentLoaderActivity limits = theLimitsPageSavedWithAnUpperLimitOf("");
        assertTrue(ShadowToast.showedToast(limits.getString(R.string.com_hr_max_invalid)));
        assertFalse(limits.isFinishing());
        assertNull(watch.heartWarning());
    }

    /** Opens the heart-rate warning page from its row on the settings screen, enters the upper limit and taps save; the requests run. */
    private FragmentLoaderActivity theLimitsPageSavedWithAnUpperLimitOf(String upperLimit) throws Exception {
        Activity settings = openTheBoundWatchsSettings();
        settingsRow(settings, "heart rate warning").performClick();
        FragmentLoaderActivity limits = Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(settings)).setup().get();
        LineItemView max = limits.findViewById(R.id.liv_max);
        max.performClick();
        max.getEtLineTitle().setText(upperLimit);
        ((View) limits.getTitleTopBar().getRightTextView().getParent()).performClick();
        runWithTheWatchRequests(2);
        return limits;
    }

    /**
     * On the blood-pressure warning screen (cell 55) the systolic upper limit 150 and the diastolic lower
     * limit 70 are typed, the warning switched on and saved: the watch keeps both limits, switched on (the program
     * sends the switch as the watch's private mode).
     */
    @Test
    public void aBloodPressureWarningSetOnItsScreenReachesTheWatch() throws Exception {
        setTheBloodPressureWarning(false);
        assertArrayEquals(new int[]{1, 150, 70, 1}, watch.bloodPressure());
    }

    /** Its error path: with the server gone the warning is not saved; its screen stays open and the watch gets nothing. */
    @Test
    public void aBloodPressureWarningTheServerRefusesIsNotSent() throws Exception {
        assertFalse(setTheBloodPressureWarning(true).isFinishing());
        assertNull(watch.bloodPressure());
    }

    /**
     * On the warning's screen (opened from its row) types systolic upper 150 and diastolic lower 70, switches it
     * on and saves (the server stopped first if asked); its result goes back to the settings screen. Returns the screen.
     */
    private FragmentLoaderActivity setTheBloodPressureWarning(boolean serverGone) throws Exception {
        Activity settings = openTheBoundWatchsSettings();
        settingsRow(settings, "blood pressure warning").performClick();
        Intent bpIntent = nextActivity(settings);
        FragmentLoaderActivity limits = Robolectric.buildActivity(FragmentLoaderActivity.class, bpIntent).setup().get();
        for (int[] typed : new int[][]{{R.id.liv_sbp_max, 150}, {R.id.liv_dbp_min, 70}}) {
            LineItemView line = limits.findViewById(typed[0]);
            line.performClick();
            line.getEtLineTitle().setText(String.valueOf(typed[1]));
        }
        limits.findViewById(R.id.liv_warn_enable).findViewById(R.id.switch_toggle).performClick();
        if (serverGone) server.stop();
        ((View) limits.getTitleTopBar().getRightTextView().getParent()).performClick();
        runWithTheWatchRequests(2);
        shadowOf(settings).receiveResult(bpIntent, shadowOf(limits).getResultCode(), shadowOf(limits).getResultIntent());
        runWithTheWatchRequests(4);
        return limits;
    }

    /**
     * The private blood-pressure pattern (cell 66, its own screen): switched on, systolic 140 and diastolic 85
     * picked on their wheels and saved, it reaches the watch.
     */
    @Test
    public void aPrivateBloodPressurePatternPickedOnItsWheelsReachesTheWatch() throws Exception {
        FragmentLoaderActivity screen = openThePrivatePattern(140, 85);
        ((View) screen.getTitleTopBar().getRightTextView().getParent()).performClick();
        runWithTheWatchRequests(4);
        assertArrayEquals(new int[]{1, 140, 85, 1}, watch.bloodPressure());
    }

    /** Its rule: a diastolic value not below the systolic one is refused on the screen with its message; nothing reaches the watch. */
    @Test
    public void aDiastolicValueNotBelowTheSystolicIsRefused() throws Exception {
        FragmentLoaderActivity screen = openThePrivatePattern(100, 100);
        ((View) screen.getTitleTopBar().getRightTextView().getParent()).performClick();
        runWithTheWatchRequests(4);
        assertEquals(screen.getString(R.string.text_blood_pressure_set_error), ShadowToast.getTextOfLatestToast());
        assertNull(watch.bloodPressure());
    }

    /** Opens the private pattern's screen from its row, switches it on and picks the two values on its wheels. */
    private FragmentLoaderActivity openThePrivatePattern(int systolic, int diastolic) throws Exception {
        Activity settings = openTheBoundWatchsSettings();
        settingsRow(settings, "blood pressure private").performClick();
        FragmentLoaderActivity screen = Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(settings)).setup().get();
        screen.findViewById(R.id.livBPPrivate).findViewById(R.id.switch_toggle).performClick();
        for (int[] picked : new int[][]{{R.id.livSbp, systolic}, {R.id.livDbp, diastolic}}) {
            screen.findViewById(picked[0]).performClick();
            idle();
            View wheels = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((WheelView) find(wheels, v -> v.getId() == R.id.wvValue)).setCurrentItem(picked[1] - 30);
            find(wheels, v -> v.getId() == R.id.btn_submit).performClick();
            idle();
        }
        return screen;
    }

    /**
     * The menses row (cell 32) opens the first menses setting; the last period picked on its date wheel as
     * yesterday (today on the 1st) and the setting started, the watch keeps the period: its start, the cycle of 28
     * days and the 5 days that the server's setting gives.
     */
    @Test
    public void aMensesPeriodSetFromTheSettingsScreenReachesTheWatch() throws Exception {
        Calendar start = Calendar.getInstance();
        if (start.get(Calendar.DAY_OF_MONTH) > 1) start.add(Calendar.DAY_OF_MONTH, -1);
        Activity settings = openTheBoundWatchsSettings();
        settingsRow(settings, "menses").performClick();
        FragmentLoaderActivity init = Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(settings)).setup().get();
        for (int i = 0; i < 10; i++) idle();
        // The date wheel opens by itself on today.
        Dialog date = ShadowDialog.getLatestDialog();
        ((WheelView) find(date.getWindow().getDecorView(), v -> v.getId() == R.id.day)).setCurrentItem(start.get(Calendar.DAY_OF_MONTH) - 1, true);
        for (int i = 0; i < 40; i++) idle();
        ((View) init.getTitleTopBar().getRightTextView().getParent()).performClick();
        runWithTheWatchRequests(4);
        assertArrayEquals(new int[]{1, start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH), 28, 5},
                watch.menses());
    }

    /** Its rule: with the date wheel cancelled (no last period) the setting is not started, with its message; the watch gets nothing. */
    @Test
    public void aMensesSettingWithoutTheLastPeriodIsNotStarted() throws Exception {
        Activity settings = openTheBoundWatchsSettings();
        settingsRow(settings, "menses").performClick();
        FragmentLoaderActivity init = Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(settings)).setup().get();
        for (int i = 0; i < 10; i++) idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v.getId() == R.id.btn_cancel).performClick();
        ((View) init.getTitleTopBar().getRightTextView().getParent()).performClick();
        runWithTheWatchRequests(4);
        assertEquals(init.getString(R.string.mens_chose_last), ShadowToast.getTextOfLatestToast());
        assertFalse(init.isFinishing());
        assertNull(watch.menses());
    }

    /**
     * Signs in with the stand-in watch bound and connected, the server keeping its alarm list, sedentary
     * reminder, heart-rate and blood-pressure warning and menses settings, and opens the settings screen from the
     * device tab's card.
     */
    private Activity openTheBoundWatchsSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        server.addDeviceType(Device.EZONDeviceType.newBuilder().setId(828).setName("T828").setHasSync(true).build());
        Device.SettingSection section = Device.SettingSection.newBuilder().setTitle("watch")
                .addList(Device.SettingCell.newBuilder().setTypeValue(21).setTitle("alarms")
                        .setSubtype(Device.SettingCellSubType.SCST_AlarmList)
                        .setValue(Device.SettingCellValue.newBuilder().addAlarmList(Device.EzonAlarmInfo.newBuilder()
                                .setEzonEnable(true).setEzonTime("07:30").setEzonRepeatType("12345"))))
                .addList(Device.SettingCell.newBuilder().setTypeValue(2).setTitle("sedentary")
                        .setSubtype(Device.SettingCellSubType.SCST_Switch)
                        .setValue(Device.SettingCellValue.newBuilder().setSwitch(false)))
                .addList(Device.SettingCell.newBuilder().setTypeValue(19).setTitle("heart rate warning")
                        .setSubtype(Device.SettingCellSubType.SCST_LowHighAndSwitch)
                        .setValue(Device.SettingCellValue.newBuilder()
                                .addOptions(Device.SettingCellOption.newBuilder().setTitle("max").setValue(180))
                                .addOptions(Device.SettingCellOption.newBuilder().setTitle("min").setValue(50))))
                .addList(Device.SettingCell.newBuilder().setTypeValue(55).setTitle("blood pressure warning")
                        .setSubtype(Device.SettingCellSubType.SCST_LowHighAndSwitch)
                        .setValue(Device.SettingCellValue.newBuilder().setSwitch(false)
                                .addOptions(Device.SettingCellOption.newBuilder().setTitle("dbp max").setValue(90))
                                .addOptions(Device.SettingCellOption.newBuilder().setTitle("dbp min").setValue(60))
                                .addOptions(Device.SettingCellOption.newBuilder().setTitle("sbp max").setValue(140))
                                .addOptions(Device.SettingCellOption.newBuilder().setTitle("sbp min").setValue(90))))
                .addList(Device.SettingCell.newBuilder().setTypeValue(66).setTitle("blood pressure private")
                        .setSubtype(Device.SettingCellSubType.SCST_LowHighAndSwitch)
                        .setValue(Device.SettingCellValue.newBuilder().setSwitch(false)
                                .addOptions(Device.SettingCellOption.newBuilder().setValue(120))
                                .addOptions(Device.SettingCellOption.newBuilder().setValue(80))))
                .addList(Device.SettingCell.newBuilder().setTypeValue(32).setTitle("menses")
                        .setSubtype(Device.SettingCellSubType.SCST_Only_Setting)
                        .setValue(Device.SettingCellValue.newBuilder().setValue("{\"menstrual_days\":5,\"menstrual_interval\":28}")))
                .build();
        server.setDeviceSettings(UUID, Collections.singletonList(section));
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        watch = new StandInWatch(MAC, "T828", "0000", 301, new byte[]{1, 2, 3, 4}).placeInRange();

        mainScreen = signInWithABoundWatch(MAC, UUID, 828);
        return openTheWatchsSettings(mainScreen.get());
    }
}
