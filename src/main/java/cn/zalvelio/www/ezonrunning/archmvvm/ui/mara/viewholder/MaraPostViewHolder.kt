/*
 * Shows a post's pictures in an ImageSwitcher, either as a single image or as a timed slideshow
 * with an index label. bindData clears the switcher, cancels any earlier slideshow coroutine and
 * starts loading. load fetches a bitmap through Glide at the item's size and, once it is ready,
 * swaps it in on the view's thread. The slideshow job and the latest Glide future are kept in
 * fields so that detached can cancel both when the item leaves the list.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.viewholder

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.TextView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.zalvelio.protocbuf.entity.Race
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class MaraPostViewHolder
constructor(itemView: View) : BaseMaraPostItemViewHolder(itemView) {

    internal val ivImaSwitcher:ImageSwitcher

    internal val tvPicIndex:TextView

    // Slideshow coroutine for the bound post; it is only set when the post has more than one
    // picture.
    private var job: Job? = null

    // Holds only the most recent Glide request, because each load call overwrites it.
    private var loadTask:FutureTarget<Bitmap>? = null

    init {
        ivImaSwitcher = itemView.findViewById<View>(R.id.iv_img) as ImageSwitcher

        tvPicIndex = itemView.findViewById<View>(R.id.tv_pic_index) as TextView
    }

    private fun initImageSwitcher(){
        // reset hides the switcher's children, so a recycled holder does not keep showing the
        // previous post's picture.
        ivImaSwitcher.reset()
        // setFactory adds two child ImageViews, so it runs only while the switcher is still empty;
        // a ViewSwitcher accepts no more than two children.
        if (ivImaSwitcher.childCount ==0){
            ivImaSwitcher.setFactory {
                val imageView = ImageView(itemView.context)
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
                imageView
            }
        }
    }

    internal fun load(path:String){
        // submit runs the request at itemMaxWidth by itemCalHeight with no view target, so the
        // bitmap reaches the screen only through the listener below.
        loadTask = Glide.with(itemView.context)
            .asBitmap()
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                    // Returning true marks the failure as handled, and the switcher keeps showing
                    // whatever it already had.
                    return true
                }

                override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    resource?.let {
                        // The view work is posted to itemView so the switcher is touched from the
                        // view's thread.
                        itemView.post {
                            // nextView is the hidden child; filling it and then calling showNext
                            // swaps the two children.
                            val view:View? = ivImaSwitcher.nextView
                            if (view is ImageView){
                                view.setImageBitmap(it)
                            }
                            ivImaSwitcher.showNext()

                            // startLoadImg clears the animations, so the first picture appears
                            // without a slide; they are installed after that, so later switches
                            // slide in from the right and out to the left.
                            if (ivImaSwitcher.inAnimation == null) {
                                ivImaSwitcher.inAnimation = AnimationUtils.loadAnimation(itemView.context, R.anim.right_in)
                                ivImaSwitcher.outAnimation = AnimationUtils.loadAnimation(itemView.context, R.anim.left_out)
                            }
                        }
                    }
                    return true
                }
            })
            .load(Uri.parse(path))
            .apply(RequestOptions().centerCrop())
            .submit(itemMaxWidth, itemCalHeight)
    }

    private fun startLoadImg(thoughtModel: Race.RunnerThoughtModel){
        val picCount = thoughtModel.pictureListCount

        // Hidden by default and made visible only for posts with more than one picture.
        tvPicIndex.visibility = View.GONE

        if (picCount > 0) {
            val picModel = thoughtModel.pictureListList[0] as Race.PictureInfoModel
            ivImaSwitcher.inAnimation = null
            ivImaSwitcher.outAnimation = null
            if (picCount>1){
                tvPicIndex.visibility = View.VISIBLE
                // cycle through the pictures every 5 seconds while the item is visible
                job = launchGlobal(block = {
                    var picPosition = 0
                    while (this.isActive){
                        val listener = viewOnLineListener
                        // While the listener is missing or does not report visible, nothing loads
                        // and picPosition does not advance, so the slideshow resumes where it
                        // paused.
                        if (listener != null && listener.onVisible() == true){
                            // picPosition is read and then incremented, so the label is 1-based:
                            // with 3 pictures it shows 1/3, 2/3, 3/3, and then the check below
                            // wraps the position back to 0.
                            val path = (thoughtModel.pictureListList[picPosition++] as Race.PictureInfoModel).path
                            load(path)
                            withMainContext {
                                tvPicIndex.text = "$picPosition/$picCount"
                            }
                        }
                        delay(5 * 1000)
                        if (picPosition >= picCount){
                            picPosition = 0
                        }
                    }
                })
                // Passes the slideshow job to viewOnLineListener through trustThisJob.
                viewOnLineListener?.trustThisJob(job)
            }else{
                load(picModel.path)
            }
        }
    }

    override fun bindData(thoughtModel: Race.RunnerThoughtModel, position: Int, itemMaxWidth: Int) {
        super.bindData(thoughtModel, position, itemMaxWidth)
        // Cancels the previous post's slideshow before this holder shows new data.
        job?.cancel()
        initImageSwitcher()

        startLoadImg(thoughtModel)
    }

    override fun detached() {
        // Cancelling and clearing both fields stops the slideshow loop and the pending bitmap
        // request.
        job?.cancel()
        job = null
        loadTask?.cancel(true)
        loadTask = null
    }
}
