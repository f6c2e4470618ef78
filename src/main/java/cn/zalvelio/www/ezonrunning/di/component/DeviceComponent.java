/*
 * Dagger component interface that injects device-related screens from FragmentViewModelModule, the
 * same module used by MensesGrowthComponent and SleepComponent. The screens are the main device
 * fragment, scale weighing, scale settings and weight records, the dial picker, the mini-app
 * entry, both account logoff steps, data details, day sport info and blood pressure. Each overload
 * fills the fields of one concrete screen type.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.MiniAppDirectActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.common.AccountLogoffCaptchaFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.common.AccountLogoffFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.DataDetailActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.ScaleDeviceSetActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.WeighingActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.WeightRecordActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.DaySportInfoActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.DeviceMainFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.oxygenbp.BloodPressureActivity;
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule;
import cn.zalvelio.www.ezonrunning.ui.fragment.DialPickerFragment;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

@Component(modules = FragmentViewModelModule.class)
public interface DeviceComponent {
    void inject(@NotNull DeviceMainFragment fragment);

    /**
     * Members injection works per declared type, so each screen needs its own overload even when
     * it belongs to the same feature as another. A method taking a shared supertype would inject
     * only that supertype's fields.
     */
    void inject(@NotNull WeighingActivity weighingActivity);
    void inject(@NotNull ScaleDeviceSetActivity scaleDeviceSetActivity);
    void inject(@NotNull WeightRecordActivity weightRecordActivity);

    void inject(@NotNull DialPickerFragment dialPickerFragment);
    void inject(@NotNull MiniAppDirectActivity miniAppDirectActivity);

    void inject(@NotNull AccountLogoffFragment accountLogoffFragment);
    void inject(@NotNull AccountLogoffCaptchaFragment accountLogoffCaptchaFragment);

    void inject(@NotNull DataDetailActivity detailActivity);

    void inject(@NotNull DaySportInfoActivity daySportInfoActivity);

    /**
     * Nothing in this interface creates or returns the component; instances come from a builder
     * like the ones on DaggerAgreeRunComponent and DaggerMensesGrowthComponent.
     */
    void inject(@NotNull BloodPressureActivity bloodPressureActivity);
}
