/*
 * Fills RadarPageFragment's two view model fields, viewModel and aboutViewModel. The constructor
 * and create only keep the providers. Each injectMembers call asks each provider for a value and
 * writes it through the static inject methods, which assign the package-private fields directly,
 * so those fields must stay visible within this package.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataAboutViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RadarPageFragment_MembersInjector implements MembersInjector<RadarPageFragment> {
  private final Provider<SportDataViewModel> viewModelProvider;

  private final Provider<SportDataAboutViewModel> aboutViewModelProvider;

  public RadarPageFragment_MembersInjector(Provider<SportDataViewModel> viewModelProvider,
      Provider<SportDataAboutViewModel> aboutViewModelProvider) {
    this.viewModelProvider = viewModelProvider;
    this.aboutViewModelProvider = aboutViewModelProvider;
  }

  public static MembersInjector<RadarPageFragment> create(
      Provider<SportDataViewModel> viewModelProvider,
      Provider<SportDataAboutViewModel> aboutViewModelProvider) {
    return new RadarPageFragment_MembersInjector(viewModelProvider, aboutViewModelProvider);
  }

  @Override
  public void injectMembers(RadarPageFragment instance) {
    // The main view model is set before the about view model, and neither write reads the other
    // field.
    injectViewModel(instance, viewModelProvider.get());
    injectAboutViewModel(instance, aboutViewModelProvider.get());
  }

  public static void injectViewModel(RadarPageFragment instance, SportDataViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectAboutViewModel(RadarPageFragment instance,
      SportDataAboutViewModel aboutViewModel) {
    instance.aboutViewModel = aboutViewModel;
  }
}
