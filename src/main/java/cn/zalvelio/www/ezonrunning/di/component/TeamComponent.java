/*
 * Dagger component that joins EzonTeamViewModelModule and TrainingViewModelModule into one graph,
 * so it can inject both the team screens and the training-camp screens. Every method is members
 * injection. The caller passes an already created activity or fragment, and Dagger fills that
 * object's injectable fields from bindings in either module. Each method takes one non-null target
 * of a specific type, and Dagger injects only the members known for the declared parameter type. A
 * screen must therefore go to the method for its own class.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamActDetailActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamActMemberActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamCheckSetActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamCheckinRankActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamCreateActActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamDragonRankActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamEditActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamHomePageFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamJoinApproveActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamManagerFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamMemberManagerActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamSearchFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.RaceListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.EzonTeamTrainingCampEditActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.RecommendTrainingCampActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.RecommendTrainingCampDirectActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampHomePageActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampManagerFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampMemberActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingRecordListActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.MainTeamFragment;
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule;
import cn.zalvelio.www.ezonrunning.di.viewmodel.TrainingViewModelModule;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Both modules feed one graph, so a binding provided by both would be reported by Dagger as a
 * duplicate binding.
 */
@Component(modules = {EzonTeamViewModelModule.class, TrainingViewModelModule.class})
public interface TeamComponent {

    void injectTeamJoinApproveActivity(@NotNull EzonTeamJoinApproveActivity activity);

    void injectTeamCheckSetActivity(@NotNull EzonTeamCheckSetActivity activity);

    void injectTeamActDetailActivity(@NotNull EzonTeamActDetailActivity activity);

    void injectTeamSearchFragment(@NotNull EzonTeamSearchFragment fragment);

    // The training-camp fragment and activities share this component with the team screens and can
    // use bindings from either module.
    void injectTrainingCampManagerFragment(@NotNull TrainingCampManagerFragment fragment);

    void injectTeamFragment(@NotNull EzonTeamFragment fragment);

    void injectTeamCheckinRankActivity(@NotNull EzonTeamCheckinRankActivity activity);

    void injectTeamHomePageFragment(@NotNull EzonTeamHomePageFragment fragment);

    void injectTeamActMemberActivity(@NotNull EzonTeamActMemberActivity activity);

    void injectRecommendTrainingCampActivity(@NotNull RecommendTrainingCampActivity activity);

    void injectRaceListActivity(@NotNull RaceListActivity activity);

    void injectTeamManagerFragment(@NotNull EzonTeamManagerFragment fragment);

    void injectTrainingCampListActivity(@NotNull TrainingCampListActivity activity);

    // MainTeamFragment comes from the main UI package rather than the ezonteam packages, yet it is
    // injected through this component.
    void injectMainTeamFragment(@NotNull MainTeamFragment fragment);

    void injectTeamEditActivity(@NotNull EzonTeamEditActivity activity);

    void injectTeamTrainingCampEditActivity(@NotNull EzonTeamTrainingCampEditActivity activity);

    void injectTrainingCampMemberActivity(@NotNull TrainingCampMemberActivity activity);

    void injectTrainingRecordListActivity(@NotNull TrainingRecordListActivity activity);

    void injectTeamDragonRankActivity(@NotNull EzonTeamDragonRankActivity activity);

    void injectRecommendTrainingCampDirectActivity(@NotNull RecommendTrainingCampDirectActivity activity);

    void injectTeamCreateActActivity(@NotNull EzonTeamCreateActActivity activity);

    void injectTrainingCampHomePageActivity(@NotNull TrainingCampHomePageActivity activity);

    // Method names mostly drop the Ezon prefix of their target types; for example,
    // injectTeamMemberManagerActivity takes an EzonTeamMemberManagerActivity. The parameter type,
    // not the method name, decides which fields get injected.
    void injectTeamMemberManagerActivity(@NotNull EzonTeamMemberManagerActivity activity);
}
