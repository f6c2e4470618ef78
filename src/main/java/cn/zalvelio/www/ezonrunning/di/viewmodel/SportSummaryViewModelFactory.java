/*
 * Supplies an IntValueViewModel by passing AuxiliaryViewModelModule the current Fragment and
 * FragmentActivity and rejecting a null result.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.IntValueViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for IntValueViewModel from AuxiliaryViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class SportSummaryViewModelFactory implements Factory<IntValueViewModel> {
  private final AuxiliaryViewModelModule module;
  private final Provider<Fragment> fragmentProvider;
  private final Provider<FragmentActivity> activityProvider;

  /**
   * Keeps the dependencies as passed, with no null checks, so a faulty provider fails only when
   * get() runs.
   */
  public SportSummaryViewModelFactory(AuxiliaryViewModelModule module, Provider<Fragment> fragmentProvider, Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.activityProvider = activityProvider;
  }

  /**
   * The fragment is pulled before the activity, since arguments are evaluated left to right, and
   * nothing is cached between calls.
   */
  @Override
  public IntValueViewModel get() {
    return provideSportSummaryViewModel(module, fragmentProvider.get(), activityProvider.get());
  }

  /**
   * Delegates to the module's provideAuxiliaryViewModel, not to a method named after this one; a
   * null return makes checkNotNull throw a NullPointerException with the message below.
   */
  public static IntValueViewModel provideSportSummaryViewModel(AuxiliaryViewModelModule module, Fragment fragment, FragmentActivity activity) {
    return Preconditions.checkNotNull(module.provideAuxiliaryViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
