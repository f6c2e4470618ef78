/*
 * Supplies SportDataViewModel for injection by handing SportViewModelModule the current Fragment
 * and FragmentActivity and refusing a null result.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for SportDataViewModel from SportViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class SportDataViewModelFactory implements Factory<SportDataViewModel> {
  private final SportViewModelModule module;
  private final Provider<Fragment> fragmentProvider;
  private final Provider<FragmentActivity> activityProvider;

  /**
   * Stores the module and providers unchecked, so a null dependency goes unnoticed until get()
   * dereferences it.
   */
  public SportDataViewModelFactory(SportViewModelModule module, Provider<Fragment> fragmentProvider, Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.activityProvider = activityProvider;
  }

  /**
   * The fragment is fetched first, then the activity, and the module is asked anew on every
   * request.
   */
  @Override
  public SportDataViewModel get() {
    return provideSportDataViewModel(module, fragmentProvider.get(), activityProvider.get());
  }

  /**
   * Instance-free entry point; checkNotNull converts a null view model into a NullPointerException
   * with the message below.
   */
  public static SportDataViewModel provideSportDataViewModel(SportViewModelModule module, Fragment fragment, FragmentActivity activity) {
    return Preconditions.checkNotNull(module.provideSportDataViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
