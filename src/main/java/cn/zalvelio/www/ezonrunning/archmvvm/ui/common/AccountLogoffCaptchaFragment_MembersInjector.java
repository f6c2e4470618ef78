/*
 * Gives an AccountLogoffCaptchaFragment its AccountViewModel under Dagger's MembersInjector
 * contract: the stored provider is asked for a value on each injectMembers call, and
 * injectViewModel writes it into the fragment's viewModel field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.common;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.AccountViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountLogoffCaptchaFragment_MembersInjector implements MembersInjector<AccountLogoffCaptchaFragment> {
  private final Provider<AccountViewModel> viewModelProvider;

  public AccountLogoffCaptchaFragment_MembersInjector(Provider<AccountViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<AccountLogoffCaptchaFragment> create(
      Provider<AccountViewModel> viewModelProvider) {
    return new AccountLogoffCaptchaFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(AccountLogoffCaptchaFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Static, so a caller already holding a view model can set it without a provider; any earlier
   * value in the field is overwritten.
   */
  public static void injectViewModel(AccountLogoffCaptchaFragment instance,
      AccountViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
