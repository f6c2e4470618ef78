/*
 * Injects sport-data view models into the sport detail, share, compound data, comment list and
 * total-page screens. newBuilder returns a Builder, build supplies a default SportViewModelModule
 * when none was set, and initialize stores it. Each public inject forwards to a private helper.
 * The helper asks one of three provider methods for a view model and hands it to the screen's
 * MembersInjector, then returns its argument, which the public methods ignore.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.CheckinDetailFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.CheckinDetailFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.CircleDetailFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.CircleDetailFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.CustomShareActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.CustomShareActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.DetailFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.DetailFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.RadarDetailFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.RadarDetailFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.SportCompoundDataActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.SportCompoundDataActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.SportDetailBaseActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.SportDetailBaseActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total.CheckinPageFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total.CheckinPageFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total.CirclePageFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total.CirclePageFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total.RadarPageFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total.RadarPageFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampDataCommentListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampDataCommentListActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportCompoundDataViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataAboutViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportCompoundDataViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportDataAboutViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportDataViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportViewModelModule;

import dagger.internal.Preconditions;

/**
 * Implements DataComponent by building each view model on demand from one SportViewModelModule;
 * nothing is cached, so every call to a provider method yields a fresh factory call.
 */
public final class DaggerDataComponent implements DataComponent {
    /**
     * Holds the module every provider reads. It is set once in initialize and never reassigned
     * afterwards.
     */
    private SportViewModelModule module;

    /**
     * Only the Builder constructs this, so the module is always set to a non-null value before any
     * injection runs.
     */
    private DaggerDataComponent(Builder builder) {
        this.initialize(builder);
    }

    /**
     * The Builder's constructor is private, so this is the only way to obtain one.
     */
    public static DaggerDataComponent.Builder newBuilder() {
        return new DaggerDataComponent.Builder();
    }

    /**
     * Each call asks the module for its fragment and activity again and passes the module itself
     * first, so a view model is tied to whatever the module holds at injection time.
     */
    private SportCompoundDataViewModel sportCompoundDataViewModel() {
        // Here the fragment comes before the activity, the same order the other two providers in
        // this class use.
        return SportCompoundDataViewModelFactory.provideSportCompoundDataViewModel(module,
                module.provideFragment(), module.provideFragmentActivity());
    }

    /**
     * Only TrainingCampDataCommentListActivity and the two radar screens receive this model.
     */
    private SportDataAboutViewModel sportDataAboutViewModel() {
        return SportDataAboutViewModelFactory.provideSportDataAboutViewModel(module,
                module.provideFragment(), module.provideFragmentActivity());
    }

    /**
     * Every screen here except the compound data and comment list activities draws its
     * SportDataViewModel from this provider.
     */
    private SportDataViewModel sportDataViewModel() {
        return SportDataViewModelFactory
                .provideSportDataViewModel(module, module.provideFragment(), module.provideFragmentActivity());
    }

    /**
     * Copies the module reference, not a snapshot; later changes to that module object are seen by
     * every provider method here.
     */
    private void initialize(final DaggerDataComponent.Builder builder) {
        this.module = builder.module;
    }

    /**
     * Each inject method fills only the fields its MembersInjector knows about and returns the
     * same instance it was given.
     */
    private SportDetailBaseActivity injectSportDetailBaseActivity(SportDetailBaseActivity instance) {
        // SportDetailBaseActivity and CustomShareActivity both take a SportDataViewModel, each
        // from its own provider call.
        SportDetailBaseActivity_MembersInjector.injectViewModel(instance, sportDataViewModel());
        return instance;
    }

    /**
     * Public methods satisfy DataComponent. Injecting the same screen again makes a fresh factory
     * call, and its result replaces the field set by the first inject.
     */
    @Override
    public void inject(SportDetailBaseActivity instance) {
        injectSportDetailBaseActivity(instance);
    }

    private CustomShareActivity injectCustomShareActivity(CustomShareActivity instance) {
        CustomShareActivity_MembersInjector.injectViewModel(instance, sportDataViewModel());
        return instance;
    }

    @Override
    public void inject(CustomShareActivity instance) {
        injectCustomShareActivity(instance);
    }

    private TrainingCampDataCommentListActivity injectTrainingCampDataCommentListActivity(
            TrainingCampDataCommentListActivity instance) {
        // The comment list is the only screen here given SportDataAboutViewModel alone.
        TrainingCampDataCommentListActivity_MembersInjector.injectViewModel(instance,
                sportDataAboutViewModel());
        return instance;
    }

    @Override
    public void inject(TrainingCampDataCommentListActivity instance) {
        injectTrainingCampDataCommentListActivity(instance);
    }

    private SportCompoundDataActivity injectSportCompoundDataActivity(
            SportCompoundDataActivity instance) {
        // The only user of SportCompoundDataViewModel in this component.
        SportCompoundDataActivity_MembersInjector.injectViewModel(instance,
                sportCompoundDataViewModel());
        return instance;
    }

    @Override
    public void inject(SportCompoundDataActivity instance) {
        injectSportCompoundDataActivity(instance);
    }

    private CircleDetailFragment injectCircleDetailFragment(CircleDetailFragment instance) {
        // The circle, check-in and detail screens each take one SportDataViewModel. Only the radar
        // screens take a second model.
        CircleDetailFragment_MembersInjector.injectViewModel(instance, sportDataViewModel());
        return instance;
    }

    @Override
    public void inject(CircleDetailFragment instance) {
        injectCircleDetailFragment(instance);
    }

    /**
     * Receives two separate view models, each from its own factory call, so the two never share
     * state through this component.
     */
    private RadarDetailFragment injectRadarDetailFragment(RadarDetailFragment instance) {
        // The main model is set before the about model. If the second factory call throws, the
        // first field has already been filled.
        RadarDetailFragment_MembersInjector.injectViewModel(instance, sportDataViewModel());
        RadarDetailFragment_MembersInjector.injectAboutViewModel(instance, sportDataAboutViewModel());
        return instance;
    }

    @Override
    public void inject(RadarDetailFragment instance) {
        injectRadarDetailFragment(instance);
    }

    private CheckinDetailFragment injectCheckinDetailFragment(CheckinDetailFragment instance) {
        CheckinDetailFragment_MembersInjector.injectViewModel(instance, sportDataViewModel());
        return instance;
    }

    @Override
    public void inject(CheckinDetailFragment instance) {
        injectCheckinDetailFragment(instance);
    }

    /**
     * The total pages mirror the detail screens: the circle and check-in pages take one model, and
     * the radar page takes two.
     */
    private CirclePageFragment injectCirclePageFragment(CirclePageFragment instance) {
        CirclePageFragment_MembersInjector.injectViewModel(instance, sportDataViewModel());
        return instance;
    }

    @Override
    public void inject(CirclePageFragment instance) {
        injectCirclePageFragment(instance);
    }

    private CheckinPageFragment injectCheckinPageFragment(CheckinPageFragment instance) {
        CheckinPageFragment_MembersInjector.injectViewModel(instance, sportDataViewModel());
        return instance;
    }

    @Override
    public void inject(CheckinPageFragment instance) {
        injectCheckinPageFragment(instance);
    }

    /**
     * Same two-model injection as the radar detail screen; each call builds new instances rather
     * than reusing the detail fragment's ones.
     */
    private RadarPageFragment injectRadarPageFragment(RadarPageFragment instance) {
        RadarPageFragment_MembersInjector.injectViewModel(instance, sportDataViewModel());
        RadarPageFragment_MembersInjector.injectAboutViewModel(instance, sportDataAboutViewModel());
        return instance;
    }

    @Override
    public void inject(RadarPageFragment instance) {
        injectRadarPageFragment(instance);
    }

    private DetailFragment injectDetailFragment(DetailFragment instance) {
        // DetailFragment receives the same kind of model as the activity screens. Nothing here
        // links its instance to theirs.
        DetailFragment_MembersInjector.injectViewModel(instance, sportDataViewModel());
        return instance;
    }

    @Override
    public void inject(DetailFragment instance) {
        injectDetailFragment(instance);
    }

    /**
     * Fluent builder; setModule is optional, and calling it more than once keeps the last module.
     */
    public static final class Builder {
        /**
         * Stays null until setModule or build assigns it.
         */
        private SportViewModelModule module;

        private Builder() {
        }

        /**
         * Without a module set, a default SportViewModelModule is created, so build never fails
         * for a missing module.
         */
        public DataComponent build() {
            // A later build on the same Builder reuses the module stored by the first, so two
            // components built from one Builder share a module.
            if (module == null) {
                this.module = new SportViewModelModule();
            }
            return new DaggerDataComponent(this);
        }

        /**
         * Rejects null right away, so a null module cannot reach build and be silently replaced by
         * the default.
         */
        public DaggerDataComponent.Builder setModule(SportViewModelModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
