/*
 * Implements MensesGrowthComponent for nine screens (menses, growth, warm-up, login and a
 * best-score fragment), all backed by one FragmentViewModelModule. Five private providers each
 * call a view-model factory with the module and the fragment and activity it returns at that
 * moment. Nothing is cached, so every injection makes fresh factory calls. Each public inject
 * overload forwards to a private helper that passes the needed view models to the screen's
 * injector class and returns the instance. builder() is the only way to create one, and build()
 * falls back to a new module when none was supplied.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.grow.MyGrowthActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.grow.MyGrowthActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.grow.MyGrowthDetailsActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.grow.MyGrowthDetailsActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.menses.MensesCalenderFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.menses.MensesCalenderFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.menses.MensesInfoFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.menses.MensesInfoFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.menses.MensesReminderInitFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.menses.MensesReminderInitFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.menses.MensesReminderSetFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.menses.MensesReminderSetFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.warmup.WarmUpListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.warmup.WarmUpListActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.CommonViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.GrowthViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MensesViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.warmup.WarmupViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.CommonViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule;
import cn.zalvelio.www.ezonrunning.di.viewmodel.GrowthViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.MensesViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule_ProvideSingleDeviceSetViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.WarmupInfoViewModelFactory;
import cn.zalvelio.www.ezonrunning.ui.LoginActivity;
import cn.zalvelio.www.ezonrunning.ui.LoginActivityInjector;
import cn.zalvelio.www.ezonrunning.ui.fragment.BestScoreFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.CommonPageFragmentInjector;

import dagger.internal.Preconditions;

public final class DaggerMensesGrowthComponent implements MensesGrowthComponent {
  /**
   * Every provider shares this single module, which initialize assigns once from the builder.
   */
  private FragmentViewModelModule module;

  private DaggerMensesGrowthComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * This provider serves the two non-menses screens, BestScoreFragment and LoginActivity, through
   * their own injector classes instead of _MembersInjector ones.
   */
  private CommonViewModel commonViewModel() {
    return CommonViewModelFactory.provideCommonViewModel(module, module.getFragment(), module.getFragmentActivity());
  }

  /**
   * Both growth screens, MyGrowthActivity and MyGrowthDetailsActivity, draw from this provider,
   * and each injection is a separate factory call.
   */
  private GrowthViewModel growthViewModel() {
    return GrowthViewModelFactory.provideGrowthViewModel(module, module.getFragment(), module.getFragmentActivity());
  }

  /**
   * MensesCalenderFragment and MensesInfoFragment use this provider, and every injection requests
   * the view model anew.
   */
  private MensesViewModel mensesViewModel() {
    return MensesViewModelFactory.provideMensesViewModel(module, module.getFragment(), module.getFragmentActivity());
  }

  /**
   * FragmentViewModelModule_ProvideSingleDeviceSetViewModelFactory supplies the device-set view model used by three of the
   * menses fragments.
   */
  private SingleDeviceSetViewModel singleDeviceSetViewModel() {
    // The method keeps no reference to the result, so repeated calls go back to the factory each
    // time.
    return FragmentViewModelModule_ProvideSingleDeviceSetViewModelFactory.provideSingleDeviceSetViewModel(module, module.getFragment(), module.getFragmentActivity());
  }

  private WarmupViewModel warmUpViewModel() {
    // WarmUpListActivity is the only consumer.
    return WarmupInfoViewModelFactory.provideWarmupInfoViewModel(module, module.getFragment(), module.getFragmentActivity());
  }

  /**
   * This copies the builder's module, which build() guarantees is not null.
   */
  private void initialize(final Builder builder) {
    this.module = builder.module;
  }

  /**
   * This helper handles only BestScoreFragment, because the generic name is fixed to that target
   * by the parameter type.
   */
  private BestScoreFragment injectFragment(BestScoreFragment instance) {
    CommonPageFragmentInjector.injectViewModel(instance, commonViewModel());
    return instance;
  }

  private LoginActivity injectLoginActivity(
      LoginActivity instance) {
    LoginActivityInjector.injectViewModel(instance, commonViewModel());
    return instance;
  }

  private MensesCalenderFragment injectCalenderFragment(
      MensesCalenderFragment instance) {
    MensesCalenderFragment_MembersInjector.injectMensesViewModel(instance, mensesViewModel());
    return instance;
  }

  /**
   * This is the only helper that fills two fields: the device-set view model first, then the
   * menses view model, each from its own factory call.
   */
  private MensesInfoFragment injectInfoFragment(MensesInfoFragment instance) {
    MensesInfoFragment_MembersInjector.injectViewModel(instance, singleDeviceSetViewModel());
    MensesInfoFragment_MembersInjector.injectMensesViewModel(instance, mensesViewModel());
    return instance;
  }

  private MensesReminderInitFragment injectReminderInitFragment(
      MensesReminderInitFragment instance) {
    MensesReminderInitFragment_MembersInjector.injectViewModel(instance, singleDeviceSetViewModel());
    return instance;
  }

  private MensesReminderSetFragment injectReminderSetFragment(
      MensesReminderSetFragment instance) {
    MensesReminderSetFragment_MembersInjector.injectViewModel(instance, singleDeviceSetViewModel());
    return instance;
  }

  private MyGrowthActivity injectMyGrowthActivity(MyGrowthActivity instance) {
    MyGrowthActivity_MembersInjector.injectViewModel(instance, growthViewModel());
    return instance;
  }

  private MyGrowthDetailsActivity injectGrowthDetailsActivity(
      MyGrowthDetailsActivity instance) {
    MyGrowthDetailsActivity_MembersInjector.injectViewModel(instance, growthViewModel());
    return instance;
  }

  private WarmUpListActivity injectWarmUpListActivity(WarmUpListActivity instance) {
    WarmUpListActivity_MembersInjector.injectViewModel(instance, warmUpViewModel());
    return instance;
  }

  /**
   * The overloads here are in a different order from the interface, which has no effect because
   * each method is matched by parameter type.
   */
  @Override
  public void inject(MensesReminderSetFragment fragment) {
    injectReminderSetFragment(fragment);
  }

  @Override
  public void inject(WarmUpListActivity activity) {
    injectWarmUpListActivity(activity);
  }

  @Override
  public void inject(MensesCalenderFragment fragment) {
    injectCalenderFragment(fragment);
  }

  @Override
  public void inject(BestScoreFragment fragment) {
    injectFragment(fragment);
  }

  @Override
  public void inject(MensesReminderInitFragment fragment) {
    injectReminderInitFragment(fragment);
  }

  @Override
  public void inject(MyGrowthActivity activity) {
    injectMyGrowthActivity(activity);
  }

  @Override
  public void inject(MyGrowthDetailsActivity activity) {
    injectGrowthDetailsActivity(activity);
  }

  @Override
  public void inject(MensesInfoFragment fragment) {
    injectInfoFragment(fragment);
  }

  /**
   * LoginActivity is injected alongside the menses screens and shares the CommonViewModel provider
   * with BestScoreFragment.
   */
  @Override
  public void inject(LoginActivity activity) {
    injectLoginActivity(activity);
  }

  public static final class Builder {
    private FragmentViewModelModule module;

    private Builder() {
    }

    /**
     * A null argument is rejected with a NullPointerException from Preconditions.checkNotNull, and
     * the last non-null module passed is the one kept.
     */
    public Builder module(FragmentViewModelModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * The return type is the interface, so callers see only the inject methods.
     */
    public MensesGrowthComponent build() {
      // Without a module() call, a newly constructed FragmentViewModelModule is used, so the
      // component's module is never null.
      if (module == null) {
        this.module = new FragmentViewModelModule();
      }
      return new DaggerMensesGrowthComponent(this);
    }
  }
}
