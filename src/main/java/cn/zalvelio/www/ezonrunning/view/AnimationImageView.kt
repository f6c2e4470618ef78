/*
 * Cycles the image through a list of drawable resource ids, one every 400 ms, using main-looper
 * Handler messages that re-post themselves. setRunning starts or stops the loop, window attach
 * resumes it if the running flag is set, and detach drops pending ticks. setImageResList swaps
 * frames and cancels pending ticks without clearing the flag.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.widget.ImageView

class AnimationImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr) {

    private var running = false
    private var frameIndex = 0

    private val imageResList = ArrayList<Int>()

    private val frameHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (imageResList.isNotEmpty()) {
                // Modulo wraps the index, so with three frames the fourth tick (frameIndex 3)
                // shows frame 0 again.
                setImageResource(imageResList[frameIndex % imageResList.size])
                frameIndex++
                sendEmptyMessageDelayed(0, 400L)
            }
        }
    }

    fun setRunning(running: Boolean) {
        if (running) {
            if (imageResList.isEmpty()) {
                // An empty list returns before the flag is written, so running keeps its previous
                // value.
                return
            }
            frameIndex = 0
            frameHandler.removeCallbacksAndMessages(null)
            frameHandler.sendEmptyMessageDelayed(0, 400L)
        } else {
            frameIndex = 0
            frameHandler.removeCallbacksAndMessages(null)
        }
        this.running = running
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The hasMessages check prevents a second self-repeating chain, which would double the
        // frame rate.
        if (running && !frameHandler.hasMessages(0)) {
            frameHandler.sendEmptyMessageDelayed(0, 400L)
        }
    }

    override fun onDetachedFromWindow() {
        frameHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    fun setImageResList(list: List<Int>) {
        imageResList.clear()
        imageResList.addAll(list)
        frameHandler.removeCallbacksAndMessages(null)
    }
}
