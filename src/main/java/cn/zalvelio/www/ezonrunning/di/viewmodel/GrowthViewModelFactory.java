/*
 * Creates GrowthViewModel by calling FragmentViewModelModule.provideGrowthViewModel with the
 * fragment and activity fetched from providers on each get(). The static method is the only place
 * that reaches the module, and it refuses a null result, so injection never hands out a null
 * GrowthViewModel.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.GrowthViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for GrowthViewModel from FragmentViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class GrowthViewModelFactory implements Factory<GrowthViewModel> {
  private final FragmentViewModelModule module;
  private final Provider<Fragment> fragmentProvider;
  private final Provider<FragmentActivity> activityProvider;

  /**
   * Only keeps the references; neither provider is invoked during construction.
   */
  public GrowthViewModelFactory(FragmentViewModelModule module, Provider<Fragment> fragmentProvider, Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public GrowthViewModel get() {
    return provideGrowthViewModel(module, fragmentProvider.get(), activityProvider.get());
  }

  public static GrowthViewModel provideGrowthViewModel(FragmentViewModelModule module, Fragment fragment, FragmentActivity activity) {
    // The argument order passes through unchanged, fragment first.
    return Preconditions.checkNotNull(module.provideGrowthViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
