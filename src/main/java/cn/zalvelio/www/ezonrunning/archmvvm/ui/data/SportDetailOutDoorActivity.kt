/*
 * Shows one outdoor sport record as a horizontal pager of detail pages, with text and icon tab
 * indicators that follow the selected page, and builds shareable long screenshots. The base
 * activity calls initContent, then loadOfflineData or loadOnlineData, which set the page count,
 * size the indicator lines and call displayData. Page changes go from the pager callback to
 * showPage, which animates both indicator lines through reflective ObjectAnimator setters that
 * post positions to a main-looper Handler. A screenshot request collects the first three pages'
 * bitmaps one after another and stitches them with the title and a QR code into a cached JPEG. The
 * cached JPEG is then offered in a share dialog.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2

import butterknife.OnClick

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.ShareLinks
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostEditActivity
import cn.zalvelio.www.ezonrunning.dialog.ScreenShotDialog
import cn.zalvelio.www.ezonrunning.share.ShareManager
import cn.zalvelio.www.ezonrunning.utils.MediaScanUtils
import cn.zalvelio.www.ezonrunning.view.NestParent
import cn.zalvelio.www.ezonrunning.view.utils.ScreenShotListener

import com.google.zxing.client.android.utils.QRGen
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.common.EventTracker
import com.cyrorio.lib.base.utils.BitmapUtils
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.DeviceUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.FileUtil
import com.cyrorio.lib.base.widget.ToastUtils

import kotlinx.android.synthetic.main.activity_sport_detail.*

import java.io.File
import kotlin.math.max

class SportDetailOutDoorActivity : SportDetailBaseActivity(), NestParent.OnScrollingListener {
    private lateinit var adapter:SportDetailFragmentAdapter
    /**
     * Holds page bitmaps while the screenshot is assembled; they are recycled as they are drawn,
     * and the list is cleared once stitching ends.
     */
    val screenShotList = mutableListOf<Bitmap>()
    private var mLineAnimHandler: Handler? = null
    private var parentIconIndicatorWidth: Int = 0
    /**
     * Number of tabs the indicator lines are divided by: 2 offline, 4 online.
     */
    private var pageSize:Int = 2
    private var textIndicatorLineAnimator: ObjectAnimator? = null
    private var iconIndicatorLineAnimator: ObjectAnimator? = null
    /**
     * Index of the next page to capture; startScreenShot resets it to 0 before a new capture run.
     */
    private var screenShotIndex: Int = 0
    /**
     * True from the start of a screenshot request until the dialog is shown; while set, key events
     * are consumed and new requests are ignored.
     */
    private var isShowScreenShoting = false

    /**
     * Page the indicator lines animate from; showPage updates it only after both animations have
     * been started.
     */
    private var lastPosition = 0

    private var textGray = 0
    private var textWhite = 0

    private inner class ScrollCallback: ViewPager2.OnPageChangeCallback(){
        override fun onPageSelected(position: Int) {
            showPage(position)
            // Tells the adapter's fragment for this position that its page is showing, then checks
            // whether more data must be loaded.
            adapter.createFragment(position).showPage()

            checkNeedLoad()
        }
    }
    private val scrollCallback = ScrollCallback()

    private fun changeIndicator(hasMovementData: Boolean) {
        // The text indicator row is always shown; only the circle and check-in tabs depend on
        // movement data, leaving radar and analyze in both cases.
        findViewById<LinearLayout>(R.id.parent_text_indicator).visibility = View.VISIBLE
        val showSchedule = if (hasMovementData) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.circle_icon_indicator).visibility = showSchedule
        findViewById<ImageView>(R.id.checkin_icon_indicator).visibility = showSchedule
        findViewById<TextView>(R.id.circle_text_indicator).visibility = showSchedule
        findViewById<TextView>(R.id.checkin_text_indicator).visibility = showSchedule
    }

    /**
     * Resets every tab to its unselected icon and gray text so that selectItem only has to
     * highlight one tab.
     */
    private fun clearSelectState() {
        findViewById<ImageView>(R.id.radar_icon_indicator).setImageResource(getColorResIdFromAttr(R.attr.ic_detail_map_night))
        findViewById<ImageView>(R.id.circle_icon_indicator).setImageResource(getColorResIdFromAttr(R.attr.ic_circle_night))
        findViewById<ImageView>(R.id.checkin_icon_indicator).setImageResource(getColorResIdFromAttr(R.attr.ic_checkin_night))
        findViewById<ImageView>(R.id.analyze_icon_indicator).setImageResource(getColorResIdFromAttr(R.attr.ic_detail_night))
        findViewById<TextView>(R.id.radar_text_indicator).setTextColor(textGray)
        findViewById<TextView>(R.id.circle_text_indicator).setTextColor(textGray)
        findViewById<TextView>(R.id.checkin_text_indicator).setTextColor(textGray)
        findViewById<TextView>(R.id.analyze_text_indicator).setTextColor(textGray)
    }

    private fun copyScreenShotToCameraDir() {
        showLoading()

        launchGlobal {
            // A timestamped name keeps each save from overwriting an earlier copy in the camera
            // folder.
            val newFilePath = ConstantValue.DIR_DCIM_CAMERA + System.currentTimeMillis() + ".jpg"
            FileUtil.copyFile(getScreenShotPath(), newFilePath)

            withMainContext {
                hideLoadingForce()
                // Scanning the copied file makes it visible to gallery apps; this runs on the main
                // thread after the copy has finished.
                MediaScanUtils.scanFile(this@SportDetailOutDoorActivity, newFilePath)
                ToastUtils.showToast(getString(R.string.pic_has_save, newFilePath))
            }
        }
    }

    /**
     * The cache name depends on the record's metaId and on whether the map is hidden, so each map
     * mode gets its own stitched image that startScreenShot can reuse.
     */
    internal fun getScreenShotPath(): String {
        return ConstantValue.DIR_BITMAP_CACHES +
                File.separator + mSportMovementEntity!!.metaId + '_' + (if (RadarDetailFragment.isHideMap()) "h1" else "h2") + "_v3.jpeg"
    }

    private fun measureIndicatorLength() {
        with(findViewById<View>(R.id.radar_text_indicator_line)){
            visibility = View.VISIBLE
            // Text line width is one tab's share of the screen, for example 1080 / 4 = 270 px
            // online.
            layoutParams = FrameLayout.LayoutParams(DeviceUtils.getScreenWidth(this@SportDetailOutDoorActivity) / pageSize, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        findViewById<LinearLayout>(R.id.parent_icon_indicator).run {
            // The icon row has no measured width until layout, so the icon line is sized in a
            // one-shot global layout listener that removes itself after the first pass.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Until this runs parentIconIndicatorWidth stays 0, so any icon line animation
                    // started before then goes from 0 to 0.
                    parentIconIndicatorWidth = this@SportDetailOutDoorActivity.findViewById<LinearLayout>(R.id.parent_icon_indicator).measuredWidth
                    this@SportDetailOutDoorActivity.findViewById<LinearLayout>(R.id.icon_indicator_line).layoutParams = LinearLayout.LayoutParams(parentIconIndicatorWidth / pageSize, this@SportDetailOutDoorActivity.findViewById<LinearLayout>(R.id.icon_indicator_line).measuredHeight)
                    this@SportDetailOutDoorActivity.findViewById<LinearLayout>(R.id.parent_icon_indicator).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    private fun performIconLineAnimation(position: Int) {
        iconIndicatorLineAnimator?.run {
            cancel()
        }
        // The property name maps by reflection to setObjectAnimatorIconLineMove; it animates the
        // line's x from the old tab's offset to the new one's.
        iconIndicatorLineAnimator = ObjectAnimator.ofInt(this@SportDetailOutDoorActivity, "ObjectAnimatorIconLineMove",
                lastPosition * (parentIconIndicatorWidth) / pageSize,
                (parentIconIndicatorWidth) * position / pageSize).apply {
            duration = 300L
            interpolator = AccelerateInterpolator(1.25f)
            start()
        }
    }

    private fun performScreenShot() {
        // Captures pages 0, 1 and 2 in sequence: each callback stores its bitmap, increments the
        // index and recurses, so captures never overlap.
        if(screenShotIndex < 3){
            adapter.createFragment(screenShotIndex).getShareBitmap(object : ScreenShotListener {
                override fun onScrennShotEnd(bitmap: Bitmap) {
                    screenShotIndex++
                    screenShotList.add(bitmap)
                    performScreenShot()
                }
            })
        }
        else{
            // Stitch the title, the page screenshots and a QR code into one image
            launchGlobal {
                var width = 0
                var height = 0
                for (bitmap in screenShotList) {
                    height += bitmap.height
                    // The canvas takes the width of the last page bitmap; the pages are drawn at x
                    // = 0 without scaling.
                    width = bitmap.width
                }
                EZLog.d("screenBitmap width :$width  ,height  :$height")
                val titleBitmap = findViewById<TextView>(R.id.tv_title).run {
                    BitmapUtils.cacheViewBitmap(this)
                }
                height += titleBitmap.height

                val dp10 = resources.getDimensionPixelSize(R.dimen.dp10)
                val dp15 = resources.getDimensionPixelSize(R.dimen.dp15)
                val dp1 = resources.getDimensionPixelSize(R.dimen.dp1)
                // Reserves space for the gaps, the QR code and its padding; with dp10 = 30 px and
                // dp15 = 45 px this adds 60 + 30 + 450 + 30 = 570 px.
                height += dp10 * 2 + dp10 + dp15 * 10 + dp10

                val screenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(screenBitmap)
                canvas.drawColor(getColorFromAttr(R.attr.ezon_sport_bg_color))
                canvas.drawBitmap(titleBitmap, (width - titleBitmap.width) / 2F, 0F, null)
                // The title bitmap came from the view's drawing cache, which is released once it
                // has been drawn.
                findViewById<TextView>(R.id.tv_title).destroyDrawingCache()
                var top = titleBitmap.height.toFloat()

                val paint = Paint().apply {
                    style = Paint.Style.FILL
                    color = getColorFromAttr(R.attr.ezon_bg_system_gray)
                }
                screenShotList.forEachIndexed { index, bitmap ->
                    canvas.drawBitmap(bitmap, 0F, top, null)
                    // A gray strip of dp10 goes under each page, and a dp1 strip goes under the
                    // last one.
                    canvas.drawRect(0f, top + bitmap.height, bitmap.width.toFloat(), top + bitmap.height + if (index == screenShotList.size - 1) dp1 else dp10, paint)
                    top += bitmap.height + if (index == screenShotList.size - 1) dp1 else dp10
                    // Each page bitmap is recycled right after it is drawn, so screenShotList must
                    // not be reused afterwards.
                    bitmap.recycle()
                }

                // Adds a gap of dp10 + dp15 below the last page; the QR code is dp15 * 8 px square
                // and is centered horizontally.
                val qrBitmap = QRGen.creatQRGen(ShareLinks.getShareGroupUrl(),dp15 * 8)
                top += dp10 + dp15
                canvas.run {
                    // A white rounded rectangle extends dp10 beyond the QR code on every side,
                    // giving it a light border against the page background.
                    val rect = RectF(width / 2F - dp15 * 8 / 2F - dp10, top - dp10,
                            width / 2F + dp15 * 8 / 2F + dp10, top + dp15 * 8 + dp10)
                    val rx = dp15.toFloat()
                    drawRoundRect(rect, rx, rx,  Paint().apply {
                        style = Paint.Style.FILL
                        isAntiAlias = true
                        color = ContextCompat.getColor(this@SportDetailOutDoorActivity,R.color.white)
                    })
                    drawBitmap(qrBitmap, width / 2F - dp15 * 8 / 2F, top, null)
                }
                qrBitmap.recycle()

                screenShotList.clear()
                // Saves at JPEG quality 90 to the cache path, and the dialog then opens from this
                // file on the main thread.
                BitmapUtils.saveImage(screenBitmap, getScreenShotPath(),90)
                withMainContext {
                    showScreenShot()
                    hideLoadingForce()
                }
            }
        }
    }

    private fun performTextLineAnimation(position: Int) {
        textIndicatorLineAnimator?.run {
            // Unlike the icon animator, this one is cancelled only while it is running.
            if (isRunning) cancel()
        }
        // Tab positions come from screen width; for example, moving from tab 1 to tab 3 with width
        // 1080 and pageSize 4 animates x from 270 to 810.
        textIndicatorLineAnimator = ObjectAnimator.ofInt(this@SportDetailOutDoorActivity, "ObjectAnimatorTextLineMove",
                lastPosition * (DeviceUtils.getScreenWidth(this@SportDetailOutDoorActivity)) / pageSize,
                (DeviceUtils.getScreenWidth(this@SportDetailOutDoorActivity)) * position / pageSize).apply {
            duration = 300L
            interpolator = AccelerateInterpolator(1.25f)
            start()
        }
    }

    private fun selectItem(position: Int) {
        // Positions 0 to 3 map to radar, circle, check-in and analyze; any other position returns
        // early, leaving every tab unselected.
        val textViewId = when (position) {
            0 -> {
                findViewById<ImageView>(R.id.radar_icon_indicator).setImageResource(getColorResIdFromAttr(R.attr.icon_radar_click_status))
                R.id.radar_text_indicator
            }
            1 -> {
                findViewById<ImageView>(R.id.circle_icon_indicator).setImageResource(getColorResIdFromAttr(R.attr.icon_circle_click_status))
                R.id.circle_text_indicator
            }
            2 -> {
                findViewById<ImageView>(R.id.checkin_icon_indicator).setImageResource(getColorResIdFromAttr(R.attr.icon_checkin_click_status))
                R.id.checkin_text_indicator
            }
            3 -> {
                findViewById<ImageView>(R.id.analyze_icon_indicator).setImageResource(getColorResIdFromAttr(R.attr.icon_analyze_click_status))
                R.id.analyze_text_indicator
            }
            else -> return
        }
        findViewById<TextView>(textViewId).setTextColor(textWhite)
    }

    // Message 1 moves the icon indicator line
    @Keep
    private fun setObjectAnimatorIconLineMove(x: Int) {
        mLineAnimHandler?.run {
            obtainMessage(1, x, x)?.sendToTarget()
        }
    }

    // Message 0 moves the text indicator line
    @Keep
    private fun setObjectAnimatorTextLineMove(x: Int) {
        mLineAnimHandler?.run {
            obtainMessage(0, x, x)?.sendToTarget()
        }
    }

    private fun showAnalyze() {
        parent_content.currentItem = 3
    }

    private fun showCheckin() {
        parent_content.currentItem = 2
    }

    private fun showCircle() {
        parent_content.currentItem = 1
    }

    private fun showPage(position: Int) {
        // The Handler is created on first use and bound to the main looper, so the animator
        // setters can always post to it.
        if(mLineAnimHandler == null){
            mLineAnimHandler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    when (msg.what) {
                        0 -> findViewById<View>(R.id.radar_text_indicator_line).x = msg.arg1.toFloat()
                        1 -> findViewById<LinearLayout>(R.id.icon_indicator_line).x = msg.arg1.toFloat()
                    }
                }
            }
        }

        // Both animations read lastPosition as their start point, so they must be started before
        // it is overwritten.
        performIconLineAnimation(position)
        performTextLineAnimation(position)
        lastPosition = position
        clearSelectState()
        selectItem(position)
    }

    private fun showRadar() {
        parent_content.currentItem = 0
    }

    /**
     * The dialog serves three cases: "post" opens the post editor with the image, "save" copies it
     * to the camera folder, and any other name goes to ShareManager as the platform.
     */
    internal fun showScreenShot() {
        with(ScreenShotDialog(this)) {
            setFilePath(getScreenShotPath())
            setShareListener(object : ScreenShotDialog.ShareListener {
                override fun onShare(platName: String) {
                    when (platName) {
                        "post" ->{
                                MaraPostEditActivity.show(this@SportDetailOutDoorActivity, 0,
                                    arrayListOf(getScreenShotPath()), false)
                        }
                        "save" ->{
                            copyScreenShotToCameraDir()
                        }
                        else ->{
                            ShareManager.getInstance().apply {
                                setCallbackType(0)
                                share(platName, getScreenShotPath(),
                                        LibApplication.getString(R.string.app_name_ezon),
                                        LibApplication.getString(R.string.app_name_ezon),
                                        "http://www.runapp.example")
                            }
                        }
                    }
                }
            })
            show()
        }
        // Clearing the flag here lets keys through again and allows another screenshot request.
        isShowScreenShoting = false
    }

    override fun activityResId(): Int {
        return R.layout.activity_sport_detail
    }

    override fun displayData() {
        // The adapter is attached only once; later calls refresh it instead.
        if (parent_content.adapter == null) {
            parent_content.adapter = adapter
        } else adapter.notifyDataSetChanged()
        // The indicators are reset directly instead of waiting for a page-change callback, then
        // the pager is moved to the radar page.
        showPage(0)
        showRadar()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    override fun initContent() {
        // The pager is passed as the header's scroll target, and this activity gets the header's
        // scroll progress in onScrolling.
        coverHeaderLayout.setScrollTarget(resources.getDimensionPixelSize(R.dimen.dp50) + resources.getDimensionPixelSize(R.dimen.dp2), parent_content)
        coverHeaderLayout.setOnScrollingListener(this)
        adapter = SportDetailFragmentAdapter(this,mSportMovementEntity)
        parent_content.run {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // A limit of 4 keeps all four detail pages alive, so switching tabs does not rebuild
            // them.
            offscreenPageLimit = 4
            registerOnPageChangeCallback(scrollCallback)
        }
        textGray = getColorFromAttr(R.attr.ezon_text_gray)
        textWhite = getColorFromAttr(R.attr.ezon_title_text_color)
    }

    override fun loadOfflineData() {
        changeIndicator(false)
        pageSize = 2
        measureIndicatorLength()
        displayData()
    }

    override fun loadOnlineData() {
        // Only the online path tells the adapter that movement data exists, and it switches to
        // four tabs before the indicator lines are sized.
        adapter.setHasMovementData(true)
        changeIndicator(true)
        pageSize = 4
        measureIndicatorLength()
        displayData()
        // Each time the view model signals that the share picture is ready, readySharePick runs.
        viewModel.getSharePickReady().observe(this, Observer<Boolean> {
            readySharePick()
        })
    }

    @OnClick(R.id.analyze_icon_indicator, R.id.analyze_text_indicator, R.id.checkin_icon_indicator, R.id.checkin_text_indicator,
             R.id.circle_icon_indicator, R.id.circle_text_indicator,R.id.radar_icon_indicator, R.id.radar_text_indicator)
    fun onClick(view: View){
        // Clicks only change the pager's current item; indicator updates come from the page
        // callback.
        when (view.id) {
            R.id.analyze_icon_indicator, R.id.analyze_text_indicator -> showAnalyze()
            R.id.circle_icon_indicator, R.id.circle_text_indicator -> showCircle()
            R.id.checkin_icon_indicator, R.id.checkin_text_indicator -> showCheckin()
            R.id.radar_icon_indicator,R.id.radar_text_indicator -> showRadar()
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering the callback, cancelling both animators and clearing queued Handler
        // messages stops late position updates from reaching the views after destroy.
        parent_content.unregisterOnPageChangeCallback(scrollCallback)
        textIndicatorLineAnimator?.cancel()
        textIndicatorLineAnimator = null
        iconIndicatorLineAnimator?.cancel()
        iconIndicatorLineAnimator = null
        mLineAnimHandler?.removeCallbacksAndMessages(null)
        mLineAnimHandler = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes every key, including back, while a screenshot is being prepared.
        if(isShowScreenShoting){
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onScrolling(alphaF: Float) {
        // The text indicators and title fade out over the first half of the scroll progress, and
        // the icon row fades in over the second half: at alphaF 0.25 the text is 0.5 and the icons
        // 0; at 0.75 the text is 0 and the icons 0.5.
        findViewById<LinearLayout>(R.id.parent_indicator).alpha = max(0f, 1 - (alphaF * 2))
        findViewById<TextView>(R.id.tv_title).alpha =  max(0f, 1 - (alphaF * 2))
        findViewById<LinearLayout>(R.id.parent_icon_indicator).alpha = max(0f, (alphaF * 2) - 1)
    }

    override fun shareToMaraPostSquare() {
        showLoading()
        // Only page 0 is captured here, saved to a separate "data" file so it does not replace the
        // stitched screenshot.
        adapter.createFragment(0).getShareBitmap(object : ScreenShotListener{
            override fun onScrennShotEnd(bitmap: Bitmap) {
                launchGlobal {
                    val path = ConstantValue.DIR_BITMAP_CACHES +
                            File.separator + mSportMovementEntity!!.metaId + '_' + "data" + "_v1.jpg"
                    BitmapUtils.saveImage(bitmap, path)
                    bitmap.recycle()

                    withMainContext {
                        hideLoadingForce()
                        MaraPostEditActivity.show(this@SportDetailOutDoorActivity, 0,
                                arrayListOf(path), false)
                    }
                }
            }
        })
    }

    override fun startScreenShot() {
        // Without the entity and movement data there is nothing to capture; the repeated-request
        // guard comes next.
        if (mSportMovementEntity == null || mMovementData == null)
            return
        if (isShowScreenShoting) {
            return
        }
        isShowScreenShoting = true
        EventTracker.trackMovementScreenshot()
        // An existing file for this record and map mode is reused, and the capture and stitching
        // steps are skipped.
        if (FileUtil.existPathFile(getScreenShotPath())) {
            runOnUiThread {
                showScreenShot()
            }
        } else {
            showLoading()
            screenShotIndex = 0
            performScreenShot()
        }
    }
}
