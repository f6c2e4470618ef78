/*
 * Dagger component interface whose only module is AllSportModule; its two members-injection
 * methods fill the fields of an AllSportDataFragment or an AllSportSubItemFragment that the caller
 * has already created.
 */
package cn.zalvelio.www.ezonrunning.component.sub;

import cn.zalvelio.www.ezonrunning.archit.ui.AllSportSubItemFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.AllSportDataFragment;
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.AllSportModule;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

@Component(modules = AllSportModule.class)
public interface AllSportComponent {

    void injectAllSportDataFragment(@NotNull AllSportDataFragment fragment);

    void injectAllSportSubItemFragment(@NotNull AllSportSubItemFragment fragment);
}
