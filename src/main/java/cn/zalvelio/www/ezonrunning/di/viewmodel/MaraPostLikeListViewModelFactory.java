/*
 * Supplies MaraPostLikeListViewModel for injection by giving MaraPostViewModelModule the current
 * Fragment and FragmentActivity and refusing a null result.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostLikeListViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for MaraPostLikeListViewModel from MaraPostViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class MaraPostLikeListViewModelFactory implements Factory<MaraPostLikeListViewModel> {
  private final MaraPostViewModelModule module;
  private final Provider<Fragment> fragmentProvider;
  private final Provider<FragmentActivity> activityProvider;

  /**
   * Keeps the module and both providers as passed, without null checks, so a missing dependency
   * surfaces only once get() runs.
   */
  public MaraPostLikeListViewModelFactory(MaraPostViewModelModule module, Provider<Fragment> fragmentProvider, Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.activityProvider = activityProvider;
  }

  /**
   * Nothing is cached here: each call pulls the fragment first, then the activity, and asks the
   * module anew.
   */
  @Override
  public MaraPostLikeListViewModel get() {
    return provideMaraPostLikeListViewModel(module, fragmentProvider.get(), activityProvider.get());
  }

  /**
   * Usable without a factory instance; checkNotNull turns a null view model into a
   * NullPointerException carrying the message below.
   */
  public static MaraPostLikeListViewModel provideMaraPostLikeListViewModel(MaraPostViewModelModule module, Fragment fragment, FragmentActivity activity) {
    return Preconditions.checkNotNull(module.provideMaraPostLikeListViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
