/*
 * Fills UserVipActivity's userVipModel field from a Provider. injectMembers fetches a value on
 * each call and passes it to the static injectUserVipModel, which also works on its own.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserVipModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserVipActivity_MembersInjector implements MembersInjector<UserVipActivity> {
  private final Provider<UserVipModel> userVipModelProvider;

  public UserVipActivity_MembersInjector(Provider<UserVipModel> userVipModelProvider) {
    this.userVipModelProvider = userVipModelProvider;
  }

  public static MembersInjector<UserVipActivity> create(
      Provider<UserVipModel> userVipModelProvider) {
    return new UserVipActivity_MembersInjector(userVipModelProvider);
  }

  @Override
  public void injectMembers(UserVipActivity instance) {
    // Whether each call gets a new model depends on the provider's scope.
    injectUserVipModel(instance, userVipModelProvider.get());
  }

  public static void injectUserVipModel(UserVipActivity instance, UserVipModel userVipModel) {
    // Assigns the package-private field directly, so the activity and this class must share a
    // package.
    instance.userVipModel = userVipModel;
  }
}
