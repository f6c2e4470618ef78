/*
 * Shows a static help page whose layout comes from the InitLayoutRes annotation. Its only code
 * styles the title bar with a theme background, a back icon, the help title and a title font sized
 * in pixels.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.menses

import android.os.Bundle
import android.util.TypedValue

import cn.zalvelio.www.ezonrunning.R

import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.widget.TitleTopBar

@InitLayoutRes(layoutId = R.layout.fragment_menses_des)
class MensesDesFragment : BaseFragment() {
    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {
        titleTopBar?.apply {
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setTitle(getString(R.string.help))
            // The dimension is read in pixels and applied with COMPLEX_UNIT_PX, so the size is not
            // scaled a second time.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat())
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        }

    }
}
