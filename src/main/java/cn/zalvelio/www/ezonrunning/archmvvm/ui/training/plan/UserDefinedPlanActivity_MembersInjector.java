/*
 * Sets the viewModel field of a UserDefinedPlanActivity from the Provider stored at construction.
 * injectMembers takes one value from the provider per call and passes it to the static
 * injectViewModel. That method can also set the field by itself.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training.plan;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserDefinedPlanViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of UserDefinedPlanActivity.
 */
public final class UserDefinedPlanActivity_MembersInjector implements MembersInjector<UserDefinedPlanActivity> {
  private final Provider<UserDefinedPlanViewModel> viewModelProvider;

  public UserDefinedPlanActivity_MembersInjector(Provider<UserDefinedPlanViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(UserDefinedPlanActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(UserDefinedPlanActivity instance, UserDefinedPlanViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
