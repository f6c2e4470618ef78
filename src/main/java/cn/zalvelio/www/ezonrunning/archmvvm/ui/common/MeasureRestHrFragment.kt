/*
 * Measures a resting heart rate from a connected watch. A state field moves from idle to init,
 * then to measuring, and then back to idle or on to end. startMeasure waits 10 s, then loops the
 * button between two sizes as a breathing cue while onHeartRate collects positive readings for 110
 * s. Each reading restarts a 20 s watchdog, and a disconnect or the watchdog firing can end the
 * measurement early through disconnectAndCheckResult. checkResult then averages the readings in
 * 41..79, or offers a retry. BLE listeners are added in initView and removed in onDestroyView,
 * where the jobs and the animator are also cancelled.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.animation.LinearInterpolator
import androidx.annotation.Keep
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult
import cn.zalvelio.www.ble.entity.HeartRateData
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.ui.SearchDeviceActivity
import com.zalvelio.sportwatch.ble2.BLEManagerProxy
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.widget.TitleTopBar
import kotlinx.android.synthetic.main.fragment_measure_resthr.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textSizeDimen
import kotlin.math.roundToInt

class MeasureRestHrFragment : BaseFragment(), BLEManagerProxy.ConnectListener, BLEManagerProxy.HeartRateListener {

    private var MEASURE_PROGRESS_IDLE: Int = 0//测量状态-初始状态
    private val MEASURE_PROGRESS_INIT: Int = 1//测量状态-10s等待阶段
    internal val MEASURE_PROGRESS_MEASURING: Int = 2// 测量状态-测量状态-110s测量阶段
    private val MEASURE_PROGRESS_END: Int = 3 //测量状态-测量结束
    /**
     * Only startMeasure leaves idle, and only checkResult returns the state to idle or sets end.
     */
    internal var measure_progress: Int = MEASURE_PROGRESS_IDLE //测量状态 保存中状态 是否在测量中


    private var measureJob: Job? = null
    /**
     * Raw positive readings from the measuring phase; startMeasure clears this list.
     */
    private val list: ArrayList<Int> = ArrayList()//静息心率
    /**
     * Holds the one live animator. Callers remove its listeners before cancelling because cancel
     * also fires onAnimationEnd, which would otherwise chain into the next animation or into
     * checkResult.
     */
    private var anim: ObjectAnimator? = null

    override fun buildTitleTopBar(bar: TitleTopBar?) {
        bar?.apply {
            setTitle(getString(R.string.text_rest_hr))

            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        }
    }


    override fun fragmentResId(): Int = R.layout.fragment_measure_resthr

    override fun initView(savedInstanceState: Bundle?) {
        // These bounds must be set before any size animation runs, since setObjectAnimatorSize and
        // startIncreseAnim divide by their difference.
        minSize = resources.getDimensionPixelSize(R.dimen.dp190)
        maxSize = resources.getDimensionPixelSize(R.dimen.dp210)
        BLEManagerProxy.getInstance().addConnectListener(this)
        BLEManagerProxy.getInstance().addHeartRateListener(this)
        checkStatus()
    }

    override fun onConnect(state: Int, device: BLEDeviceScanResult?) {
        checkStatus()
        // Any non-zero state ends a running measurement. checkStatus runs first and only redraws
        // while idle.
        if (state != 0)
            disconnectAndCheckResult()
    }

    override fun onDestroyView() {
        anim?.removeAllListeners()
        anim?.cancel()
        measureJob?.cancel()
        penddingJob?.cancel()
        BLEManagerProxy.getInstance().removeConnectListener(this)
        BLEManagerProxy.getInstance().removeHeartRateListener(this)
        super.onDestroyView()
    }

    /**
     * Stops the animation and the watchdog, then shows either the result or a retry button.
     */
    private fun checkResult() {
        anim?.removeAllListeners()
        anim?.cancel()
        penddingJob?.cancel()

        // This counts every collected reading, including those outside the valid range.
        if (list.size < 10)//有效数<10个
        {
            measure_progress = MEASURE_PROGRESS_IDLE
            runOnUiThread {
                tv_btn.text = getString(R.string.retry)
                tv_btn.textSizeDimen = R.dimen.dp36
                tv_bottom_text.text = ""
                tv_top_text.text = getString(R.string.tip_fail_measure)
                tv_btn.backgroundResource = R.drawable.bg_light_gary_circle_click
                tv_btn.setOnClickListener {
                    // Retry measures again only if a heart-rate-capable device is still connected.
                    // Otherwise the state is already idle, so checkStatus shows the connect
                    // prompt.
                    if (BLEManagerProxy.getInstance().isConnected && BLEManagerProxy.getInstance().connectedDevice?.isSupportHeartRata == true) startMeasure() else checkStatus()
                }
            }
        } else {
            // Both bounds are inclusive, so readings of 40 or 80 are dropped.
            val validList = list.filter { it in 41..79 } //测量有效值

            if (validList.isEmpty()){
                measure_progress = MEASURE_PROGRESS_IDLE
                runOnUiThread {
                    tv_btn.text = getString(R.string.retry)
                    tv_btn.textSizeDimen = R.dimen.dp36
                    tv_bottom_text.text = ""
                    tv_top_text.text = getString(R.string.tip_fail_measure)
                    tv_btn.backgroundResource = R.drawable.bg_light_gary_circle_click
                    tv_btn.setOnClickListener {
                        if (BLEManagerProxy.getInstance().isConnected && BLEManagerProxy.getInstance().connectedDevice?.isSupportHeartRata == true) startMeasure() else checkStatus()
                    }
                }
            }else{
                // For example, valid readings 60 and 61 average 60.5, which roundToInt turns into
                // 61.
                val result = validList.average().roundToInt()

                // End makes disconnectAndCheckResult, checkStatus and startMeasure ignore later
                // calls, so the result stays shown.
                measure_progress = MEASURE_PROGRESS_END
                runOnUiThread {
                    tv_btn.isClickable = false
                    tv_btn.text = result.toString()
                    tv_btn.textSizeDimen = R.dimen.dp36
                    tv_bottom_text.text = ""
                    tv_top_text.text = ""
                    tv_btn.backgroundResource = R.drawable.bg_red_circle_click
                }
            }

        }
    }


    internal fun checkStatus() {
        //指标会先经过初始状态，然后到正式测量状态
        if (measure_progress == MEASURE_PROGRESS_IDLE) {
            tv_top_text.text = ""
            // The connected device is read only while a connection is reported.
            val result = if (BLEManagerProxy.getInstance().isConnected) BLEManagerProxy.getInstance().connectedDevice else null

            if (result?.isSupportHeartRata == true) {
                //如果手表已经连接并支持心率
                tv_btn.text = getString(R.string.srart)
                tv_btn.textSizeDimen = R.dimen.dp36
                tv_bottom_text.text = getString(R.string.tip_measure)
                tv_btn.backgroundResource = R.drawable.bg_red_circle_click
                tv_btn.setOnClickListener { startMeasure() }//开始测量
            } else {
                //没有连接手表或不支持心率
                tv_btn.text = getString(R.string.tip_con_bpm_device)
                tv_btn.textSizeDimen = R.dimen.dp18
                tv_bottom_text.text = ""
                tv_btn.backgroundResource = R.drawable.bg_gary_circle_click
                tv_btn.setOnClickListener { SearchDeviceActivity.start(context, true) }//连接
            }
        }
    }

    private var penddingJob: Job? = null
    /**
     * Does nothing when no measurement is running. A disconnect during the 10 s init phase lands
     * here with an empty list and so shows retry.
     */
    internal fun disconnectAndCheckResult() {
        if (measure_progress == MEASURE_PROGRESS_IDLE || measure_progress == MEASURE_PROGRESS_END)
            return
        // Cancelling the job keeps its pending 110 s delay from later calling resetSizeAnim a
        // second time.
        measureJob?.cancel()
        checkResult()
    }

    internal fun pendingCheckJob() {
        // Each call restarts a 20 s countdown, so the measurement ends early only after 20 s with
        // no accepted reading.
        penddingJob?.cancel()
        penddingJob = launchGlobal {
            delay(20000)
            // The callback touches views, so it runs on the main context.
            withMainContext { disconnectAndCheckResult() }
        }
    }

    /**
     * Animates the button back to the dp200 size in 500 ms without changing its colour, then
     * computes the result when the animation ends.
     */
    internal fun resetSizeAnim() {
        anim?.removeAllListeners()
        anim?.cancel()

        // ObjectAnimator resolves this property name to setObjectAnimatorInitSize by reflection.
        anim = (ObjectAnimator.ofInt(this@MeasureRestHrFragment, "ObjectAnimatorInitSize", tv_btn.measuredWidth, resources.getDimensionPixelSize(R.dimen.dp200))).apply {
            duration = 500
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    checkResult()
                }
            })
            start()
        }
    }



    /**
     * Shrinks from the current width to minSize over 1500 ms, then hands off to startIncreseAnim.
     * The two methods loop until the animator is cancelled.
     */
    private fun startDecreseAnim() {
        anim = (ObjectAnimator.ofInt(this@MeasureRestHrFragment, "ObjectAnimatorSize", tv_btn.measuredWidth, minSize)).apply {
            duration = 1500
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    tv_btn.text = getString(R.string.expiration)
                }

                override fun onAnimationEnd(animation: Animator?) {
                    startIncreseAnim()
                }
            })
            start()
        }
    }

    internal fun startIncreseAnim() {
        anim = (ObjectAnimator.ofInt(this@MeasureRestHrFragment, "ObjectAnimatorSize", tv_btn.measuredWidth, maxSize)).apply {
            // The duration scales with the remaining distance. For example, with minSize 190,
            // maxSize 210 and width 200, 1500 × 10/20 gives 750 ms.
            duration = (1500 * ((maxSize - tv_btn.measuredWidth) / (maxSize - minSize).toFloat())).toLong()
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    tv_btn.text = getString(R.string.inhale)
                }

                override fun onAnimationEnd(animation: Animator?) {
                    startDecreseAnim()
                }
            })
            start()
        }
    }

    private var minSize: Int = 0
    private var maxSize: Int = 0


    @Keep
    fun setObjectAnimatorInitSize(nWidth: Int) {
        tv_btn.layoutParams = tv_btn.layoutParams.apply {
            width = nWidth
            height = nWidth
        }
    }

    @Keep
    fun setObjectAnimatorSize(nWidth: Int) {
        tv_btn.layoutParams = tv_btn.layoutParams.apply {
            width = nWidth
            height = nWidth
        }

        // The fraction is 0 at minSize and 1 at maxSize, so the colour runs from rgb(243,69,110)
        // to rgb(222,38,60). At 0.5, toInt truncates −10.5 to −10, giving a red value of 233.
        val fraction = ((nWidth - minSize)).toFloat() / (maxSize - minSize)
        gd.setColor(Color.rgb((-21 * fraction).toInt() + 243, (-31 * fraction).toInt() + 69, (-50 * fraction).toInt() + 110))
        // A corner radius of maxSize keeps the square button drawn as a circle at every animated
        // size.
        gd.cornerRadius = maxSize.toFloat()
        tv_btn.backgroundDrawable = gd
    }

    /**
     * This single drawable is recoloured and reassigned on every animation frame.
     */
    private val gd = GradientDrawable()

    internal fun startMeasure() {
        // Ignoring calls outside idle stops a second tap from starting a parallel measurement.
        if (measure_progress != MEASURE_PROGRESS_IDLE) return
        measure_progress = MEASURE_PROGRESS_INIT
        list.clear()

        measureJob = launchGlobal {
            withMainContext {
                tv_btn.isClickable = false
                tv_btn.text = getString(R.string.tip_keep_calm)
                tv_btn.textSizeDimen = R.dimen.dp18
                tv_bottom_text.text = getString(R.string.tip_measure)
                tv_top_text.text = getString(R.string.measuring)
                tv_btn.backgroundResource = R.drawable.bg_red_circle_click
            }

            //10s等待心率
            delay(10000)

            // This is set from the coroutine, and onHeartRate accepts readings only from this
            // point on.
            measure_progress = MEASURE_PROGRESS_MEASURING

            withMainContext {
                tv_btn.isClickable = false
                tv_btn.textSizeDimen = R.dimen.dp36
                tv_bottom_text.text = ""
                startIncreseAnim()
            }
            //开启定时任务，超时20s则结束
            pendingCheckJob()
            //110s倒计时
            delay(110000)
            //结束测量
            withMainContext { resetSizeAnim() }
        }
    }


    override fun onHeartRate(heartRateData: HeartRateData?) {
        EZLog.d("dev 心率值 MeasureRestHrFragment onHeartRate")
        if (heartRateData == null) return
        // Only positive values are kept, and each one pushes the watchdog back another 20 s.
        if (measure_progress == MEASURE_PROGRESS_MEASURING && heartRateData?.value!! > 0) {
            list.add(heartRateData?.value!!)
            pendingCheckJob()
        }
    }
}
