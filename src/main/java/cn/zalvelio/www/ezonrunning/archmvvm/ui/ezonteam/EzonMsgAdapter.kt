/*
 * Shows message items in a list, one item_msg row per item, each filled by EzonMsgViewHolder. The
 * first row gets no top padding and every other row gets the dp7 dimension, which separates
 * messages.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.R

import com.zalvelio.protocbuf.entity.EzonMsg

/**
 * The list is a var, but assigning a new list does not redraw rows by itself; RecyclerView only
 * refreshes after one of its notify calls.
 */
class EzonMsgAdapter(val context: Context, var list: List<EzonMsg.MsgItem>): RecyclerView.Adapter<EzonMsgViewHolder>() {
    val dp7 = context.resources.getDimensionPixelOffset(R.dimen.dp7)

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: EzonMsgViewHolder, position: Int) {
        holder.bind(list[position])
        // Padding is set on every bind because holders are recycled: a holder last used at
        // position 0 would otherwise keep its zero top padding at another position.
        if (position == 0) holder.setPaddingTop(0) else holder.setPaddingTop(dp7)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EzonMsgViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_msg, parent, false)
        return EzonMsgViewHolder(inflate)
    }
}
