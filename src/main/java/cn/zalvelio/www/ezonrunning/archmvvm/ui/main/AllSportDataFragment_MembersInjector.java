/*
 * Fills the subViewModel field of an AllSportDataFragment. create and the constructor keep a
 * Provider of SubAllSportDataViewModel, and injectMembers takes one value from it per call and
 * passes it to injectSubViewModel. That method is a plain field assignment, which callers can also
 * use directly when they already hold the view model.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.SubAllSportDataViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllSportDataFragment_MembersInjector implements MembersInjector<AllSportDataFragment> {

    private final Provider<SubAllSportDataViewModel> subViewModelProvider;

    public AllSportDataFragment_MembersInjector(Provider<SubAllSportDataViewModel> subViewModelProvider) {
        this.subViewModelProvider = subViewModelProvider;
    }

    public static MembersInjector<AllSportDataFragment> create(Provider<SubAllSportDataViewModel> subViewModelProvider) {
        return new AllSportDataFragment_MembersInjector(subViewModelProvider);
    }

    public static void injectSubViewModel(AllSportDataFragment instance, SubAllSportDataViewModel subViewModel) {
        instance.subViewModel = subViewModel;
    }

    @Override
    public void injectMembers(AllSportDataFragment instance) {
        injectSubViewModel(instance, subViewModelProvider.get());
    }
}
