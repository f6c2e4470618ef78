/*
 * Builds a watch-dial preview from a background image, a pointer image and four widget slots
 * (left, right, top and bottom), all inflated from one layout. The dial type and the layout mode
 * decide which of these layers are shown. The widget setters store their values, so that
 * setDialType and setLayoutMode can work out the visibility again later. Each widget setter checks
 * the dial type current at the time of the call. Calling setDialType after the widgets are set
 * therefore gives the same result whatever order they were set in.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.zalvelio.www.ezonrunning.archmvvm.utils.DialResourceParser
import cn.zalvelio.www.ezonrunning.common.R
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import java.io.File

class CustomDialView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Expected values are 0 to 3, as handled in setDialType. Any other value leaves every layer
     * hidden.
     */
    private var dialType = 0
    /**
     * Each slot's value works both as a flag, where 0 means the slot is empty and stays hidden,
     * and as the ARGB text colour for that slot's label.
     */
    private var leftValue = 0
    private var rightValue = 0
    private var bottomValue = 0
    private var topValue = 0
    /**
     * A value of 1 keeps the left and right slots hidden whatever their values are. Only top and
     * bottom can show.
     */
    private var layoutMode = 0

    init {
        // Inflating with attachToRoot false and then adding the view with MATCH_PARENT both ways
        // makes the dial fill this layout.
        val mChildView = LayoutInflater.from(context)
            .inflate(R.layout.layout_dial_custom, this, false)
        addView(mChildView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }


    /**
     * Stores the mode, then re-runs setDialType with the current type so the slot visibility
     * reflects the new mode at once.
     */
    override fun setLayoutMode(mode: Int) {
        layoutMode = mode
        setDialType(dialType)
    }

    /**
     * The icon is loaded even when the slot stays hidden. A later setDialType(2 or 3) can then
     * reveal it already filled.
     */
    fun setBottomWidget(filePath:String,value: Int) {
        bottomValue = value
        if (value == 0) {
            findViewById<LinearLayout>(R.id.parentWidgetBottom).visibility = INVISIBLE
        } else {
            // widgets are only shown for dial types 2 and 3
            if (dialType == 2 || dialType == 3) {
                findViewById<LinearLayout>(R.id.parentWidgetBottom).visibility = VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.parentWidgetBottom).visibility = INVISIBLE
            }

            loadWidgetIcon(findViewById(R.id.ivWidgetBottom),
                findViewById(R.id.tvWidgetBottom),filePath,value)
        }
    }

    fun setLeftWidget(filePath:String,value: Int) {
        leftValue = value
        if (value == 0) {
            findViewById<LinearLayout>(R.id.parentWidgetLeft).visibility = INVISIBLE
        } else {
            // Left and right slots also need layoutMode other than 1, which matches the rule in
            // updateWidgetVisibility.
            if ((dialType == 2 || dialType == 3) && layoutMode != 1) {
                findViewById<LinearLayout>(R.id.parentWidgetLeft).visibility = VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.parentWidgetLeft).visibility = INVISIBLE
            }

            loadWidgetIcon(findViewById(R.id.ivWidgetLeft),
                findViewById(R.id.tvWidgetLeft),filePath,value)
        }
    }


    fun setRightWidget(filePath:String,value: Int) {
        rightValue = value
        if (value == 0) {
            findViewById<LinearLayout>(R.id.parentWidgetRight).visibility = INVISIBLE
        } else {
            if ((dialType == 2 || dialType == 3) && layoutMode != 1) {
                findViewById<LinearLayout>(R.id.parentWidgetRight).visibility = VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.parentWidgetRight).visibility = INVISIBLE
            }
            loadWidgetIcon(findViewById(R.id.ivWidgetRight),
                findViewById(R.id.tvWidgetRight),filePath,value)
        }
    }

    fun setTopWidget(filePath:String,value: Int) {
        topValue = value
        if (value == 0) {
            findViewById<LinearLayout>(R.id.parentWidgetTop).visibility = INVISIBLE
        } else {
            if (dialType == 2 || dialType == 3) {
                findViewById<LinearLayout>(R.id.parentWidgetTop).visibility = VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.parentWidgetTop).visibility = INVISIBLE
            }
            loadWidgetIcon(findViewById(R.id.ivWidgetTop),
                findViewById(R.id.tvWidgetTop),filePath,value)
        }
    }

    /**
     * Sizes the icon and shows or hides the label depending on the file kind, then decodes the
     * local file into the ImageView through Glide, which ties the request to that view.
     */
    private fun loadWidgetIcon(ivWidget: ImageView,tvTemp:TextView,filePath: String, value: Int) {
        // Date, week and temperature files get a 30dp icon and no label. All other files get a
        // 16dp icon with a coloured label.
        if (DialResourceParser.isDateWeekTempFile(filePath)){
            //大小
            val widgetSize = context.resources.getDimensionPixelSize(R.dimen.dp30)
            ivWidget.layoutParams = LayoutParams(widgetSize, widgetSize)
            //温度显示
            tvTemp.visibility = GONE

        }else{

            val widgetSize = context.resources.getDimensionPixelSize(R.dimen.dp16)
            ivWidget.layoutParams = LayoutParams(widgetSize, widgetSize)
            //温度显示
            tvTemp.visibility = VISIBLE
            // The slot value is used directly as an ARGB colour. For example, 0xFFFF0000 gives red
            // text, while 0 is never reached here because the callers return early for it.
            tvTemp.setTextColor(value)

        }

        //加载
        Glide.with(ivWidget).asBitmap()
            .load(File(filePath))
            .apply(
                RequestOptions()
                    .priority(Priority.NORMAL)
                    .centerCrop()
            )
            .into(ivWidget)
    }


    /**
     * Resets every layer, then shows only those the type asks for. Widget slots follow the values
     * stored by the widget setters, not the ones passed in earlier calls.
     */
    fun setDialType(type: Int) {
        dialType = type
        //隐藏
        hideDialViews()

        // Types outside 0 to 3 match no branch, so the view stays fully hidden after
        // hideDialViews.
        when (type) {
            // background only
            0 -> {
                findViewById<ImageView>(R.id.ivBg).visibility = VISIBLE
            }
            // pointer only
            1 -> {
                findViewById<ImageView>(R.id.ivPoint).visibility = VISIBLE
            }
            // widgets only
            2 -> {
                updateWidgetVisibility()
            }
            // background, pointer and widgets
            3 -> {
               showDialBase()
            }
        }
    }

    /**
     * Runs first in setDialType so that layers from the previous type never stay visible under the
     * new one.
     */
    private fun hideDialViews() {
        findViewById<ImageView>(R.id.ivBg).visibility = INVISIBLE
        findViewById<ImageView>(R.id.ivPoint).visibility = INVISIBLE
        findViewById<LinearLayout>(R.id.parentWidgetLeft).visibility = INVISIBLE
        findViewById<LinearLayout>(R.id.parentWidgetRight).visibility = INVISIBLE
        findViewById<LinearLayout>(R.id.parentWidgetTop).visibility = INVISIBLE
        findViewById<LinearLayout>(R.id.parentWidgetBottom).visibility = INVISIBLE
    }

    private fun showDialBase(){
        findViewById<ImageView>(R.id.ivBg).visibility = VISIBLE
        findViewById<ImageView>(R.id.ivPoint).visibility = VISIBLE
        updateWidgetVisibility()
    }

    /**
     * Turns each slot on only when its stored value is nonzero. In layout mode 1 the left and
     * right slots are forced off, so only top and bottom can appear.
     */
    private fun updateWidgetVisibility() {
        if(layoutMode == 1){
            findViewById<LinearLayout>(R.id.parentWidgetLeft).visibility = INVISIBLE
            findViewById<LinearLayout>(R.id.parentWidgetRight).visibility = INVISIBLE
            findViewById<LinearLayout>(R.id.parentWidgetTop)
                .visibility = if (topValue != 0) VISIBLE else INVISIBLE

            findViewById<LinearLayout>(R.id.parentWidgetBottom)
                .visibility = if (bottomValue != 0) VISIBLE else INVISIBLE
        } else{
            findViewById<LinearLayout>(R.id.parentWidgetLeft).visibility = VISIBLE
            findViewById<LinearLayout>(R.id.parentWidgetRight).visibility = VISIBLE
            findViewById<LinearLayout>(R.id.parentWidgetLeft)
                .visibility = if (leftValue != 0) VISIBLE else INVISIBLE
            findViewById<LinearLayout>(R.id.parentWidgetRight)
                .visibility = if (rightValue != 0) VISIBLE else INVISIBLE
            findViewById<LinearLayout>(R.id.parentWidgetTop)
                .visibility = if (topValue != 0) VISIBLE else INVISIBLE
            findViewById<LinearLayout>(R.id.parentWidgetBottom)
                .visibility = if (bottomValue != 0) VISIBLE else INVISIBLE
        }
    }

    /**
     * A path starting with "http" is passed to Glide as a URL string, and anything else is opened
     * as a local File. The decode size is taken from the ImageView's current measured size.
     */
    fun setDialBackground(filePath: String) {

        Glide.with(findViewById<ImageView>(R.id.ivBg)).asBitmap()
            .load(if (filePath.startsWith("http")) filePath else File(filePath))
            .apply(
                RequestOptions()
                    .priority(Priority.NORMAL)
                    .centerCrop()
                    .override(findViewById<ImageView>(R.id.ivBg).measuredWidth,
                        findViewById<ImageView>(R.id.ivBg).measuredHeight)
            )
            .into(findViewById<ImageView>(R.id.ivBg))
    }

    /**
     * Unlike setDialBackground, this method always treats the path as a local file.
     */
    fun setTimePreview(filePath: String) {
        Glide.with(findViewById<ImageView>(R.id.ivPoint)).asBitmap()
            .load(File(filePath))
            .apply(
                RequestOptions()
                    .priority(Priority.NORMAL)
                    .centerCrop()
                    .override(findViewById<ImageView>(R.id.ivPoint).measuredWidth,
                        findViewById<ImageView>(R.id.ivPoint).measuredHeight)
            )
            .into(findViewById<ImageView>(R.id.ivPoint))
    }
}
