/*
 * Draws one stacked bar per sleep record, with deep sleep at the bottom, light sleep above it and
 * wake time on top, and a text label under each bar. setData stores the records and clears the old
 * bars, then sends a message to a main-looper handler. That handler waits until the view has a
 * measured size, then starts a background coroutine that turns a copy of the records into coloured
 * rectangles. The coroutine posts the result back to the UI thread, where it replaces barGroups
 * only if it came from the latest job. onDraw then paints those rectangles and picks each label by
 * mode.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat

import cn.zalvelio.www.database.entity.SleepEvalEntity
import cn.zalvelio.www.ezonrunning.app.getColorFromAttr
import cn.zalvelio.www.ezonrunning.common.R

import com.cyrorio.lib.base.app.LibApplication

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SleepSummaryChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    
    //数据视图模式   0 最近一周的柱状图数据   1 某月的柱状图数据（按天）  2 年视图绘制12行的柱状图
    private var mode: Int = 0
    //图表四周边距
    private var marginLeft: Int = 50
    private var marginRight: Int = 50
    private var marginTop: Int = 50
    private var marginBottom: Int = 50

    //矩形颜色
    private var lightColor: Int = ContextCompat.getColor(context, R.color.sleep_light)
    private var deepColor: Int = ContextCompat.getColor(context, R.color.sleep_deep)
    private var wakeupColor: Int = ContextCompat.getColor(context, R.color.sleep_wakeup)

    //文字灰色，用于无数据的柱子
    private var textColor: Int = getColorFromAttr(R.attr.ezon_text_gray)

    // 最小柱状高度
    private val minBarHeight by lazy { resources.getDimensionPixelSize(R.dimen.dp5).toFloat() }
    
    private val barPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val labelPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    
    //所有数据
    private val dataList: ArrayList<SleepEvalEntity> = arrayListOf()

    // 柱状图
    private val barGroups = ArrayList<List<BarSegment>>()
    
    /**
     * Holds the most recently launched computation; the posted callback compares itself against
     * this reference, so results from a superseded job are discarded.
     */
    private var calcJob: Job? = null

    private val weekLabels by lazy {
        arrayOf(
            LibApplication.getString(R.string.com_gen_text447),
            LibApplication.getString(R.string.text_week_tue),
            LibApplication.getString(R.string.com_gen_text448),
            LibApplication.getString(R.string.com_gen_text449),
            LibApplication.getString(R.string.com_gen_text450),
            LibApplication.getString(R.string.com_gen_text451),
            LibApplication.getString(R.string.text_week_sun)
        )
    }
    
    /**
     * Touching labelPaint here forces its lazy creation and sets a 12dp gray text style before any
     * drawing.
     */
    init {
        labelPaint.textSize = resources.getDimensionPixelSize(R.dimen.dp12).toFloat()
        labelPaint.color = getColorFromAttr(R.attr.ezon_text_gray)
    }
    
    //计算柱状数据
    private fun layoutBars() {
        if (dataList.isNotEmpty()) {
            // Cancels any earlier computation before starting a new one, so only one job is
            // current at a time.
            calcJob?.cancel()
            // Computation runs off the main thread on a copy of dataList; the result is handed to
            // barGroups, which onDraw reads, on the UI thread.
            val items = ArrayList(dataList)
            calcJob = GlobalScope.launch {
                // Keeps this coroutine's own Job so the posted callback can tell whether it is
                // still the current one.
                val job = coroutineContext[Job]

                // The tallest bar is the record with the largest sum of the three durations; for
                // example, totals of 300, 420 and 360 give 420, and with 400px of height the ratio
                // is about 0.952.
                val evalModel = items.maxByOrNull { it.deepSleepTime + it.lightSleepTime + it.wakeupTime }

                val maxHeightPx = evalModel?.let { model ->
                    model.deepSleepTime + model.lightSleepTime + model.wakeupTime
                } ?: 0

                // The drawable area leaves out both margins and padding on each side; the measured
                // sizes are read from the background thread.
                val totalWidth = measuredWidth - marginLeft - marginRight - paddingLeft - paddingRight
                val totalHeight = measuredHeight - marginTop - marginBottom  - paddingTop - paddingBottom
                //缩放比例
                val ratio = totalHeight.toFloat() / maxHeightPx
                // 每个柱状图的宽度(含间隙)
                val itemWidth = totalWidth.toFloat() / Math.max(items.size, 1)
                // With totalWidth 700 and 7 records, itemWidth is 100 and margin is 50, so each
                // bar spans left ± 25 and is 50px wide.
                val margin = itemWidth / 2
                
                val groups = ArrayList<List<BarSegment>>()
                
                for (i in items.withIndex()) {
                    val list = ArrayList<BarSegment>()
                    // left is the horizontal centre of slot i; for index 2 it is 2*100 + 50 + 50 +
                    // paddingLeft = 300 + paddingLeft.
                    val left = i.index * itemWidth + margin + marginLeft + paddingLeft

                    // Segments stack upward from the bottom baseline, each starting where the
                    // previous one ends, and any part with zero time gets no rectangle.
                    if (i.value.deepSleepTime > 0) {
                        val rectF = RectF(
                            left - margin / 2,
                            (measuredHeight - marginBottom - paddingBottom - i.value.deepSleepTime * ratio),
                            left + margin / 2,
                            (measuredHeight - marginBottom - paddingBottom).toFloat()
                        )
                        list.add(BarSegment(rectF, deepColor))
                    }
                    if (i.value.lightSleepTime > 0) {
                        val rectF = RectF(
                            left - margin / 2,
                            (measuredHeight - marginBottom - paddingBottom - (i.value.deepSleepTime + i.value.lightSleepTime) * ratio),
                            left + margin / 2,
                            (measuredHeight - marginBottom - paddingBottom - i.value.deepSleepTime * ratio)
                        )
                        list.add(BarSegment(rectF, lightColor))
                    }
                    // The wakeup segment reaches up to its own scaled height above the light segment.
                    if (i.value.wakeupTime > 0) {
                        val rectF = RectF(
                            left - margin / 2,
                            (measuredHeight - marginBottom - paddingBottom - (i.value.deepSleepTime + i.value.lightSleepTime + i.value.wakeupTime) * ratio),
                            left + margin / 2,
                            (measuredHeight - marginBottom - paddingBottom - (i.value.deepSleepTime + i.value.lightSleepTime) * ratio)
                        )
                        list.add(BarSegment(rectF, wakeupColor))
                    }

                    // 高度为0的柱子也绘制一个基础高度的矩形
                    if(i.value.deepSleepTime + i.value.lightSleepTime + i.value.wakeupTime == 0) {
                        // A record whose durations are all zero still gets a gray bar of
                        // minBarHeight, so its group is not empty when onDraw reads the first
                        // segment to place the label.
                        val rectF = RectF(
                            left - margin / 2,
                            (measuredHeight - marginBottom - paddingBottom - minBarHeight),
                            left + margin / 2, (measuredHeight - marginBottom - paddingBottom).toFloat()
                        )
                        list.add(BarSegment(rectF, textColor))
                    }
                    groups.add(list)
                }
                // post runs the assignment on the UI thread, which is where onDraw reads
                // barGroups.
                post {
                    // A job that setData has replaced or cleared fails this identity check, so its
                    // rectangles are never shown.
                    if (calcJob === job) {
                        barGroups.clear()
                        barGroups.addAll(groups)
                        invalidate()
                    }
                }
            }
       }
    }
    
    // 根据当前模式获取标签
    private fun labelAt(index: Int): String = when (mode) {
        0 -> {
            weekLabels[index]
        }
        1 -> {
            // In month mode only index 0 and every fifth slot get a label; for example, index 4
            // gives (4+1)%5 == 0 and shows that record's day.
            if (index == 0 || (index + 1) % 5 == 0) {
                dataList[index].day.toString()
            } else {
                ""
            }
        }
        2 -> {
            // In year mode every bar is labelled with its record's month.
            dataList[index].month.toString()
        }
        else -> ""
    }

    /**
     * If the view has not been measured yet, it waits for one global layout pass and removes the
     * listener inside it, so layoutBars runs only once per request.
     */
    private fun computeBarsWhenReady() {
        if (measuredWidth != 0) {
            layoutBars()
        } else {
            viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    layoutBars()
                }
            })
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Requests cancellation of the running computation when the view leaves the window.
        calcJob?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        // Each group's segments are drawn in order, and then its label is drawn below the bar.
        for (i in barGroups.withIndex()) {
            for (bar in i.value) {
                barPaint.color = bar.getColor()
                canvas.drawRect(bar.getRect(), barPaint)
            }
            val label = labelAt(i.index)
            if (!TextUtils.isEmpty(label)) {
                // Centres the label text on the horizontal middle of the group's first segment.
                val x = i.value[0].getRect().centerX() - labelPaint.measureText(label) / 2
                // The text baseline sits at the bottom padding line, inside the bottom margin
                // below the bars.
                val y = (measuredHeight - paddingBottom).toFloat()
                canvas.drawText(label, x, y, labelPaint)
            }
            
        }
    }
    
    /**
     * 设置数据
     */
    fun setData(newData: List<SleepEvalEntity>, mode: Int) {
        // The mode is stored before any drawing, because labelAt reads it for every bar.
        this.mode = mode
        dataList.clear()
        dataList.addAll(newData)
        // Setting calcJob to null makes any pending post from an older job fail its identity
        // check.
        calcJob?.cancel()
        calcJob = null
        // Clearing the bars and invalidating removes the old chart at once, so stale bars are not
        // drawn with new labels.
        barGroups.clear()
        postInvalidate()
        // The recompute is deferred to the main looper, and the handler starts it once a measured
        // size is available.
        refreshHandler.sendEmptyMessage(0)
    }
    
    
    /**
     * Pairs a bar rectangle with its fill colour for onDraw.
     */
    private class BarSegment(private val rect: RectF, private val color: Int) {
        fun getRect(): RectF = rect
        fun getColor(): Int = color
    }
    
    /**
     * Every message sent to this handler triggers a recompute, whatever its code or contents, and
     * it is handled on the main looper.
     */
    private class RefreshHandler(view: SleepSummaryChatView) : Handler(Looper.getMainLooper()) {
        private val owner = view
        override fun handleMessage(msg: Message) {
            owner.computeBarsWhenReady()
        }
    }
    
    private val refreshHandler = RefreshHandler(this)
}
