/*
 * Extends the JZVideo standard player with two additions: going fullscreen picks portrait or
 * landscape from the video's aspect ratio, and the time labels and seek bar can be switched off
 * outside fullscreen. setVideoSize must be called before fullscreen starts, because the
 * orientation is chosen from the stored width and height.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.View
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

class CustomJzvdStd : JzvdStd {
    private var videoWidth = 0
    private var videoHeight = 0

    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs : AttributeSet) : super(context,attrs) {}

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
    }


    /**
     * The orientation is written to a class-level Jzvd setting before the parent opens fullscreen.
     * For example, 1080x1920 gives 1.78, so portrait is used, while 1920x1080 gives 0.56, so
     * landscape is used. With a width of 0, a positive height gives Infinity, which means
     * portrait.
     */
    override fun startWindowFullscreen() {
        //根据宽高比自动调节方式
        Jzvd.FULLSCREEN_ORIENTATION = if (videoHeight.toFloat()/videoWidth > 1.3f) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        super.startWindowFullscreen()
    }

    /**
     * Set this to false to hide the time labels and seek bar whenever the player is not
     * fullscreen.
     */
    var needCtrlBar = true

    override fun setAllControlsVisiblity(topControls : Int, bottomControls : Int, startButton : Int, loading : Int, thumb : Int, bottomProgress : Int, retry : Int) {
        super.setAllControlsVisiblity(topControls, bottomControls, startButton, loading, thumb, bottomProgress, retry)

        // The 0 branch runs when the parent has just made the bottom controls View.VISIBLE, which
        // is 0.
        when(bottomControls){
            0 -> {
                // time labels and seek bar stay hidden unless requested or in screen state 2
                if (!needCtrlBar && currentScreen != Jzvd.SCREEN_WINDOW_FULLSCREEN) {
                    currentTimeTextView.visibility = View.INVISIBLE
                    totalTimeTextView.visibility = View.INVISIBLE
                    progressBar.visibility = View.INVISIBLE
                } else {
                    currentTimeTextView.visibility = View.VISIBLE
                    totalTimeTextView.visibility = View.VISIBLE
                    progressBar.visibility = View.VISIBLE
                }
            }
        }
    }
}
