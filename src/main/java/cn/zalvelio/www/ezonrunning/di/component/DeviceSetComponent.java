/*
 * Dagger component that injects DeviceViewModelModule's bindings into ten screens: two activities
 * and eight fragments. Dagger decides what each method injects from its parameter type, not its
 * name. Several methods here carry names that differ from their fragment, and each still targets
 * the type it declares.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.NewDeviceSetActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.config.SportConfigSettingFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom.CustomDeviceDialStyleActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom.CustomDeviceStyleListFragment;
import cn.zalvelio.www.ezonrunning.di.viewmodel.DeviceViewModelModule;
import cn.zalvelio.www.ezonrunning.ui.fragment.AlarmListFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.BloodPressurePrivateFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.CountDownSettingFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.HandScreenSettingsFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.LongSeatSettingsFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.ScreenBrightnessFragment;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

/**
 * The component lists no dependencies, so every binding these screens need must come from
 * DeviceViewModelModule.
 */
@Component(modules = {DeviceViewModelModule.class})
public interface DeviceSetComponent {

    void injectAlarmListFragment(@NotNull AlarmListFragment alarmListFragment);

    // This method fills a HandScreenSettingsFragment. The four other Device-named methods below
    // work the same way, each bound to the fragment type in its signature.
    void injectDeviceFragment(@NotNull HandScreenSettingsFragment deviceFragment);

    void injectCustomDeviceStyleListFragment(@NotNull CustomDeviceStyleListFragment customDeviceStyleListFragment);

    void injectNewDeviceSetActivity(@NotNull NewDeviceSetActivity newDeviceSetActivity);

    void injectCustomDeviceDialStyleActivity(@NotNull CustomDeviceDialStyleActivity customDeviceDialStyleActivity);

    void injectDeviceStatusFragment(@NotNull CountDownSettingFragment deviceStatusFragment);

    void injectSportConfigSettingFragment(@NotNull SportConfigSettingFragment sportConfigSettingFragment);

    void injectDeviceInfoFragment(@NotNull LongSeatSettingsFragment deviceInfoFragment);

    void injectDeviceSettingsFragment(@NotNull BloodPressurePrivateFragment deviceSettingsFragment);

    void injectDeviceSportFragment(@NotNull ScreenBrightnessFragment deviceSportFragment);
}
