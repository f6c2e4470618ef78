/*
 * Implements SubViewModelComponent. The Builder requires a SubViewModelModule. On every call,
 * getSubViewModel asks that module for its fragment and passes the module and fragment to
 * SubViewModelProvideFactory.
 */
package cn.zalvelio.www.ezonrunning.component.sub;

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.RunSportViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.SubViewModelModule;
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.SubViewModelProvideFactory;

import dagger.internal.Preconditions;

public final class SubViewModelComponentImpl implements SubViewModelComponent {
  private SubViewModelModule module;

  private SubViewModelComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.module = builder.module;
  }

  @Override
  public RunSportViewModel getSubViewModel() {
    return SubViewModelProvideFactory.provideRunSportViewModel(module, module.provideFragment());
  }

  public static final class Builder {
    private SubViewModelModule module;

    private Builder() {
    }

    public SubViewModelComponent build() {
      // build() throws IllegalStateException naming the module class when setModule was never
      // called; setModule itself already rejects null.
      if (module == null) {
        throw new IllegalStateException(SubViewModelModule.class.getCanonicalName() + " must be set");
      }
      return new SubViewModelComponentImpl(this);
    }

    public Builder setModule(SubViewModelModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
