/*
 * Dagger members injector that fills the test fragment's view model field. injectMembers pulls a
 * value from the provider on each call and hands it to the static setter. The setter only assigns
 * the field, so it can also be called directly with any instance.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.SubAllSportDataViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TestFragment_MembersInjector implements MembersInjector<TestFragment> {
  private final Provider<SubAllSportDataViewModel> subAllSportDataViewModelProvider;

  public TestFragment_MembersInjector(
      Provider<SubAllSportDataViewModel> subAllSportDataViewModelProvider) {
    this.subAllSportDataViewModelProvider = subAllSportDataViewModelProvider;
  }

  public static MembersInjector<TestFragment> create(
      Provider<SubAllSportDataViewModel> subAllSportDataViewModelProvider) {
    return new TestFragment_MembersInjector(subAllSportDataViewModelProvider);
  }

  @Override
  public void injectMembers(TestFragment instance) {
    // Whether this is a new or a shared view model depends on how the provider was bound.
    injectSubAllSportDataViewModel(instance, subAllSportDataViewModelProvider.get());
  }

  public static void injectSubAllSportDataViewModel(TestFragment instance,
      SubAllSportDataViewModel subAllSportDataViewModel) {
    instance.subAllSportDataViewModel = subAllSportDataViewModel;
  }
}
