/*
 * Creates DeviceSetViewModel through DeviceViewModelModule.provideDeviceSetViewModel, using an
 * activity and a fragment drawn from providers on each get(). Control runs from get() to both
 * providers, then to the static provideDeviceSetViewModel and on to the module, and the static
 * step converts a null result into an immediate NullPointerException.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceSetViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for DeviceSetViewModel from DeviceViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class DeviceSetViewModelFactory implements Factory<DeviceSetViewModel> {
  private final DeviceViewModelModule module;
  /**
   * Read on every get() rather than once at construction, so the activity passed along is whatever
   * the provider returns at that call.
   */
  private final Provider<FragmentActivity> activityProvider;
  private final Provider<Fragment> fragmentProvider;

  public DeviceSetViewModelFactory(DeviceViewModelModule module, Provider<FragmentActivity> activityProvider, Provider<Fragment> fragmentProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public DeviceSetViewModel get() {
    return provideDeviceSetViewModel(module, activityProvider.get(), fragmentProvider.get());
  }

  public static DeviceSetViewModel provideDeviceSetViewModel(DeviceViewModelModule module, FragmentActivity activity, Fragment fragment) {
    // The module expects (fragment, activity); keep that order if either signature changes.
    return Preconditions.checkNotNull(module.provideDeviceSetViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
