/*
 * Produces a DeviceDialViewModel from DeviceViewModelModule, feeding it the activity and fragment
 * currently supplied by two injected providers. The static provideDeviceDialViewModel does the
 * actual delegation and null check, so get() and direct callers share one rule: a null from the
 * module never reaches the injection site.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceDialViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for DeviceDialViewModel from DeviceViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class DeviceDialViewModelFactory implements Factory<DeviceDialViewModel> {
  private final DeviceViewModelModule module;
  private final Provider<FragmentActivity> activityProvider;
  private final Provider<Fragment> fragmentProvider;

  /**
   * Nothing is validated here; a null provider only shows up as a NullPointerException when get()
   * first dereferences it.
   */
  public DeviceDialViewModelFactory(DeviceViewModelModule module, Provider<FragmentActivity> activityProvider, Provider<Fragment> fragmentProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public DeviceDialViewModel get() {
    return provideDeviceDialViewModel(module, activityProvider.get(), fragmentProvider.get());
  }

  public static DeviceDialViewModel provideDeviceDialViewModel(DeviceViewModelModule module, FragmentActivity activity, Fragment fragment) {
    // The module signature is (fragment, activity), the opposite of this method's (activity,
    // fragment).
    return Preconditions.checkNotNull(module.provideDeviceDialViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
