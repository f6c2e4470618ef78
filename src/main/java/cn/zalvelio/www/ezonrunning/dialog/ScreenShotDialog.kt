/*
 * Displays a saved screenshot file in a zoomable full-screen dialog and turns the user's button
 * choice into a single share request. setFilePath only stores the path, and initView loads that
 * file with Glide into the ImageViewTouch. The path therefore has to be set before the views are
 * built, or no image is loaded. onClick maps each button to a platform name or a plain tag, then
 * drops the listener and closes the dialog.
 */
package cn.zalvelio.www.ezonrunning.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View

import cn.zalvelio.www.ezonrunning.R
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.bumptech.glide.Priority
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.imagezoom.ImageViewTouch
import com.cyrorio.lib.base.dialog.BaseDialog

import java.io.File

class ScreenShotDialog(context: Context) : BaseDialog(context) {

    interface ShareListener {
        companion object ShareListenerHolder

        fun onShare(sharePlatform: String)
    }

    /**
     * Cleared on every click, so one showing of the dialog produces at most one onShare call.
     */
    private var listener: ShareListener? = null
    private var screenshot: Bitmap? = null
    private var filePath: String? = null

    override fun createContentView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_img, null)
    }

    override fun initView(view: View) {
        setClickListeners(view, R.id.iv_close)
        setClickListeners(view, cn.zalvelio.www.ezonrunning.common.R.id.iv_save)
        setClickListeners(view, R.id.tv_post)
        setClickListeners(view, R.id.tv_wechat)
        setClickListeners(view, R.id.tv_friend)
        setClickListeners(view, R.id.tv_weibo)
        setClickListeners(view, R.id.tv_qq)
        val imageView = view.findViewById<View>(R.id.image) as ImageViewTouch
        // The whole block is skipped when no path was set, and the image view is left without an
        // image.
        filePath?.let { path ->
            if (context is Activity) {
                (context as Activity).let { activity ->
                    // The activity state is only queried, no action follows
                    if (activity.isFinishing || activity.isDestroyed) {

                    }
                }
            }
            try {
                // The bitmap is fitted inside the view's measured width and height. Any exception
                // thrown while building the request is printed instead of propagated.
                Glide.with(context).asBitmap().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .load(File(path))
                    .apply(
                        RequestOptions()
                            .placeholder(R.color.white_half)
                            .priority(Priority.NORMAL)
                            .fitCenter().override(imageView.measuredWidth, imageView.measuredHeight)
                    )
                    .into(imageView)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_wechat -> listener?.onShare(Wechat.NAME)
            R.id.tv_friend -> listener?.onShare(WechatMoments.NAME)
            R.id.tv_qq -> listener?.onShare(QQ.NAME)
            R.id.tv_weibo -> listener?.onShare(SinaWeibo.NAME)
            // Saving and posting reuse the share callback with the fixed strings "save" and "post"
            // in place of a platform name. The listener has to tell these two apart from the
            // platform names.
            cn.zalvelio.www.ezonrunning.common.R.id.iv_save -> listener?.onShare("save")
            R.id.tv_post -> listener?.onShare("post")
            // Closing sends nothing to the listener and goes straight to the shared cleanup below.
            R.id.iv_close -> {
            }
        }
        listener = null
        dismiss()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        screenshot?.recycle()
        screenshot = null
    }

    override fun show() {
        super.show()
        // Applied after super.show(), so the dialog window fills the screen in both directions.
        window?.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT)
    }

    fun setShareListener(listener: ShareListener) {
        this.listener = listener
    }

    fun setFilePath(path: String) {
        filePath = path
    }
}
