/*
 * Builds an EzonSystemViewModel from a FragmentActivity alone, unlike the fragment-scoped
 * factories. get() reads the activity provider, and the static method passes the activity to
 * EzonSystemViewModelModule.provideEzonSystemViewModel, turning a null return into a
 * NullPointerException rather than injecting it.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.EzonSystemViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for EzonSystemViewModel from EzonSystemViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class EzonSystemViewModelFactory implements Factory<EzonSystemViewModel> {
  private final EzonSystemViewModelModule module;
  /**
   * Queried again on each get(); this class never stores the activity itself.
   */
  private final Provider<FragmentActivity> activityProvider;

  public EzonSystemViewModelFactory(EzonSystemViewModelModule module, Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public EzonSystemViewModel get() {
    return provideEzonSystemViewModel(module, activityProvider.get());
  }

  public static EzonSystemViewModel provideEzonSystemViewModel(EzonSystemViewModelModule module, FragmentActivity activity) {
    // Callers that already hold an activity can use this directly and skip the provider, and they
    // still get the null check.
    return Preconditions.checkNotNull(module.provideEzonSystemViewModel(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
