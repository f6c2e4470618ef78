/*
 * Exposes the FragmentActivity stored in EzonSystemViewModelModule as an injectable value, reading
 * module.getFragmentActivity() anew on every get(); its type matches the
 * Provider<FragmentActivity> parameter the view model factories take.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the FragmentActivity that EzonSystemViewModelModule holds.
 */
public final class FragmentActivityFactory implements Factory<FragmentActivity> {
  private final EzonSystemViewModelModule module;

  public FragmentActivityFactory(EzonSystemViewModelModule module) {
    this.module = module;
  }

  @Override
  public FragmentActivity get() {
    return provideFragmentActivity(module);
  }

  public static FragmentActivity provideFragmentActivity(EzonSystemViewModelModule module) {
    // If the module holds no activity, checkNotNull throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.getFragmentActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
