/*
 * Injects an EzonSystemViewModel into EzonSystemAxisActivity under Dagger's members-injection
 * contract. The provider handed to the constructor or to create is kept, and each injectMembers
 * call fetches from it and assigns the result to the activity's ezonSystemViewModel field.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.EzonSystemViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EzonSystemAxisActivity_MembersInjector implements MembersInjector<EzonSystemAxisActivity> {
  private final Provider<EzonSystemViewModel> ezonSystemViewModelProvider;

  public EzonSystemAxisActivity_MembersInjector(
      Provider<EzonSystemViewModel> ezonSystemViewModelProvider) {
    this.ezonSystemViewModelProvider = ezonSystemViewModelProvider;
  }

  public static MembersInjector<EzonSystemAxisActivity> create(
      Provider<EzonSystemViewModel> ezonSystemViewModelProvider) {
    return new EzonSystemAxisActivity_MembersInjector(ezonSystemViewModelProvider);
  }

  @Override
  public void injectMembers(EzonSystemAxisActivity instance) {
    // A provider call is made per injection, so repeated injection may or may not yield the same
    // instance.
    injectEzonSystemViewModel(instance, ezonSystemViewModelProvider.get());
  }

  public static void injectEzonSystemViewModel(EzonSystemAxisActivity instance,
      EzonSystemViewModel ezonSystemViewModel) {
    // Static setter for the field, usable with a view model obtained elsewhere.
    instance.ezonSystemViewModel = ezonSystemViewModel;
  }
}
