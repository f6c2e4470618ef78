/*
 * Fills PersonInfoActivity's viewModel field with a PersonInfoViewModel. injectMembers fetches one
 * from the stored provider each time it runs and delegates to the static injectViewModel, which
 * does the plain assignment and can be used on its own.
 */
package cn.zalvelio.www.ezonrunning.ui;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.PersonInfoViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonInfoActivityInjector implements MembersInjector<PersonInfoActivity> {
  private final Provider<PersonInfoViewModel> viewModelProvider;

  public PersonInfoActivityInjector(Provider<PersonInfoViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(PersonInfoActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(PersonInfoActivity instance, PersonInfoViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
