/*
 * Builds a row of tab titles from a ViewPager adapter's page titles and slides an underline view
 * beneath them as pages scroll. bindViewPager stores the pager and the title cap, fills
 * titleContainer with one equally weighted TextView per page, and registers page and adapter
 * listeners. After the titles lay out, updateLayout sizes the line to one title width. All visual
 * changes pass through a main-looper Handler: message 0 moves the line to x = arg1, and message 1
 * restyles each title as bold and highlighted when it matches selectedIndex, grey otherwise.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.zalvelio.www.ezonrunning.app.getColorFromAttr
import cn.zalvelio.www.ezonrunning.common.R
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textSizeDimen
import org.jetbrains.anko.topPadding

/**
 * 自定义 ViewPager 的 Tab 指示器
 */
class TitleIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {


    /**
     * Set by bindViewPager; title clicks use it to change the current page.
     */
    private var viewPager: ViewPager? = null
    private val indicatorLine: LinearLayout
    private val titleContainer: LinearLayout
    /**
     * Bound to the main looper, so listener callbacks post their view changes to the UI thread.
     */
    private val handler: Handler
    /**
     * Stays 0 until updateLayout runs, so any earlier move places the line at x = 0.
     */
    private var indicatorWidth = 0 // 单个标题的宽度

    private var selectedIndex: Int = 0 // 当前选中的 Tab 索引

    /** 最多显示几个标题 */
    private var maxVisible: Int = Int.MAX_VALUE


    /**
     * The initial bold state and colour match what handler message 1 applies later. A click sets
     * the pager's current item, which comes back through onPageSelected.
     */
    private fun createTitleView(title: CharSequence?, tabIndex: Int): TextView {
        val titleView = TextView(context)
        titleView.text = title
        titleView.paint.isFakeBoldText = selectedIndex == tabIndex
        titleView.setTextColor(getColorFromAttr(if (selectedIndex == tabIndex) R.attr.ezon_title_text_color else R.attr.ezon_text_gray))
        titleView.textSizeDimen = R.dimen.dp18
        titleView.leftPadding = resources.getDimensionPixelSize(R.dimen.dp10)
        titleView.rightPadding = resources.getDimensionPixelSize(R.dimen.dp10)
        titleView.topPadding = resources.getDimensionPixelSize(R.dimen.dp2)
        titleView.bottomPadding = resources.getDimensionPixelSize(R.dimen.dp2)
        titleView.setOnClickListener {
            viewPager?.currentItem = tabIndex
        }
        return titleView

    }

    /** 更新指示器的宽度和位置，让指示器与当前的选项标题对齐 */
    private fun updateLayout() {
        // coerceAtLeast(1) avoids dividing by zero when there are no titles. For example, a 600 px
        // container with 3 titles gives 200 px.
        indicatorWidth = titleContainer.measuredWidth / titleContainer.childCount.coerceAtLeast(1)
        // The line is one title wide. moveIndicator shifts it by that same width per
        // page, so one page of scroll moves it exactly one line width.
        indicatorLine.layoutParams = LinearLayout.LayoutParams(indicatorWidth, indicatorLine.measuredHeight)
        titleContainer.visibility = View.VISIBLE
        //safe即使没选中，也要显示下标题选中状态
        selectedIndex = 0
        // Puts the line under the first title and highlights index 0, whatever page the pager
        // currently shows.
        moveIndicator(0f)
        handler.sendEmptyMessage(1)
    }

    //填充Titles
    private fun populateTitles(viewPager: ViewPager) {
        val adapter = viewPager.adapter
        if (adapter != null) {
            // Clearing first means rebinding or an adapter change replaces the titles instead of
            // appending to them.
            titleContainer.removeAllViews()
            // Creates at most maxVisible titles. Weight 1 on each title splits the row width
            // equally, which the division in updateLayout depends on.
            for (i in 0 until Math.min(adapter.count, maxVisible)) {
                titleContainer.addView(createTitleView(adapter.getPageTitle(i), i), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            }
            titleContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself, so updateLayout runs once per population, after
                    // the titles have measured widths.
                    titleContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    updateLayout()
                }
            })
        }
    }

    private fun setSelectedIndex(index: Int) {
        selectedIndex = index
        handler.sendEmptyMessage(1)
    }

    private fun moveIndicator(positionOffset: Float) {
        // Converts a page position into pixels. For example, width 200 and position 1.5 give x =
        // 300, halfway between the second and third titles. Only arg1 is read by the handler.
        val x = (positionOffset * indicatorWidth).toInt()
        val msg = handler.obtainMessage(0, x, x)
        msg.sendToTarget()
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            // The selected position is clamped with maxVisible before the titles are restyled.
            setSelectedIndex(Math.min(position, maxVisible))
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Capped at maxVisible − 1 so the line stops under the last shown title. For example,
            // with maxVisible 3, position 4 and offset 0.2 give 2, which is 2 × indicatorWidth.
            moveIndicator(Math.min(position + positionOffset, maxVisible - 1f))
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }


    private val adapterChangeListener = object : ViewPager.OnAdapterChangeListener {
        // A replaced adapter rebuilds the titles and their layout.
        override fun onAdapterChanged(viewPager: ViewPager, oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {
            populateTitles(viewPager)
        }
    }

    /**
     * Binds with no cap on the number of titles.
     */
    fun setupViewPager(viewPager: ViewPager) {
        bindViewPager(viewPager)
    }

    /** 绑定真正的ViewPager.设置最多显示多少个个Titles */
    @JvmOverloads
    fun bindViewPager(viewPager: ViewPager, maxVisible: Int = Int.MAX_VALUE) {
        this.viewPager = viewPager
        this.maxVisible = maxVisible
        populateTitles(viewPager)
        // Removing before adding keeps a repeated bind from registering the same listener twice.
        viewPager.removeOnPageChangeListener(pageChangeListener)
        viewPager.addOnPageChangeListener(pageChangeListener)
        viewPager.removeOnAdapterChangeListener(adapterChangeListener)
        viewPager.addOnAdapterChangeListener(adapterChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops pending move and restyle messages so the handler no longer touches these views.
        handler.removeCallbacksAndMessages(null)
    }

    init {
        // Inflates with a null root and adds with wrap_content params; the ids are looked up only
        // after the add.
        addView(View.inflate(context, R.layout.layout_tile_indicator, null), LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        indicatorLine = findViewById<View>(R.id.text_indicator_line) as LinearLayout
        titleContainer = findViewById<View>(R.id.parent_text_indicator) as LinearLayout
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    0 -> {
                        // The x is relative to the line's parent, and the line is made visible on
                        // every move.
                        indicatorLine.x = msg.arg1.toFloat()
                        indicatorLine.visibility = View.VISIBLE
                    }
                    // Restyles every title on each selection change, so exactly one index looks
                    // selected when selectedIndex is within range.
                    1 -> for (i in 0 until titleContainer.childCount) {
                        val view = titleContainer.getChildAt(i)
                        if (view is TextView) {
                            view.paint.isFakeBoldText = selectedIndex == i
                            view.setTextColor(this@TitleIndicator.getColorFromAttr(if (selectedIndex == i) R.attr.ezon_title_text_color else R.attr.ezon_text_gray))
                        }
                    }
                    else -> {
                    }
                }

            }
        }
        this.maxVisible = Int.MAX_VALUE
    }
}
