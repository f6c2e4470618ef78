/*
 * Dagger members injector that sets the activity's view model from a provider.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DayDataViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LandscapeStepHrDataActivity_MembersInjector implements MembersInjector<LandscapeStepHrDataActivity> {
    private final Provider<DayDataViewModel> viewModelProvider;

    public LandscapeStepHrDataActivity_MembersInjector(Provider<DayDataViewModel> provider) {
        this.viewModelProvider = provider;
    }

    public static MembersInjector<LandscapeStepHrDataActivity> create(Provider<DayDataViewModel> provider) {
        return new LandscapeStepHrDataActivity_MembersInjector(provider);
    }

    /**
     * Asks the provider on every call, so whether repeated injections share one view model depends
     * on how the provider is bound.
     */
    @Override
    public void injectMembers(LandscapeStepHrDataActivity instance) {
        injectViewModel(instance, this.viewModelProvider.get());
    }

    /**
     * Writes the field directly, so the field must stay visible to this package.
     */
    public static void injectViewModel(LandscapeStepHrDataActivity instance, DayDataViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
