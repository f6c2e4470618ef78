/*
 * Builds Fit829DialViewModel from FragmentViewModelModule, taking the activity and fragment from
 * providers on every get(). The static method flips them into the module's (fragment, activity)
 * order and throws NullPointerException if the module returns null.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.Fit829DialViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for Fit829DialViewModel from FragmentViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class Fit829DialViewModelFactory implements Factory<Fit829DialViewModel> {
  private final FragmentViewModelModule module;
  private final Provider<FragmentActivity> activityProvider;
  /**
   * Read after the activity provider on each get(), because Java evaluates call arguments left to
   * right.
   */
  private final Provider<Fragment> fragmentProvider;

  public Fit829DialViewModelFactory(FragmentViewModelModule module, Provider<FragmentActivity> activityProvider, Provider<Fragment> fragmentProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Fit829DialViewModel get() {
    return provideFit829DialViewModel(module, activityProvider.get(), fragmentProvider.get());
  }

  public static Fit829DialViewModel provideFit829DialViewModel(FragmentViewModelModule module, FragmentActivity activity, Fragment fragment) {
    // Mind the parameter swap when editing: the activity arrives first here but goes second to the
    // module.
    return Preconditions.checkNotNull(module.provideFit829DialViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
