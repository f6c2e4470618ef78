/*
 * Fills UserVipBuyActivity's userVipModel field from a Provider, which requires that field to be
 * visible within this package. injectMembers gets a value from the provider on each call and
 * delegates to the static injectUserVipModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserVipModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserVipBuyActivity_MembersInjector implements MembersInjector<UserVipBuyActivity> {
  private final Provider<UserVipModel> userVipModelProvider;

  public UserVipBuyActivity_MembersInjector(Provider<UserVipModel> userVipModelProvider) {
    this.userVipModelProvider = userVipModelProvider;
  }

  public static MembersInjector<UserVipBuyActivity> create(
      Provider<UserVipModel> userVipModelProvider) {
    return new UserVipBuyActivity_MembersInjector(userVipModelProvider);
  }

  @Override
  public void injectMembers(UserVipBuyActivity instance) {
    // Whether this shares one model with UserVipActivity depends on the provider's scope.
    injectUserVipModel(instance, userVipModelProvider.get());
  }

  public static void injectUserVipModel(UserVipBuyActivity instance, UserVipModel userVipModel) {
    instance.userVipModel = userVipModel;
  }
}
