/*
 * Supplies SubAllSportDataViewModel from AllSportModule, needing only a fragment. Each get() asks
 * the provider for the fragment and hands it to the static method. That method rejects a null
 * result from the module with a NullPointerException carrying the shown message.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel.factory;

import androidx.fragment.app.Fragment;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.SubAllSportDataViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubAllSportDataViewModelFactory implements Factory<SubAllSportDataViewModel> {
  private final AllSportModule module;
  private final Provider<Fragment> fragmentProvider;

  public SubAllSportDataViewModelFactory(AllSportModule module, Provider<Fragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public SubAllSportDataViewModel get() {
    return provideSubAllSportDataViewModel(module, fragmentProvider.get());
  }

  public static SubAllSportDataViewModel provideSubAllSportDataViewModel(AllSportModule module, Fragment fragment) {
    return Preconditions.checkNotNull(module.provideSubAllSportDataViewModel(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
