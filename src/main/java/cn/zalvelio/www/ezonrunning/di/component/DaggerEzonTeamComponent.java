/*
 * Implements TeamComponent by building each team and training-camp view model through a static
 * factory method and handing it to the screen being injected. Construction starts at builder():
 * the Builder collects an EzonTeamViewModelModule and a TrainingViewModelModule, creates a default
 * for any left unset, and passes itself to the private constructor, which copies both modules into
 * fields. Every public inject method forwards to a private helper that calls one or more create
 * methods and passes each result to that screen's members injector. The component stores no view
 * model between calls, so every injection asks the factories again. The two modules are the only
 * state it holds, and every create method except the training one reads ezonTeamModule.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamActDetailActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamActDetailActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamActMemberActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamActMemberActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamCheckSetActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamCheckSetActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamCheckinRankActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamCheckinRankActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamCreateActActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamCreateActActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamDragonRankActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamDragonRankActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamEditActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamEditActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamHomePageFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamHomePageFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamJoinApproveActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamJoinApproveActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamManagerFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamManagerFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamMemberManagerActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamMemberManagerActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamSearchFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamSearchFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.RaceListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.RaceListActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.EzonTeamTrainingCampEditActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.EzonTeamTrainingCampEditActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.RecommendTrainingCampActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.RecommendTrainingCampActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.RecommendTrainingCampDirectActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.RecommendTrainingCampDirectActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampHomePageActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampHomePageActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampListActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampManagerFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampManagerFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampMemberActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampMemberActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingRecordListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingRecordListActivity_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.MainTeamFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.MainTeamFragment_MembersInjector;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.TrainingViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamActCreateViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamActInfoViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamCheckinSetViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamEditViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamHomeViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamManagerViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamSearchViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTraingCampEditViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTrainingCampRecordViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTrainingCampViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamActCreateViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamActInfoViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamCheckinSetViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamEditViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamHomeViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamManagerViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamSearchViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamTraingCampEditViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamTrainingCampRecordViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamTrainingCampViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule;
import cn.zalvelio.www.ezonrunning.di.viewmodel.TrainingViewModelFactory;
import cn.zalvelio.www.ezonrunning.di.viewmodel.TrainingViewModelModule;

import dagger.internal.Preconditions;

public final class DaggerEzonTeamComponent implements TeamComponent {
  /**
   * Set once in initialize and never reassigned. Every create method except
   * createTrainingViewModel reads it, passing it both as the module argument and as the source of
   * the fragment and fragment-activity arguments.
   */
  private EzonTeamViewModelModule ezonTeamModule;

  /**
   * Read only by createTrainingViewModel, whose result only TrainingCampHomePageActivity receives.
   */
  private TrainingViewModelModule trainingModule;

  /**
   * Private, so instances come only from Builder.build. That method has already replaced any unset
   * module with a default, so initialize never copies a null module.
   */
  private DaggerEzonTeamComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Each call returns a new Builder with no modules set. Calling build on it straight away yields
   * a component that uses default modules.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Asks the module for its fragment and fragment activity on every run and passes them, with the
   * module itself, to the static factory. Nothing is cached here, so two injections that both need
   * this view model make two factory calls. Only EzonTeamCreateActActivity uses it.
   */
  private EzonTeamActCreateViewModel createActCreateViewModel() {
    return EzonTeamActCreateViewModelFactory.provideEzonTeamActCreateViewModel(ezonTeamModule, ezonTeamModule.provideFragment(), ezonTeamModule.provideFragmentActivity());
  }

  /**
   * Shared by EzonTeamActDetailActivity and EzonTeamActMemberActivity. Each receives the result of
   * its own factory call, not a value shared through this component.
   */
  private EzonTeamActInfoViewModel createActInfoViewModel() {
    return EzonTeamActInfoViewModelFactory.provideEzonTeamActInfoViewModel(ezonTeamModule, ezonTeamModule.provideFragment(), ezonTeamModule.provideFragmentActivity());
  }

  /**
   * Used by EzonTeamCheckSetActivity, and by EzonTeamHomePageFragment alongside two other view
   * models.
   */
  private EzonTeamCheckinSetViewModel createCheckinSetViewModel() {
    return EzonTeamCheckinSetViewModelFactory.provideEzonTeamCheckinSetViewModel(ezonTeamModule, ezonTeamModule.provideFragment(), ezonTeamModule.provideFragmentActivity());
  }

  /**
   * Only EzonTeamEditActivity receives this view model.
   */
  private EzonTeamEditViewModel createEditViewModel() {
    return EzonTeamEditViewModelFactory.provideEzonTeamEditViewModel(ezonTeamModule, ezonTeamModule.provideFragment(), ezonTeamModule.provideFragmentActivity());
  }

  /**
   * The most widely used create method. Nine helpers call it, from the rank activities to
   * TrainingCampHomePageActivity, and each call reaches the factory afresh.
   */
  private EzonTeamHomeViewModel createHomeViewModel() {
    return EzonTeamHomeViewModelFactory.provideEzonTeamHomeViewModel(ezonTeamModule, ezonTeamModule.provideFragment(), ezonTeamModule.provideFragmentActivity());
  }

  /**
   * Called for EzonTeamJoinApproveActivity, EzonTeamMemberManagerActivity and
   * EzonTeamManagerFragment; the last also gets a home view model.
   */
  private EzonTeamManagerViewModel createManagerViewModel() {
    return EzonTeamManagerViewModelFactory.provideEzonTeamManagerViewModel(ezonTeamModule, ezonTeamModule.provideFragment(), ezonTeamModule.provideFragmentActivity());
  }

  /**
   * Only EzonTeamSearchFragment uses it, and that fragment also receives a home view model.
   */
  private EzonTeamSearchViewModel createSearchViewModel() {
    return EzonTeamSearchViewModelFactory.provideEzonTeamSearchViewModel(ezonTeamModule, ezonTeamModule.provideFragment(), ezonTeamModule.provideFragmentActivity());
  }

  /**
   * Only EzonTeamTrainingCampEditActivity receives it. The Traing spelling must match the factory
   * and view model class names exactly.
   */
  private EzonTeamTraingCampEditViewModel createTraingCampEditViewModel() {
    return EzonTeamTraingCampEditViewModelFactory.provideEzonTeamTraingCampEditViewModel(ezonTeamModule, ezonTeamModule.provideFragment(), ezonTeamModule.provideFragmentActivity());
  }

  /**
   * Only TrainingRecordListActivity receives it.
   */
  private EzonTeamTrainingCampRecordViewModel createTrainingCampRecordViewModel() {
    return EzonTeamTrainingCampRecordViewModelFactory.provideEzonTeamTrainingCampRecordViewModel(ezonTeamModule, ezonTeamModule.provideFragment(), ezonTeamModule.provideFragmentActivity());
  }

  /**
   * Called by seven helpers, covering the training-camp screens and EzonTeamHomePageFragment.
   */
  private EzonTeamTrainingCampViewModel createTrainingCampViewModel() {
    return EzonTeamTrainingCampViewModelFactory.provideEzonTeamTrainingCampViewModel(ezonTeamModule, ezonTeamModule.provideFragment(), ezonTeamModule.provideFragmentActivity());
  }

  /**
   * The only create method that reads trainingModule, along with that module's own
   * provideTrainingFragment and provideTrainingFragmentActivity. Its result goes only to
   * TrainingCampHomePageActivity.
   */
  private TrainingViewModel createTrainingViewModel() {
    return TrainingViewModelFactory.provideTrainingViewModel(trainingModule, trainingModule.provideTrainingFragment(), trainingModule.provideTrainingFragmentActivity());
  }

  /**
   * Copies references, so a module the caller passed to the Builder is the very object this
   * component uses. Both fields are non-null here because build has already created defaults and
   * the setters reject null.
   */
  private void initialize(Builder builder) {
    this.ezonTeamModule = builder.ezonTeamModule;
    this.trainingModule = builder.trainingModule;
  }

  /**
   * Like every private helper here, it returns the instance it was given, and the public inject
   * methods ignore that return value.
   */
  private EzonTeamActDetailActivity injectEzonTeamActDetailActivity(
      EzonTeamActDetailActivity instance) {
    EzonTeamActDetailActivity_MembersInjector.injectViewModel(instance, createActInfoViewModel());
    return instance;
  }

  /**
   * Uses the same create method as the detail activity, but through its own call.
   */
  private EzonTeamActMemberActivity injectEzonTeamActMemberActivity(
      EzonTeamActMemberActivity instance) {
    EzonTeamActMemberActivity_MembersInjector.injectViewModel(instance, createActInfoViewModel());
    return instance;
  }

  private EzonTeamCheckSetActivity injectEzonTeamCheckSetActivity(
      EzonTeamCheckSetActivity instance) {
    EzonTeamCheckSetActivity_MembersInjector.injectViewModel(instance, createCheckinSetViewModel());
    return instance;
  }

  /**
   * EzonTeamCheckinRankActivity and EzonTeamDragonRankActivity are both injected with the home
   * view model, not with a rank-specific one.
   */
  private EzonTeamCheckinRankActivity injectEzonTeamCheckinRankActivity(
      EzonTeamCheckinRankActivity instance) {
    EzonTeamCheckinRankActivity_MembersInjector.injectViewModel(instance, createHomeViewModel());
    return instance;
  }

  private EzonTeamCreateActActivity injectEzonTeamCreateActActivity(
      EzonTeamCreateActActivity instance) {
    EzonTeamCreateActActivity_MembersInjector.injectViewModel(instance, createActCreateViewModel());
    return instance;
  }

  private EzonTeamDragonRankActivity injectEzonTeamDragonRankActivity(
      EzonTeamDragonRankActivity instance) {
    EzonTeamDragonRankActivity_MembersInjector.injectViewModel(instance, createHomeViewModel());
    return instance;
  }

  private EzonTeamEditActivity injectEzonTeamEditActivity(EzonTeamEditActivity instance) {
    EzonTeamEditActivity_MembersInjector.injectViewModel(instance, createEditViewModel());
    return instance;
  }

  private EzonTeamFragment injectEzonTeamFragment(EzonTeamFragment instance) {
    EzonTeamFragment_MembersInjector.injectEzonTeamHomeViewModel(instance, createHomeViewModel());
    return instance;
  }

  /**
   * Sets three members in turn, each from its own create call. If a factory throws, the members
   * set before it stay set and the later ones are not set.
   */
  private EzonTeamHomePageFragment injectEzonTeamHomePageFragment(EzonTeamHomePageFragment instance) {
    EzonTeamHomePageFragment_MembersInjector.injectEzonTeamHomeViewModel(instance, createHomeViewModel());
    EzonTeamHomePageFragment_MembersInjector.injectEzonTeamCheckinSetViewModel(instance, createCheckinSetViewModel());
    EzonTeamHomePageFragment_MembersInjector.injectTrainingCampViewModel(instance, createTrainingCampViewModel());
    return instance;
  }

  private EzonTeamJoinApproveActivity injectEzonTeamJoinApproveActivity(
      EzonTeamJoinApproveActivity instance) {
    EzonTeamJoinApproveActivity_MembersInjector.injectViewModel(instance, createManagerViewModel());
    return instance;
  }

  /**
   * Receives two view models from two create calls that read the same ezonTeamModule.
   */
  private EzonTeamManagerFragment injectEzonTeamManagerFragment(EzonTeamManagerFragment instance) {
    EzonTeamManagerFragment_MembersInjector.injectEzonTeamHomeViewModel(instance, createHomeViewModel());
    EzonTeamManagerFragment_MembersInjector.injectEzonTeamManagerViewModel(instance, createManagerViewModel());
    return instance;
  }

  private EzonTeamMemberManagerActivity injectEzonTeamMemberManagerActivity(
      EzonTeamMemberManagerActivity instance) {
    EzonTeamMemberManagerActivity_MembersInjector.injectViewModel(instance, createManagerViewModel());
    return instance;
  }

  /**
   * The search view model is set first and the home view model second. Each comes from a separate
   * factory call.
   */
  private EzonTeamSearchFragment injectEzonTeamSearchFragment(EzonTeamSearchFragment instance) {
    EzonTeamSearchFragment_MembersInjector.injectViewModel(instance, createSearchViewModel());
    EzonTeamSearchFragment_MembersInjector.injectEzonTeamHomeViewModel(instance, createHomeViewModel());
    return instance;
  }

  private EzonTeamTrainingCampEditActivity injectEzonTeamTrainingCampEditActivity(
      EzonTeamTrainingCampEditActivity instance) {
    EzonTeamTrainingCampEditActivity_MembersInjector.injectViewModel(instance, createTraingCampEditViewModel());
    return instance;
  }

  /**
   * A helper named injectMainTeamFragment would have the same signature as the public interface
   * method and would not compile, so helpers that share a name with their public counterpart carry
   * the 2 suffix.
   */
  private MainTeamFragment injectMainTeamFragment2(MainTeamFragment instance) {
    MainTeamFragment_MembersInjector.injectEzonTeamHomeViewModel(instance, createHomeViewModel());
    return instance;
  }

  private RaceListActivity injectRaceListActivity2(RaceListActivity instance) {
    RaceListActivity_MembersInjector.injectEzonTeamHomeViewModel(instance, createHomeViewModel());
    return instance;
  }

  private RecommendTrainingCampActivity injectRecommendTrainingCampActivity2(
      RecommendTrainingCampActivity instance) {
    RecommendTrainingCampActivity_MembersInjector.injectViewModel(instance, createTrainingCampViewModel());
    return instance;
  }

  private RecommendTrainingCampDirectActivity injectRecommendTrainingCampDirectActivity2(
      RecommendTrainingCampDirectActivity instance) {
    RecommendTrainingCampDirectActivity_MembersInjector.injectViewModel(instance, createTrainingCampViewModel());
    return instance;
  }

  /**
   * The only injection that draws on both modules. The training view model comes from
   * trainingModule, and the home and training-camp view models come from ezonTeamModule, making
   * three factory calls per injection.
   */
  private TrainingCampHomePageActivity injectTrainingCampHomePageActivity2(
      TrainingCampHomePageActivity instance) {
    TrainingCampHomePageActivity_MembersInjector.injectTrainingViewModel(instance, createTrainingViewModel());
    TrainingCampHomePageActivity_MembersInjector.injectEzonTeamViewModel(instance, createHomeViewModel());
    TrainingCampHomePageActivity_MembersInjector.injectViewModel(instance, createTrainingCampViewModel());
    return instance;
  }

  private TrainingCampListActivity injectTrainingCampListActivity2(
      TrainingCampListActivity instance) {
    TrainingCampListActivity_MembersInjector.injectEzonTeamHomeViewModel(instance, createTrainingCampViewModel());
    return instance;
  }

  /**
   * The injector method spelling, Traininig, must match the members injector as it stands.
   */
  private TrainingCampManagerFragment injectTrainingCampManagerFragment2(
      TrainingCampManagerFragment instance) {
    TrainingCampManagerFragment_MembersInjector.injectTraininigCampViewModel(instance, createTrainingCampViewModel());
    return instance;
  }

  private TrainingCampMemberActivity injectTrainingCampMemberActivity2(
      TrainingCampMemberActivity instance) {
    TrainingCampMemberActivity_MembersInjector.injectViewModel(instance, createTrainingCampViewModel());
    return instance;
  }

  private TrainingRecordListActivity injectTrainingRecordListActivity2(
      TrainingRecordListActivity instance) {
    TrainingRecordListActivity_MembersInjector.injectViewModel(instance, createTrainingCampRecordViewModel());
    return instance;
  }

  /**
   * Part of TeamComponent. Like every public inject method here, it only forwards to the private
   * helper, so callers see the effect only through the members set on the screen they passed in.
   */
  @Override
  public void injectTeamJoinApproveActivity(EzonTeamJoinApproveActivity activity) {
    injectEzonTeamJoinApproveActivity(activity);
  }

  @Override
  public void injectTeamCheckSetActivity(EzonTeamCheckSetActivity activity) {
    injectEzonTeamCheckSetActivity(activity);
  }

  @Override
  public void injectTeamActDetailActivity(EzonTeamActDetailActivity activity) {
    injectEzonTeamActDetailActivity(activity);
  }

  @Override
  public void injectTeamSearchFragment(EzonTeamSearchFragment fragment) {
    injectEzonTeamSearchFragment(fragment);
  }

  @Override
  public void injectTrainingCampManagerFragment(TrainingCampManagerFragment fragment) {
    injectTrainingCampManagerFragment2(fragment);
  }

  @Override
  public void injectTeamFragment(EzonTeamFragment fragment) {
    injectEzonTeamFragment(fragment);
  }

  @Override
  public void injectTeamCheckinRankActivity(EzonTeamCheckinRankActivity activity) {
    injectEzonTeamCheckinRankActivity(activity);
  }

  /**
   * One call here triggers three factory calls.
   */
  @Override
  public void injectTeamHomePageFragment(EzonTeamHomePageFragment fragment) {
    injectEzonTeamHomePageFragment(fragment);
  }

  @Override
  public void injectTeamActMemberActivity(EzonTeamActMemberActivity activity) {
    injectEzonTeamActMemberActivity(activity);
  }

  @Override
  public void injectRecommendTrainingCampActivity(RecommendTrainingCampActivity activity) {
    injectRecommendTrainingCampActivity2(activity);
  }

  @Override
  public void injectRaceListActivity(RaceListActivity activity) {
    injectRaceListActivity2(activity);
  }

  @Override
  public void injectTeamManagerFragment(EzonTeamManagerFragment fragment) {
    injectEzonTeamManagerFragment(fragment);
  }

  @Override
  public void injectTrainingCampListActivity(TrainingCampListActivity activity) {
    injectTrainingCampListActivity2(activity);
  }

  @Override
  public void injectMainTeamFragment(MainTeamFragment fragment) {
    injectMainTeamFragment2(fragment);
  }

  @Override
  public void injectTeamEditActivity(EzonTeamEditActivity activity) {
    injectEzonTeamEditActivity(activity);
  }

  @Override
  public void injectTeamTrainingCampEditActivity(EzonTeamTrainingCampEditActivity activity) {
    injectEzonTeamTrainingCampEditActivity(activity);
  }

  @Override
  public void injectTrainingCampMemberActivity(TrainingCampMemberActivity activity) {
    injectTrainingCampMemberActivity2(activity);
  }

  @Override
  public void injectTrainingRecordListActivity(TrainingRecordListActivity activity) {
    injectTrainingRecordListActivity2(activity);
  }

  @Override
  public void injectTeamDragonRankActivity(EzonTeamDragonRankActivity activity) {
    injectEzonTeamDragonRankActivity(activity);
  }

  @Override
  public void injectRecommendTrainingCampDirectActivity(
      RecommendTrainingCampDirectActivity activity) {
    injectRecommendTrainingCampDirectActivity2(activity);
  }

  @Override
  public void injectTeamCreateActActivity(EzonTeamCreateActActivity activity) {
    injectEzonTeamCreateActActivity(activity);
  }

  /**
   * One call here triggers three factory calls across both modules.
   */
  @Override
  public void injectTrainingCampHomePageActivity(TrainingCampHomePageActivity activity) {
    injectTrainingCampHomePageActivity2(activity);
  }

  @Override
  public void injectTeamMemberManagerActivity(EzonTeamMemberManagerActivity activity) {
    injectEzonTeamMemberManagerActivity(activity);
  }

  /**
   * Holds the modules until build. The fields stay null until a setter or build assigns them.
   */
  public static final class Builder {
    private EzonTeamViewModelModule ezonTeamModule;

    private TrainingViewModelModule trainingModule;

    private Builder() {
    }

    /**
     * Creates a default for each module still unset and stores it in the Builder itself. Calling
     * build again on the same Builder therefore gives a second component that shares those same
     * module objects. The result is typed as TeamComponent, so the create and helper methods stay
     * out of reach.
     */
    public TeamComponent build() {
      if (ezonTeamModule == null) {
        this.ezonTeamModule = new EzonTeamViewModelModule();
      }
      if (trainingModule == null) {
        this.trainingModule = new TrainingViewModelModule();
      }
      return new cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent(this);
    }

    /**
     * Rejects null at once through Dagger's Preconditions.checkNotNull, which throws
     * NullPointerException. A module set here replaces the default that build would otherwise
     * create. Returns this for chaining.
     */
    public Builder setEzonTeamModule(EzonTeamViewModelModule ezonTeamModule) {
      this.ezonTeamModule = Preconditions.checkNotNull(ezonTeamModule);
      return this;
    }

    /**
     * Follows the same rules as setEzonTeamModule: null is refused, the value replaces the
     * default, and this is returned.
     */
    public Builder setTrainingModule(TrainingViewModelModule trainingModule) {
      this.trainingModule = Preconditions.checkNotNull(trainingModule);
      return this;
    }
  }
}
