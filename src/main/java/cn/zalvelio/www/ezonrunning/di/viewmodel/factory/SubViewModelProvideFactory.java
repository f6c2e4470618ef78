/*
 * Supplies RunSportViewModel from SubViewModelModule given a fragment. Each get() fetches the
 * fragment from its provider and delegates to the static method. That method throws
 * NullPointerException with the shown message if the module returns null.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel.factory;

import androidx.fragment.app.Fragment;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.RunSportViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubViewModelProvideFactory implements Factory<RunSportViewModel> {
  private final SubViewModelModule module;
  private final Provider<Fragment> fragmentProvider;

  public SubViewModelProvideFactory(SubViewModelModule module, Provider<Fragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public RunSportViewModel get() {
    return provideRunSportViewModel(module, fragmentProvider.get());
  }

  public static RunSportViewModel provideRunSportViewModel(SubViewModelModule module, Fragment fragment) {
    return Preconditions.checkNotNull(module.provideRunSportViewModel(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
