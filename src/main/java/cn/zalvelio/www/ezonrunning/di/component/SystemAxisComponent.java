/*
 * Dagger component whose only module is EzonSystemViewModelModule; its single method fills the
 * injectable fields of an EzonSystemAxisActivity supplied by the caller.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.EzonSystemAxisActivity;
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonSystemViewModelModule;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

@Component(modules = EzonSystemViewModelModule.class)
public interface SystemAxisComponent {
    void injectSystemAxisActivity(@NotNull EzonSystemAxisActivity activity);
}
