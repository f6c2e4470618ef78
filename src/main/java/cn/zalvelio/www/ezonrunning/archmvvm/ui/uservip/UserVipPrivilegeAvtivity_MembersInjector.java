/*
 * Dagger members injector that fills the activity's userVipModel field. create wraps a provider,
 * and injectMembers asks that provider for a model on every call and passes it to the static
 * injectUserVipModel. That static method can also be called directly with a ready model, bypassing
 * the provider.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserVipModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserVipPrivilegeAvtivity_MembersInjector implements MembersInjector<UserVipPrivilegeAvtivity> {
  private final Provider<UserVipModel> userVipModelProvider;

  public UserVipPrivilegeAvtivity_MembersInjector(Provider<UserVipModel> userVipModelProvider) {
    this.userVipModelProvider = userVipModelProvider;
  }

  public static MembersInjector<UserVipPrivilegeAvtivity> create(
      Provider<UserVipModel> userVipModelProvider) {
    return new UserVipPrivilegeAvtivity_MembersInjector(userVipModelProvider);
  }

  @Override
  public void injectMembers(UserVipPrivilegeAvtivity instance) {
    // The model is requested at injection time rather than at construction, so each activity
    // instance gets whatever the provider returns at that moment.
    injectUserVipModel(instance, userVipModelProvider.get());
  }

  public static void injectUserVipModel(UserVipPrivilegeAvtivity instance,
      UserVipModel userVipModel) {
    instance.userVipModel = userVipModel;
  }
}
