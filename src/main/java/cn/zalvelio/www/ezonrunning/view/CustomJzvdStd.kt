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

    /**
     * This should be called before the overridden method below runs. Until then both sizes are 0.
     */
    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
    }


    override fun V() {
        //根据宽高比自动调节方式
        Jzvd.J = if (videoHeight.toFloat()/videoWidth > 1.3f) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        super.V()
    }

    /**
     * Defaults to true, so the bars stay visible unless a caller turns this off.
     */
    var needCtrlBar = true

    override fun p0(topControls : Int, bottomControls : Int, startButton : Int, loading : Int, thumb : Int, bottomProgress : Int, retry : Int) {
        super.p0(topControls, bottomControls, startButton, loading, thumb, bottomProgress, retry)

        when(bottomControls){
            0 -> {
                // time labels and seek bar stay hidden unless requested or in screen state 2
                if (!needCtrlBar && c != 2) {
                    h.visibility = View.INVISIBLE
                    i.visibility = View.INVISIBLE
                    f.visibility = View.INVISIBLE
                } else {
                    h.visibility = View.VISIBLE
                    i.visibility = View.VISIBLE
                    f.visibility = View.VISIBLE
                }
            }
        }
    }
}
