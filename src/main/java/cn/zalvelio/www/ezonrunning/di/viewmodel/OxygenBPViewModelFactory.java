/*
 * Supplies OxygenBPViewModel by giving FragmentViewModelModule the current activity and fragment
 * and rejecting a null result.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.OxygenBPViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for OxygenBPViewModel from FragmentViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class OxygenBPViewModelFactory implements Factory<OxygenBPViewModel> {
  private final FragmentViewModelModule module;
  private final Provider<FragmentActivity> activityProvider;
  private final Provider<Fragment> fragmentProvider;

  /**
   * Providers are taken in activity-then-fragment order, which is the order get() later queries
   * them in.
   */
  public OxygenBPViewModelFactory(FragmentViewModelModule module, Provider<FragmentActivity> activityProvider, Provider<Fragment> fragmentProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.fragmentProvider = fragmentProvider;
  }

  /**
   * activityProvider.get() runs first because of left-to-right argument evaluation; no result is
   * cached between calls.
   */
  @Override
  public OxygenBPViewModel get() {
    return provideOxygenBPViewModel(module, activityProvider.get(), fragmentProvider.get());
  }

  /**
   * Parameters arrive as (activity, fragment) but go to the module as (fragment, activity); a null
   * return makes checkNotNull throw a NullPointerException with the message below.
   */
  public static OxygenBPViewModel provideOxygenBPViewModel(FragmentViewModelModule module, FragmentActivity activity, Fragment fragment) {
    return Preconditions.checkNotNull(module.provideOxygenBPViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
