/*
 * Gives an AccountLogoffFragment its AccountViewModel under Dagger's MembersInjector contract:
 * each injectMembers call takes a value from the stored provider and writes it into the fragment's
 * viewModel field through injectViewModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.common;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.AccountViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountLogoffFragment_MembersInjector implements MembersInjector<AccountLogoffFragment> {
  private final Provider<AccountViewModel> viewModelProvider;

  public AccountLogoffFragment_MembersInjector(Provider<AccountViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<AccountLogoffFragment> create(
      Provider<AccountViewModel> viewModelProvider) {
    return new AccountLogoffFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(AccountLogoffFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Static, so the field can be set from a view model the caller already has; the previous value
   * is overwritten.
   */
  public static void injectViewModel(AccountLogoffFragment instance, AccountViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
