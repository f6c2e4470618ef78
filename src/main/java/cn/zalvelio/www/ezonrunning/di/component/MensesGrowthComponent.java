/*
 * Dagger component interface, implemented by DaggerMensesGrowthComponent, for nine screens that
 * draw on FragmentViewModelModule: the menses calendar, info and reminder fragments, the growth
 * activities, the warm-up list, login and a best-score fragment.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.grow.MyGrowthActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.grow.MyGrowthDetailsActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.menses.MensesCalenderFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.menses.MensesInfoFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.menses.MensesReminderInitFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.menses.MensesReminderSetFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.warmup.WarmUpListActivity;
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule;
import cn.zalvelio.www.ezonrunning.ui.LoginActivity;
import cn.zalvelio.www.ezonrunning.ui.fragment.BestScoreFragment;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

@Component(modules = {FragmentViewModelModule.class})
public interface MensesGrowthComponent {
    void inject(@NotNull MensesReminderSetFragment fragment);

    void inject(@NotNull WarmUpListActivity activity);

    void inject(@NotNull MensesCalenderFragment fragment);

    // In the implementation, BestScoreFragment and LoginActivity both receive the CommonViewModel
    // even though they sit beside the menses screens.
    void inject(@NotNull BestScoreFragment fragment);

    void inject(@NotNull MensesReminderInitFragment fragment);

    void inject(@NotNull MyGrowthActivity activity);

    void inject(@NotNull MyGrowthDetailsActivity activity);

    // MensesInfoFragment is the one screen here whose implementation fills two view models.
    void inject(@NotNull MensesInfoFragment fragment);

    void inject(@NotNull LoginActivity activity);
}
