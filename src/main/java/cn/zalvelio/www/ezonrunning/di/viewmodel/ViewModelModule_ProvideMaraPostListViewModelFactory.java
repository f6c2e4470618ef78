/*
 * Wraps ViewModelModule.provideMaraPostListViewModel as a Factory. The constructor keeps the
 * module and the fragment and activity providers. get() reads the fragment and then the activity
 * and passes both through the static method, which calls the module and rejects null.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostListViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for MaraPostListViewModel from ViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class ViewModelModule_ProvideMaraPostListViewModelFactory implements Factory<MaraPostListViewModel> {
  private final ViewModelModule module;
  private final Provider<Fragment> fragmentProvider;
  private final Provider<FragmentActivity> activityProvider;

  public ViewModelModule_ProvideMaraPostListViewModelFactory(ViewModelModule module, Provider<Fragment> fragmentProvider, Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public MaraPostListViewModel get() {
    return provideMaraPostListViewModel(module, fragmentProvider.get(), activityProvider.get());
  }

  /**
   * Static so that code already holding a fragment and an activity can call the module directly. A
   * null from the module becomes a NullPointerException with the message, so callers never get
   * null back.
   */
  public static MaraPostListViewModel provideMaraPostListViewModel(ViewModelModule module, Fragment fragment, FragmentActivity activity) {
    return Preconditions.checkNotNull(module.provideMaraPostListViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
