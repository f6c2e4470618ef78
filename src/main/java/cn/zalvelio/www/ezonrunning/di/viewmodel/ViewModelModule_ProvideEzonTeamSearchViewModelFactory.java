/*
 * Wraps ViewModelModule.provideEzonTeamSearchViewModel as a Factory. The constructor stores the
 * module and the fragment and activity providers. get() reads the fragment provider and then the
 * activity provider, and passes the values through the static method, which calls the module and
 * rejects null.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamSearchViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for EzonTeamSearchViewModel from ViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class ViewModelModule_ProvideEzonTeamSearchViewModelFactory implements Factory<EzonTeamSearchViewModel> {
  private final ViewModelModule module;
  private final Provider<Fragment> fragmentProvider;
  private final Provider<FragmentActivity> activityProvider;

  public ViewModelModule_ProvideEzonTeamSearchViewModelFactory(ViewModelModule module, Provider<Fragment> fragmentProvider, Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public EzonTeamSearchViewModel get() {
    return provideEzonTeamSearchViewModel(module, fragmentProvider.get(), activityProvider.get());
  }

  /**
   * Static so that callers holding a fragment and an activity can skip the factory. A null result
   * from the module ends in a NullPointerException with the message rather than a null return.
   */
  public static EzonTeamSearchViewModel provideEzonTeamSearchViewModel(ViewModelModule module, Fragment fragment, FragmentActivity activity) {
    return Preconditions.checkNotNull(module.provideEzonTeamSearchViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
