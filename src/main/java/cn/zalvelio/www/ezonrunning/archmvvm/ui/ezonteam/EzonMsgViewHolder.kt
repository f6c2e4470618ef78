/*
 * Shows one message text in which user names are wrapped in <user_name> and </user_name> tags.
 * renderColorName records where each tag pair sits in the raw text, removes all tags, and then
 * colours each name with green_text. Each span's position is moved back by the length of the tags
 * removed before it. bind sets this coloured text on the row, and setPaddingTop, called by the
 * adapter, sets the row's spacing.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.R

import com.zalvelio.protocbuf.entity.EzonMsg

class EzonMsgViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val tvMsg = itemView.findViewById<TextView>(R.id.tv_msg)
    val dp8 = itemView.context.resources.getDimensionPixelOffset(R.dimen.dp8)

    private fun renderColorName(text: String): SpannableString {
        var spannableString = SpannableString("")
        try {
            val indexList = mutableMapOf<Int, Int>()
            var index: Int = -1
            // The loop runs only while both tags occur at or after index. Each pass maps the
            // position of an opening tag to the position of the next closing tag. The map keeps
            // insertion order, so pairs stay in text order, and the offset step below relies on
            // that.
            while (text.indexOf("<user_name>", index) > -1 && text.indexOf("</user_name>", index) > -1) {
                val lastStart = text.indexOf("<user_name>", index)
                val lastLast = text.indexOf("</user_name>", index)
                indexList[lastStart] = lastLast
                index = lastLast + 1
            }
            // For "<user_name>Ann</user_name> ran" the opening tag is at 0 and the closing tag at
            // 14. The span runs from 0 to 14 - 11 = 3, which covers "Ann" in the cleaned text.
            spannableString = SpannableString(text.replace(("<user_name>"), "").replace(("</user_name>"), ""))
            // Each earlier tag pair removed 23 characters (11 for the opening tag, 12 for the closing one)
            indexList.toList().forEachIndexed { i, it ->
                spannableString.setSpan(
                    ForegroundColorSpan(itemView.context.resources.getColor(R.color.green_text)),
                    it.first - 23 * i, it.second - 11 - 23 * i, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        } catch (e: Exception) {
        }
        // If anything inside the try throws, the empty SpannableString created before it is
        // returned, so the row shows no text.
        return spannableString
    }

    fun bind(msgItem: EzonMsg.MsgItem) {
        tvMsg.text = renderColorName(msgItem.msgContent)
    }

    fun setPaddingTop(paddingTop: Int) {
        // Only the top padding varies; the sides are always 0 and the bottom is always dp8.
        tvMsg.setPadding(0, paddingTop, 0, dp8)
    }
}
