/*
 * Declares a Dagger component whose generated code sets the injected members of the listed screens
 * from bindings in ViewModelModule. A screen's injected members stay unset until its matching
 * method has run with that screen passed in.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.FindFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.HomeFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.RunDataFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.UserCenterFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub.RunSportItemFragment;
import cn.zalvelio.www.ezonrunning.di.viewmodel.ViewModelModule;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.ezonrunning.ui.PersonInfoActivity;
import cn.zalvelio.www.ezonrunning.ui.supportinfo.SupportInfoFragment;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Dagger component for the main tabs and personal screens, backed only by ViewModelModule. Its
 * implementation is DaggerMainComponent, whose builder returns this type.
 */
@Component(modules = {ViewModelModule.class})
public interface MainComponent {

    // This is the entry point for SupportInfoFragment, even though the method is not named after
    // that class as the others are.
    void injectMainUiTarget(@NotNull SupportInfoFragment fragment);

    void injectFindFragment(@NotNull FindFragment fragment);

    void injectHomeFragment(@NotNull HomeFragment fragment);

    void injectUserCenterFragment(@NotNull UserCenterFragment fragment);

    void injectPersonInfoActivity(@NotNull PersonInfoActivity activity);

    void injectRunSportItemFragment(@NotNull RunSportItemFragment fragment);

    // Dagger injects members for the declared parameter type only, so a subclass passed here gets
    // only MainActivity's injected members.
    void injectMainActivity(@NotNull MainActivity activity);

    void injectRunDataFragment(@NotNull RunDataFragment fragment);
}
