/*
 * Dagger component interface that injects eleven sport-data screens with view models from
 * SportViewModelModule: detail pages, circle, radar and check-in pages, sharing, a compound-data
 * activity and a training-camp comment list. Callers build the component, then call inject with
 * the screen before reading its injected fields.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.CheckinDetailFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.CircleDetailFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.CustomShareActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.DetailFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.RadarDetailFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.SportCompoundDataActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.SportDetailBaseActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total.CheckinPageFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total.CirclePageFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total.RadarPageFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp.TrainingCampDataCommentListActivity;
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportViewModelModule;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

@Component(modules = SportViewModelModule.class)
public interface DataComponent {
    /**
     * Overloads resolve by the argument's static type, so a screen passed as a declared supertype
     * gets only that supertype's injected members.
     */
    void inject(@NotNull SportCompoundDataActivity trainingCamp);

    void inject(@NotNull SportDetailBaseActivity activity);

    void inject(@NotNull DetailFragment detailFragment);

    void inject(@NotNull CirclePageFragment circlePageFragment);

    void inject(@NotNull CircleDetailFragment circleDetailFragment);

    /**
     * Several parameters are named circlePageFragment although their types differ, and only the
     * type decides which overload runs.
     */
    void inject(@NotNull RadarPageFragment circlePageFragment);

    void inject(@NotNull CheckinPageFragment circlePageFragment);

    void inject(@NotNull RadarDetailFragment circlePageFragment);

    void inject(@NotNull CheckinDetailFragment circlePageFragment);

    void inject(@NotNull CustomShareActivity customShareActivity);

    void inject(@NotNull TrainingCampDataCommentListActivity activity);
}
