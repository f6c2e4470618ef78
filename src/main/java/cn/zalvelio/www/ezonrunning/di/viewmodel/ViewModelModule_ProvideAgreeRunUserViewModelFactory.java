/*
 * Wraps ViewModelModule.provideAgreeRunUserViewModel as a Factory. get() pulls a fragment and an
 * activity from the two providers, fragment first, and hands them with the module to the static
 * method. That method calls the module and refuses a null result.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunUserViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for AgreeRunUserViewModel from ViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class ViewModelModule_ProvideAgreeRunUserViewModelFactory implements Factory<AgreeRunUserViewModel> {
  private final ViewModelModule module;
  private final Provider<Fragment> fragmentProvider;
  private final Provider<FragmentActivity> activityProvider;

  public ViewModelModule_ProvideAgreeRunUserViewModelFactory(ViewModelModule module, Provider<Fragment> fragmentProvider, Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public AgreeRunUserViewModel get() {
    return provideAgreeRunUserViewModel(module, fragmentProvider.get(), activityProvider.get());
  }

  /**
   * Callable without a factory instance when the fragment and activity are already at hand. A null
   * from the module is turned into a NullPointerException carrying the message, so no caller ever
   * sees a null view model.
   */
  public static AgreeRunUserViewModel provideAgreeRunUserViewModel(ViewModelModule module, Fragment fragment, FragmentActivity activity) {
    return Preconditions.checkNotNull(module.provideAgreeRunUserViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
