/*
 * Supplies SportViewModel by giving SportViewModelModule the current Fragment and FragmentActivity
 * and refusing a null result.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SportViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for SportViewModel from SportViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class SportViewModelFactory implements Factory<SportViewModel> {
  private final SportViewModelModule module;
  private final Provider<Fragment> fragmentProvider;
  private final Provider<FragmentActivity> activityProvider;

  /**
   * Assigns the dependencies without validation; a null provider is only detected once get() calls
   * it.
   */
  public SportViewModelFactory(SportViewModelModule module, Provider<Fragment> fragmentProvider, Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.activityProvider = activityProvider;
  }

  /**
   * Each call queries the fragment provider, then the activity provider, and consults the module
   * again rather than reusing a result.
   */
  @Override
  public SportViewModel get() {
    return provideSportViewModel(module, fragmentProvider.get(), activityProvider.get());
  }

  /**
   * Static, so no factory instance is needed; a null from the module makes checkNotNull throw a
   * NullPointerException with the message below.
   */
  public static SportViewModel provideSportViewModel(SportViewModelModule module, Fragment fragment, FragmentActivity activity) {
    return Preconditions.checkNotNull(module.provideSportViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
