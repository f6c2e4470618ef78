/*
 * Fills the SleepViewModel field of two sleep fragments and two sleep activities. A Builder takes
 * an optional FragmentViewModelModule and defaults to a new one, and build() hands it to the
 * component, which keeps it for its whole life. Each inject overload calls a private
 * injectXMembers method. That method asks sleepViewModel() for a new factory result and sets it
 * through the target's members injector. The module is the only state the four targets share.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep.SingleSleepFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep.SingleSleepFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep.SingleSleepSummaryFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep.SingleSleepSummaryFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep.SleepSummaryActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep.SleepSummaryActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep.SleepViewActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep.SleepViewActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sleep.SleepViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule;
import cn.zalvelio.www.ezonrunning.di.viewmodel.SleepViewModelFactory;

import dagger.internal.Preconditions;

/**
 * Dagger component for the sleep screens; two activities and two fragments all take a
 * SleepViewModel from one FragmentViewModelModule.
 */
public final class DaggerSleepComponent
  implements SleepComponent
{
  /**
   * Every sleepViewModel() call reads from this one module. It is set in initialize() and not
   * changed after that.
   */
  private FragmentViewModelModule sleepModule;
  
  /**
   * Only Builder.build() calls this, after making sure the module is present.
   */
  private DaggerSleepComponent(DaggerSleepComponent.Builder builder)
  {
    initialize(builder);
  }
  
  public static DaggerSleepComponent.Builder builder()
  {
    return new DaggerSleepComponent.Builder();
  }
  
  private SleepViewModel sleepViewModel()
  {
    // The factory runs on each injection, so every target makes its own request using the module's
    // fragment and activity at that moment.
    return SleepViewModelFactory.provideSleepViewModel(sleepModule, sleepModule.getFragment(), sleepModule.getFragmentActivity());
  }
  
  /**
   * Copies the builder's module. The builder has already defaulted it, so the field is non-null
   * from here on.
   */
  private void initialize(DaggerSleepComponent.Builder builder)
  {
    sleepModule = builder.sleepModule;
  }
  
  /**
   * Fragments and activities are injected the same way; the module, not the target, decides which
   * fragment and activity the view model is tied to.
   */
  private SingleSleepFragment injectSingleSleepFragmentMembers(SingleSleepFragment fragment)
  {
    SingleSleepFragment_MembersInjector.injectViewModel(fragment, sleepViewModel());
    return fragment;
  }
  
  private SingleSleepSummaryFragment injectSingleSleepSummaryFragmentMembers(SingleSleepSummaryFragment fragment)
  {
    // The summary fragment gets its own sleepViewModel() call, separate from the one for the
    // single-sleep fragment.
    SingleSleepSummaryFragment_MembersInjector.injectViewModel(fragment, sleepViewModel());
    return fragment;
  }
  
  private SleepSummaryActivity injectSleepSummaryActivityMembers(SleepSummaryActivity activity)
  {
    // Activities use the same provider as the fragments, so the activity's field is tied to the
    // module's fragment and activity, not to this activity itself.
    SleepSummaryActivity_MembersInjector.injectViewModel(activity, sleepViewModel());
    return activity;
  }
  
  private SleepViewActivity injectSleepViewActivityMembers(SleepViewActivity activity)
  {
    SleepViewActivity_MembersInjector.injectViewModel(activity, sleepViewModel());
    return activity;
  }
  
  /**
   * Four inject overloads; the declared type of the argument decides which overload runs.
   */
  @Override
  public void inject(SingleSleepFragment fragment)
  {
    injectSingleSleepFragmentMembers(fragment);
  }
  
  @Override
  public void inject(SingleSleepSummaryFragment fragment)
  {
    injectSingleSleepSummaryFragmentMembers(fragment);
  }
  
  @Override
  public void inject(SleepSummaryActivity activity)
  {
    injectSleepSummaryActivityMembers(activity);
  }
  
  @Override
  public void inject(SleepViewActivity activity)
  {
    injectSleepViewActivityMembers(activity);
  }
  
  /**
   * build() stores the default module in this builder, so later builds from the same builder reuse
   * it.
   */
  public static final class Builder
  {
    private FragmentViewModelModule sleepModule;
    
    private Builder() {}
    
    /**
     * A missing module is replaced by a fresh FragmentViewModelModule, so build() never throws for
     * an unset module.
     */
    public SleepComponent build()
    {
      if (sleepModule == null) {
        sleepModule = new FragmentViewModelModule();
      }
      return new DaggerSleepComponent(this);
    }
    
    /**
     * checkNotNull throws on null, so a null module can never replace the default.
     */
    public Builder setSleepModule(FragmentViewModelModule module)
    {
      sleepModule = Preconditions.checkNotNull(module);
      // Returns the builder for chaining with build().
      return this;
    }
  }
}
