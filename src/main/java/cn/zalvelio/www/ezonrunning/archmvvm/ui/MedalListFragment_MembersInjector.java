/*
 * Dagger members injector that fills the fragment's viewModel field from a provider, asking the
 * provider again on each injectMembers call; the static injectViewModel writes the field directly.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MedalViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MedalListFragment_MembersInjector implements MembersInjector<MedalListFragment> {
    private final Provider<MedalViewModel> viewModelProvider;

    public MedalListFragment_MembersInjector(Provider<MedalViewModel> provider) {
        this.viewModelProvider = provider;
    }

    public static MembersInjector<MedalListFragment> create(Provider<MedalViewModel> provider) {
        return new MedalListFragment_MembersInjector(provider);
    }

    @Override
    public void injectMembers(MedalListFragment instance) {
        injectViewModel(instance, this.viewModelProvider.get());
    }

    public static void injectViewModel(MedalListFragment instance, MedalViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
