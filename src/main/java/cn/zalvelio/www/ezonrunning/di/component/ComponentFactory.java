/*
 * Injects view models into the watch-face fragments, the sport menu fragment and a test fragment
 * from one FragmentModule given to the Builder. Each inject call asks the module for its fragment
 * and activity and passes them to the matching provide method. The result goes in through a setter
 * or a MembersInjector.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub.TestFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub.TestFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.CommonViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceMainViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.SubAllSportDataViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.FragmentModule;
import cn.zalvelio.www.ezonrunning.ui.fragment.SportMenuDelFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.WatchBgAndFdFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.WatchBgFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.WatchDefaultAndThemeFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.WatchItemFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.WatchSetFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.WatchStyleFragment;

import dagger.internal.Preconditions;

/**
 * Implementation of FragmentComponent. Nothing is cached: every injection asks the module again
 * for its view models.
 */
public final class ComponentFactory implements FragmentComponent {
  /**
   * Set once in initialize from the builder, which has already rejected a missing module, so it is
   * never null here.
   */
  private FragmentModule fragmentModule;

  private ComponentFactory(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private CommonViewModel commonViewModel() {
    // The fragment is passed before the activity. If the module returns null, checkNotNull throws
    // a NullPointerException with this message instead of injecting null.
    return Preconditions.checkNotNull(fragmentModule.provideCommonViewModel(fragmentModule.provideFragment(), fragmentModule.provideFragmentActivity()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private DeviceMainViewModel deviceMainViewModel() {
    return Preconditions.checkNotNull(fragmentModule.provideDeviceMainViewModel(fragmentModule.provideFragment(), fragmentModule.provideFragmentActivity()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private SubAllSportDataViewModel subAllSportDataViewModel() {
    // Unlike the other two providers, this one takes only the fragment.
    return Preconditions.checkNotNull(fragmentModule.provideSubAllSportDataViewModel(fragmentModule.provideFragment()), "Cannot return null from a non-@Nullable @Provides method");
  }

  private void initialize(final Builder builder) {
    this.fragmentModule = builder.fragmentModule;
  }

  /**
   * All six watch fragments get a CommonViewModel, each from its own provider call.
   */
  @Override
  public void inject(WatchSetFragment fragment) {
    fragment.setViewModel(commonViewModel());
  }

  @Override
  public void inject(WatchStyleFragment fragment) {
    fragment.setViewModel(commonViewModel());
  }

  @Override
  public void inject(WatchItemFragment fragment) {
    fragment.setViewModel(commonViewModel());
  }

  @Override
  public void inject(WatchBgFragment fragment) {
    fragment.setViewModel(commonViewModel());
  }

  @Override
  public void inject(WatchBgAndFdFragment fragment) {
    fragment.setViewModel(commonViewModel());
  }

  @Override
  public void inject(WatchDefaultAndThemeFragment fragment) {
    fragment.setViewModel(commonViewModel());
  }

  /**
   * The sport menu fragment is the only one here given a DeviceMainViewModel.
   */
  @Override
  public void inject(SportMenuDelFragment fragment) {
    fragment.setDeviceMainViewModel(deviceMainViewModel());
  }

  @Override
  public void inject(TestFragment fragment) {
    // The test fragment is filled through its MembersInjector rather than a setter.
    TestFragment_MembersInjector.injectSubAllSportDataViewModel(fragment, subAllSportDataViewModel());
  }

  public static final class Builder {
    private FragmentModule fragmentModule;

    private Builder() {
    }

    /**
     * The module carries the page, so it has to be given: there is no default.
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      return new ComponentFactory(this);
    }

    /**
     * A null module fails here with a NullPointerException. Calling this again replaces the
     * earlier module.
     */
    public Builder fragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }
  }
}
