/*
 * Dagger MembersInjector for WeighingActivity: injectMembers takes a WeighingViewModel from its
 * provider and assigns it to the activity's weighingViewModel field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.WeighingViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of WeighingActivity.
 */
public final class WeighingActivity_MembersInjector implements MembersInjector<WeighingActivity> {
  private final Provider<WeighingViewModel> weighingViewModelProvider;

  public WeighingActivity_MembersInjector(Provider<WeighingViewModel> weighingViewModelProvider) {
    this.weighingViewModelProvider = weighingViewModelProvider;
  }

  @Override
  public void injectMembers(WeighingActivity instance) {
    injectWeighingViewModel(instance, weighingViewModelProvider.get());
  }

  /**
   * Static so that a component which already holds a WeighingViewModel can set the field directly,
   * with no Provider involved.
   */
  public static void injectWeighingViewModel(WeighingActivity instance, WeighingViewModel weighingViewModel) {
    instance.weighingViewModel = weighingViewModel;
  }
}
