/*
 * Supplies TrainingViewModel by giving TrainingViewModelModule the current Fragment and
 * FragmentActivity and rejecting a null result.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.TrainingViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for TrainingViewModel from TrainingViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class TrainingViewModelFactory implements Factory<TrainingViewModel> {
  private final TrainingViewModelModule module;
  private final Provider<Fragment> fragmentProvider;
  private final Provider<FragmentActivity> activityProvider;

  /**
   * Assigns the module and providers unchecked, so a null dependency surfaces only when get()
   * calls it.
   */
  public TrainingViewModelFactory(TrainingViewModelModule module, Provider<Fragment> fragmentProvider, Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.activityProvider = activityProvider;
  }

  /**
   * Each request pulls the fragment, then the activity, and asks the module again instead of
   * returning a kept instance.
   */
  @Override
  public TrainingViewModel get() {
    return provideTrainingViewModel(module, fragmentProvider.get(), activityProvider.get());
  }

  /**
   * No factory instance is needed; a null from the module makes checkNotNull throw a
   * NullPointerException with the message below.
   */
  public static TrainingViewModel provideTrainingViewModel(TrainingViewModelModule module, Fragment fragment, FragmentActivity activity) {
    return Preconditions.checkNotNull(module.provideTrainingViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
