/*
 * Supplies MedalViewModel by giving MedalViewModelModule the current Fragment and a
 * MedalRepository, both taken from providers, and rejecting a null result.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import cn.zalvelio.www.ezonrunning.archmvvm.repository.MedalRepository;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MedalViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for MedalViewModel from MedalViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class MedalViewModelFactory implements Factory<MedalViewModel> {
  private final MedalViewModelModule module;
  private final Provider<Fragment> fragmentProvider;
  /**
   * The repository comes from whichever Provider was passed in; it is pulled again on each get()
   * rather than stored.
   */
  private final Provider<MedalRepository> medalRepositoryProvider;

  public MedalViewModelFactory(MedalViewModelModule module, Provider<Fragment> fragmentProvider, Provider<MedalRepository> medalRepositoryProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.medalRepositoryProvider = medalRepositoryProvider;
  }

  @Override
  public MedalViewModel get() {
    // The fragment is fetched before the repository, because Java evaluates the arguments left to
    // right.
    return provideMedalViewModel(module, fragmentProvider.get(), medalRepositoryProvider.get());
  }

  /**
   * Static and instance-free; checkNotNull throws a NullPointerException with the message below if
   * the module yields null.
   */
  public static MedalViewModel provideMedalViewModel(MedalViewModelModule module, Fragment fragment, MedalRepository medalRepository) {
    return Preconditions.checkNotNull(module.provideMedalViewModel(fragment, medalRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
