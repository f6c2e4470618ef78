/*
 * Supplies ScaleSetViewModel by handing FragmentViewModelModule the current activity and fragment
 * and rejecting a null result.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ScaleSetViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for ScaleSetViewModel from FragmentViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class ScaleSetViewModelFactory implements Factory<ScaleSetViewModel> {
  private final FragmentViewModelModule module;
  private final Provider<FragmentActivity> activityProvider;
  private final Provider<Fragment> fragmentProvider;

  /**
   * Takes the activity provider before the fragment provider; get() queries them in that same
   * sequence.
   */
  public ScaleSetViewModelFactory(FragmentViewModelModule module, Provider<FragmentActivity> activityProvider, Provider<Fragment> fragmentProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.fragmentProvider = fragmentProvider;
  }

  /**
   * Left-to-right evaluation pulls the activity before the fragment on every call, and nothing is
   * cached.
   */
  @Override
  public ScaleSetViewModel get() {
    return provideScaleSetViewModel(module, activityProvider.get(), fragmentProvider.get());
  }

  /**
   * Receives (activity, fragment) yet calls the module with (fragment, activity); checkNotNull
   * throws a NullPointerException with the message below if the module returns null.
   */
  public static ScaleSetViewModel provideScaleSetViewModel(FragmentViewModelModule module, FragmentActivity activity, Fragment fragment) {
    return Preconditions.checkNotNull(module.provideScaleSetViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
