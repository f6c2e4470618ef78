/*
 * Dagger component that injects UserDefinedPlanModule's bindings into UserDefinedPlanActivity and
 * four UserDefinedPlan fragments. Each method fills the injectable fields of the instance passed
 * to it. Dagger matches on the parameter type, so the order of declaration carries no meaning.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan.UserDefinedPlanActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan.UserDefinedPlanFourFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan.UserDefinedPlanOneFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan.UserDefinedPlanThreeFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan.UserDefinedPlanTwoFragment;
import cn.zalvelio.www.ezonrunning.di.viewmodel.UserDefinedPlanModule;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

@Component(modules = UserDefinedPlanModule.class)
public interface UserDefinedPlanComponent {
    void injectUserDefinedPlanActivity(@NotNull UserDefinedPlanActivity activity);

    void injectUserDefinedPlanOneFragment(@NotNull UserDefinedPlanOneFragment fragment);

    void injectUserDefinedPlanFourFragment(@NotNull UserDefinedPlanFourFragment fragment);

    void injectUserDefinedPlanThreeFragment(@NotNull UserDefinedPlanThreeFragment fragment);

    void injectUserDefinedPlanTwoFragment(@NotNull UserDefinedPlanTwoFragment fragment);
}
