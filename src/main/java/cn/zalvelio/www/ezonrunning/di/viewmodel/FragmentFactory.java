/*
 * Turns the Fragment held by MedalViewModelModule into an injectable value, calling
 * module.getFragment() anew on each get(); its type matches the Provider<Fragment> shape the view
 * model factories use.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the Fragment that MedalViewModelModule holds.
 */
public final class FragmentFactory implements Factory<Fragment> {
  private final MedalViewModelModule module;

  public FragmentFactory(MedalViewModelModule module) {
    this.module = module;
  }

  @Override
  public Fragment get() {
    return provideFragment(module);
  }

  public static Fragment provideFragment(MedalViewModelModule module) {
    // A null fragment in the module causes a NullPointerException here.
    return Preconditions.checkNotNull(module.getFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
