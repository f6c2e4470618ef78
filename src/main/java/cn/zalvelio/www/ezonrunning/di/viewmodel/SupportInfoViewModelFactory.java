/*
 * Supplies SupportInfoViewModel for injection by handing ViewModelModule the current Fragment and
 * FragmentActivity and rejecting a null result.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.warmup.SupportInfoViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for SupportInfoViewModel from ViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class SupportInfoViewModelFactory implements Factory<SupportInfoViewModel> {
  private final ViewModelModule module;
  private final Provider<Fragment> fragmentProvider;
  private final Provider<FragmentActivity> activityProvider;

  /**
   * Stores the module and providers as given, so a missing dependency fails only when get()
   * dereferences it.
   */
  public SupportInfoViewModelFactory(ViewModelModule module, Provider<Fragment> fragmentProvider, Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.activityProvider = activityProvider;
  }

  /**
   * Left-to-right evaluation fetches the fragment before the activity, and the module is asked
   * afresh on every call.
   */
  @Override
  public SupportInfoViewModel get() {
    return provideSupportInfoViewModel(module, fragmentProvider.get(), activityProvider.get());
  }

  /**
   * Callable without a factory instance; checkNotNull turns a null view model into a
   * NullPointerException carrying the message below.
   */
  public static SupportInfoViewModel provideSupportInfoViewModel(ViewModelModule module, Fragment fragment, FragmentActivity activity) {
    return Preconditions.checkNotNull(module.provideSupportInfoViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
