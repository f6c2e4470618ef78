/*
 * Supplies DeviceMainViewModel instances by resolving a FragmentActivity and a Fragment at call
 * time and passing them to FragmentViewModelModule.provideDeviceMainViewModel. The factory holds
 * no view model of its own, so whether repeated get() calls share one instance depends entirely on
 * the module.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceMainViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for DeviceMainViewModel from FragmentViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class DeviceMainViewModelFactory implements Factory<DeviceMainViewModel> {
  /**
   * Final and set once in the constructor, so the module used for every get() cannot change after
   * construction.
   */
  private final FragmentViewModelModule module;
  private final Provider<FragmentActivity> activityProvider;
  private final Provider<Fragment> fragmentProvider;

  public DeviceMainViewModelFactory(FragmentViewModelModule module, Provider<FragmentActivity> activityProvider, Provider<Fragment> fragmentProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public DeviceMainViewModel get() {
    return provideDeviceMainViewModel(module, activityProvider.get(), fragmentProvider.get());
  }

  public static DeviceMainViewModel provideDeviceMainViewModel(FragmentViewModelModule module, FragmentActivity activity, Fragment fragment) {
    // Parameters reach the module reversed, fragment first; a null return raises
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideDeviceMainViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
