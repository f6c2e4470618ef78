/*
 * Implements Dagger's MembersInjector for SportActivity: each injectMembers call takes one
 * SportViewModel from the provider and stores it in the activity's viewModel field through the
 * static injectViewModel, which also lets a caller set the field with a view model of its own.
 */
package cn.zalvelio.www.ezonrunning.ui.sport;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SportViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Hands the shared SportViewModel to SportActivity.viewModel.
 */
public final class SportActivityMembersInjector implements MembersInjector<SportActivity> {
  private final Provider<SportViewModel> viewModelProvider;

  public SportActivityMembersInjector(Provider<SportViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(SportActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(SportActivity instance, SportViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
