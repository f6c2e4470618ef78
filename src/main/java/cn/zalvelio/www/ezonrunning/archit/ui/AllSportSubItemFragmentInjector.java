/*
 * Dagger members injector for the fragment's view model; injectMembers sets nothing, so the view
 * model arrives only through the static injectViewModel.
 */
package cn.zalvelio.www.ezonrunning.archit.ui;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.SubAllSportDataViewModel;

import dagger.MembersInjector;

public final class AllSportSubItemFragmentInjector implements MembersInjector<AllSportSubItemFragment> {
    public static void injectViewModel(AllSportSubItemFragment fragment, SubAllSportDataViewModel viewModel) {
        fragment.viewModel = viewModel;
    }

    @Override
    public void injectMembers(AllSportSubItemFragment instance) {
    }
}
