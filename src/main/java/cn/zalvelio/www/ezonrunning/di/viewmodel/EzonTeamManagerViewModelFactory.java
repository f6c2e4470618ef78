/*
 * Obtains an EzonTeamManagerViewModel by calling EzonTeamViewModelModule.provideManagerViewModel
 * with the fragment and activity currently held by two providers. The factory stores only the
 * module and providers, and every get() repeats the whole lookup, so the module, not this class,
 * decides the returned object's lifetime and sharing.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamManagerViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for EzonTeamManagerViewModel from EzonTeamViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class EzonTeamManagerViewModelFactory implements Factory<EzonTeamManagerViewModel> {
  private final EzonTeamViewModelModule module;
  private final Provider<Fragment> fragmentProvider;
  private final Provider<FragmentActivity> activityProvider;

  public EzonTeamManagerViewModelFactory(EzonTeamViewModelModule module, Provider<Fragment> fragmentProvider, Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public EzonTeamManagerViewModel get() {
    // Both providers are read on each call, fragment before activity.
    return provideEzonTeamManagerViewModel(module, fragmentProvider.get(), activityProvider.get());
  }

  public static EzonTeamManagerViewModel provideEzonTeamManagerViewModel(EzonTeamViewModelModule module, Fragment fragment, FragmentActivity activity) {
    // Rejects a null from the module by throwing NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideManagerViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
