/*
 * Supplies the weight record activity with its view model. injectMembers fetches one instance from
 * the provider on each call and hands it to the static injectViewModel, which only assigns the
 * activity's viewModel field and can also be called directly with an instance already obtained.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.WeightRecordViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeightRecordActivity_MembersInjector implements MembersInjector<WeightRecordActivity> {
  private final Provider<WeightRecordViewModel> viewModelProvider;

  public WeightRecordActivity_MembersInjector(Provider<WeightRecordViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<WeightRecordActivity> create(
      Provider<WeightRecordViewModel> viewModelProvider) {
    return new WeightRecordActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(WeightRecordActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(WeightRecordActivity instance,
      WeightRecordViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
