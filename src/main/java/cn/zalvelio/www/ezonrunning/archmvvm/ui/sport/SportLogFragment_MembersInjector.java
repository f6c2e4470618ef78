/*
 * Fills the model field of a SportLogFragment with a SportViewModel from a Provider. injectMembers
 * asks the provider on each call, and injectModel writes the field directly, so that field must
 * stay reachable from this package.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.sport;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SportViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportLogFragment_MembersInjector implements MembersInjector<SportLogFragment> {
    private final Provider<SportViewModel> modelProvider;

    public SportLogFragment_MembersInjector(Provider<SportViewModel> modelProvider) {
        this.modelProvider = modelProvider;
    }

    public static MembersInjector<SportLogFragment> create(Provider<SportViewModel> modelProvider) {
        return new SportLogFragment_MembersInjector(modelProvider);
    }

    @Override
    public void injectMembers(SportLogFragment instance) {
        injectModel(instance, modelProvider.get());
    }

    public static void injectModel(SportLogFragment instance, SportViewModel model) {
        instance.model = model;
    }
}
