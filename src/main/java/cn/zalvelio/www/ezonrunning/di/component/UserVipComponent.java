/*
 * Declares a Dagger component backed by UserVipModule. Its three injectMembers overloads, one each
 * for UserVipActivity, UserVipPrivilegeAvtivity and UserVipBuyActivity, fill the injected members
 * of the activity passed in.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipBuyActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipPrivilegeAvtivity;
import cn.zalvelio.www.ezonrunning.di.viewmodel.UserVipModule;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

@Component(modules = {UserVipModule.class})
public interface UserVipComponent {
    void injectMembers(@NotNull UserVipActivity activity);

    void injectMembers(@NotNull UserVipPrivilegeAvtivity activity);

    void injectMembers(@NotNull UserVipBuyActivity activity);
}
