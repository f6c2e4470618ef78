/*
 * A Dagger members injector that fills RadarDetailFragment's two view-model fields, aboutViewModel
 * and viewModel, each from its own provider. injectMembers sets aboutViewModel first and viewModel
 * second. Each field also has a static setter for direct use.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataAboutViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of RadarDetailFragment.
 */
public final class RadarDetailFragment_MembersInjector implements MembersInjector<RadarDetailFragment> {
  /**
   * This provider supplies SportDataAboutViewModel. It is independent of the SportDataViewModel
   * provider below.
   */
  private final Provider<SportDataAboutViewModel> aboutViewModelProvider;
  /**
   * This provider supplies the same view-model type that DetailFragment and CustomShareActivity
   * receive.
   */
  private final Provider<SportDataViewModel> viewModelProvider;

  /**
   * The argument order matches the field order, with the about provider first and the sport-data
   * provider second.
   */
  public RadarDetailFragment_MembersInjector(Provider<SportDataAboutViewModel> aboutViewModelProvider, Provider<SportDataViewModel> viewModelProvider) {
    this.aboutViewModelProvider = aboutViewModelProvider;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(RadarDetailFragment instance) {
    // If the first provider's get() throws, the second field is never set.
    injectAboutViewModel(instance, aboutViewModelProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Static, so aboutViewModel can be set alone without touching viewModel.
   */
  public static void injectAboutViewModel(RadarDetailFragment instance, SportDataAboutViewModel aboutViewModel) {
    instance.aboutViewModel = aboutViewModel;
  }

  /**
   * Static as well, and it leaves aboutViewModel as it is.
   */
  public static void injectViewModel(RadarDetailFragment instance, SportDataViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
