/*
 * Stateless shared click handler that passes the clicked view's context and a fragment key to
 * FragmentLoaderActivity.show.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View

import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity

object SettingCardClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        FragmentLoaderActivity.show(
            view.context,
            "FRAGMENT_CARD_SETTING"
        );
    }

}
