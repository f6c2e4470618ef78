/*
 * Builds EzonTeamSearchViewModel via EzonTeamViewModelModule.provideSearchViewModel, drawing the
 * fragment and activity from providers when get() is called. The static method is the single place
 * that calls the module and checks the result, which keeps get() and direct callers consistent.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamSearchViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for EzonTeamSearchViewModel from EzonTeamViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class EzonTeamSearchViewModelFactory implements Factory<EzonTeamSearchViewModel> {
  private final EzonTeamViewModelModule module;
  /**
   * Typed as Fragment rather than a subclass, so whatever fragment the provider returns is
   * accepted here and passed straight to the module.
   */
  private final Provider<Fragment> fragmentProvider;
  private final Provider<FragmentActivity> activityProvider;

  public EzonTeamSearchViewModelFactory(EzonTeamViewModelModule module, Provider<Fragment> fragmentProvider, Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public EzonTeamSearchViewModel get() {
    return provideEzonTeamSearchViewModel(module, fragmentProvider.get(), activityProvider.get());
  }

  public static EzonTeamSearchViewModel provideEzonTeamSearchViewModel(EzonTeamViewModelModule module, Fragment fragment, FragmentActivity activity) {
    // A null return throws NullPointerException with this message before reaching the caller.
    return Preconditions.checkNotNull(module.provideSearchViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
