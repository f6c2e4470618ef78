/*
 * Sets the model field of a SportAnalyzeFragment to a SportViewModel taken from a Provider; unlike
 * the sibling injectors, the field and helper are named model and injectModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.sport;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SportViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SportAnalyzeFragment_MembersInjector implements MembersInjector<SportAnalyzeFragment> {
  private final Provider<SportViewModel> modelProvider;

  public SportAnalyzeFragment_MembersInjector(Provider<SportViewModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<SportAnalyzeFragment> create(
      Provider<SportViewModel> modelProvider) {
    return new SportAnalyzeFragment_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(SportAnalyzeFragment instance) {
    // One Provider.get() per call, so injecting the same fragment again replaces its earlier
    // model.
    injectModel(instance, modelProvider.get());
  }

  public static void injectModel(SportAnalyzeFragment instance, SportViewModel model) {
    instance.model = model;
  }
}
