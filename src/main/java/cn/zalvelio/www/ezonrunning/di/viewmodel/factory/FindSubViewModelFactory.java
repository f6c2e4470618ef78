/*
 * Supplies FindSubViewModel by calling FragmentModule.provideFindSubViewModel with a fragment and
 * an activity taken from providers. get() asks both providers on every call and goes through the
 * static method. That method throws NullPointerException with the shown message when the module
 * returns null. Being public and static, it can also be called directly without a factory
 * instance.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel.factory;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.FindSubViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindSubViewModelFactory implements Factory<FindSubViewModel> {
  private final FragmentModule module;
  private final Provider<Fragment> fragmentProvider;
  private final Provider<FragmentActivity> activityProvider;

  public FindSubViewModelFactory(FragmentModule module, Provider<Fragment> fragmentProvider,
      Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public FindSubViewModel get() {
    return provideFindSubViewModel(module, fragmentProvider.get(), activityProvider.get());
  }

  public static FindSubViewModel provideFindSubViewModel(FragmentModule module, Fragment fragment, FragmentActivity activity) {
    return Preconditions.checkNotNull(module.provideFindSubViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
