/*
 * Implements MarathonComponent. The Builder supplies a FragmentModule, creating a new one when
 * none is set. Every injection method hands its target to that target's MembersInjector, together
 * with a view model from one of the two provision methods. The animation, full-marathon and
 * detail-info activities receive a MarathonRaceViewModel, and the five fragments receive a
 * FindSubViewModel. Both provision methods read provideFragment and provideFragmentActivity from
 * the module when called. The values used are therefore those the module returns at injection
 * time, not at build time.
 */
package cn.zalvelio.www.ezonrunning.component.sub;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub.EzonClassFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub.EzonClassFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub.MallFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub.MallFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub.RaceFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub.RaceFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon.FullMarathonActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon.FullMarathonActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon.MarathonAnimationActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon.MarathonAnimationActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon.MarathonCalFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon.MarathonCalFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon.MarathonDetailInfoActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon.MarathonDetailInfoActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon.MarathonListFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon.MarathonListFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.FindSubViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.MarathonRaceViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.FindSubViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.FragmentModule;
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.MarathonRaceViewModelFactory;

import dagger.internal.Preconditions;

public final class MarathonComponentImpl implements MarathonComponent {
  /**
   * Set once from the Builder and never null after build(), since build() substitutes a default
   * module when none was given.
   */
  private FragmentModule module;

  private MarathonComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.module = builder.module;
  }

  /**
   * The MembersInjector assigns the field. The returned instance is ignored by the public
   * override, which returns void.
   */
  private EzonClassFragment injectMembersEzonClassFragment(EzonClassFragment instance) {
    EzonClassFragment_MembersInjector.injectSubViewModel(instance, getFindSubViewModel());
    return instance;
  }

  private FullMarathonActivity injectMembersFullMarathonActivity(FullMarathonActivity instance) {
    FullMarathonActivity_MembersInjector.injectViewModel(instance, getMarathonRaceViewModel());
    return instance;
  }

  private MallFragment injectMembersMallFragment(MallFragment instance) {
    MallFragment_MembersInjector.injectSubViewModel(instance, getFindSubViewModel());
    return instance;
  }

  private MarathonAnimationActivity injectMembersMarathonAnimationActivity(
      MarathonAnimationActivity instance) {
    MarathonAnimationActivity_MembersInjector.injectViewModel(instance, getMarathonRaceViewModel());
    return instance;
  }

  /**
   * This fragment receives a FindSubViewModel through its injector's injectViewModel setter, like
   * the other fragments here.
   */
  private MarathonCalFragment injectMembersMarathonCalFragment(MarathonCalFragment instance) {
    MarathonCalFragment_MembersInjector.injectViewModel(instance, getFindSubViewModel());
    return instance;
  }

  private MarathonDetailInfoActivity injectMembersMarathonDetailInfoActivity(
      MarathonDetailInfoActivity instance) {
    // This activity's injector names its setter injectMarathonRaceViewModel, whereas the other two
    // activities use injectViewModel; all three receive the same type.
    MarathonDetailInfoActivity_MembersInjector.injectMarathonRaceViewModel(instance, getMarathonRaceViewModel());
    return instance;
  }

  private MarathonListFragment injectMembersMarathonListFragment(MarathonListFragment instance) {
    // MarathonListFragment receives the FindSubViewModel through injectParentViewModel.
    MarathonListFragment_MembersInjector.injectParentViewModel(instance, getFindSubViewModel());
    return instance;
  }

  private RaceFragment injectMembersRaceFragment(RaceFragment instance) {
    RaceFragment_MembersInjector.injectSubViewModel(instance, getFindSubViewModel());
    return instance;
  }

  @Override
  public void injectMarathonAnimationActivity(MarathonAnimationActivity target) {
    injectMembersMarathonAnimationActivity(target);
  }

  @Override
  public void injectFullMarathonActivity(FullMarathonActivity target) {
    injectMembersFullMarathonActivity(target);
  }

  @Override
  public void injectMarathonDetailInfoActivity(MarathonDetailInfoActivity target) {
    injectMembersMarathonDetailInfoActivity(target);
  }

  @Override
  public void injectRaceFragment(RaceFragment target) {
    injectMembersRaceFragment(target);
  }

  @Override
  public void injectMarathonCalFragment(MarathonCalFragment target) {
    injectMembersMarathonCalFragment(target);
  }

  @Override
  public void injectMallFragment(MallFragment target) {
    injectMembersMallFragment(target);
  }

  /**
   * Nothing is cached, so each call, including each call made during an injection, invokes the
   * factory again with the module's current fragment and activity. Injecting two activities
   * therefore triggers two separate factory calls.
   */
  @Override
  public MarathonRaceViewModel getMarathonRaceViewModel() {
    return MarathonRaceViewModelFactory.provideMarathonRaceViewModel(module, module.provideFragment(), module.provideFragmentActivity());
  }

  /**
   * Built the same way as getMarathonRaceViewModel, from the module plus its fragment and
   * activity, on every call.
   */
  @Override
  public FindSubViewModel getFindSubViewModel() {
    return FindSubViewModelFactory.provideFindSubViewModel(module, module.provideFragment(), module.provideFragmentActivity());
  }

  @Override
  public void injectMarathonListFragment(MarathonListFragment target) {
    injectMembersMarathonListFragment(target);
  }

  @Override
  public void injectEzonClassFragment(EzonClassFragment target) {
    injectMembersEzonClassFragment(target);
  }

  public static final class Builder {
    private FragmentModule module;

    private Builder() {
    }

    public MarathonComponent build() {
      // Unlike the AllSport and SubViewModel builders, a missing module is replaced by a
      // no-argument FragmentModule instead of throwing, so builder().build() works without
      // setModule.
      if (module == null) {
        this.module = new FragmentModule();
      }
      return new MarathonComponentImpl(this);
    }

    public Builder setModule(FragmentModule module) {
      // Null is rejected here, so passing null cannot silently fall through to the default module
      // in build().
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
