/*
 * Fills the viewModel field of a SportDataFragment from a Provider. injectMembers fetches a
 * SportViewModel and hands it to injectViewModel, which writes the field directly, so that field
 * must stay visible within this package.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.sport;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SportViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportDataFragment_MembersInjector implements MembersInjector<SportDataFragment> {
    private final Provider<SportViewModel> viewModelProvider;

    public SportDataFragment_MembersInjector(Provider<SportViewModel> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<SportDataFragment> create(Provider<SportViewModel> viewModelProvider) {
        return new SportDataFragment_MembersInjector(viewModelProvider);
    }

    @Override
    public void injectMembers(SportDataFragment instance) {
        // The provider is asked on each call, so whether instances are shared depends on the
        // provider's scope.
        injectViewModel(instance, viewModelProvider.get());
    }

    public static void injectViewModel(SportDataFragment instance, SportViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
