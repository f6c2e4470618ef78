/*
 * Base for fragment pages that subclasses must show and may share as a bitmap.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import cn.zalvelio.www.ezonrunning.view.utils.ScreenShotListener;

import com.cyrorio.lib.base.ui.base.BaseFragment;

public abstract class ShareablePageFragment extends BaseFragment {

    public abstract void showPage();

    /**
     * Does nothing by default, so the listener is never called unless a subclass overrides this.
     */
    public void getShareBitmap(ScreenShotListener screenShotListener) {

    }
}
