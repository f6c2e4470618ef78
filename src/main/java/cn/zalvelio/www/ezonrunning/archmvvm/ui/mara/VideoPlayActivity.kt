/*
 * Plays one video given by path and, when a share title and share content are both provided, lets
 * the user share the file from the top bar's right button. Callers start it through show(), which
 * packs the texts into intent extras. initView reads them back, closes the screen with a toast if
 * the path is empty, and otherwise sets up the player and starts playback at once.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.dialog.ShareDialog
import cn.zalvelio.www.ezonrunning.share.ShareManager
import cn.zalvelio.www.ezonrunning.view.CustomJzvdStd
import cn.jzvd.Jzvd
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.widget.ToastUtils

class VideoPlayActivity : BaseActivity() {

    private lateinit var videoPath: String
    private lateinit var shareTitle: String
    private lateinit var shareContent: String

    override fun topBarId() = cn.zalvelio.www.http.R.id.title_bar

    override fun initView(savebundle: Bundle?) {

        // Extras are read once here and kept in the lateinit fields that the share callback uses
        // later.
        shareTitle = intent.getStringExtra(Key_ShareTitle).toString()
        videoPath = intent.getStringExtra(Key_VideoPath).toString()
        shareContent = intent.getStringExtra(Key_ShareContent).toString()

        if (TextUtils.isEmpty(videoPath)) {
            ToastUtils.showToast(getString(R.string.no_video_play))
            finish()
            return
        }

        // Share texts default to empty in show(), so leaving out either one hides the right-hand
        // share button.
        if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareContent)) {
            titleTopBar.rightTextView.visibility = View.GONE
        }

        val videoPlayer: CustomJzvdStd = findViewById(R.id.video_player)
        videoPlayer.setUp(videoPath, "", Jzvd.SCREEN_WINDOW_NORMAL)
        //字体显隐
        videoPlayer.titleTextView.visibility = View.GONE
        //返回键显隐
        videoPlayer.backButton.visibility = View.GONE
        //全屏按钮显隐
        videoPlayer.fullscreenButton.visibility = View.INVISIBLE

        // Simulates a tap on the start button so playback begins without user input.
        videoPlayer.startButton.performClick()

    }

    override fun onRightClick() {
        shareVideoContent()
    }
    private fun shareVideoContent() {
        val shareDialog = ShareDialog(this)
        // The QQ option is removed from the dialog. The chosen platform name is passed on with the
        // title, content and video path.
        shareDialog.hideQq()
        shareDialog.setShareListener(object : ShareDialog.OnShareListener {
            override fun onShare(platformTypeName: String) {
                ShareManager.getInstance().shareFile(platformTypeName,shareTitle,shareContent,videoPath)
            }
        })
        shareDialog.show()
    }

    override fun activityResId(): Int {
        return R.layout.activity_video_play
    }

    override fun isTranslucentStatus(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and frees any Jzvd player still holding the video once this screen goes away.
        Jzvd.releaseAllVideos()
    }

    companion object {

        private const val Key_VideoPath = "Key_VideoPath"
        private const val Key_ShareTitle = "Key_ShareTitle"
        private const val Key_ShareContent = "Key_ShareContent"

        fun show(context: Context, videoPath: String, shareTitle: String? = "", shareContent: String? = "") {
            val intent = Intent(context, VideoPlayActivity::class.java)
            intent.putExtra(Key_VideoPath, videoPath)
            intent.putExtra(Key_ShareTitle, shareTitle)
            intent.putExtra(Key_ShareContent, shareContent)
            context.startActivity(intent)
        }
    }

}
