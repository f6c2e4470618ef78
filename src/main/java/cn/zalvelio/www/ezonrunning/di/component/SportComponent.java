/*
 * Dagger component interface for SportActivity and its log, data and analyze fragments, built on
 * SportViewModelModule, the same module that DataComponent uses.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.sport.SportAnalyzeFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sport.SportDataFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sport.SportLogFragment;
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportViewModelModule;
import cn.zalvelio.www.ezonrunning.ui.sport.SportActivity;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

@Component(modules = SportViewModelModule.class)
public interface SportComponent {
    /**
     * SportActivity comes from the ui.sport package, while the three fragments come from
     * archmvvm.ui.sport.
     */
    void inject(@NotNull SportActivity activity);

    void inject(@NotNull SportLogFragment logFragment);

    void inject(@NotNull SportDataFragment fragment);

    void inject(@NotNull SportAnalyzeFragment analyzeFragment);
}
