/*
 * Builds MaraPostAnimGPSLocationViewModel through MaraPostViewModelModule, handing it the fragment
 * and activity that two providers return when get() runs. The static method is the single path to
 * the module and checks the result, so neither get() nor a direct call ever returns a null view
 * model.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostAnimGPSLocationViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for MaraPostAnimGPSLocationViewModel from MaraPostViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class MaraPostAnimGpsLocationViewModelFactory implements Factory<MaraPostAnimGPSLocationViewModel> {
  /**
   * Final and set once, so every get() uses this same module instance.
   */
  private final MaraPostViewModelModule module;
  private final Provider<Fragment> fragmentProvider;
  private final Provider<FragmentActivity> activityProvider;

  public MaraPostAnimGpsLocationViewModelFactory(MaraPostViewModelModule module, Provider<Fragment> fragmentProvider, Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public MaraPostAnimGPSLocationViewModel get() {
    // The fragment is resolved before the activity, in the same order the module takes them.
    return provideMaraPostAnimGPSLocationViewModel(module, fragmentProvider.get(), activityProvider.get());
  }

  public static MaraPostAnimGPSLocationViewModel provideMaraPostAnimGPSLocationViewModel(MaraPostViewModelModule module, Fragment fragment, FragmentActivity activity) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(module.provideMaraPostAnimGPSLocationViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
