/*
 * Supplies MedalRepository by asking MedalViewModelModule on every get(), keeping no instance of
 * its own.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import cn.zalvelio.www.ezonrunning.archmvvm.repository.MedalRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the MedalRepository that MedalViewModelModule holds.
 */
public final class MedalRepositoryFactory implements Factory<MedalRepository> {
  private final MedalViewModelModule module;

  public MedalRepositoryFactory(MedalViewModelModule module) {
    this.module = module;
  }

  @Override
  public MedalRepository get() {
    return provideMedalRepository(module);
  }

  /**
   * Needs no factory instance; a null repository from the module is turned into a
   * NullPointerException carrying the message below.
   */
  public static MedalRepository provideMedalRepository(MedalViewModelModule module) {
    return Preconditions.checkNotNull(module.provideMedalRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
