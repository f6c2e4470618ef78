/*
 * A ConstraintLayout that inflates a layout holding a circular progress image and two text lines,
 * styles that image from XML attributes once during construction, and then forwards text and
 * progress updates to the inflated children. The constructor pads the view by four insets, and
 * onMeasure fits a centered square, two insets smaller than the shorter side, into the measured
 * size. Callers fill the labels with setTexts and drive the ring with setProgress, which animates
 * rather than jumping.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import cn.zalvelio.www.ezonrunning.app.getColorFromAttr
import cn.zalvelio.www.ezonrunning.common.R
import kotlinx.android.synthetic.main.layout_progress_textview.view.*
import kotlin.math.min

/**
 * 带有圆形进度条的TextView
 */
class ProgressTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

     /**
      * 背景 颜色
      */
    @ColorInt
    private var bgProgressColor: Int=0

    /**
     * 进度条颜色
     */
    @ColorInt
    private var progressColor: Int=0

    private val progressRect=RectF(0f,0f,0f,0f)

    /**
     * One dp3 dimension in pixels. The padding uses four of these, and the measured square is
     * shrunk by two.
     */
    private val inset=resources.getDimensionPixelSize(R.dimen.dp3).toFloat()
    init {
        val padding=(inset*4).toInt()
        setPadding(padding, padding, padding, padding)

        // Inflating with attachToRoot false returns the inflated root itself, which addView
        // appends; the synthetic accessors used below are resolved inside this child.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_progress_textview, this, false))

        // Colors and start angle are applied only when attributes are given, so an instance
        // created from code keeps the progress image's own defaults.
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.ProgressTextView)
            bgProgressColor = array.getInt(R.styleable.ProgressTextView_ptv_bg_progress_color, getColorFromAttr(R.attr.ezon_bg_system_gray))
            progressColor = array.getInt(R.styleable.ProgressTextView_ptv_progress_color, getColorFromAttr(R.attr.ezon_sport_btn_top))
           val startAngle=array.getInt(R.styleable.ProgressTextView_ptv_progress_start_angle, 0)
            progress_imageview.apply {
                this.startAngle = startAngle
                setLineWidth(this@ProgressTextView.resources.getDimensionPixelSize(R.dimen.dp5).toFloat())
                bgColor = bgProgressColor
                this.progressColor = this@ProgressTextView.progressColor
                needShader = false
            }
             array.recycle()
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: a 200x160 measurement with a 9 px inset gives diameter 160-18=142, left
        // (200-142)/2=29 and top (160-142)/2=9.
        val diameter=min(measuredHeight, measuredWidth).toFloat() - inset * 2
        progressRect.left=(measuredWidth-diameter)/2f
        progressRect.top=(measuredHeight-diameter)/2f
        progressRect.right = progressRect.left+diameter
        progressRect.bottom = progressRect.top+diameter
    }



    fun setTexts(textTop:String,textBottom:String){
        tv_text_top.text=textTop
        tv_text_bot.text=textBottom
        // Setting texts always hides the top icon.
        iv_icon_top.visibility=View.GONE
    }

    fun setProgress(progress: Int){
        progress_imageview.animateProgress(progress)
    }

}
