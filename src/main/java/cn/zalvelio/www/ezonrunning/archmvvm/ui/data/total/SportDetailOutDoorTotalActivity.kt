/*
 * Shows the total summary of an outdoor workout as three stacked page fragments and builds a
 * shareable long screenshot from them. initPager fills `fragments` in display order.
 * startScreenShot either reuses a cached JPEG or has performScreenShot capture each fragment one
 * after another through its listener, then stitches the bitmaps off the main thread with the title
 * and a QR code. The file is saved, then shown in ScreenShotDialog. `isShowScreenShoting` is set
 * when a capture starts and cleared once the dialog is shown; while it is set, key presses are
 * consumed.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.ShareLinks
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.RadarDetailFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.SportDetailBaseActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostEditActivity
import cn.zalvelio.www.ezonrunning.dialog.ScreenShotDialog
import cn.zalvelio.www.ezonrunning.share.ShareManager
import cn.zalvelio.www.ezonrunning.ui.fragment.ShareablePageFragment
import cn.zalvelio.www.ezonrunning.utils.MediaScanUtils
import cn.zalvelio.www.ezonrunning.view.utils.ScreenShotListener
import com.google.zxing.client.android.utils.QRGen
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.common.EventTracker
import com.cyrorio.lib.base.utils.BitmapUtils
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.FileUtil
import com.cyrorio.lib.base.widget.ToastUtils
import java.io.File

class SportDetailOutDoorTotalActivity : SportDetailBaseActivity() {

    private var pageSize = 2
    /**
     * Holds the pages in on-screen order (radar, circle, check-in); performScreenShot stacks them
     * in this same order.
     */
    private val fragments = ArrayList<ShareablePageFragment>()
    private var textWhite = 0
    private var textGray = 0
    private var lastPosition = 0

    private var textIndicatorLineAnimator: ObjectAnimator? = null
    private var iconIndicatorLineAnimator: ObjectAnimator? = null
    private var mLineAnimHandler: Handler? = null

    /**
     * Stays true from the start of a capture until showScreenShot runs. It blocks a second capture
     * and makes onKeyDown swallow keys.
     */
    private var isShowScreenShoting = false
    private var screenShotIndex = 0
    /**
     * Collects the page bitmaps of one capture run. It is cleared after stitching, so the next run
     * starts empty.
     */
    private val screenShotList = ArrayList<Bitmap>()


    override fun activityResId(): Int {
        return R.layout.activity_sport_detail_out_door_total
    }

    override fun displayData() {
    }

    override fun initContent() {
        initPager()
        // The right-hand container is hidden or shown once, when the content is set up, based on
        // the view model.
        findViewById<LinearLayout>(R.id.parent_right).visibility = if (viewModel.isHideParentRight()) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.parent_right).setOnClickListener {
            viewModel.onParentRightClick()
        }
    }

    override fun loadOnlineData() {
        pageSize = 4
        this.displayData()
        // The observer is tied to this activity's lifecycle. Every emitted value, true, false or
        // null, triggers readySharePick.
        viewModel.getSharePickReady().observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                readySharePick()
            }
        })
    }

    override fun loadOfflineData() {
        pageSize = 2
        this.displayData()
    }

    /**
     * Each fragment gets its own Bundle holding the same movement entity and is committed into its
     * own container.
     */
    private fun initPager() {
        val fragmentRadar = RadarPageFragment()

        val bundle = Bundle()
        bundle.putParcelable("KEY_SPORT_MOVEMENT_ENTITY", mSportMovementEntity)
        fragmentRadar.arguments = bundle
        supportFragmentManager.beginTransaction().add(R.id.fl_radar, fragmentRadar).commit()
        fragments.add(fragmentRadar)

        val fragmentChart = CirclePageFragment()

        val chartBundle = Bundle()
        chartBundle.putParcelable("KEY_SPORT_MOVEMENT_ENTITY", mSportMovementEntity)
        fragmentChart.arguments = chartBundle
        supportFragmentManager.beginTransaction().add(R.id.fl_chart, fragmentChart).commit()
        fragments.add(fragmentChart)

        val fragmentCheckin = CheckinPageFragment()

        val checkinBundle = Bundle()
        checkinBundle.putParcelable("KEY_SPORT_MOVEMENT_ENTITY", mSportMovementEntity)
        fragmentCheckin.arguments = checkinBundle
        supportFragmentManager.beginTransaction().add(R.id.fl_subsection, fragmentCheckin).commit()
        fragments.add(fragmentCheckin)
    }


    override fun startScreenShot() {
        // Without both the entity and the movement data there is nothing to capture.
        // getScreenShotPath would also fail on a null entity.
        if (mSportMovementEntity == null ||
            mMovementData == null
        ) {
            return
        }
        if (isShowScreenShoting) {
            return
        }
        isShowScreenShoting = true

        EventTracker.trackMovementScreenshot()
        // The cache file name depends only on metaId and map visibility. If a stitched image
        // already exists, it is shown again rather than rebuilt.
        if (FileUtil.existPathFile(getScreenShotPath())) {
            runOnUiThread(Runnable {
                showScreenShot()
            })

        } else {
            showLoading()
            // The index is reset so performScreenShot starts from the first fragment.
            screenShotIndex = 0
            performScreenShot()
        }
    }

    private fun copyScreenShotToCameraDir() {
        showLoading()
        launchGlobal {
            // A timestamp in the file name keeps repeated saves from overwriting each other in the
            // camera folder.
            val targetPath = ConstantValue.DIR_DCIM_CAMERA + System.currentTimeMillis() + ".jpg"
            FileUtil.copyFile(getScreenShotPath(), targetPath)
            withMainContext {
                hideLoadingForce()
                // Scanning the copied file makes it appear in the gallery straight away.
                MediaScanUtils.scanFile(this@SportDetailOutDoorTotalActivity, targetPath)
                ToastUtils.showToast(getString(R.string.pic_has_save, targetPath))
            }
        }
    }

    private fun performScreenShot() {
        // Capture each page in turn, then stitch them together
        if (screenShotIndex < 3) {
            // Each capture finishes asynchronously. The callback adds the bitmap and calls this
            // method again, so pages are captured strictly one at a time, in list order.
            val fragment = fragments[screenShotIndex]
            fragment.getShareBitmap(object : ScreenShotListener {
                override fun onScrennShotEnd(bitmap: Bitmap) {
                    screenShotIndex++
                    screenShotList.add(bitmap)
                    performScreenShot()
                }

            })
        } else {
            launchGlobal {
                // The width is taken from the last bitmap in the list, while the height is the sum
                // of all page heights.
                var totalWidth = 0
                var totalHeight = 0
                for (screenShot in screenShotList) {
                    totalWidth = screenShot.width
                    totalHeight += screenShot.height
                }
                EZLog.d("screenBitmap width :" + totalWidth + "  ,height  :" + totalHeight)
                val viewTitle: TextView = findViewById<TextView>(R.id.tv_title)
                val titleBitmap = BitmapUtils.cacheViewBitmap(viewTitle)
                val dp0_5 = resources.getDimensionPixelSize(R.dimen.dp10)
                val dp3 = resources.getDimensionPixelSize(R.dimen.dp15)
                val dp6 = resources.getDimensionPixelSize(R.dimen.dp1)
                // Title on top, page screenshots with separators, then a QR code block
                val screenBitmap = Bitmap.createBitmap(
                    totalWidth,
                    totalHeight + dp0_5 * 2 + titleBitmap.height + dp0_5 + dp3 * 10 + dp0_5,
                    Bitmap.Config.ARGB_8888
                )

                val canvas = Canvas(screenBitmap)
                canvas.drawColor(getColorFromAttr(R.attr.ezon_sport_bg_color))

                // The title is centred horizontally at the very top. Page drawing then starts
                // directly below its height.
                val fixX =  (totalWidth - titleBitmap.width) / 2f
                canvas.drawBitmap(titleBitmap, fixX, 0f, null)
                (findViewById<TextView>(R.id.tv_title)).destroyDrawingCache()
                var top = titleBitmap.height.toFloat()

                val rectPaint = Paint()
                rectPaint.style = Paint.Style.FILL
                rectPaint.color = getColorFromAttr(R.attr.ezon_bg_system_gray)

                val size = screenShotList.size -1
                if (size >= 0){
                    for (i in 0..size) {
                        val screenShot = screenShotList[i]
                        canvas.drawBitmap(screenShot,0f, top, null)

                        // A gray strip dp0_5 high follows each page except the last, which gets a
                        // dp6-high strip instead. `top` advances by the page height plus the
                        // strip.
                        val spacing = if (i == size){
                            dp6
                        }else{
                            dp0_5
                        }
                        canvas.drawRect(0f, top + screenShot.height, screenShot.width.toFloat(), top+ screenShot.height + spacing, rectPaint)
                        top += screenShot.height + spacing

                        // Each page bitmap is recycled right after it is drawn, so the list must
                        // not be reused before it is cleared below.
                        screenShot.recycle()
                    }
                }

                val qrCodeWidth = dp3 * 8
                val qrBitmap = QRGen.creatQRGen(ShareLinks.getShareGroupUrl(), qrCodeWidth)
                // This moves below the last strip, leaving a gap of dp3 + dp0_5 above the QR code.
                top += dp3 + dp0_5


                // The white backing box pads the centred QR code by dp0_5 on every side and is
                // drawn with corner radius dp3.
                val rectF= RectF(totalWidth / 2f - qrCodeWidth / 2f -  dp0_5, top - dp0_5,totalWidth / 2f + qrCodeWidth / 2f + dp0_5 , top + qrCodeWidth  + dp0_5 )

                val bgRectPaint = Paint()
                bgRectPaint.style = Paint.Style.FILL
                bgRectPaint.isAntiAlias = true

                bgRectPaint.color = ContextCompat.getColor(this@SportDetailOutDoorTotalActivity, R.color.white)

                canvas.drawRoundRect(rectF, dp3.toFloat(), dp3.toFloat(), bgRectPaint)

                canvas.drawBitmap(qrBitmap, totalWidth / 2f -qrCodeWidth / 2f , top, null)
                qrBitmap.recycle()

                screenShotList.clear()

                // The image is saved at quality 90 to the cache path, so the next startScreenShot
                // with the same metaId and map state reuses it.
                BitmapUtils.saveImage(screenBitmap, getScreenShotPath(), 90)
                withMainContext {
                    showScreenShot()
                    hideLoadingForce()
                }
            }
        }
    }

    /**
     * Gives a cache path such as DIR_BITMAP_CACHES/42_h1_v3.jpeg for metaId 42 with the map
     * hidden, or 42_h2_v3.jpeg with it shown.
     */
    private fun getScreenShotPath(): String {
        val builder =
            StringBuilder(ConstantValue.DIR_BITMAP_CACHES + File.separator + mSportMovementEntity!!.metaId + "_" + (if (RadarDetailFragment.isHideMap()) "h1" else "h2"))
        builder.append("_v3.jpeg")
        return builder.toString()
    }
    private fun showScreenShot() {
        ScreenShotDialog(this).apply {
            setFilePath(getScreenShotPath())
            setShareListener(object :ScreenShotDialog.ShareListener{
                override fun onShare(platName: String) {
                    // "save" copies the file to the camera folder and "post" opens the post editor
                    // with it. Any other name is passed to ShareManager as a platform name.
                    if ("save" == platName){
                        copyScreenShotToCameraDir()
                    } else if ("post" == platName){
                        MaraPostEditActivity.show(this@SportDetailOutDoorTotalActivity, 0, arrayListOf(getScreenShotPath()), false)
                    } else {
                        ShareManager.getInstance().apply {
                            setCallbackType(0)
                            shareImage(platName,
                                getScreenShotPath(),
                                LibApplication.getResString(R.string.app_name_ezon),
                                LibApplication.getResString(R.string.app_name_ezon),
                                "http://www.runner.example")
                        }
                    }

                }
            })
        }.show()
        // The flag is cleared once the dialog is shown, which allows another capture and normal
        // key handling.
        isShowScreenShoting = false
    }

    override fun shareToMaraPostSquare() {
        showLoading()
        // Only the first page is captured here, saved under its own "_data_v1.jpg" name, and
        // handed to the post editor.
        fragments[0].getShareBitmap(object : ScreenShotListener {
            override fun onScrennShotEnd(bitmap: Bitmap) {
                launchGlobal {
                    val path = ConstantValue.DIR_BITMAP_CACHES + File.separator + mSportMovementEntity!!.metaId +"_data_v1.jpg"
                    BitmapUtils.saveImage(bitmap, path)
                    // The bitmap is recycled only after it has been written to disk.
                    bitmap.recycle()
                    withMainContext {
                        hideLoadingForce()
                        MaraPostEditActivity.show(this@SportDetailOutDoorTotalActivity, 0, arrayListOf(path), false)
                    }
                }

            }
        })

    }


    override fun onDestroy() {
        super.onDestroy()
        // Each animator and the handler is cancelled or emptied and then nulled, so nothing
        // scheduled runs after the activity is gone.
        if (textIndicatorLineAnimator != null) {
            textIndicatorLineAnimator!!.cancel()
            textIndicatorLineAnimator = null
        }
        if (iconIndicatorLineAnimator != null) {
            iconIndicatorLineAnimator!!.cancel()
            iconIndicatorLineAnimator = null
        }
        if (mLineAnimHandler != null) {
            mLineAnimHandler!!.removeCallbacksAndMessages(null)
            mLineAnimHandler = null
        }

    }

    override fun finish() {
        super.finish()
        // This runs after super.finish() to replace the exit animation: no enter animation and a
        // fade-out.
        this.overridePendingTransition(0, android.R.anim.fade_out)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While a capture is in progress, every key, including Back, is reported as handled, so
        // the activity stays open until the dialog appears.
        return if (isShowScreenShoting) {
            true
        } else super.onKeyDown(keyCode, event)
    }


}
