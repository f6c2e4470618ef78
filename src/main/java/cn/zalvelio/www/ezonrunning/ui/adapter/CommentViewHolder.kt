/*
 * Holds the views of one comment row and fills them from a Race.CommentInfoModel in bind. bind
 * overwrites every view each time, so a recycled holder shows no leftover data. All view lookups
 * run once, in the field initializers.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.http.EzonHttpApi
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.utils.DateUtils

class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val avatar: ImageView = itemView.findViewById(R.id.iv_photo)
    private val nickname: TextView = itemView.findViewById(R.id.tv_nickname)
    private val timeText: TextView = itemView.findViewById(R.id.tv_time)
    private val contentText: TextView = itemView.findViewById(R.id.tv_comment_content)
    private val likeIcon: ImageView = itemView.findViewById(R.id.iv_like)
    private val likeCount: TextView = itemView.findViewById(R.id.tv_like_num)

    fun bind(data: Race.CommentInfoModel) {
        val userIconPath = data.userIconPath
        EzonHttpApi.loadUserIcon(userIconPath, avatar, true)
        nickname.text = data.userName
        // The comment time goes to DateUtils.formatTime together with the two patterns MMddHHmm
        // and MM/dd HH:mm.
        timeText.text = DateUtils.formatTime("MMddHHmm", "MM/dd HH:mm", data.commentTime)
        contentText.text = data.content
        likeCount.text = data.thumbCount.toString()
        // Any userThumbUpId above zero shows the selected like icon; zero or a negative value
        // shows the normal icon.
        likeIcon.setImageResource(if (data.userThumbUpId > 0) R.mipmap.icon_like_select else R.mipmap.icon_like_nor)
    }

    /**
     * Gives callers outside the holder the like icon view, for example to attach their own click
     * handling.
     */
    fun getLikeIcon(): ImageView = likeIcon
}
