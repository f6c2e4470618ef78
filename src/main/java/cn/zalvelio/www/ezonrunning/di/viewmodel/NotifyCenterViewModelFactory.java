/*
 * Supplies NotifyCenterViewModel by handing NotifyCenterViewModelModule the current Fragment and
 * FragmentActivity and refusing a null result.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.NotifyCenterViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for NotifyCenterViewModel from NotifyCenterViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class NotifyCenterViewModelFactory implements Factory<NotifyCenterViewModel> {
  private final NotifyCenterViewModelModule module;
  private final Provider<Fragment> fragmentProvider;
  private final Provider<FragmentActivity> activityProvider;

  /**
   * Keeps the module and providers unchecked, so a null dependency is reported only once get()
   * dereferences it.
   */
  public NotifyCenterViewModelFactory(NotifyCenterViewModelModule module, Provider<Fragment> fragmentProvider, Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.activityProvider = activityProvider;
  }

  /**
   * The fragment is pulled before the activity, since Java evaluates arguments left to right, and
   * the module is asked anew every time.
   */
  @Override
  public NotifyCenterViewModel get() {
    return provideNotifyCenterViewModel(module, fragmentProvider.get(), activityProvider.get());
  }

  /**
   * Works without a factory instance; checkNotNull converts a null view model into a
   * NullPointerException carrying the message below.
   */
  public static NotifyCenterViewModel provideNotifyCenterViewModel(NotifyCenterViewModelModule module, Fragment fragment, FragmentActivity activity) {
    return Preconditions.checkNotNull(module.provideNotifyCenterViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
