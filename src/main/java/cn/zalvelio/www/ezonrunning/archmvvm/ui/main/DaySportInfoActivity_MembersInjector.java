/*
 * Fills the viewModel field of a DaySportInfoActivity under Dagger's MembersInjector contract. The
 * constructor or create keeps a Provider, and injectMembers asks it for a DaySportInfoViewModel
 * and writes the result straight into the activity's field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.DaySportInfoViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaySportInfoActivity_MembersInjector implements MembersInjector<DaySportInfoActivity> {
  private final Provider<DaySportInfoViewModel> viewModelProvider;

  public DaySportInfoActivity_MembersInjector(Provider<DaySportInfoViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<DaySportInfoActivity> create(
      Provider<DaySportInfoViewModel> viewModelProvider) {
    return new DaySportInfoActivity_MembersInjector(viewModelProvider);
  }

  /**
   * This is a plain assignment, so a later call or injectMembers overwrites any earlier value, and
   * null is stored as given.
   */
  public static void injectViewModel(DaySportInfoActivity instance,
      DaySportInfoViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  @Override
  public void injectMembers(DaySportInfoActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }
}
