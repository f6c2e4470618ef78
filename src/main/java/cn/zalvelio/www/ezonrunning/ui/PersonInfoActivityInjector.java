package cn.zalvelio.www.ezonrunning.ui;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.PersonInfoViewModel;

import dagger.MembersInjector;

/**
 * Sets the injected view model directly on the field, so that field must not be private.
 */
public final class PersonInfoActivityInjector implements MembersInjector<PersonInfoActivity> {
  public static void injectViewModel(PersonInfoActivity instance, PersonInfoViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
