/*
 * Fills the viewModel field of a MyGrowthActivity. create wraps a Provider of GrowthViewModel, and
 * each injectMembers call asks that provider for a value and passes it to injectViewModel.
 * injectViewModel assigns the field directly, so the field must be reachable from this package.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.grow;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.GrowthViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyGrowthActivity_MembersInjector implements MembersInjector<MyGrowthActivity> {

    private final Provider<GrowthViewModel> viewModelProvider;

    public MyGrowthActivity_MembersInjector(Provider<GrowthViewModel> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<MyGrowthActivity> create(Provider<GrowthViewModel> viewModelProvider) {
        return new MyGrowthActivity_MembersInjector(viewModelProvider);
    }

    public static void injectViewModel(MyGrowthActivity instance, GrowthViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    @Override
    public void injectMembers(MyGrowthActivity instance) {
        injectViewModel(instance, viewModelProvider.get());
    }
}
