/*
 * Runs each listed track file through a WebView-hosted filter and sums the distance of the points
 * it keeps. startTestFiles reads one file and parses its points into fullLocationList, then feeds
 * them one at a time into a ten-point sliding window. Each full window goes to the page's
 * filterLocationWithArray, and the indices it returns decide which of the first five window points
 * survive into resultList1. When input runs out, the rest of the window is flushed, the survivors
 * are cut into segments at pause points, and calculateLineDistance measures each segment pair by
 * pair. Every step continues from a callback on the main thread, so one file finishes before
 * canStartCheck starts the next.
 */
package cn.zalvelio.www.ezonrunning.manager.sport.core.interfaces

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.webkit.ValueCallback
import android.webkit.WebView
import com.amap.api.maps.model.LatLng
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.Collections

class GpsFixerImpl(mContext: Context,
                   private var webView: WebView?) {

    /**
     * Held by addPoint and runFilterScript around the window and script builders; both are entered
     * on the same thread, which works because Kotlin's synchronized monitors are reentrant.
     */
    private val fixLock = Any()
    /**
     * Guards only the pruning and rebuild of the window in collectPoints.
     */
    private val checkLock = Any()

    private val context: Context

    /**
     * Segments built by splitPauseAndSport, each a run of non-pause points; starCalIndex walks
     * them by resultListIndex.
     */
    private val resultListAll = ArrayList<List<LocationPoint>>()
    /**
     * First collects every point the filter kept, in input order; after splitting it is reused as
     * the working copy of the segment being measured.
     */
    private val resultList1 = ArrayList<LocationPoint>()
    /**
     * Coordinates of the sliding window (at most ten), index-aligned with checkLocationList so a
     * filter index maps back to its point.
     */
    private val needFixLatLngList = Collections.synchronizedList(ArrayList<LatLng>())
    private val checkLocationList = Collections.synchronizedList(ArrayList<LocationPoint>())
    private val fullLocationList = Collections.synchronizedList(ArrayList<LocationPoint>())
    private val removeLocationHolderList = Collections.synchronizedList(ArrayList<LocationPoint>())
    private val testFileList = ArrayList<String>()
    private val removeIndexList = ArrayList<Int>()
    /**
     * Window position of the first undecided point; points before it are already in resultList1.
     */
    private var currentIndex = 0
    private var pointIndex = 0
    private var pauseCount = 0; //暂停点数
    private var sportCount = 0; //运动点数
    private var resultListIndex = 0
    private var calIndex = 0
    private var sumTotalDistance = 0.0
    private var testFileIndex = 0
    private val mainHandler: Handler

    private val jsBuilder = StringBuilder()
    private val latBuilder = StringBuilder()
    private val lngBuilder = StringBuilder()
    private val emptyRemoveList = ArrayList<Int>()
    private var filterCallback: HeartRateListener? = null
    /**
     * Points dropped in the last collectPoints pass, used to pull currentIndex back.
     */
    private var removedCount = 0
    private var scriptRunner: ScriptRunner
    private val disScriptBuilder = StringBuilder()

    init {
        this.context = mContext
        this.mainHandler = Handler(context.mainLooper)
        initWebView()
        scriptRunner = ScriptRunner()
    }

    @Throws(Exception::class)
    private fun readFile(fileName: String): String {
        val stringBuilder = StringBuilder()
        val fis = FileInputStream(fileName)
        val reader = BufferedReader(InputStreamReader(fis))
        // 跳过空行，读取到第一行非空内容为止
        do {
            val s = reader.readLine()
            stringBuilder.append(s)
        } while (s != null && "" == s)
        return stringBuilder.toString()
    }

    /**
     * Clears all per-file state, including the distance total; testFileList and testFileIndex are
     * kept so the file sequence continues.
     */
    private fun resetState() {
        fullLocationList.clear()
        if (resultListAll.size > 0) {
            resultListAll.clear()
        }
        checkLocationList.clear()
        needFixLatLngList.clear()
        removeLocationHolderList.clear()
        removeIndexList.clear()
        if (resultList1.size > 0) {
            resultList1.clear()
        }
        pointIndex = 0
        currentIndex = 0
        pauseCount = 0
        sportCount = 0
        resultListIndex = 0
        calIndex = 0
        sumTotalDistance = 0.0
    }

    /**
     * While unread points remain it feeds the next one to addPoint; after the last one it filters
     * the remaining window once more and, in the callback, moves every undecided kept point into
     * resultList1 before splitting the track.
     */
    private fun canAddPoint() {
        if (pointIndex < fullLocationList.size) {
            val location = fullLocationList[pointIndex]
            pointIndex++
            addPoint(location)
        } else {
            filterPoints(needFixLatLngList, currentIndex, object : HeartRateListener {
                override fun onHeartRatesUpdated(removeListIndex: List<Int>) {
                    removeIndexList.clear()
                    removeIndexList.addAll(removeListIndex)
                    // Unlike collectPoints, this final pass runs to the end of the window, so no
                    // point stays undecided.
                    while (currentIndex < needFixLatLngList.size) {
                        val location = checkLocationList[currentIndex]
                        if (!removeIndexList.contains(currentIndex)) {
                            resultList1.add(location)
                        }
                        currentIndex++
                    }
                    splitPauseAndSport()
                }
            })
        }
    }

    /**
     * On an exception the stack trace is printed and the index advances, but nothing further runs
     * from here, since only the end of a file's callback chain calls back into this method.
     */
    private fun canStartCheck() {
        if (testFileIndex < testFileList.size) {
            try {
                resetState()
                val data = readFile(testFileList[testFileIndex])
                dispatchGPSSPoint(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            testFileIndex++
        }
    }

    /**
     * Each comma-separated point is latitude, longitude and an optional third token. With three
     * tokens the third becomes the timestamp, otherwise it is 0. The pause flag is set when the
     * last token is exactly "1". Example: "30.1 120.2 1" is a pause point with timestamp 1; "30.1
     * 120.2 7" is a sport point.
     */
    private fun dispatchGPSSPoint(gpsData: String) {
        val array = gpsData.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        //向存放点的集合添加点
        for (i in array.indices) {
            val positionInfo = array[i]
            val lat = positionInfo.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // A token that is not a number throws here, and the exception reaches canStartCheck.
            val latLng = LatLng(java.lang.Double.parseDouble(lat[0]), java.lang.Double.parseDouble(lat[1]), false)
            val timestamp = if (lat.size == 3) {
                java.lang.Long.parseLong(lat[2])
            } else {
                0L
            }
            val locationPoint = LocationPoint(latLng, "1" == lat[lat.size - 1], timestamp)
            fullLocationList.add(locationPoint)
        }
        canAddPoint()
    }

    /**
     * Each pause point closes the current run of sport points as a segment and is itself dropped.
     * Example: sport, sport, pause, pause, sport gives segments of two and one points. Consecutive
     * pauses create no empty segment, because a run is only added when it has points.
     */
    private fun splitPauseAndSport() {
        //根据暂停点拆分点为多段
        resultListAll.clear()
        val stepStartList = ArrayList<LocationPoint>()
        println("calDis resultList1 :" + resultList1.size + ",full :" + fullLocationList.size)
        for (position in resultList1) {
            if (position.isPauseState) {
                pauseCount++
                if (stepStartList.size > 0) {
                    //将有效的点组成一段轨迹
                    val resultList = ArrayList<LocationPoint>(stepStartList)
                    resultListAll.add(resultList)
                    stepStartList.clear()
                }
            } else {
                sportCount++
                stepStartList.add(position)
            }
        }

        if (stepStartList.size > 0) {
            //将有效的点组成一段轨迹
            val resultList = ArrayList<LocationPoint>(stepStartList)
            resultListAll.add(resultList)
            stepStartList.clear()

        }
        // Measuring starts only after resultListAll holds copies, because starCalIndex clears
        // resultList1.
        starCalIndex()
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun calLatLngDistance() {
        if (calIndex < resultList1.size - 1) {
            val latLngStart = (resultList1[calIndex].latLng)
            val latLngEnd = (resultList1[calIndex + 1].latLng)
            val startX = latLngStart.longitude
            val startY = latLngStart.latitude
            val endX = latLngEnd.longitude
            val endY = latLngEnd.latitude
            disScriptBuilder.delete(0, disScriptBuilder.length)
            disScriptBuilder.append("calculateLineDistance('")
            disScriptBuilder.append(startX).append(",").append(startY).append(",").append(endX).append(",").append(endY)
            disScriptBuilder.append("')")
            webView?.evaluateJavascript(disScriptBuilder.toString(), object : ValueCallback<String> {
                override fun onReceiveValue(value: String?) {
                    val dis = java.lang.Double.parseDouble(value!!)
                    sumTotalDistance += dis
                    EZLog.d("calLatLngDistance distanceIndex:" + calIndex + ",dis :" + dis + ",sumTotalDistance :" + sumTotalDistance)
                    calIndex++
                    calLatLngDistance()
                }
            })
        } else {
            starCalIndex()
        }
    }

    /**
     * sumTotalDistance is not reset between segments, so it totals the whole file until
     * resetState.
     */
    private fun starCalIndex() {
        if (resultListIndex < resultListAll.size) {
            resultList1.clear()
            resultList1.addAll(resultListAll[resultListIndex])
            EZLog.d("sumTotalDistance :" + sumTotalDistance + ", sugmentIndex :" + resultListIndex + " ,resultList1 :" + resultList1.size)
            resultListIndex++
            calIndex = 0
            calLatLngDistance()
        } else {
            EZLog.d("sumTotalDistance : " + sumTotalDistance + " , pausePoint : " + pauseCount + " , sportPoint :" + sportCount + " ,resultListAll :" + resultListAll.size)
            canStartCheck()
        }
    }

    /**
     * The listener is stored first because results are delivered through filterCallback; the
     * script runs only on KitKat or newer, the level WebView.evaluateJavascript needs.
     */
    private fun filterPoints(latLngList: List<LatLng>, index: Int, listener: HeartRateListener) {
        this.filterCallback = listener
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            runFilterScript(latLngList, index)
        }
    }

    /**
     * Appends a copy of the point and drops the oldest past ten entries. Below ten it just pulls
     * the next point, recursing through canAddPoint. Clamping to 4 keeps currentIndex on the same
     * undecided point after a drop. Example: a pass with no removals leaves currentIndex at 5; the
     * next point makes 11 entries, one is dropped, and index 4 names that same point.
     */
    private fun addPoint(location: LocationPoint) {
        synchronized(fixLock) {
            needFixLatLngList.add(location.latLng)
            checkLocationList.add(LocationPoint(location.latLng, location.isPauseState, location.timestamp))
            if (needFixLatLngList.size > 10) {
                needFixLatLngList.removeAt(0)
                checkLocationList.removeAt(0)
            }
            if (needFixLatLngList.size >= 10) {
                if (currentIndex > 4) {
                    currentIndex = 4
                }
                filterPoints(needFixLatLngList, currentIndex, object : HeartRateListener {
                    override fun onHeartRatesUpdated(removeListIndex: List<Int>) {
                        removeIndexList.clear()
                        removeIndexList.addAll(removeListIndex)
                        collectPoints()
                        canAddPoint()
                    }
                })
            } else {
                canAddPoint()
            }
        }
    }

    /**
     * Decides window positions currentIndex through 4: removed ones are held aside, the rest go to
     * resultList1. Example: currentIndex 4 with index 4 removed leaves nine points and
     * currentIndex back at 4. Removal indices of 5 or more are not acted on here.
     */
    private fun collectPoints() {
        removedCount = 0
        removeLocationHolderList.clear()
        while (currentIndex < 5) {
            val location = checkLocationList[currentIndex]
            if (removeIndexList.contains(currentIndex)) {
                removeLocationHolderList.add(location)
                removedCount++
            } else {
                resultList1.add(location)
            }
            currentIndex++
        }
        synchronized(checkLock) {
            // LocationPoint has no equals, so this matches by identity; each window entry is its
            // own copy, so only the chosen points go.
            checkLocationList.removeAll(removeLocationHolderList)
            needFixLatLngList.clear()
            for (point in checkLocationList) {
                needFixLatLngList.add(point.latLng)
            }
        }
        currentIndex -= removedCount
    }

    /**
     * A window under two points skips the script and posts an empty removal list, so the listener
     * still runs later on the main thread; the check also keeps the trailing-comma trim off an
     * empty builder.
     */
    private fun runFilterScript(latLngList: List<LatLng>, currentIndex: Int) {
        if (latLngList.size < 2) {
            mainHandler.post(object : Runnable {
                override fun run() {
                    filterCallback?.onHeartRatesUpdated(emptyRemoveList)
                }
            })
            return
        }
        val time = System.currentTimeMillis()
        synchronized(fixLock) {
            jsBuilder.delete(0, jsBuilder.length)
            latBuilder.delete(0, latBuilder.length)
            lngBuilder.delete(0, lngBuilder.length)
            for (latLng in latLngList) {
                latBuilder.append(latLng.latitude).append(",")
                lngBuilder.append(latLng.longitude).append(",")
            }
            jsBuilder.append("filterLocationWithArray(")
            jsBuilder.append("'").append(lngBuilder.substring(0, lngBuilder.length - 1)).append("',")
            jsBuilder.append("'").append(latBuilder.substring(0, latBuilder.length - 1)).append("',")
            jsBuilder.append(currentIndex)
            jsBuilder.append(")")
            val script = jsBuilder.toString()
            // The time argument is not stored; the single shared runner runs whatever script was
            // set last when its post is handled.
            scriptRunner.setScript(time, script)
            mainHandler.post(scriptRunner)
        }
    }

    /**
     * Enables JavaScript, which evaluateJavascript needs, and loads the bundled page; the appended
     * current time makes each load's URL distinct.
     */
    private fun initWebView() {
        webView?.let {
            val webSettings = it.settings
            webSettings.builtInZoomControls = false
            webSettings.javaScriptEnabled = true
            webSettings.domStorageEnabled = true
            webSettings.javaScriptCanOpenWindowsAutomatically = true
            it.loadUrl("file:///android_asset/GPSFilterManager.html?time=" + System.currentTimeMillis())
        }
    }

    fun startTestFiles(testFileData: List<String>) {
        testFileIndex = 0
        testFileList.clear()
        testFileList.addAll(testFileData)
        canStartCheck()
    }

    private class LocationPoint(val latLng: LatLng, val isPauseState: Boolean, val timestamp: Long)

    /**
     * Runs the stored script on the main thread and turns its JSON-encoded result into removal
     * indices for filterCallback.
     */
    private inner class ScriptRunner : Runnable {
        private var script = ""

        fun setScript(time: Long, js: String) {
            this.script = js
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        fun evaluateScript() {
            webView?.evaluateJavascript(script, object : ValueCallback<String> {
                override fun onReceiveValue(value: String?) {
                    var list = ArrayList<Int>()
                    if (!TextUtils.isEmpty(value)) {
                        // Strips brackets and quotes from the JSON text. Example: [2,7] yields
                        // indices 2 and 7; entries for which NumberUtils.getInt returns -1 are
                        // dropped.
                        var messages = value?.replace("[", "")?.replace("]", "")?.replace("\"","")
                        if (messages!!.contains(",")) {
                            val array = messages.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            list.addAll(array.indices
                                    .map { NumberUtils.getInt(array[it], -1) }
                                    .filter { it != -1 }
                            )
                        } else {
                            messages.let {
                                val single = NumberUtils.getInt(it, -1)
                                if (single != -1) {
                                    list.add(single)
                                }
                            }
                        }
                    }
                    // Reached for null, empty or unparsable results too, which report no removals.
                    filterCallback?.onHeartRatesUpdated(list)

                }
            })
        }

        override fun run() {
            script?.let {
                evaluateScript()
            }
        }
    }

}
