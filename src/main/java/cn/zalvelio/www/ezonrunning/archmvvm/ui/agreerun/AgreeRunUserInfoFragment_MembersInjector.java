/*
 * Fills AgreeRunUserInfoFragment's two @Inject view-model fields from Dagger providers. create and
 * the constructor only store the providers. The fields are filled when injectMembers runs, which
 * asks each provider for one instance per call.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunFindViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunUserViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AgreeRunUserInfoFragment_MembersInjector
    implements MembersInjector<AgreeRunUserInfoFragment> {
  private final Provider<AgreeRunUserViewModel> viewModelProvider;

  private final Provider<AgreeRunFindViewModel> findViewModelProvider;

  public AgreeRunUserInfoFragment_MembersInjector(Provider<AgreeRunUserViewModel> viewModelProvider,
      Provider<AgreeRunFindViewModel> findViewModelProvider) {
    this.viewModelProvider = viewModelProvider;
    this.findViewModelProvider = findViewModelProvider;
  }

  public static MembersInjector<AgreeRunUserInfoFragment> create(
      Provider<AgreeRunUserViewModel> viewModelProvider,
      Provider<AgreeRunFindViewModel> findViewModelProvider) {
    return new AgreeRunUserInfoFragment_MembersInjector(viewModelProvider, findViewModelProvider);
  }

  /**
   * Assigns viewModel first and then findViewModel; each call gets fresh values from the
   * providers, so a second call can replace both fields.
   */
  @Override
  public void injectMembers(AgreeRunUserInfoFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
    injectFindViewModel(instance, findViewModelProvider.get());
  }

  /**
   * Writes the field directly, so it must stay visible to this package; usable without an injector
   * instance.
   */
  public static void injectViewModel(AgreeRunUserInfoFragment instance,
      AgreeRunUserViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectFindViewModel(AgreeRunUserInfoFragment instance,
      AgreeRunFindViewModel findViewModel) {
    instance.findViewModel = findViewModel;
  }
}
