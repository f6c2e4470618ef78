/*
 * View holder for a back row that ignores its data. A click returns to the system view if the host
 * is EzonSystemAxisActivity, and otherwise closes the host activity.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.viewholder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.EzonSystemAxisActivity
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.protocbuf.entity.Movement

internal class BackItem(parent: ViewGroup) : ItemViewHolder(LayoutInflater.from(parent.context).inflate(cn.zalvelio.www.ezonrunning.R.layout.item_back_ezonsystem, parent, false)) {

    private val parent_back: LinearLayout

    init {
        // The id comes from the common module's R, while the layout comes from the app's R.
        parent_back = itemView.findViewById(R.id.parent_back)
    }

    /**
     * A new listener is set on every bind, replacing the old one.
     */
    override fun bindData(userTotalIndicator: Movement.UserTotalIndicator?) {
        parent_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // This check runs first, so that host gets backEzonSystem and is not finished.
                if (context is EzonSystemAxisActivity) {
                    context.backEzonSystem()
                }else if(context is Activity){
                    context.finish()
                }
            }
        })

    }
}
