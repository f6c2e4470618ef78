/*
 * Dagger MembersInjector for DataDetailActivity: injectMembers takes a ChartViewModel from the
 * provider and stores it in the activity's viewModel field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ChartViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of DataDetailActivity.
 */
public final class DataDetailActivity_MembersInjector implements MembersInjector<DataDetailActivity> {
  private final Provider<ChartViewModel> viewModelProvider;

  public DataDetailActivity_MembersInjector(Provider<ChartViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(DataDetailActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Static so a component that already holds a ChartViewModel can set the field directly, without
   * a Provider.
   */
  public static void injectViewModel(DataDetailActivity instance, ChartViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
