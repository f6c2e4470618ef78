/*
 * Dagger component interface for four sleep screens, two fragments and two activities, drawing on
 * FragmentViewModelModule like DeviceComponent and MensesGrowthComponent.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep.SingleSleepFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep.SingleSleepSummaryFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep.SleepSummaryActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep.SleepViewActivity;
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

@Component(modules = FragmentViewModelModule.class)
public interface SleepComponent {
    /**
     * Call inject before the screen touches its injected fields, and note that each overload
     * matches one concrete type.
     */
    void inject(@NotNull SingleSleepFragment singleSleepFragment);

    void inject(@NotNull SleepSummaryActivity sleepSummaryActivity);

    void inject(@NotNull SingleSleepSummaryFragment singleSleepSummaryFragment);

    void inject(@NotNull SleepViewActivity sleepViewActivity);
}
