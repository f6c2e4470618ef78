/*
 * Declares the injection entry points for the seven watch and sport-menu fragments and
 * TestFragment, all drawing on one FragmentModule through the @Component annotation. Each inject
 * overload takes a non-null fragment of a distinct type, so the caller's static type decides which
 * bindings are applied.
 */
package cn.zalvelio.www.ezonrunning.di.component;

import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub.TestFragment;
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.FragmentModule;
import cn.zalvelio.www.ezonrunning.ui.fragment.SportMenuDelFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.WatchBgAndFdFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.WatchBgFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.WatchDefaultAndThemeFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.WatchItemFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.WatchSetFragment;
import cn.zalvelio.www.ezonrunning.ui.fragment.WatchStyleFragment;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Dagger component for the watch face and sport menu pages, built on one FragmentModule. Its
 * implementation is ComponentFactory.
 */
@Component(modules = FragmentModule.class)
public interface FragmentComponent {
    void inject(@NotNull WatchSetFragment fragment);
    void inject(@NotNull WatchStyleFragment fragment);
    void inject(@NotNull WatchItemFragment fragment);
    void inject(@NotNull WatchBgFragment fragment);
    void inject(@NotNull WatchBgAndFdFragment fragment);
    void inject(@NotNull WatchDefaultAndThemeFragment fragment);
    void inject(@NotNull SportMenuDelFragment fragment);
    /**
     * TestFragment lives in a different package from the other fragments but draws on the same
     * module.
     */
    void inject(@NotNull TestFragment fragment);
}
