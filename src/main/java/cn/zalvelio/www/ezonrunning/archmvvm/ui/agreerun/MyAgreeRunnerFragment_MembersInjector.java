/*
 * Gives a MyAgreeRunnerFragment its AgreeRunMyViewModel under Dagger's MembersInjector contract:
 * the provider passed to create or the constructor is kept, and each injectMembers call writes the
 * provider's value into the fragment's viewModel field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunMyViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyAgreeRunnerFragment_MembersInjector implements MembersInjector<MyAgreeRunnerFragment> {
  private final Provider<AgreeRunMyViewModel> viewModelProvider;

  public MyAgreeRunnerFragment_MembersInjector(Provider<AgreeRunMyViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<MyAgreeRunnerFragment> create(
      Provider<AgreeRunMyViewModel> viewModelProvider) {
    return new MyAgreeRunnerFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(MyAgreeRunnerFragment instance) {
    // Calls get() on every injection, so whether fragments share one view model depends on how the
    // provider's binding is scoped.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(MyAgreeRunnerFragment instance,
      AgreeRunMyViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
