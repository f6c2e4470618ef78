/*
 * Dagger component over FragmentModule for the marathon, race, mall and class screens. Eight
 * members-injection methods fill view-model fields on activities and fragments that the caller
 * passes in. Two provision methods return a MarathonRaceViewModel or a FindSubViewModel directly.
 */
package cn.zalvelio.www.ezonrunning.component.sub;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub.EzonClassFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub.MallFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub.RaceFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon.FullMarathonActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon.MarathonAnimationActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon.MarathonCalFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon.MarathonDetailInfoActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon.MarathonListFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.FindSubViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.MarathonRaceViewModel;
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.FragmentModule;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

@Component(modules = FragmentModule.class)
public interface MarathonComponent {

    void injectMarathonAnimationActivity(@NotNull MarathonAnimationActivity activity);

    void injectFullMarathonActivity(@NotNull FullMarathonActivity activity);

    void injectMarathonDetailInfoActivity(@NotNull MarathonDetailInfoActivity activity);

    void injectRaceFragment(@NotNull RaceFragment fragment);

    void injectMarathonCalFragment(@NotNull MarathonCalFragment fragment);

    void injectMallFragment(@NotNull MallFragment fragment);

    /**
     * In the implementation this also supplies the three marathon activities, and it is rebuilt
     * from the module's fragment and activity on every call.
     */
    @NotNull
    MarathonRaceViewModel getMarathonRaceViewModel();

    /**
     * In the implementation this supplies the five fragments (EzonClass, Mall, MarathonCal,
     * MarathonList, Race), again with a fresh factory call each time.
     */
    @NotNull
    FindSubViewModel getFindSubViewModel();

    void injectMarathonListFragment(@NotNull MarathonListFragment fragment);

    void injectEzonClassFragment(@NotNull EzonClassFragment fragment);
}
