/*
 * A bottom-sheet dialog that lists share targets and reports the tapped row as a position from 0
 * to 4. build() must run before the dialog is shown, because it sets the content view and wires
 * the clicks. Both build() and setItemClickListener return the dialog, so the calls can be
 * chained.
 */
package cn.zalvelio.www.ezonrunning.dialog

import android.content.Context
import android.view.View

import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants

import com.google.android.material.bottomsheet.BottomSheetDialog

class SharePickDialog(context: Context, private val sportType: Int) : BottomSheetDialog(context), View.OnClickListener {

    private var listener: ItemClickListener? = null

    fun build(): SharePickDialog {
        setContentView(R.layout.dialog_share_pick)
        this.findViewById<View>(R.id.parentItem0)!!.setOnClickListener(this)
        this.findViewById<View>(R.id.parentItem1)!!.setOnClickListener(this)
        this.findViewById<View>(R.id.parentItem2)!!.setOnClickListener(this)
        this.findViewById<View>(R.id.parentItem3)!!.setOnClickListener(this)
        // For SPORT_INDEX_06 the fifth row is hidden and gets no click listener, so position 4 is
        // never reported for that sport type.
        if (sportType == SportConstants.SPORT_INDEX_06) {
            findViewById<View>(R.id.parentItem4)!!.visibility = View.GONE
        } else {
            findViewById<View>(R.id.parentItem4)!!.setOnClickListener(this)
            findViewById<View>(R.id.parentItem4)!!.visibility = View.VISIBLE
        }
        this.findViewById<View>(R.id.tvCancel)!!.setOnClickListener(this)
        return this
    }

    fun setItemClickListener(listener: ItemClickListener?): SharePickDialog {
        this.listener = listener
        return this
    }

    /**
     * tvCancel has no branch here, so tapping it only dismisses. A row tap calls the listener, if
     * one is set, before dismissing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.parentItem0 -> listener?.onItemClick(0)
            R.id.parentItem1 -> listener?.onItemClick(1)
            R.id.parentItem2 -> listener?.onItemClick(2)
            R.id.parentItem3 -> listener?.onItemClick(3)
            R.id.parentItem4 -> listener?.onItemClick(4)
        }
        dismiss()
    }

    interface ItemClickListener {
        fun onItemClick(position: Int)
    }
}
