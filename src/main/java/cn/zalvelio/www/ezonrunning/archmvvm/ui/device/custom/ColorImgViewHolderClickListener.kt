/*
 * Passes a click to the holder's item listener with the position fixed at construction; a null
 * listener means nothing happens.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom

import android.view.View

class ColorImgViewHolderClickListener(private val holder: CustomDeviceDialStyleActivity.ColorImgViewHolder, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.itemClickListener?.onClickItem(position)
    }
}
