/*
 * Dagger component over SubViewModelModule whose single provision method returns a
 * RunSportViewModel; it declares no members-injection methods.
 */
package cn.zalvelio.www.ezonrunning.component.sub;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.RunSportViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.SubViewModelModule;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

@Component(modules = SubViewModelModule.class)
public interface SubViewModelComponent {

    @NotNull
    RunSportViewModel getSubViewModel();
}
