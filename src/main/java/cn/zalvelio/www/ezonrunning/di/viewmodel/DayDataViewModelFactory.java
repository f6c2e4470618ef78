/*
 * Builds a DayDataViewModel by pulling the current activity and fragment from two providers and
 * handing them to DataViewModelModule.provideDataViewModel, failing fast if that module returns
 * null. get() is the injection-time path, and the static method does the same step for callers
 * that already hold both objects.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DayDataViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for DayDataViewModel from DataViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class DayDataViewModelFactory implements Factory<DayDataViewModel> {
  private final DataViewModelModule module;
  private final Provider<FragmentActivity> activityProvider;
  private final Provider<Fragment> fragmentProvider;

  public DayDataViewModelFactory(DataViewModelModule module, Provider<FragmentActivity> activityProvider, Provider<Fragment> fragmentProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public DayDataViewModel get() {
    // Java evaluates arguments left to right, so the activity provider runs before the fragment
    // provider on every call.
    return provideDayDataViewModel(module, activityProvider.get(), fragmentProvider.get());
  }

  public static DayDataViewModel provideDayDataViewModel(DataViewModelModule module, FragmentActivity activity, Fragment fragment) {
    // The module takes the fragment first, reversing this method's parameter order; a null result
    // throws NullPointerException with the given message.
    return Preconditions.checkNotNull(module.provideDataViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
