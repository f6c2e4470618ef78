/*
 * Builds view models and injects them into device, weight, chart, dial and account screens through
 * the DeviceComponent contract. A caller gets a builder from builder(), may supply a
 * FragmentViewModelModule, then calls build(); the constructor copies that module into the one
 * field every provider reads. Each public inject overload hands off to a private method, which
 * calls the screen's injector with one or two view models. Each view model comes from a private
 * getter that passes the module, its activity and its fragment to a static factory. Nothing is
 * cached here, so every injection asks the factories again.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.MiniAppDirectActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.MiniAppDirectActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.common.AccountLogoffCaptchaFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.common.AccountLogoffCaptchaFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.common.AccountLogoffFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.common.AccountLogoffFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.DataDetailActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.DataDetailActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.ScaleDeviceSetActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.ScaleDeviceSetActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.WeighingActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.WeighingActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.WeightRecordActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.WeightRecordActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.DaySportInfoActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.DaySportInfoActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.DeviceMainFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.DeviceMainFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.oxygenbp.BloodPressureActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.oxygenbp.BloodPressureActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.AccountViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ChartViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceMainViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.Fit829DialViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MainViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MiniAppCommonViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.OxygenBPViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ScaleSetViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.WeighingViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.WeightRecordViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.DaySportInfoViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.AccountViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.ChartViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.DaySportInfoViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.DeviceMainViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.Fit829DialViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule;
import cn.zalvelio.www.ezonrunning.di.viewmodel.MainViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.MiniAppCommonViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.OxygenBPViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.ScaleSetViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.WeighingViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.WeightRecordViewModelFactory;
import cn.zalvelio.www.ezonrunning.ui.fragment.DialPickerFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.Fit829DialFragmentInjector;

import dagger.internal.Preconditions;

public final class DeviceUiComponent implements DeviceComponent {
    /**
     * Assigned once, in initialize, and never null afterwards: build() creates a default when none
     * was given, and setModule rejects null. Every getter reads its activity and fragment through
     * this field.
     */
    private FragmentViewModelModule module;

    /**
     * Private, so instances come only from DeviceUiComponentBuilder.build(), which makes sure the
     * builder's module is set before initialize copies it.
     */
    private DeviceUiComponent(DeviceUiComponentBuilder builder) {
        initialize(builder);
    }

    /**
     * Returns the same activity it was given; the public inject overload ignores that return
     * value.
     */
    private BloodPressureActivity injectBloodPressureActivity(BloodPressureActivity activity) {
        BloodPressureActivity_MembersInjector.injectViewModel(activity, getOxygenBPViewModel());
        return activity;
    }

    private DataDetailActivity injectDataDetailActivity(DataDetailActivity activity) {
        DataDetailActivity_MembersInjector.injectViewModel(activity, getChartViewModel());
        return activity;
    }

    private DaySportInfoActivity injectDaySportInfoActivity(DaySportInfoActivity activity) {
        DaySportInfoActivity_MembersInjector.injectViewModel(activity, getDaySportInfoViewModel());
        return activity;
    }

    /**
     * This is the only target that receives two view models: MainViewModel is injected first, then
     * DeviceMainViewModel, each from a separate factory call.
     */
    private DeviceMainFragment injectDeviceMainFragment(DeviceMainFragment fragment) {
        DeviceMainFragment_MembersInjector.injectMainViewModel(fragment, getMainViewModel());
        DeviceMainFragment_MembersInjector.injectDeviceMainViewModel(fragment, getDeviceMainViewModel());
        return fragment;
    }

    /**
     * Goes through Fit829DialFragmentInjector rather than a DialPickerFragment_MembersInjector, so
     * the dial view model reaches this fragment through that helper.
     */
    private DialPickerFragment injectDialPickerFragment(DialPickerFragment fragment) {
        Fit829DialFragmentInjector.injectViewModel(fragment, getFit829DialViewModel());
        return fragment;
    }

    private MiniAppDirectActivity injectMiniAppDirectActivity(MiniAppDirectActivity activity) {
        MiniAppDirectActivity_MembersInjector.injectViewModel(activity, getMiniAppCommonViewModel());
        return activity;
    }

    private ScaleDeviceSetActivity injectScaleDeviceSetActivity(ScaleDeviceSetActivity activity) {
        ScaleDeviceSetActivity_MembersInjector.injectViewModel(activity, getScaleSetViewModel());
        return activity;
    }

    private WeighingActivity injectWeighingActivity(WeighingActivity activity) {
        WeighingActivity_MembersInjector.injectWeighingViewModel(activity, getWeighingViewModel());
        return activity;
    }

    private WeightRecordActivity injectWeightRecordActivity(WeightRecordActivity activity) {
        WeightRecordActivity_MembersInjector.injectViewModel(activity, getWeightRecordViewModel());
        return activity;
    }

    /**
     * The only public way to start. The returned builder holds no module, so calling build()
     * straight away gives a component backed by a new FragmentViewModelModule.
     */
    public static DeviceUiComponentBuilder builder() {
        return new DeviceUiComponentBuilder();
    }

    /**
     * Every getter below follows this pattern: read module into a local, then pass the module,
     * module.getFragmentActivity() and module.getFragment() to the matching static factory. No
     * result is stored, so AccountLogoffFragment and AccountLogoffCaptchaFragment each trigger
     * their own provideAccountViewModel call. Whether those calls return one shared instance is up
     * to that factory.
     */
    private AccountViewModel getAccountViewModel() {
        FragmentViewModelModule viewModelModule = module;
        // viewModelModule and module are the same reference here, because module is assigned only
        // in initialize.
        return AccountViewModelFactory.provideAccountViewModel(viewModelModule, viewModelModule.getFragmentActivity(), module.getFragment());
    }

    /**
     * Same path as getAccountViewModel; DataDetailActivity is the only consumer.
     */
    private ChartViewModel getChartViewModel() {
        FragmentViewModelModule viewModelModule = module;
        return ChartViewModelFactory.provideChartViewModel(viewModelModule, viewModelModule.getFragmentActivity(), module.getFragment());
    }

    private DaySportInfoViewModel getDaySportInfoViewModel() {
        FragmentViewModelModule viewModelModule = module;
        return DaySportInfoViewModelFactory.provideDaySportInfoViewModel(viewModelModule, viewModelModule.getFragmentActivity(), module.getFragment());
    }

    /**
     * Supplies the second view model of DeviceMainFragment; it is requested after getMainViewModel
     * because injectDeviceMainFragment calls that one first.
     */
    private DeviceMainViewModel getDeviceMainViewModel() {
        FragmentViewModelModule viewModelModule = module;
        return DeviceMainViewModelFactory.provideDeviceMainViewModel(viewModelModule, viewModelModule.getFragmentActivity(), module.getFragment());
    }

    private Fit829DialViewModel getFit829DialViewModel() {
        FragmentViewModelModule viewModelModule = module;
        return Fit829DialViewModelFactory.provideFit829DialViewModel(viewModelModule, viewModelModule.getFragmentActivity(), module.getFragment());
    }

    private MainViewModel getMainViewModel() {
        FragmentViewModelModule viewModelModule = module;
        return MainViewModelFactory.provideMainViewModel(viewModelModule, viewModelModule.getFragmentActivity(), module.getFragment());
    }

    private MiniAppCommonViewModel getMiniAppCommonViewModel() {
        FragmentViewModelModule viewModelModule = module;
        return MiniAppCommonViewModelFactory.provideMiniAppCommonViewModel(viewModelModule, viewModelModule.getFragmentActivity(), module.getFragment());
    }

    private OxygenBPViewModel getOxygenBPViewModel() {
        FragmentViewModelModule viewModelModule = module;
        return OxygenBPViewModelFactory.provideOxygenBPViewModel(viewModelModule, viewModelModule.getFragmentActivity(), module.getFragment());
    }

    private ScaleSetViewModel getScaleSetViewModel() {
        FragmentViewModelModule viewModelModule = module;
        return ScaleSetViewModelFactory.provideScaleSetViewModel(viewModelModule, viewModelModule.getFragmentActivity(), module.getFragment());
    }

    private WeighingViewModel getWeighingViewModel() {
        FragmentViewModelModule viewModelModule = module;
        return WeighingViewModelFactory.provideWeighingViewModel(viewModelModule, viewModelModule.getFragmentActivity(), module.getFragment());
    }

    private WeightRecordViewModel getWeightRecordViewModel() {
        FragmentViewModelModule viewModelModule = module;
        return WeightRecordViewModelFactory.provideWeightRecordViewModel(viewModelModule, viewModelModule.getFragmentActivity(), module.getFragment());
    }

    /**
     * Runs from the constructor before any getter can be reached, so module is never read while
     * unset.
     */
    private void initialize(DeviceUiComponentBuilder builder) {
        module = builder.module;
    }

    private AccountLogoffCaptchaFragment injectAccountLogoffCaptchaFragment(AccountLogoffCaptchaFragment fragment) {
        AccountLogoffCaptchaFragment_MembersInjector.injectViewModel(fragment, getAccountViewModel());
        return fragment;
    }

    private AccountLogoffFragment injectAccountLogoffFragment(AccountLogoffFragment fragment) {
        AccountLogoffFragment_MembersInjector.injectViewModel(fragment, getAccountViewModel());
        return fragment;
    }

    /**
     * Which public overload runs depends on the argument's static type. Each one only forwards to
     * its private counterpart and discards the returned instance.
     */
    @Override
    public void inject(DeviceMainFragment fragment) {
        injectDeviceMainFragment(fragment);
    }

    @Override
    public void inject(WeighingActivity activity) {
        injectWeighingActivity(activity);
    }

    @Override
    public void inject(DialPickerFragment fragment) {
        injectDialPickerFragment(fragment);
    }

    @Override
    public void inject(MiniAppDirectActivity activity) {
        injectMiniAppDirectActivity(activity);
    }

    @Override
    public void inject(ScaleDeviceSetActivity activity) {
        injectScaleDeviceSetActivity(activity);
    }

    @Override
    public void inject(WeightRecordActivity activity) {
        injectWeightRecordActivity(activity);
    }

    @Override
    public void inject(AccountLogoffCaptchaFragment fragment) {
        injectAccountLogoffCaptchaFragment(fragment);
    }

    @Override
    public void inject(AccountLogoffFragment fragment) {
        injectAccountLogoffFragment(fragment);
    }

    @Override
    public void inject(DataDetailActivity activity) {
        injectDataDetailActivity(activity);
    }

    @Override
    public void inject(DaySportInfoActivity activity) {
        injectDaySportInfoActivity(activity);
    }

    @Override
    public void inject(BloodPressureActivity activity) {
        injectBloodPressureActivity(activity);
    }

    /**
     * Holds an optional module until the component exists; only the component constructor reads
     * its field.
     */
    public static final class DeviceUiComponentBuilder {
        private FragmentViewModelModule module;

        private DeviceUiComponentBuilder() {
        }

        /**
         * Creates a missing module here and writes it back into the builder. So calling build()
         * twice on one builder, with no setModule call, gives two components that share one
         * default FragmentViewModelModule rather than one each.
         */
        public DeviceComponent build() {
            if (this.module == null) {
                this.module = new FragmentViewModelModule();
            }
            // The constructor copies the module reference through initialize, so a later setModule
            // on this builder does not change components already built.
            return new DeviceUiComponent(this);
        }

        /**
         * Passes the module through Preconditions.checkNotNull, so null never reaches build().
         * Returns this for chaining, and a later call replaces the earlier module.
         */
        public DeviceUiComponentBuilder setModule(FragmentViewModelModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
