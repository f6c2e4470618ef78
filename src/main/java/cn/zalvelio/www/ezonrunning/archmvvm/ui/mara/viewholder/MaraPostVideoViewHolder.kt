/*
 * Binds a post item that shows a video. After the base binding, it sets the player's size from the
 * first picture's width and height, sets it up with the post's video path and share content, and
 * hides the title and back button. It then loads that picture as a centre-cropped thumbnail sized
 * to the item width and itemCalHeight. On detach, all videos are released only if this player is
 * the one currently playing.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.viewholder

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.view.CustomJzvdStd
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.utils.EZLog

class MaraPostVideoViewHolder(itemView: View) : BaseMaraPostItemViewHolder(itemView) {
    private val videoPlayer = itemView.findViewById<CustomJzvdStd>(R.id.video_player)

    override fun bindData(thoughtModel: Race.RunnerThoughtModel, position: Int, itemMaxWidth: Int) {
        super.bindData(thoughtModel, position, itemMaxWidth)
        val url = thoughtModel.videoPath
        EZLog.d("MaraPostVideoViewHolder  :url $url")
        // Expects at least one picture, because an empty list throws IndexOutOfBoundsException;
        // the first picture supplies both the cover and the size.
        val pInfo = thoughtModel.pictureListList[0]
        // The thumbnail view is created once and reused when a recycled holder is bound again.
        if (videoPlayer.thumbImageView == null) {
            val imageView = ImageView(itemView.context)
            imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            videoPlayer.thumbImageView = imageView
        }
        videoPlayer.needCtrlBar = false
        videoPlayer.setVideoSize(pInfo.width, pInfo.height)
        videoPlayer.setUp(url, thoughtModel.shareContent, 1)
        videoPlayer.titleTextView.visibility = View.GONE
        videoPlayer.backButton.visibility = View.GONE
        Glide.with(videoPlayer.context)
                .asBitmap()
                .load(Uri.parse(pInfo.path))
                .apply(RequestOptions().centerCrop().override(itemMaxWidth, itemCalHeight))
                .into(videoPlayer.thumbImageView)
    }

    override fun detached() {
        // Checking isCurrentPlay first leaves playback in other rows untouched when an idle row
        // scrolls away.
        if (videoPlayer.isCurrentPlay()) {
            Jzvd.releaseAllVideos()
        }
    }

}
