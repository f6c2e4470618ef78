/*
 * Fills the viewModel field of a MyGrowthDetailsActivity with a GrowthViewModel. The constructor,
 * or create, stores the provider, and injectMembers calls get on it once per call and hands the
 * result to injectViewModel. injectViewModel can also be called on its own to set the field from a
 * value already at hand.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.grow;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.GrowthViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyGrowthDetailsActivity_MembersInjector implements MembersInjector<MyGrowthDetailsActivity> {

    private final Provider<GrowthViewModel> viewModelProvider;

    public MyGrowthDetailsActivity_MembersInjector(Provider<GrowthViewModel> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<MyGrowthDetailsActivity> create(Provider<GrowthViewModel> viewModelProvider) {
        return new MyGrowthDetailsActivity_MembersInjector(viewModelProvider);
    }

    public static void injectViewModel(MyGrowthDetailsActivity instance, GrowthViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    @Override
    public void injectMembers(MyGrowthDetailsActivity instance) {
        injectViewModel(instance, viewModelProvider.get());
    }
}
