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
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.imagezoom.ImageViewTouch
import com.cyrorio.lib.base.dialog.BaseDialog

import java.io.File

class ScreenShotDialog(context: Context) : BaseDialog(context) {

    interface ShareListener {
        companion object ShareListenerHolder

        fun onShare(sharePlatform: String)
    }

    private var listener: ShareListener? = null
    private var screenshot: Bitmap? = null
    private var filePath: String? = null

    override fun createView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_img, null)
    }

    override fun initView(view: View) {
        bindClick(view, R.id.iv_close)
        bindClick(view, cn.zalvelio.www.ezonrunning.common.R.id.iv_save)
        bindClick(view, R.id.tv_post)
        bindClick(view, R.id.tv_wechat)
        bindClick(view, R.id.tv_friend)
        bindClick(view, R.id.tv_weibo)
        bindClick(view, R.id.tv_qq)
        val imageView = view.findViewById<View>(R.id.image) as ImageViewTouch
        // Without a file path set before initView runs, the image view stays empty; setFilePath
        // after that has no effect.
        filePath?.let { path ->
            if (mContext is Activity) {
                (mContext as Activity).let { activity ->
                    // The activity state is only queried, no action follows
                    if (activity.isFinishing || activity.isDestroyed) {

                    }
                }
            }
            // Glide is given the view's measured size, which can still be 0 x 0 before layout. A
            // load failure is only printed, and the dialog still opens.
            try {
                (Glide.u(mContext).b().h(com.bumptech.glide.load.engine.DiskCacheStrategy.a) as RequestBuilder<*>)
                    .B0(File(path))
                    .a(
                        (RequestOptions()
                            .V(R.color.white_half)
                            .X(Priority.NORMAL)
                            .l() as RequestOptions).U(imageView.measuredWidth, imageView.measuredHeight)
                    )
                    .w0(imageView)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Close sends no share event. Every branch, close included, dismisses the dialog.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_wechat -> listener?.onShare(Wechat.NAME)
            R.id.tv_friend -> listener?.onShare(WechatMoments.NAME)
            R.id.tv_qq -> listener?.onShare(QQ.NAME)
            R.id.tv_weibo -> listener?.onShare(SinaWeibo.NAME)
            cn.zalvelio.www.ezonrunning.common.R.id.iv_save -> listener?.onShare("save")
            R.id.tv_post -> listener?.onShare("post")
            R.id.iv_close -> {
            }
        }
        // The listener is cleared, so later clicks after a tap cannot report a second share.
        listener = null
        dismiss()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The bitmap is recycled when the dialog leaves the window, so it must not be used
        // elsewhere after that.
        screenshot?.recycle()
        screenshot = null
    }

    override fun show() {
        super.show()
        setFullScreen()
    }

    fun setShareListener(listener: ShareListener) {
        this.listener = listener
    }

    fun setFilePath(path: String) {
        filePath = path
    }
}
