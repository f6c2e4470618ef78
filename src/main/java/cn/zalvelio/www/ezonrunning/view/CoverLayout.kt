/*
 * A FrameLayout that can lay a half-black, clickable mask over its content. setInvaliData(true)
 * creates the mask once and adds it as the last, full-size child, so it draws above the other
 * children and takes their taps. Taps on the mask go to listener, which receives the CoverLayout
 * itself. setInvaliData(false) removes the mask and drops the reference.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import cn.zalvelio.www.ezonrunning.common.R

class CoverLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    var listener: OnCoverClickListener? = null
    private var maskView: FrameLayout? = null

    interface OnCoverClickListener {
        fun onCoverClick(view: View)
    }

    fun setInvaliData(invalid: Boolean) {
        if (invalid) {
            // Repeated true calls reuse the existing mask instead of stacking another.
            if (maskView == null) {
                maskView = FrameLayout(context)
                maskView!!.setBackgroundResource(R.color.black_half)
                maskView!!.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View) {
                        // With no listener, taps are still absorbed by the mask.
                        if (listener != null) {
                            listener!!.onCoverClick(this@CoverLayout)
                        }
                    }

                })
                maskView!!.setLayoutParams(LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                addView(maskView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
        } else {
            if (maskView != null) {
                removeView(maskView)
            }
            // The next true call builds a fresh mask.
            maskView = null
        }
    }
}
