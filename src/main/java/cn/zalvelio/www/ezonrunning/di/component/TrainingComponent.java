/*
 * Dagger component whose methods fill the injectable fields of six training screens, five
 * activities and SubTrainingFragment, from TrainingViewModelModule's bindings. Dagger decides what
 * each method injects from its parameter type.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.AllTrainingActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.SubTrainingFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingDetailActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingDirectActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingHistoryActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingRecommendListActivity;
import cn.zalvelio.www.ezonrunning.di.viewmodel.TrainingViewModelModule;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

@Component(modules = TrainingViewModelModule.class)
public interface TrainingComponent {

    void injectAllTrainingActivity(@NotNull AllTrainingActivity activity);

    void injectTrainingDirectActivity(@NotNull TrainingDirectActivity activity);

    void injectSubTrainingFragment(@NotNull SubTrainingFragment fragment);

    void injectTrainingRecommendListActivity(@NotNull TrainingRecommendListActivity activity);

    void injectTrainingDetailActivity(@NotNull TrainingDetailActivity activity);

    void injectTrainingHistoryActivity(@NotNull TrainingHistoryActivity activity);

}
