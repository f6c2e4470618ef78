/*
 * Implements AgreeRunComponent by keeping one AgreeRunViewModelModule. On each inject call it asks
 * the matching view-model factory for a value built from that module and the fragment and activity
 * the module returns at that moment. Callers get an instance through builder(), can optionally
 * pass a module, then call build(), and the private constructor copies the module in initialize.
 * Every inject overload forwards to a private helper that hands the view models to the screen's
 * members injector and returns the same instance. No view model is cached here, so each helper
 * call goes back to the factory.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.AgreeRunUserInfoFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.AgreeRunUserInfoFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.AgreeRunnerListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.AgreeRunnerListActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.FindAgreeRunnerFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.FindAgreeRunnerFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.FindRunnerChatActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.FindRunnerChatActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.MyAgreeRunnerFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.MyAgreeRunnerFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunChatViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunFindViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunMyViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunUserViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.AgreeRunChatViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.AgreeRunFindViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.AgreeRunMyViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.AgreeRunUserViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.AgreeRunViewModelModule;

import dagger.internal.Preconditions;

public final class DaggerAgreeRunComponent implements AgreeRunComponent {
  /**
   * All four provider methods share this field, which is set once in initialize and never
   * reassigned. The fragment and activity getters are therefore read at injection time, not at
   * build time.
   */
  private AgreeRunViewModelModule module;

  private DaggerAgreeRunComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Only FindRunnerChatActivity injection calls this, and the result depends on what
   * module.getFragment() and getFragmentActivity() return at that moment.
   */
  private AgreeRunChatViewModel chatViewModel() {
    return AgreeRunChatViewModelFactory.provideAgreeRunChatViewModel(module, module.getFragment(), module.getFragmentActivity());
  }

  /**
   * Three screens use this provider: AgreeRunUserInfoFragment, AgreeRunnerListActivity and
   * FindAgreeRunnerFragment, and each injection makes its own factory request.
   */
  private AgreeRunFindViewModel findViewModel() {
    return AgreeRunFindViewModelFactory.provideAgreeRunFindViewModel(module, module.getFragment(), module.getFragmentActivity());
  }

  private AgreeRunMyViewModel myViewModel() {
    return AgreeRunMyViewModelFactory.provideAgreeRunMyViewModel(module, module.getFragment(), module.getFragmentActivity());
  }

  private AgreeRunUserViewModel userViewModel() {
    return AgreeRunUserViewModelFactory.provideAgreeRunUserViewModel(module, module.getFragment(), module.getFragmentActivity());
  }

  private void initialize(final Builder builder) {
    this.module = builder.module;
  }

  /**
   * This screen receives two view models from separate factory calls, and the user view model is
   * requested before the find view model.
   */
  private AgreeRunUserInfoFragment injectUserInfoFragment(AgreeRunUserInfoFragment instance) {
    AgreeRunUserInfoFragment_MembersInjector.injectViewModel(instance, userViewModel());
    AgreeRunUserInfoFragment_MembersInjector.injectFindViewModel(instance, findViewModel());
    return instance;
  }

  private AgreeRunnerListActivity injectRunnerListActivity(AgreeRunnerListActivity instance) {
    AgreeRunnerListActivity_MembersInjector.injectViewModel(instance, findViewModel());
    return instance;
  }

  private FindAgreeRunnerFragment injectFindRunnerFragment(
      FindAgreeRunnerFragment instance) {
    FindAgreeRunnerFragment_MembersInjector.injectViewModel(instance, findViewModel());
    return instance;
  }

  private FindRunnerChatActivity injectFindRunnerChatActivity(
      FindRunnerChatActivity instance) {
    FindRunnerChatActivity_MembersInjector.injectChatViewModel(instance, chatViewModel());
    return instance;
  }

  private MyAgreeRunnerFragment injectMyRunnerFragment(MyAgreeRunnerFragment instance) {
    MyAgreeRunnerFragment_MembersInjector.injectViewModel(instance, myViewModel());
    return instance;
  }

  @Override
  public void inject(FindAgreeRunnerFragment fragment) {
    injectFindRunnerFragment(fragment);
  }

  @Override
  public void inject(MyAgreeRunnerFragment fragment) {
    injectMyRunnerFragment(fragment);
  }

  @Override
  public void inject(AgreeRunnerListActivity activity) {
    injectRunnerListActivity(activity);
  }

  @Override
  public void inject(FindRunnerChatActivity activity) {
    injectFindRunnerChatActivity(activity);
  }

  @Override
  public void inject(AgreeRunUserInfoFragment fragment) {
    injectUserInfoFragment(fragment);
  }

  public static final class Builder {
    private AgreeRunViewModelModule module;

    private Builder() {
    }

    public Builder module(AgreeRunViewModelModule module) {
      // Preconditions.checkNotNull rejects a null module here with a NullPointerException, so the
      // module can be missing at build() only when this method was never called.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public AgreeRunComponent build() {
      // When module() was skipped, a default-constructed module is used, so the component is never
      // created with a null module.
      if (module == null) {
        this.module = new AgreeRunViewModelModule();
      }
      return new DaggerAgreeRunComponent(this);
    }
  }
}
