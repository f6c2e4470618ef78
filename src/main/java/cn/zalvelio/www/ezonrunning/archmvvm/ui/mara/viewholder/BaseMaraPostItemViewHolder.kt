/*
 * Base list-row holder for a runner's post. bindData fills the text, avatar and like state from a
 * RunnerThoughtModel and sizes the image area from the first picture's aspect ratio. Tapping the
 * row opens the post detail screen, while tapping the like icon only forwards the model to
 * likeListener, which the owner sets. detached clears both listeners so a recycled holder no
 * longer calls back into them.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostDetailActivity
import cn.zalvelio.www.http.EzonHttpApi
import com.zalvelio.protocbuf.entity.Race.RunnerThoughtModel
import kotlinx.coroutines.Job

abstract class BaseMaraPostItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Uncapped height computed from the picture ratio; the height actually laid out may be
     * smaller.
     */
    var itemCalHeight: Int = 0
    val tv_content: TextView = itemView.findViewById(R.id.tv_content)
    val tv_username: TextView = itemView.findViewById(R.id.tv_username)
    val tv_like_num: TextView = itemView.findViewById(R.id.tv_like_num)
    val parent_content: FrameLayout = itemView.findViewById(cn.zalvelio.www.http.R.id.parent_content)
    val iv_user_avatar: ImageView = itemView.findViewById(R.id.iv_user_avatar)
    val iv_like: ImageView =itemView.findViewById(R.id.iv_like)
    var itemMaxWidth: Int = 0
    var likeListener: OnClickLikeListener? = null
    var viewOnLineListener: OnViewOnLineLisetner? = null

    open fun bindData(thoughtModel: RunnerThoughtModel, position: Int, itemMaxWidth: Int) {
        this.itemMaxWidth = itemMaxWidth
        tv_content.text = thoughtModel.description
        tv_username.text = thoughtModel.userName
        tv_like_num.text = thoughtModel.thumbCount.toString()
        // The model must carry at least one picture; an empty list throws here.
        val runnerPicture = thoughtModel.pictureListList.get(0)

        val ratio = runnerPicture.width.toFloat() / runnerPicture.height
        // Example: a 1080x720 picture gives a ratio of 1.5, so a 600px maximum width yields 400px,
        // which is then capped at the dp400 dimension below.
        itemCalHeight = (itemMaxWidth / ratio).toInt()
        val realHeight = Math.min(itemCalHeight, parent_content.context.resources.getDimensionPixelSize(R.dimen.dp400))

        parent_content.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,realHeight)

        itemView.setOnClickListener {
            MaraPostDetailActivity.show(it.context, thoughtModel.raceRunnerThought, runnerPicture.width, runnerPicture.height)
        }
        EzonHttpApi.loadUserIcon(thoughtModel.userIconPath,iv_user_avatar,true)
        iv_like.setImageResource(if(thoughtModel.isThumbed) R.mipmap.icon_like_select else R.mipmap.icon_like_nor)
        iv_like.setOnClickListener {
            updateLike(thoughtModel)
        }
    }
    interface OnClickLikeListener{
        fun onClickLike(thoughtModel: RunnerThoughtModel)
    }

    interface OnViewOnLineLisetner{
        fun trustThisJob(job: Job?)
        fun onVisible():Boolean
    }

    /**
     * Does nothing when no listener is set or after detached().
     */
    fun updateLike(thoughtModel: RunnerThoughtModel) {
        likeListener?.onClickLike(thoughtModel)
    }

    open fun detached() {
        likeListener = null
        viewOnLineListener = null
    }

}
