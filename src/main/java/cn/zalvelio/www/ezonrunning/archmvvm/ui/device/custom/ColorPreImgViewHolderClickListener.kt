/*
 * Passes a click on a color preview row to the holder's item listener with the stored position; a
 * null listener ignores it.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom

import android.view.View

class ColorPreImgViewHolderClickListener(private val holder: CustomDeviceDialStyleActivity.ColorPreImgViewHolder, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.itemClickListener?.onClickItem(position)
    }
}
