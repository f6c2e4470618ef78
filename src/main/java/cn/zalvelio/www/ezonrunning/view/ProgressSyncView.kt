/*
 * A FrameLayout that shows a device in one of three modes: a plain device image, a scanning
 * animation (a pulsing background plus a rotating foreground), or a sync view with a progress bar
 * and cycling images. Callers drive it through setSyncState, which picks the mode from the syncing
 * and scanning flags and the value, then starts the matching animation. ObjectAnimators reach the
 * progress and rotation setters by property name, and the image cycling runs in a coroutine
 * started with launchGlobal. Visibility is recomputed after each state change unless a progress
 * animation is running; in that case the animator's end listener does it.
 */
package cn.zalvelio.www.ezonrunning.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.isVisible

import cn.zalvelio.www.ezonrunning.app.getColorResIdFromAttr
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.http.EzonHttpApi

import com.cyrorio.lib.base.utils.ResourceUtil

import kotlinx.android.synthetic.main.layout_progress_sync_view.view.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

import kotlin.math.abs

class ProgressSyncView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The last value the progress animator wrote. It is both the start value of the next animation
     * and the guard used in updateSyncImages.
     */
    private var currentProgress = 0//进度
    private var progressAnimator: ObjectAnimator? = null
    private var syncImgJob: Job? = null//同步图片任务
    private var scanJob: Job? = null
    /**
     * Filled in init with five drawable ids resolved from theme attributes; syncImgLoop cycles
     * through them in order.
     */
    private var syncImageIds = arrayOf<Int>()//同步图片
    private var scanRotateAnimator: ObjectAnimator? = null//扫描图片旋转动画
    private var isSyncing = false
    private var isScanning = false
    private var isSynced = false
    /**
     * The last value passed to setSyncState. A nonzero value while syncing selects the progress
     * view and ivDeviceSync.
     */
    private var syncValue = 0
    private var scanAlphaAnimator: ObjectAnimator? = null

    init {
        syncImageIds = arrayOf(
            ResourceUtil.getColorResIdFromAttr(context, R.attr.img_device_syncing1),
            ResourceUtil.getColorResIdFromAttr(context, R.attr.img_device_syncing2),
            ResourceUtil.getColorResIdFromAttr(context, R.attr.img_device_syncing3),
            ResourceUtil.getColorResIdFromAttr(context, R.attr.img_device_syncing4),
            ResourceUtil.getColorResIdFromAttr(context, R.attr.img_device_syncing5)
        )
        // Inflated with attachToRoot false and then added explicitly, so the layout's root becomes
        // a child of this view and the synthetic view references resolve against it.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_progress_sync_view, this, false))
    }

    /**
     * Tears down only the scan animators and the scan job and resets the rotation to 0; syncImgJob
     * and progressAnimator are left running.
     */
    private fun stopAnimations() {
        scanAlphaAnimator?.let {
            it.cancel()
            scanAlphaAnimator = null
        }
        scanRotateAnimator?.let {
            // Listeners are removed before cancel because cancel fires onAnimationEnd; the
            // rotation is reset explicitly afterwards instead.
            it.removeAllListeners()
            it.cancel()
            scanRotateAnimator = null
        }
        setObjectAnimatorNewRoteto(0f)
        scanJob?.cancel()
        scanJob = null
    }

    private fun startScanAlpha() {
        // The null check stops repeated setSyncState calls in scanning mode from stacking
        // animators.
        if (scanAlphaAnimator == null) {
            scanAlphaAnimator = ObjectAnimator.ofFloat(ivScanBg, "alpha", 0.1f, 1f).apply {
                // With REVERSE and INFINITE, alpha goes from 0.1 to 1 over 2 seconds and back
                // again, pulsing until cancelled.
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = ObjectAnimator.INFINITE
                duration = 2000
                interpolator = LinearInterpolator()
                start()
            }
        }
    }

    private fun startScanRotation() {
        // Entering scan mode cancels the image-cycling coroutine so it stops replacing
        // ivDeviceSyncProgress.
        syncImgJob?.cancel()
        syncImgJob = null
        startScanAlpha()
        if (scanRotateAnimator == null) {
            ivScanFg.setImageResource(ResourceUtil.getColorResIdFromAttr(context, R.attr.img_search_scan))
            // The property name "ObjectAnimatorNewRoteto" is matched to setObjectAnimatorNewRoteto
            // by reflection, so renaming that setter stops the rotation without a compile error.
            scanRotateAnimator = ObjectAnimator.ofFloat(this@ProgressSyncView, "ObjectAnimatorNewRoteto", 0f, 360f).apply {
                repeatMode = ObjectAnimator.RESTART
                repeatCount = ObjectAnimator.INFINITE
                duration = 2000
                interpolator = LinearInterpolator()
                addListener(object : android.animation.AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        setObjectAnimatorNewRoteto(0f)
                    }
                })
                start()
            }
        }
    }

    private fun updateSyncImages(progress: Int) {
        // A repeated value changes nothing; for example, 50 arriving while currentProgress is 50
        // returns here.
        if (currentProgress == progress) return
        // Values from 1 to 99 stop the scan rotation and start image cycling once, guarded by the
        // null job. A value of 0, or 100 and above, stops the cycling.
        when (progress) {
            in 1..99 -> {
                if (syncImgJob == null) {
                    stopScanRotation()
                    syncImgJob = launchGlobal {
                        syncImgLoop()
                    }

                }
            }

            else -> {
                syncImgJob?.cancel()
                syncImgJob = null
            }
        }
    }

    /**
     * Loops until cancelled, with delay as the cancellation point. The modulo picks the frame: an
     * index of 7 gives 7 % 5 = 2, the third image.
     */
    private suspend fun syncImgLoop() {
        var index = 0
        while (true) {
            withMainContext {
                ivDeviceSyncProgress.setImageResource(syncImageIds[index % syncImageIds.size])
            }
            delay(400)
            index++
        }
    }

    private fun animateProgress(progress: Int) {
        updateSyncImages(progress)
        // A zero resets the bar at once only if no animation is running, so a zero that arrives
        // mid-animation does not cut it short.
        if (progress == 0) {
            val running = progressAnimator?.isRunning ?: false
            if (!running) {
                setObjectAnimatorNewProgress(0)
                refreshVisibility()
            }
            return
        }
        // Cancelling the previous animator triggers its end listener, which refreshes visibility
        // before the new one starts from currentProgress.
        progressAnimator?.cancel()
        progressAnimator = ObjectAnimator.ofInt(this@ProgressSyncView, "ObjectAnimatorNewProgress", currentProgress, progress).apply {
            // The duration scales with distance at 2 seconds per 100 units; going from 30 to 80
            // gives 50 × 2000 / 100 = 1000 ms.
            duration = ((abs(progress - currentProgress) * 2000f) / 100).toLong()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // After the bar reaches 100 it is reset to 0, ready for the next sync.
                    if (progress >= 100) {
                        setObjectAnimatorNewProgress(0)
                    }
                    refreshVisibility()
                }
            })
        }
        progressAnimator?.start()
    }

    private fun refreshVisibility() {
        // The progress view is shown while syncing with a nonzero value or isSynced. Otherwise the
        // scan view is shown when scanning without syncing, else the plain device image.
        if (isSyncing && (syncValue != 0 || isSynced)) {
            parentScan.isVisible = false
            ivDevice.isVisible = false

            parentDeviceSync.isVisible = true
            progressView.isVisible = true
        } else {
            if (!isSyncing && isScanning) {
                parentScan.isVisible = true
                ivDevice.isVisible = false
            } else {
                parentScan.isVisible = false
                ivDevice.isVisible = true
            }
            parentDeviceSync.isVisible = false
            progressView.isVisible = false
        }
    }

    /**
     * The same as refreshVisibility but without the isSynced term; setSyncState uses it when no
     * progress animation is running.
     */
    private fun refreshVisibility1() {
        if (isSyncing && syncValue != 0) {
            parentScan.isVisible = false
            ivDevice.isVisible = false

            parentDeviceSync.isVisible = true
            progressView.isVisible = true
        } else {
            if (!isSyncing && isScanning) {
                parentScan.isVisible = true
                ivDevice.isVisible = false
            } else {
                parentScan.isVisible = false
                ivDevice.isVisible = true
            }
            parentDeviceSync.isVisible = false
            progressView.isVisible = false
        }
    }

    private fun stopScanRotation() {
        scanRotateAnimator?.let {
            it.removeAllListeners()
            it.cancel()
            scanRotateAnimator = null
        }
        setObjectAnimatorNewRoteto(0f)
        scanJob?.cancel()
        scanJob = null
    }

    fun setSyncState(syncing: Boolean, scanning: Boolean, value: Int) {
        isSyncing = syncing
        isScanning = scanning
        this.syncValue = value
        // The device image is dimmed to half opacity whenever the view is not syncing.
        ivDevice.alpha = if (syncing) 1.0f else 0.5f
        if (syncing) {
            animateProgress(value)
        } else if (scanning) {
            startScanRotation()
        } else {
            stopAnimations()
        }
        val anim = progressAnimator
        // While the progress animator runs, visibility is left to its end listener so the views do
        // not switch mid-animation.
        if (anim == null || !anim.isRunning) {
            refreshVisibility1()
        }
    }

    /**
     * Returns the image view that currently shows the device, matching the condition that makes
     * the sync view visible.
     */
    val deviceView: ImageView
        get() {
            return if (isSyncing && syncValue > 0) {
                ivDeviceSync
            } else {
                ivDevice
            }
        }

    fun setDeviceImage(deviceType: Int) {
        // Both views get the same icon and default, so switching modes keeps the same picture.
        EzonHttpApi.loadDeviceTypeIcon(deviceType.toString(), getColorResIdFromAttr(R.attr.img_default_device), ivDevice)
        EzonHttpApi.loadDeviceTypeIcon(deviceType.toString(), getColorResIdFromAttr(R.attr.img_default_device), ivDeviceSync)
    }

    /**
     * Cancels every animator and the cycling job so that nothing keeps updating this view after it
     * is detached.
     */
    override fun onDetachedFromWindow() {
        scanAlphaAnimator?.let {
            it.removeAllListeners()
            it.cancel()
            scanAlphaAnimator = null
        }
        progressAnimator?.let {
            it.removeAllListeners()
            it.cancel()
            progressAnimator = null
        }
        stopScanRotation()
        syncImgJob?.cancel()
        syncImgJob = null
        super.onDetachedFromWindow()
    }

    // Called by the progress ObjectAnimator through its property name
    fun setObjectAnimatorNewProgress(progress: Int) {
        // Keeping currentProgress in step makes the next animation start from the value on screen.
        currentProgress = progress
        progressView.setProgress(progress)
    }

    // Called by the rotation ObjectAnimator through its property name
    fun setObjectAnimatorNewRoteto(value: Float) {
        ivScanFg.rotation = value
        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate()
    }
}
