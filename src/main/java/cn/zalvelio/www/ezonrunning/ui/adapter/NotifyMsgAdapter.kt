/*
 * Feeds a RecyclerView with notification messages and uses each message's msgClassValue as the
 * view type, so onCreateViewHolder can choose between two row layouts. Types 12, 13 and 14 become
 * OtherViewHolder rows, which show sender name, content, a full date-time and the sender's avatar.
 * Every other type becomes a NotifyViewHolder row with an icon per class, read or unread colors
 * and an optional day header. onBindViewHolder decides when that header appears and wires row
 * clicks to the listener set through setClickListener.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.http.EzonHttpApi
import com.zalvelio.protocbuf.entity.EzonMsg
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.ResourceUtil
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * The list is held by reference, and the adapter never adds to it or removes from it.
 */
class NotifyMsgAdapter(
    private val notifyCenterList: ArrayList<EzonMsg.MsgItem>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setClickListener is called; rows bound before then still get a click handler,
     * because the handler reads this field only at click time.
     */
    private var clickListener: OnItemClickListener? = null

    /**
     * The message class number is the view type, and any value other than 12, 13 or 14 gets the
     * default layout.
     */
    override fun getItemViewType(position: Int): Int {
        return notifyCenterList[position].msgClassValue
    }

    override fun getItemCount(): Int {
        return notifyCenterList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NotifyViewHolder) {
            // A day header appears on the first row and on any row whose calendar day (yyyyMMdd)
            // differs from the row above it. For example, rows stamped 23:50 and 00:10 of the next
            // day start a new header at the second row. For position > 0 the size > 1 test is
            // always true, so position - 1 is a valid index.
            val first =
                (position == 0 || notifyCenterList.size > 1 && !DateUtils.isSame(
                    notifyCenterList[position - 1].msgTimestamp,
                    notifyCenterList[position].msgTimestamp,
                    "yyyyMMdd"
                ))
            holder.bindData(notifyCenterList[position], first)
        } else if (holder is OtherViewHolder) {
            holder.bind(notifyCenterList[position])
        }
        // The lambda captures the position at bind time and reads clickListener only when the row
        // is clicked.
        holder.itemView.setOnClickListener { v: View? ->
            if (clickListener != null) {
                clickListener!!.onItemClick(notifyCenterList[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate: View
        val holder: RecyclerView.ViewHolder
        // Only view types 12, 13 and 14 use the other layout; every remaining value, including
        // ones not listed anywhere, gets the notification layout.
        if (viewType == 12 ||
            viewType == 13 ||
            viewType == 14
        ) {
            inflate = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_notification_center_other, parent, false)
            holder = OtherViewHolder(inflate)
        } else {
            inflate = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_notification_center, parent, false)
            holder = NotifyViewHolder(inflate)
        }
        return holder
    }

    /**
     * Row for regular notifications; init builds its formatters once per holder, and every bind
     * reuses them.
     */
    inner class NotifyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView
        private val image: ImageView
        private val tvInfo: TextView
        private val tvTime: TextView
        private val cardView: CardView
        private val dateFormatYear: SimpleDateFormat
        private val dateFormatYearNo: SimpleDateFormat
        private val timeFormatMin: SimpleDateFormat
        fun bindData(msgItem: EzonMsg.MsgItem, showTitle: Boolean) {
            tvInfo.text = msgItem.msgContent
            // Unread messages get the title text color and the msg_bg_not_read background; read
            // messages get gray text and msg_bg_readed.
            val color = if (!msgItem.isRead) R.attr.ezon_title_text_color else R.attr.ezon_text_gray
            tvInfo.setTextColor(ResourceUtil.getColorFromAttr(itemView.context, color))
            val bgColor = if (!msgItem.isRead) R.attr.msg_bg_not_read else R.attr.msg_bg_readed
            cardView.setCardBackgroundColor(
                ResourceUtil.getColorFromAttr(
                    itemView.context,
                    bgColor
                )
            )
            // The header shows today's label for the current day, the com_tomorrow label for the
            // day before now, MM.dd for other days of this year, and yyyy.MM.dd otherwise, so a
            // message from an earlier year shows its year.
            if (showTitle) {
                val date = Date(msgItem.msgTimestamp)
                val now = Date(System.currentTimeMillis())
                val df: SimpleDateFormat
                val time: String
                if (DateUtils.isSame(
                        date.time,
                        now.time,
                        "yyyyMMdd"
                    )
                ) {
                    time = LibApplication.getString(R.string.com_today)
                } else if (DateUtils.isSame(
                        date.time,
                        now.time - 1 * 24 * 60 * 60 * 2 * 500,
                        "yyyyMMdd"
                    )
                ) {
                    // Reached when the message day matches now minus 86,400,000 ms
                    // (1*24*60*60*2*500), which is one day earlier.
                    time = LibApplication.getString(R.string.com_tomorrow)
                } else {
                    df = if (DateUtils.isSame(date.time, now.time, "yyyy")) {
                        dateFormatYearNo
                    } else {
                        dateFormatYear
                    }
                    time = df.format(date)
                }
                tvTitle.text = time
                tvTitle.visibility = View.VISIBLE
            } else {
                tvTitle.visibility = View.GONE
            }
            // The minute time is shown on every row, whether or not the header is.
            tvTime.text = timeFormatMin.format(msgItem.msgTimestamp)
            val drawable: Int
            // Maps each listed message class to its icon, with several classes sharing
            // ic_notify_system; any class not listed falls back to a resource id resolved from the
            // ic_circle_night theme attribute.
            when (msgItem.msgClass) {
                EzonMsg.MsgClassModel.Msg_Class_Report -> drawable = R.mipmap.ic_notify_chart
                EzonMsg.MsgClassModel.Msg_Class_System, EzonMsg.MsgClassModel.Msg_Class_Runner_Media_Thank, EzonMsg.MsgClassModel.Msg_Class_Runner_Media_Shield -> drawable =
                    R.mipmap.ic_notify_system
                EzonMsg.MsgClassModel.Msg_Class_Race -> drawable = R.mipmap.ic_notify_race
                EzonMsg.MsgClassModel.Msg_Class_Ezon_Group -> drawable =
                    R.mipmap.ic_notify_ezon_group
                EzonMsg.MsgClassModel.Msg_Class_TrainPlan -> drawable =
                    R.mipmap.ic_notify_trainplan
                EzonMsg.MsgClassModel.Msg_Class_Runner_Media -> drawable = R.mipmap.ic_notify_post
                EzonMsg.MsgClassModel.Msg_Class_Unknow -> drawable = R.mipmap.ic_notify_unknow
                EzonMsg.MsgClassModel.Msg_Class_Medal -> drawable = R.mipmap.ic_notify_medal
                EzonMsg.MsgClassModel.Msg_Class_Tank -> drawable = R.mipmap.ic_notify_tank
                EzonMsg.MsgClassModel.Msg_Class_Ota -> drawable = R.mipmap.ic_ota
                EzonMsg.MsgClassModel.Msg_Class_CHATROOM -> drawable = R.mipmap.icon_find_runner
                else -> drawable = ResourceUtil.getColorResIdFromAttr(
                    itemView.context,
                    R.attr.ic_circle_night
                )
            }
            image.setImageResource(drawable)
        }

        init {
            dateFormatYear = DateUtils.getFormater("yyyy.MM.dd")
            dateFormatYearNo = DateUtils.getFormater("MM.dd")
            timeFormatMin = DateUtils.getFormater("HH:mm")
            tvTitle = itemView.findViewById(R.id.tv_notification_title)
            image = itemView.findViewById(R.id.iv_notification)
            tvInfo = itemView.findViewById(R.id.tv_notification_info)
            tvTime = itemView.findViewById(R.id.tv_notification_time)
            cardView = itemView.findViewById(R.id.parent_notify_center)
        }
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    fun setClickListener(clickListener: OnItemClickListener) {
        this.clickListener = clickListener
    }

    interface OnItemClickListener {
        fun onItemClick(msgInfo: EzonMsg.MsgItem)
    }

    /**
     * Row for view types 12, 13 and 14, which shows the sender's avatar instead of a class icon.
     */
    inner class OtherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvName: TextView = itemView.findViewById(R.id.tv_notification_name)
        private val tvTime: TextView = itemView.findViewById(R.id.tv_notification_time1)
        private val image: ImageView = itemView.findViewById(R.id.iv_notification1)
        private val cardView: CardView = itemView.findViewById(R.id.parent_notify_center)
        private val dateFormat: SimpleDateFormat = DateUtils.getFormater("yyyy/MM/dd")
        private val timeFormat: SimpleDateFormat = DateUtils.getFormater("HH:mm")

        @SuppressLint("SetTextI18n")
        fun bind(msgItem: EzonMsg.MsgItem) {
            val bgColor = if (!msgItem.isRead) R.attr.msg_bg_not_read else R.attr.msg_bg_readed
            cardView.setCardBackgroundColor(
                ResourceUtil.getColorFromAttr(
                    itemView.context,
                    bgColor
                )
            )
            // Sender name and message content share one TextView, on two lines.
            tvName.text = msgItem.fromUserName + "\n" + msgItem.msgContent
            val color = if (!msgItem.isRead) R.attr.ezon_title_text_color else R.attr.ezon_text_gray
            tvName.setTextColor(ResourceUtil.getColorFromAttr(itemView.context, color))
            val date = Date(msgItem.msgTimestamp)
            // Shows the date as yyyy/MM/dd and the time as HH:mm, joined by a space.
            tvTime.text = dateFormat.format(date) + " " + timeFormat.format(date)
            val iconPath = msgItem.fromUserIconPath
            EzonHttpApi.loadUserIcon(iconPath, image, true)

        }
    }
}
