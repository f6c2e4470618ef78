/*
 * Dagger component that fills view-model fields in five agree-run screens (three fragments and two
 * activities) using AgreeRunViewModelModule, and DaggerAgreeRunComponent implements it.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.AgreeRunUserInfoFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.AgreeRunnerListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.FindAgreeRunnerFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.FindRunnerChatActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.MyAgreeRunnerFragment;
import cn.zalvelio.www.ezonrunning.di.viewmodel.AgreeRunViewModelModule;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

@Component(modules = AgreeRunViewModelModule.class)
public interface AgreeRunComponent {
    /**
     * Each overload is chosen by the argument's static type, so a subclass with extra injected
     * fields needs its own method here.
     */
    void inject(@NotNull FindAgreeRunnerFragment fragment);
    void inject(@NotNull MyAgreeRunnerFragment fragment);
    void inject(@NotNull AgreeRunnerListActivity activity);
    void inject(@NotNull FindRunnerChatActivity activity);
    void inject(@NotNull AgreeRunUserInfoFragment fragment);
}
