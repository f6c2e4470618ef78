/*
 * Supplies a DeviceMainFragment with its two view models, a MainViewModel and a
 * DeviceMainViewModel, under Dagger's MembersInjector contract. The two Providers passed to the
 * constructor or to create are kept for the injector's life. Each injectMembers call asks both for
 * a value and assigns the results straight into the fragment's fields.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceMainViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MainViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceMainFragment_MembersInjector implements MembersInjector<DeviceMainFragment> {
  private final Provider<MainViewModel> mainViewModelProvider;

  private final Provider<DeviceMainViewModel> deviceMainViewModelProvider;

  public DeviceMainFragment_MembersInjector(Provider<MainViewModel> mainViewModelProvider,
      Provider<DeviceMainViewModel> deviceMainViewModelProvider) {
    this.mainViewModelProvider = mainViewModelProvider;
    this.deviceMainViewModelProvider = deviceMainViewModelProvider;
  }

  public static MembersInjector<DeviceMainFragment> create(
      Provider<MainViewModel> mainViewModelProvider,
      Provider<DeviceMainViewModel> deviceMainViewModelProvider) {
    return new DeviceMainFragment_MembersInjector(mainViewModelProvider, deviceMainViewModelProvider);
  }

  public static void injectDeviceMainViewModel(DeviceMainFragment instance,
      DeviceMainViewModel deviceMainViewModel) {
    instance.deviceMainViewModel = deviceMainViewModel;
  }

  public static void injectMainViewModel(DeviceMainFragment instance, MainViewModel mainViewModel) {
    instance.mainViewModel = mainViewModel;
  }

  @Override
  public void injectMembers(DeviceMainFragment instance) {
    // MainViewModel is fetched and set before DeviceMainViewModel. Each call to injectMembers
    // calls get on both providers again and overwrites any earlier values in the fragment.
    injectMainViewModel(instance, mainViewModelProvider.get());
    injectDeviceMainViewModel(instance, deviceMainViewModelProvider.get());
  }
}
