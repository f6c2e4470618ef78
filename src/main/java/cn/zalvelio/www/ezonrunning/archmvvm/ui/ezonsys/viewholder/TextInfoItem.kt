/*
 * A list row whose title and description come from string resources and are set once, when the
 * holder is built. bindData is empty, so the row keeps that text whatever indicator is bound
 * later.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.StringRes

import cn.zalvelio.www.ezonrunning.R

import com.zalvelio.protocbuf.entity.Movement

class TextInfoItem(parent: ViewGroup, @StringRes titleResId: Int, @StringRes descriptionResId: Int) :
    ItemViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ezonosys_text_info, parent, false)
    ) {
    init {
        itemView.findViewById<TextView>(cn.zalvelio.www.http.R.id.tv_title).setText(titleResId)
        when (descriptionResId) {
            // These descriptions take the app name as a format argument
            R.string.total_run_start_desc, R.string.total_run_stamina_desc, R.string.power_explain -> itemView.findViewById<TextView>(
                R.id.tv_content
            ).text = parent.resources.getString(descriptionResId, parent.resources.getString(R.string.app_name_ezon))
            else -> itemView.findViewById<TextView>(R.id.tv_content).setText(descriptionResId)
        }
    }

    override fun bindData(userTotalIndicator: Movement.UserTotalIndicator?) {

    }
}
