/*
 * Supplies SingleDeviceSetViewModel through
 * FragmentViewModelModule.provideSingleDeviceSetViewModel, giving it the fragment and activity
 * that two providers return when get() is called. Unlike several sibling factories on the same
 * module, this one takes the fragment first throughout, so no reordering happens between the
 * constructor, get(), the static method and the module.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for SingleDeviceSetViewModel from FragmentViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class FragmentViewModelModule_ProvideSingleDeviceSetViewModelFactory implements Factory<SingleDeviceSetViewModel> {
  private final FragmentViewModelModule module;
  private final Provider<Fragment> fragmentProvider;
  private final Provider<FragmentActivity> activityProvider;

  public FragmentViewModelModule_ProvideSingleDeviceSetViewModelFactory(FragmentViewModelModule module, Provider<Fragment> fragmentProvider, Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public SingleDeviceSetViewModel get() {
    // The fragment provider runs before the activity provider.
    return provideSingleDeviceSetViewModel(module, fragmentProvider.get(), activityProvider.get());
  }

  public static SingleDeviceSetViewModel provideSingleDeviceSetViewModel(FragmentViewModelModule module, Fragment fragment, FragmentActivity activity) {
    // A null module result throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideSingleDeviceSetViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
