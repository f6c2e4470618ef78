/*
 * Binds one row of a comment list in which top-level comments and their replies are interleaved.
 * Parent rows get 15-size text, a 36-size avatar and dividers chosen from the neighbouring rows.
 * Reply rows are indented and smaller, may start with a clickable "@name", and may show a "show
 * all replies" button. Neighbours are looked up through the listener's getCommentInfo, so
 * setOnCommentActionListener must run before bindView for dividers and the button to reflect them.
 * All taps go to the single onClick, which dispatches by view using the data and position saved by
 * the last bindView.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.viewholder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.archmvvm.entity.CommentInfo
import cn.zalvelio.www.http.EzonHttpApi
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.DateUtils
import java.lang.ref.WeakReference
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.textSizeDimen

/**
 * With showAllCommentBtn false, the show-all-replies button stays hidden on every row.
 */
class CommentViewHodler(itemView: View, private val showAllCommentBtn: Boolean = true) : BaseViewHolder<CommentInfo>(itemView), View.OnClickListener {

    private val view_offset: View = itemView.findViewById(R.id.view_offset)
    private val top_divider: View = itemView.findViewById(R.id.top_divider)
    private val bottom_divider: View = itemView.findViewById(R.id.bottom_divider)
    private val iv_photo: ImageView = itemView.findViewById(R.id.iv_photo)
    private val tv_nickname: TextView = itemView.findViewById(R.id.tv_nickname)
    private val tv_time: TextView = itemView.findViewById(R.id.tv_time)
    private val tv_comment_content: TextView = itemView.findViewById(R.id.tv_comment_content)
    private val iv_like: ImageView = itemView.findViewById(R.id.iv_like)
    private val parentLike: View = itemView.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.parentLike)
    private val iv_reply: ImageView = itemView.findViewById(R.id.iv_reply)
    private val tv_like_num: TextView = itemView.findViewById(R.id.tv_like_num)
    private val tvShowAllReply: TextView = itemView.findViewById(R.id.tvShowAllReply)

    /**
     * Set by bindView and read by onClick; before the first bind it is null, so taps do nothing.
     */
    private var mData: CommentInfo? = null

    private var mPosition: Int = -1
    /**
     * Held weakly, so the holder does not keep the listener alive; once it is gone, neighbour
     * lookups return nothing and callbacks are skipped silently.
     */
    private var actionListener: WeakReference<OnCommentActionListener>? = null

    interface OnCommentActionListener {
        /**
         * Returns the row at an adapter position, or null; used to inspect the rows above and
         * below.
         */
        fun getCommentInfo(position: Int): CommentInfo?

        fun onClickUser(userName: String, userId: Long)

        fun itemClick(data: CommentInfo)

        fun replayComment(data: CommentInfo)

        fun likeComment(data: CommentInfo)

        fun showAllReplay(data: CommentInfo, position: Int)
    }

    /**
     * Shows the button only when the thread has more than 3 replies and this reply is the last one
     * before the next parent. Example: subCommentNum 5 and the next row is a parent gives the
     * check_all_tip text with 5, made visible; the same count with a reply as the next row hides
     * it.
     */
    private fun checkNeedShowFullReplyBtn(data: CommentInfo, position: Int) {
        if (!showAllCommentBtn || data.subCommentNum <= 3) {
            tvShowAllReply.visibility = View.GONE
            return
        }
        // If the next row is missing (listener gone or end of list), this row is treated as the
        // last reply of its thread and shows the button.
        actionListener?.get()?.getCommentInfo(position + 1)?.let {
            if (!it.parentData || data.subCommentNum <= 3) {
                tvShowAllReply.visibility = View.GONE
            } else {
                tvShowAllReply.text = LibApplication.getString(R.string.check_all_tip, data.subCommentNum)
                tvShowAllReply.visibility = View.VISIBLE
                // The click listener is attached only when the button becomes visible.
                tvShowAllReply.setOnClickListener(this)
            }
        } ?: run {
            tvShowAllReply.text = LibApplication.getString(R.string.check_all_tip, data.subCommentNum)
            tvShowAllReply.visibility = View.VISIBLE
            tvShowAllReply.setOnClickListener(this)
        }
    }

    override fun bindView(data: CommentInfo, position: Int) {
        mData = data
        mPosition = position
        val commentData = data.commentData
        if (data.parentData) {
            tv_nickname.textSizeDimen = R.dimen.dp15
            tv_comment_content.textSizeDimen = R.dimen.dp15

            // The first row never has a top divider.
            if (position == 0) {
                top_divider.visibility = View.GONE
            } else {
                (actionListener?.get()?.getCommentInfo(position - 1))?.let {
                    if (it.parentData) {
                        top_divider.visibility = View.GONE
                    } else {
                        top_divider.leftPadding = resources.getDimensionPixelSize(R.dimen.dp15)
                        top_divider.visibility = View.VISIBLE

                    }
                } ?: run {
                    top_divider.leftPadding = resources.getDimensionPixelSize(R.dimen.dp15)
                    top_divider.visibility = View.VISIBLE
                }
            }
            (actionListener?.get()?.getCommentInfo(position + 1))?.let {
                if (it.parentData) {
                    bottom_divider.leftPadding = resources.getDimensionPixelSize(R.dimen.dp15)
                    bottom_divider.visibility = View.VISIBLE
                } else {
                    bottom_divider.visibility = View.GONE
                }
            } ?: run {
                bottom_divider.visibility = View.GONE
            }
            view_offset.visibility = View.GONE
            // Parent rows never show the show-all-replies button.
            tvShowAllReply.visibility = View.GONE

            tv_comment_content.text = commentData.content
            // A recycled reply row may have made this view clickable through its link movement
            // method; this resets that for plain parent content.
            tv_comment_content.isClickable = false
        } else {
            // Reply rows are indented, use 12-size text, and draw their top divider with a 61 left
            // padding.
            view_offset.visibility = View.VISIBLE

            tv_nickname.textSizeDimen = R.dimen.dp12
            tv_comment_content.textSizeDimen = R.dimen.dp12
            top_divider.visibility = View.VISIBLE
            top_divider.leftPadding = resources.getDimensionPixelSize(R.dimen.dp61)
            bottom_divider.visibility = View.GONE
            // A parentCommentId different from rootId means this reply answers another reply
            // rather than the root comment.
            if (commentData.rootId != commentData.parentCommentId) {
                // Reply to a sub comment: the "@targetUserName" prefix is a clickable span
                val spanString = SpannableStringBuilder("@" + commentData.targetUserName + " " + commentData.content);
                // Example: target "Ann" gives "@Ann hi", and the span covers indices 0 to 4, which
                // is "@Ann". The span forwards taps to this holder together with the TextView, so
                // onClick takes the target-user branch.
                spanString.setSpan(CustomClickableSpan(ContextCompat.getColor(tv_comment_content.context, R.color.blue_comment), this),
                        0, commentData.targetUserName.length + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_comment_content.text = spanString
                // Without LinkMovementMethod the span would not receive taps.
                tv_comment_content.movementMethod = LinkMovementMethod.getInstance()
            } else {
                tv_comment_content.text = commentData.content
            }
            checkNeedShowFullReplyBtn(data, position)
        }
        EzonHttpApi.loadUserIcon(commentData.userIconPath, iv_photo, true)
        tv_nickname.text = commentData.userName
        tv_nickname.setOnClickListener(this)
        // commentTime is parsed as yyyyMMddHHmm and shown as yy/MM/dd HH:mm.
        tv_time.text = DateUtils.formatTime("yyyyMMddHHmm", "yy/MM/dd HH:mm", commentData.commentTime)
        tv_like_num.text = commentData.thumbCount.toString()
        // A positive userThumbUpId marks the comment as liked by the current user.
        iv_like.setImageResource(if (commentData.userThumbUpId > 0) R.mipmap.icon_like_select else R.mipmap.icon_like_nor)
        // Listeners are attached again on every bind; each one routes to onClick.
        itemView.setOnClickListener(this)
        iv_photo.setOnClickListener(this)
        iv_reply.setOnClickListener(this)
        parentLike.setOnClickListener(this)

        // The avatar is 36 square for parent rows and 24 square for replies, and its layout params
        // are replaced on each bind.
        val params = if (data.parentData) {
            LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.dp36), resources.getDimensionPixelSize(R.dimen.dp36))
        } else {
            LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.dp24), resources.getDimensionPixelSize(R.dimen.dp24))
        }
        iv_photo.layoutParams = params
    }

    override fun onClick(v: View) {
        mData?.also {
            // Each branch passes the comment saved by the last bindView.
            if (v == itemView) {
                actionListener?.get()?.itemClick(it)
            } else if (v == iv_reply) {
                actionListener?.get()?.replayComment(it)
            } else if (v == parentLike) {
                actionListener?.get()?.likeComment(it)
            } else if (v == tvShowAllReply) {
                // mPosition is the position from the last bindView.
                actionListener?.get()?.showAllReplay(it, mPosition)
            } else if (v == iv_photo || v == tv_nickname) {
                actionListener?.get()?.onClickUser(it.commentData.userName, it.commentData.fromUserId)
            } else if (v == tv_comment_content) {
                actionListener?.get()?.onClickUser(it.commentData.targetUserName, it.commentData.targetUserId)
            }
        }
    }


    fun setOnCommentActionListener(listener: CommentViewHodler.OnCommentActionListener) {
        // Replaces any earlier listener; call it before bindView so neighbour lookups work.
        actionListener = WeakReference<CommentViewHodler.OnCommentActionListener>(listener)
    }

}
