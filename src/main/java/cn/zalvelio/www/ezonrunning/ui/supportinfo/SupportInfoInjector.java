/*
 * Implements Dagger's MembersInjector for SupportInfoFragment: injectMembers takes a
 * SupportInfoViewModel from the provider and passes it to the static injectViewModel. That method
 * stores it in the fragment's personInfoViewModel field and can also be called directly to set
 * that field.
 */
package cn.zalvelio.www.ezonrunning.ui.supportinfo;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.warmup.SupportInfoViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of SupportInfoFragment.
 */
public final class SupportInfoInjector implements MembersInjector<SupportInfoFragment> {
  private final Provider<SupportInfoViewModel> viewModelProvider;

  public SupportInfoInjector(Provider<SupportInfoViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(SupportInfoFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(SupportInfoFragment instance, SupportInfoViewModel viewModel) {
    instance.personInfoViewModel = viewModel;
  }
}
