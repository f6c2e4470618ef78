/*
 * Dagger component interface that injects the medal list and sub-list fragments with view models
 * from MedalViewModelModule, one overload per fragment type.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.MedalListFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.MedalSubListFragment;
import cn.zalvelio.www.ezonrunning.di.viewmodel.MedalViewModelModule;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

@Component(modules = {MedalViewModelModule.class})
public interface MedalComponent {
    void inject(@NotNull MedalSubListFragment fragment);
    void inject(@NotNull MedalListFragment fragment);
}
