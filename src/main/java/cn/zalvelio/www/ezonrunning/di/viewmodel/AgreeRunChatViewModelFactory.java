/*
 * Builds AgreeRunChatViewModel for Dagger from AgreeRunViewModelModule, a fragment provider and an
 * activity provider, all fixed at construction. get pulls one value from each provider and calls
 * the static method, which a component may also call directly with values it already holds.
 */
package cn.zalvelio.www.ezonrunning.di.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunChatViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for AgreeRunChatViewModel from AgreeRunViewModelModule; each get() asks the module again with what its
 * providers hold at that moment.
 */
public final class AgreeRunChatViewModelFactory implements Factory<AgreeRunChatViewModel> {
  private final AgreeRunViewModelModule module;
  private final Provider<Fragment> fragmentProvider;
  private final Provider<FragmentActivity> activityProvider;

  public AgreeRunChatViewModelFactory(AgreeRunViewModelModule module, Provider<Fragment> fragmentProvider, Provider<FragmentActivity> activityProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public AgreeRunChatViewModel get() {
    return provideAgreeRunChatViewModel(module, fragmentProvider.get(), activityProvider.get());
  }

  /**
   * The fragment and activity reach the module in the same order they arrive; a null from the
   * module raises NullPointerException carrying the message shown.
   */
  public static AgreeRunChatViewModel provideAgreeRunChatViewModel(AgreeRunViewModelModule module, Fragment fragment, FragmentActivity activity) {
    return Preconditions.checkNotNull(module.provideAgreeRunChatViewModel(fragment, activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
