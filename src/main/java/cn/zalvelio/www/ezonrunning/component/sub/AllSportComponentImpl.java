/*
 * Implements AllSportComponent in the shape of a Dagger-generated component. A Builder collects an
 * AllSportModule, and the constructor copies it into the component. Both public inject methods go
 * through getAllSportDataViewModel, which reads the module's fragment and passes the module and
 * that fragment to SubAllSportDataViewModelFactory. Each target's MembersInjector then stores the
 * result on it, so both fragment types receive the same kind of view model.
 */
package cn.zalvelio.www.ezonrunning.component.sub;

import cn.zalvelio.www.ezonrunning.archit.ui.AllSportSubItemFragment;
import cn.zalvelio.www.ezonrunning.archit.ui.AllSportSubItemFragmentInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.AllSportDataFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.AllSportDataFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.SubAllSportDataViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.AllSportModule;
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.SubAllSportDataViewModelFactory;

import dagger.internal.Preconditions;

public final class AllSportComponentImpl implements AllSportComponent {
  /**
   * Copied from the Builder during construction and never null afterwards, because build() refuses
   * to proceed without a module.
   */
  private AllSportModule module;

  private AllSportComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Not cached in this class, so each inject call makes its own factory call, using the fragment
   * the module returns at that moment rather than at build time.
   */
  private SubAllSportDataViewModel getAllSportDataViewModel() {
    return SubAllSportDataViewModelFactory.provideSubAllSportDataViewModel(module, module.provideFragment());
  }

  private void initialize(final Builder builder) {
    this.module = builder.module;
  }

  private AllSportDataFragment injectMembersAllSportDataFragment(
      AllSportDataFragment instance) {
    // The MembersInjector assigns the view-model field. The returned instance is ignored by the
    // public wrapper, which returns void.
    AllSportDataFragment_MembersInjector.injectSubViewModel(instance, getAllSportDataViewModel());
    return instance;
  }

  private AllSportSubItemFragment injectMembersAllSportSubItemFragment(
      AllSportSubItemFragment instance) {
    AllSportSubItemFragmentInjector.injectViewModel(instance, getAllSportDataViewModel());
    return instance;
  }

  @Override
  public void injectAllSportDataFragment(AllSportDataFragment target) {
    injectMembersAllSportDataFragment(target);
  }

  @Override
  public void injectAllSportSubItemFragment(AllSportSubItemFragment target) {
    injectMembersAllSportSubItemFragment(target);
  }

  public static final class Builder {
    private AllSportModule module;

    private Builder() {
    }

    public AllSportComponent build() {
      // Unlike MarathonComponentImpl.Builder, this builder does not create a default module; it
      // throws IllegalStateException naming the module class.
      if (module == null) {
        throw new IllegalStateException(AllSportModule.class.getCanonicalName() + " must be set");
      }
      return new AllSportComponentImpl(this);
    }

    public Builder setModule(AllSportModule module) {
      // checkNotNull rejects null here, so build() only sees a null module when setModule was
      // never called.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
