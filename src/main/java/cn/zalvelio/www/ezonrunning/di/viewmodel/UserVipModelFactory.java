/*
 * Wraps UserVipModule.provideUserVipModel as a Factory. get() reads the fragment provider first
 * and then the activity provider, and passes both to the static method, which calls the module and
 * rejects a null result.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserVipModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for UserVipModel from UserVipModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class UserVipModelFactory implements Factory<UserVipModel> {
  private final UserVipModule module;
  private final Provider<Fragment> fragmentProvider;
  private final Provider<FragmentActivity> activityProvider;

  public UserVipModelFactory(UserVipModule module, Provider<Fragment> fragmentProvider, Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public UserVipModel get() {
    return provideUserVipModel(module, fragmentProvider.get(), activityProvider.get());
  }

  /**
   * Static so the module can be called without a factory instance. checkNotNull throws a
   * NullPointerException with the message when the module returns null, so the declared non-null
   * result holds for every caller.
   */
  public static UserVipModel provideUserVipModel(UserVipModule module, Fragment fragment, FragmentActivity activity) {
    return Preconditions.checkNotNull(module.provideUserVipModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
