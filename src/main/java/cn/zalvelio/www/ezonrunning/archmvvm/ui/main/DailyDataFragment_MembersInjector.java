/*
 * Fills the viewModel field of a DailyDataFragment with a DayDataViewModel. The stored provider is
 * asked for a value on every injectMembers call, and injectViewModel writes it straight into the
 * field. The fragment's chart loaders read this field, so it has to be set before they run.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DayDataViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DailyDataFragment_MembersInjector implements MembersInjector<DailyDataFragment> {

    private final Provider<DayDataViewModel> viewModelProvider;

    public DailyDataFragment_MembersInjector(Provider<DayDataViewModel> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<DailyDataFragment> create(Provider<DayDataViewModel> viewModelProvider) {
        return new DailyDataFragment_MembersInjector(viewModelProvider);
    }

    public static void injectViewModel(DailyDataFragment instance, DayDataViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    @Override
    public void injectMembers(DailyDataFragment instance) {
        injectViewModel(instance, viewModelProvider.get());
    }
}
