/*
 * Passes a click on a widget preview row to the holder's item listener with the stored position; a
 * null listener ignores it.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom

import android.view.View

class WidgetPreImgViewHolderClickListener(private val holder: CustomDeviceDialStyleActivity.WidgetPreImgViewHolder, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.itemClickListener?.onClickItem(position)
    }
}
