/*
 * EzonTeamMemberManagerActivity receives an EzonTeamManagerViewModel here. Each injectMembers call
 * pulls one instance from the provider and hands it to the static setter.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamManagerViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected members of EzonTeamMemberManagerActivity.
 */
public final class EzonTeamMemberManagerActivity_MembersInjector implements MembersInjector<EzonTeamMemberManagerActivity> {
  private final Provider<EzonTeamManagerViewModel> viewModelProvider;

  public EzonTeamMemberManagerActivity_MembersInjector(Provider<EzonTeamManagerViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public void injectMembers(EzonTeamMemberManagerActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Stores the reference as it is: a repeat call overwrites it, and a null instance throws
   * NullPointerException.
   */
  public static void injectViewModel(EzonTeamMemberManagerActivity instance, EzonTeamManagerViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
