/*
 * Base for sport data pages: a touch hook that does nothing by default, and an abstract showPage
 * for the animation after data is shown.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import com.cyrorio.lib.base.ui.base.BaseFragment;

/**
 * 类描述 运动数据的基类
 */
public abstract class BaseSportFragment extends BaseFragment {

    public void onTouching(boolean touching) {
    }

    /**
     * 数据展现之后的动画行为
     */
    public abstract void showPage();
}
