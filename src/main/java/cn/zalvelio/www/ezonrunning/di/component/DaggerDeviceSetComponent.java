/*
 * Injects device-setting view models into the dial style, new device set and setting screens from
 * one DeviceViewModelModule. The builder makes a default module when none is set, and initialize
 * stores it. Each public inject method forwards to a private helper, which calls one of three
 * getters. Every getter passes the module, then its activity, then its fragment to a factory and
 * hands the result to the screen's injector class.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.NewDeviceSetActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.NewDeviceSetActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.config.SportConfigSettingFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.config.SportConfigSettingFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom.CustomDeviceDialStyleActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom.CustomDeviceDialStyleActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom.CustomDeviceStyleListFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom.CustomDeviceStyleListFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceDialViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceSetViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SingleDeviceSetViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.DeviceDialViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.DeviceSetViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.DeviceViewModelModule;
import cn.zalvelio.www.ezonrunning.di.viewmodel.SingleDeviceSetViewModelFactory;
import cn.zalvelio.www.ezonrunning.ui.fragment.AlarmListFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.AlarmListFragmentInjector;
import cn.zalvelio.www.ezonrunning.ui.fragment.BloodPressurePrivateFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.BloodPressurePrivateFragmentInjector;
import cn.zalvelio.www.ezonrunning.ui.fragment.CountDownSettingFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.CountDownSettingFragmentInjector;
import cn.zalvelio.www.ezonrunning.ui.fragment.HandScreenSettingsFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.HandScreenSettingsFragmentInjector;
import cn.zalvelio.www.ezonrunning.ui.fragment.LongSeatSettingsFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.LongSeatSettingsFragmentInjector;
import cn.zalvelio.www.ezonrunning.ui.fragment.ScreenBrightnessFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.ScreenBrightnessFragmentInjector;

import dagger.internal.Preconditions;

/**
 * Component for device setting screens. Dial style screens get a DeviceDialViewModel, the new
 * device set screen gets a DeviceSetViewModel, and the setting fragments get a
 * SingleDeviceSetViewModel.
 */
public final class DaggerDeviceSetComponent implements DeviceSetComponent {
    /**
     * Never null once the constructor has run, since build supplies a default first.
     */
    private DeviceViewModelModule module;

    private DaggerDeviceSetComponent(DeviceSetComponentBuilder builder) {
        initialize(builder);
    }

    /**
     * The builder's constructor is private, so this is the way to get one.
     */
    public static DeviceSetComponentBuilder builder() {
        return new DeviceSetComponentBuilder();
    }

    /**
     * Every getter calls its factory again with the module, its activity and then its fragment.
     * Instances are not cached in this class.
     */
    private DeviceDialViewModel getDeviceDialViewModel() {
        DeviceViewModelModule viewModelModule = module;
        // The local and the field refer to the same module, so the activity and the fragment are
        // read from one object.
        return DeviceDialViewModelFactory.provideDeviceDialViewModel(viewModelModule, viewModelModule.provideFragmentActivity(), module.provideFragment());
    }

    private DeviceSetViewModel getDeviceSetViewModel() {
        DeviceViewModelModule viewModelModule = module;
        return DeviceSetViewModelFactory.provideDeviceSetViewModel(viewModelModule, viewModelModule.provideFragmentActivity(), module.provideFragment());
    }

    /**
     * Each of the seven setting fragments makes its own call here, so two fragments injected one
     * after the other each trigger a separate factory call.
     */
    private SingleDeviceSetViewModel getSingleDeviceSetViewModel() {
        DeviceViewModelModule viewModelModule = module;
        return SingleDeviceSetViewModelFactory.provideSingleDeviceSetViewModel(viewModelModule, viewModelModule.provideFragmentActivity(), module.provideFragment());
    }

    private void initialize(DeviceSetComponentBuilder builder) {
        // This stores the builder's module reference itself, so later changes to that module
        // object are seen by every getter.
        module = builder.module;
    }

    /**
     * Alarm, blood pressure, countdown, hand screen, long seat, brightness and sport config
     * fragments all draw from getSingleDeviceSetViewModel. A new setting fragment of this kind
     * should follow the same path.
     */
    private AlarmListFragment injectAlarmListFragmentMembers(AlarmListFragment fragment) {
        // Six setting fragments use injector classes named with an Injector suffix. The activity,
        // the style list and the sport config screen use _MembersInjector classes. Each one
        // receives the screen and its view model.
        AlarmListFragmentInjector.injectViewModel(fragment, getSingleDeviceSetViewModel());
        return fragment;
    }

    private BloodPressurePrivateFragment injectBloodPressurePrivateFragmentMembers(BloodPressurePrivateFragment fragment) {
        BloodPressurePrivateFragmentInjector.injectViewModel(fragment, getSingleDeviceSetViewModel());
        return fragment;
    }

    private CountDownSettingFragment injectCountDownSettingFragmentMembers(CountDownSettingFragment fragment) {
        CountDownSettingFragmentInjector.injectViewModel(fragment, getSingleDeviceSetViewModel());
        return fragment;
    }

    /**
     * The dial style activity and the style list fragment both use getDeviceDialViewModel, each
     * through its own call.
     */
    private CustomDeviceDialStyleActivity injectCustomDeviceDialStyleActivityMembers(CustomDeviceDialStyleActivity activity) {
        CustomDeviceDialStyleActivity_MembersInjector.injectViewModel(activity, getDeviceDialViewModel());
        return activity;
    }

    private CustomDeviceStyleListFragment injectCustomDeviceStyleListFragmentMembers(CustomDeviceStyleListFragment fragment) {
        CustomDeviceStyleListFragment_MembersInjector.injectViewModel(fragment, getDeviceDialViewModel());
        return fragment;
    }

    private HandScreenSettingsFragment injectHandScreenSettingsFragmentMembers(HandScreenSettingsFragment fragment) {
        HandScreenSettingsFragmentInjector.injectViewModel(fragment, getSingleDeviceSetViewModel());
        return fragment;
    }

    private LongSeatSettingsFragment injectLongSeatSettingsFragmentMembers(LongSeatSettingsFragment fragment) {
        LongSeatSettingsFragmentInjector.injectViewModel(fragment, getSingleDeviceSetViewModel());
        return fragment;
    }

    /**
     * This is the only screen here that receives a DeviceSetViewModel.
     */
    private NewDeviceSetActivity injectNewDeviceSetActivityMembers(NewDeviceSetActivity activity) {
        NewDeviceSetActivity_MembersInjector.injectViewModel(activity, getDeviceSetViewModel());
        return activity;
    }

    private ScreenBrightnessFragment injectScreenBrightnessFragmentMembers(ScreenBrightnessFragment fragment) {
        ScreenBrightnessFragmentInjector.injectViewModel(fragment, getSingleDeviceSetViewModel());
        return fragment;
    }

    private SportConfigSettingFragment injectSportConfigSettingFragmentMembers(SportConfigSettingFragment fragment) {
        SportConfigSettingFragment_MembersInjector.injectViewModel(fragment, getSingleDeviceSetViewModel());
        return fragment;
    }

    /**
     * Each public overload satisfies DeviceSetComponent and only forwards to its private helper.
     */
    @Override
    public void injectAlarmListFragment(AlarmListFragment fragment) {
        injectAlarmListFragmentMembers(fragment);
    }

    /**
     * The method name does not name its fragment. It takes a HandScreenSettingsFragment and
     * forwards it to the hand screen helper, so choose it by parameter type.
     */
    @Override
    public void injectDeviceFragment(HandScreenSettingsFragment fragment) {
        injectHandScreenSettingsFragmentMembers(fragment);
    }

    /**
     * The style list fragment receives a DeviceDialViewModel through its own getter call.
     */
    @Override
    public void injectCustomDeviceStyleListFragment(CustomDeviceStyleListFragment fragment) {
        injectCustomDeviceStyleListFragmentMembers(fragment);
    }

    @Override
    public void injectNewDeviceSetActivity(NewDeviceSetActivity activity) {
        injectNewDeviceSetActivityMembers(activity);
    }

    @Override
    public void injectCustomDeviceDialStyleActivity(CustomDeviceDialStyleActivity activity) {
        injectCustomDeviceDialStyleActivityMembers(activity);
    }

    /**
     * Takes a CountDownSettingFragment and sends it to the countdown helper.
     */
    @Override
    public void injectDeviceStatusFragment(CountDownSettingFragment fragment) {
        injectCountDownSettingFragmentMembers(fragment);
    }

    @Override
    public void injectSportConfigSettingFragment(SportConfigSettingFragment fragment) {
        injectSportConfigSettingFragmentMembers(fragment);
    }

    /**
     * Takes a LongSeatSettingsFragment and sends it to the long seat helper.
     */
    @Override
    public void injectDeviceInfoFragment(LongSeatSettingsFragment fragment) {
        injectLongSeatSettingsFragmentMembers(fragment);
    }

    /**
     * Takes a BloodPressurePrivateFragment and sends it to the blood pressure helper.
     */
    @Override
    public void injectDeviceSettingsFragment(BloodPressurePrivateFragment fragment) {
        injectBloodPressurePrivateFragmentMembers(fragment);
    }

    /**
     * Takes a ScreenBrightnessFragment and sends it to the brightness helper.
     */
    @Override
    public void injectDeviceSportFragment(ScreenBrightnessFragment fragment) {
        injectScreenBrightnessFragmentMembers(fragment);
    }

    public static final class DeviceSetComponentBuilder {
        /**
         * Stays null until setModule or build assigns it.
         */
        private DeviceViewModelModule module;

        private DeviceSetComponentBuilder() {
        }

        /**
         * If setModule was never called, a default DeviceViewModelModule is built. setModule
         * rejects null through checkNotNull and returns the builder for chaining.
         */
        public DeviceSetComponent build() {
            // A second build on the same builder reuses the module set by the first, so both
            // components share it.
            if (this.module == null) {
                this.module = new DeviceViewModelModule();
            }
            return new DaggerDeviceSetComponent(this);
        }

        public DeviceSetComponentBuilder setModule(DeviceViewModelModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
