/*
 * Dagger component interface that injects the notify-center list and sub-list fragments from
 * NotifyCenterViewModelModule, and each inject call fills the given fragment's fields in place.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.NotifyCenterListFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.NotifyCenterSubListFragment;
import cn.zalvelio.www.ezonrunning.di.viewmodel.NotifyCenterViewModelModule;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

@Component(modules = {NotifyCenterViewModelModule.class})
public interface NotifyCenterComponent {
    void inject(@NotNull NotifyCenterListFragment fragment);
    void inject(@NotNull NotifyCenterSubListFragment fragment);
}
