/*
 * Dagger component that fills the injectable fields of DailyDataFragment and
 * LandscapeStepHrDataActivity. It uses only DataViewModelModule's bindings, and each method is
 * matched by its parameter type.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.LandscapeStepHrDataActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.DailyDataFragment;
import cn.zalvelio.www.ezonrunning.di.viewmodel.DataViewModelModule;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

@Component(modules = {DataViewModelModule.class})
public interface DailyDataComponent {

    void injectDailyDataFragment(@NotNull DailyDataFragment dailyDataFragment);

    void injectLandscapeStepHrDataActivity(@NotNull LandscapeStepHrDataActivity landscapeStepHrDataActivity);
}
