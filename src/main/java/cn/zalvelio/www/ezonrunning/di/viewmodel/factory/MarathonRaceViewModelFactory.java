/*
 * Supplies MarathonRaceViewModel by passing a fragment and an activity, both taken from providers,
 * to FragmentModule.provideMarathonRaceViewModel. Every get() call queries both providers again
 * before delegating to the static method. The static method turns a null result from the module
 * into a NullPointerException carrying the shown message. Callers holding a module and both
 * objects can call it directly.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel.factory;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.MarathonRaceViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MarathonRaceViewModelFactory implements Factory<MarathonRaceViewModel> {
  private final FragmentModule module;
  private final Provider<Fragment> fragmentProvider;
  private final Provider<FragmentActivity> activityProvider;

  public MarathonRaceViewModelFactory(FragmentModule module, Provider<Fragment> fragmentProvider,
      Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public MarathonRaceViewModel get() {
    return provideMarathonRaceViewModel(module, fragmentProvider.get(), activityProvider.get());
  }

  public static MarathonRaceViewModel provideMarathonRaceViewModel(FragmentModule module, Fragment fragment, FragmentActivity activity) {
    return Preconditions.checkNotNull(module.provideMarathonRaceViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
