/*
 * Supplies SportCompoundDataViewModel for injection by passing SportViewModelModule the current
 * Fragment and FragmentActivity and refusing a null result.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportCompoundDataViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for SportCompoundDataViewModel from SportViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class SportCompoundDataViewModelFactory implements Factory<SportCompoundDataViewModel> {
  private final SportViewModelModule module;
  private final Provider<Fragment> fragmentProvider;
  private final Provider<FragmentActivity> activityProvider;

  /**
   * Keeps the module and providers without null checks, so a missing dependency fails only once
   * get() uses it.
   */
  public SportCompoundDataViewModelFactory(SportViewModelModule module, Provider<Fragment> fragmentProvider, Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.activityProvider = activityProvider;
  }

  /**
   * Each call fetches the fragment, then the activity, and asks the module again instead of
   * returning a stored instance.
   */
  @Override
  public SportCompoundDataViewModel get() {
    return provideSportCompoundDataViewModel(module, fragmentProvider.get(), activityProvider.get());
  }

  /**
   * Static, so it needs no factory instance; checkNotNull throws a NullPointerException with the
   * message below if the module yields null.
   */
  public static SportCompoundDataViewModel provideSportCompoundDataViewModel(SportViewModelModule module, Fragment fragment, FragmentActivity activity) {
    return Preconditions.checkNotNull(module.provideSportCompoundDataViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
