/*
 * A clickable text span that draws its text in a fixed colour with no underline and forwards taps,
 * with the tapped view, to an optional listener.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.viewholder

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class CustomClickableSpan(private val color: Int, private val clickListener: View.OnClickListener? = null) : ClickableSpan() {
    override fun onClick(widget: View) {
        clickListener?.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
