/*
 * Builds a DialData from a dial resource directory. It reads config.json, then sorts each image
 * file into the bg, point, num or widget list by matching its name against the pre_, color_ and
 * res_ patterns. Preview, colour and device-resource images that share a name and type index are
 * merged under one DialResData parent. Each parser creates that parent if it does not exist yet,
 * so the order of the file listing does not matter. The remaining functions split a color_ file
 * name into its type, name and colour so that callers can get a colour int, a device data type or
 * a display label.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.utils

import android.graphics.Color
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DialColorResData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DialData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DialResConfig
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DialResData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.FileColorValue
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.protocbuf.entity.DeviceDialData
import com.google.gson.Gson
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.ResourceUtil
import java.io.File
import java.io.FileReader
import java.io.FilenameFilter

/**
 * @des 表盘资源处理类
 */

object DialResourceParser {

    //表盘的资源图片的name 正则
    //表盘背景    表盘指针     表盘时间数字    表盘中的部件的图片
    private val preRegexes =
        arrayListOf(Regex("pre_bg_[a-z0-9]+.png", RegexOption.IGNORE_CASE),
            Regex("pre_point_[a-z0-9]+.png", RegexOption.IGNORE_CASE),
            Regex("pre_num_[a-z0-9]+.png", RegexOption.IGNORE_CASE),
            Regex("pre_widget_[a-z0-9]+.png", RegexOption.IGNORE_CASE)
        )
    /**
     * Splits a preview name into type and name; for example, "pre_bg_abc.png" gives "bg" and
     * "abc".
     */
    private val preNameRegex = Regex("pre_(.+)_(.+).png", RegexOption.IGNORE_CASE)

    /**
     * The index of each pattern is used as the type index: 0 is bg, 1 is point, 2 is num and 3 is
     * widget. The same indices are used for preRegexes.
     */
    private val colorRegexes =
        arrayListOf(
            Regex("color_bg_[a-z0-9]+_0x[0-F]{6}.png", RegexOption.IGNORE_CASE),
            Regex("color_point_[a-z0-9]+_0x[0-F]{6}.png", RegexOption.IGNORE_CASE),
            Regex("color_num_[a-z0-9]+_0x[0-F]{6}.png", RegexOption.IGNORE_CASE),
            Regex("color_widget_[a-z0-9]+_0x[0-F]{6}.png", RegexOption.IGNORE_CASE)
        )
    /**
     * The part patterns allow only [a-z0-9]+ between underscores, so the greedy groups split
     * cleanly: "color_widget_mystep_0x828282.png" gives "widget", "mystep" and "0x828282".
     */
    private val colorNameRegex =
        Regex("color_(.+)_(.+)_(.+).png", RegexOption.IGNORE_CASE)

    //发给设备的资源 中 预览图对应的的指针图 和 数字的的时间的图片
    private val resPatterns =
        arrayListOf(
            Regex("res_point_[a-z0-9]+_0x[0-F]{6}_[hms]_x\\d{1,3}_y\\d{1,3}.png", RegexOption.IGNORE_CASE),
            Regex("res_num_[a-z0-9]+_0x[0-F]{6}.png", RegexOption.IGNORE_CASE)
        )
    /**
     * Each entry is paired by index with resPatterns. The first also captures the hand kind (h, m
     * or s) and the x and y offsets.
     */
    private val resNameRegexes =
        arrayListOf(
            Regex("res_(.+)_(.+)_(.+)_(.+)_x(\\d{1,3})_y(\\d{1,3}).png", RegexOption.IGNORE_CASE),
            Regex("res_(.+)_(.+)_(.+).png", RegexOption.IGNORE_CASE)
        )

    /**
     * Holds all ten whole-name patterns (4 pre, 4 color, 2 res). ResourceFileFilter uses them to
     * decide which files loadDialData sees.
     */
    private val allRegexes = preRegexes+colorRegexes+resPatterns

    /**
     * 按类型取表盘数据中对应的列表
     */
    private fun getDataListByType(type:String,data: DialData):MutableList<DialResData>?{
        // The match is exact, so only the lowercase type words select a list. Any other value
        // returns null, and every caller then drops the file.
        return  when (type) {
            "widget" -> data.widgetData
            "bg" -> data.bgData
            "point" -> data.pointData
            "num" -> data.numData
            else -> null
        }
    }


    private fun parseColorImage(
        result: MatchResult,
        name: String,
        i: Int,
        data: DialData
    ) {
        // The groups are type, parent name and colour; "color_bg_sky_0xFFFFFF.png" gives "bg",
        // "sky" and "0xFFFFFF".
        val (type, preName, colorName) = result.destructured

        //解析image图片名
        val findData = getDataListByType(type,data) ?: return
        EZLog.d(
            "name : $name  value : ${result.value} " +
                    "preName :$preName  colorName :$colorName"
        )

        // A parent is identified by both name and type index. This lets the same name exist
        // separately under different image kinds.
        var parentRes = findData.find {
            it.name == preName && it.type == i
        }
        // The colour file may be listed before its pre_ preview, so a parent with an empty second
        // field is created here. parsePreImage later fills it through preImg.
        if (parentRes == null) {
            val newParentRes = DialResData(preName, "", i)
            EZLog.d("name : $name  还没有父级 预览图 ，先创建父级")
            findData.add(newParentRes)
            parentRes = newParentRes
        }else{
            EZLog.d("name : $name  已经存在了 ，加到颜色里面")
        }

        val colorLists = parentRes.colorResList
        val ss = colorLists.find {
            it.colorValue == colorName
        }
        if (ss == null) {
            // For bg and widget, the colour file is also the image used for the resource, so both
            // image slots get the same name. Point and num get their resource image from a res_
            // file instead.
            if( type == "bg" || type == "widget"){
                colorLists.add(DialColorResData(colorName, name,name))
            }else{
                colorLists.add(DialColorResData(colorName, name,""))
            }
        } else {
            // If a res_ file already created this colour entry, only the preview image is added,
            // and its resource image is kept.
            ss.colorPreImg = name
        }
    }

    private fun parsePointResImage(
        result: MatchResult,
        name: String,
        i: Int,
        data: DialData
    ) {
        // For example, "res_point_hand1_0x112233_h_x10_y20.png" gives point, hand1, 0x112233, h,
        // 10 and 20. The regex limits x and y to 1–3 digits, so toInt cannot fail.
        val (type, preName, colorName,pointType, x, y) = result.destructured
        //解析image图片名
        val findData = getDataListByType(type,data) ?: return
        EZLog.d(
            "parsePointResImg name : $name  value : ${result.value} " +
                    " type :$type " +
                    " pointType :$pointType " +
                    " preName :$preName " +
                    " colorName :$colorName " +
                    "x:$x  y:$y"
        )

        var parentRes = findData.find {
            it.name == preName && it.type == i
        }
        if (parentRes == null) {
            val newParentRes = DialResData(preName, "", i)
            EZLog.d("name : $name  还没有父级 预览图 ，先创建父级")
            parentRes = newParentRes
            findData.add(newParentRes)
        }else{
            EZLog.d("name : $name  已经存在了 ，加到颜色里面")
        }

        //时针
        if (pointType == "h") {
            // Each parent holds one hour image, whatever its colour. A later hour file for the
            // same parent replaces the earlier one, and minRes works the same way.
            parentRes.hourRes = DialColorResData(colorName, "", name, x.toInt(), y.toInt())
            return
        }

        //分针
        if (pointType == "m") {
            parentRes.minRes = DialColorResData(colorName, "", name, x.toInt(), y.toInt())
            return
        }
        // Anything other than h or m ends up here, which in practice means the second hand. It is
        // stored per colour in colorResList, alongside the colour previews.
        val colorLists = parentRes.colorResList
        //秒针
        val ss = colorLists.find {
            it.colorValue == colorName
        }
        if (ss == null) {
            colorLists.add(
                DialColorResData(
                    colorName, "", name, x.toInt(), y.toInt()
                )
            )
        } else {
            // The entry was created earlier by parseColorImage, so only the resource image and its
            // offsets are filled in, and the preview image is kept.
            ss.colorResImg = name
            ss.x = x.toInt()
            ss.y = y.toInt()
        }
    }

    /**
     * Records a pre_ list preview image. If a colour or res_ file already created the parent, this
     * fills in its preImg instead of adding a duplicate.
     */
    private fun parsePreImage(
        result: MatchResult,
        name: String,
        i: Int,
        data: DialData
    ) {
        //region 处理 预览图
        val (type, preName) = result.destructured
        //解析image图片名
        val findData = getDataListByType(type,data) ?: return
        EZLog.d("name : $name  value : ${result.value} preName :$preName")

        val ss = findData.find {
            it.name == preName && it.type == i
        }
        if (ss == null) {
            findData.add(DialResData(preName, name, i))
        } else {
            ss.preImg = name
        }
    }

    /**
     * Handles res_num_ files the same way parseColorImage does, but fills the resource image slot
     * instead of the preview slot. The caller passes type index 2 so the entry matches the num
     * preview parent.
     */
    private fun parseNumResImage(
        result: MatchResult,
        name: String,
        i: Int,
        data: DialData
    ) {
        //region 处理 发给设备的资源 数字类型
        val (type, preName, colorName) = result.destructured
        //解析image图片名
        val findData = getDataListByType(type,data) ?: return
        EZLog.d(
            "name : $name  value : ${result.value} " +
                    "preName :$preName  colorName :$colorName"
        )

        var parentRes = findData.find {
            it.name == preName && it.type == i
        }
        if (parentRes == null) {
            val newParentRes = DialResData(preName, "", i)
            EZLog.d("name : $name  还没有父级 预览图 ，先创建父级")
            findData.add(newParentRes)
            parentRes = newParentRes
        }else{
            EZLog.d("name : $name  已经存在了 ，加到颜色里面")
        }

        val colorLists = parentRes.colorResList
        val ss = colorLists.find {
            it.colorValue == colorName
        }
        if (ss == null) {
            colorLists.add(DialColorResData(colorName, "",name))
        } else {
            ss.colorResImg = name
        }
    }

    /**
     * 读取表盘图片资源
     */
    fun  loadDialData(dir: String) :DialData {
        // config.json must be present in dir; otherwise FileReader throws before any image is
        // read.
        val configPath ="$dir/config.json"
        val dialResConfig = Gson().fromJson(FileReader(configPath), DialResConfig::class.java)


        val dialData = DialData(dialResConfig)

        val dialRes = File(dir)
        // Only names that fully match one of the allRegexes patterns are returned, so config.json
        // and unrelated files never reach the when below.
        val files  = dialRes.list(ResourceFileFilter)
        files.forEach { name ->
            EZLog.d("name : $name")
            // The first matching branch wins. The pre_, color_ and res_ prefixes do not overlap,
            // so each file is parsed at most once per branch.
            when {
                preRegexes.any { it.matches(name) } -> {
                    //预览图
                    EZLog.d("name : $name  列表预览图")
                    preRegexes.forEachIndexed { index, regex ->
                        if (regex.find(name) != null) {
                            val result = preNameRegex.matchEntire(name)
                            if (result != null) {
                                parsePreImage(result, name, index, dialData)
                            }
                        }
                    }
                }
                colorRegexes.any { it.matches(name) } -> {
                    //颜色预览图 也就是 pre
                    EZLog.d("name : $name  颜色预览图")
                    colorRegexes.forEachIndexed { index, regex ->
                        if (regex.find(name) != null) {
                            val result = colorNameRegex.matchEntire(name)
                            if (result != null) {
                                parseColorImage(result, name, index, dialData)
                            }
                        }
                    }
                }
                resPatterns.any { it.matches(name) } -> {
                    //发给设备的资源图 包涵指针 数字
                    EZLog.d("name : $name  发给设备的资源图")
                    resPatterns.forEachIndexed { index, regex ->
                        if (regex.find(name) != null) {
                            val result = resNameRegexes[index].matchEntire(name)
                            if (result != null) {
                                // The res_ patterns are ordered point then num, but their type
                                // indices are taken from the preRegexes order (1 and 2). Without
                                // this mapping, resource images would create parents separate from
                                // their previews.
                                if(index == 0){
                                    //指针
                                    parsePointResImage(result, name, 1, dialData)
                                }else if(index == 1){
                                    parseNumResImage(result, name, 2, dialData)
                                }
                            }
                        }
                    }
                }
                else -> {
                    EZLog.d("name : $name  没有匹配到")
                }
            }
        }

        //排序一下
        dialData.bgData.forEach {
            val cList = it.colorResList
            // Lists of size 0 or 1 are already in order. The same check is repeated for the point,
            // num and widget lists below.
            if(cList.size>1){
                cList.sortWith (BgColorComparator())
            }
        }
        dialData.pointData.forEach {
            val cList = it.colorResList
            if(cList.size>1){
                cList.sortWith (PointColorComparator())
            }

        }
        dialData.numData.forEach {
            val cList = it.colorResList
            if(cList.size>1){
                cList.sortWith (NumColorComparator())
            }
        }
        dialData.widgetData.forEach {
            val cList = it.colorResList
            if(cList.size>1){
                cList.sortWith (WidgetColorComparator())
            }
        }
        EZLog.d("files.size : ${files.size} result :$dialData")
        return dialData
    }


    // 按颜色值降序
    private class BgColorComparator : Comparator<DialColorResData> {
        override fun compare(o1: DialColorResData, o2: DialColorResData): Int {
            // Swapping the arguments gives descending string order: "0xFFFFFF" comes before
            // "0x828282", and lowercase hex letters sort above uppercase ones. The other three
            // comparators use the same rule.
            return compareValues(o2.colorValue, o1.colorValue)
        }
    }

    private class PointColorComparator : Comparator<DialColorResData> {
        override fun compare(o1: DialColorResData, o2: DialColorResData): Int {
            return compareValues(o2.colorValue, o1.colorValue)
        }
    }

    private class NumColorComparator : Comparator<DialColorResData> {
        override fun compare(o1: DialColorResData, o2: DialColorResData): Int {
            return compareValues(o2.colorValue, o1.colorValue)
        }
    }

    private class WidgetColorComparator : Comparator<DialColorResData> {
        override fun compare(o1: DialColorResData, o2: DialColorResData): Int {
            return compareValues(o2.colorValue, o1.colorValue)
        }
    }

    /**
     * 解析表盘图片 部件的类型和颜色值。命名如：
     * widget 里面的 color_widget_mystep_0x828282.png
     * bg        表盘背景
     * point     表盘指针
     * num       表盘时间数字
     */
    fun parseFileColorValue(widgetFileName: String, prefix: String): FileColorValue? {
        // Only the colour group is used. "0x828282" becomes "#828282" so that Color.parseColor
        // returns an ARGB int.
        val result = colorNameRegex.matchEntire(widgetFileName)
        if (result != null) {
            // The path is prefix followed directly by the file name, with nothing in between, so
            // the caller's prefix must already end with any separator it needs.
            val (_, _, colorValue) = result.destructured
            return FileColorValue(
                prefix +widgetFileName, Color.parseColor(colorValue.replace("0x", "#"))
            )
        }
        return null
    }

    /**
     * 解析表盘图片 部件的类型和颜色值。命名如：
     * widget 里面的 color_widget_mystep_0x828282.png
     * bg        表盘背景
     * point     表盘指针
     * num       表盘时间数字
     */
    fun parseWidgetFileName(widgetFileName: String): Triple<String, String, Int>? {
        // Returns the type, the part name and the colour int. Non-matching names give null instead
        // of an exception.
        val result = colorNameRegex.matchEntire(widgetFileName)
        if (result != null) {
            val (type, name, colorValue) = result.destructured
            return Triple(type, name, Color.parseColor(colorValue.replace("0x", "#")))
        }
        return null
    }

    /**
     * 解析表盘图片 部件的文件名字。得到展示的名字
     * widget 里面的 color_widget_mystep_0x828282.png
     */
    fun getDisplayName(name:String):String?{
        // Names are compared ignoring case. Any name not listed is returned as it is, so new parts
        // still show a label.
        return  when {
            name.equals("pace", true) -> getResString(R.string.text_pace)
            name.equals("step", true) -> getResString(R.string.step)
            name.equals("date", true) ->  getResString(R.string.date)
            name.equals("week", true) -> getResString(R.string.week_tip)
            name.equals("temp", true) -> getResString(R.string.temperature)
            name.equals("battery", true) -> getResString(R.string.battery)
            name.equals("distance", true) -> getResString(R.string.text_distance)
            name.equals("hr", true) -> getResString(R.string.text_hr)
            name.equals("sportintensity", true) -> getResString(R.string.high_intensity_exercise)
            name.equals("standbycount", true) -> getResString(R.string.standing_times)
            else -> name
        }
    }

    /**
     * 根据资源 id 获取字符串
     */
    fun getResString(id:Int) :String?{
        // Strings are looked up through the application context, so this works without an
        // Activity. The result is nullable because ResourceUtil.getString may return null.
        val context = LibApplication.getApplication().applicationContext
        return ResourceUtil.getString(context, id)
    }

    /**
     * 解析表盘图片 部件的类型和颜色值。命名如：
     * widget 里面的 color_widget_mystep_0x828282.png
     * bg        表盘背景
     * point     表盘指针
     * num       表盘时间数字
     */
    fun parseDataTypeFileName(widgetFileName: String): Triple<String, DeviceDialData.DUDT, String>? {
        // Only the name group decides the device data type. A name with no DUDT entry makes the
        // whole result null, even if the colour is valid.
        val result = colorNameRegex.matchEntire(widgetFileName)
        if (result != null) {
            val (type, name, colorValue) = result.destructured
            val dudt = when {
                name.equals("pace", true) -> DeviceDialData.DUDT.Data_Pace
                name.equals("step", true) -> DeviceDialData.DUDT.Data_Step
                name.equals("battery", true) -> DeviceDialData.DUDT.Data_Battery
                name.equals("distance", true) -> DeviceDialData.DUDT.Data_Distance
                name.equals("hr", true) -> DeviceDialData.DUDT.Data_Hr
                name.equals("sportintensity", true) -> DeviceDialData.DUDT.Data_Sport_Intensity
                name.equals("week", true) -> DeviceDialData.DUDT.Data_Week
                name.equals("date", true) -> DeviceDialData.DUDT.Data_Date
                name.equals("standbycount", true) -> DeviceDialData.DUDT.Data_Standby_Count
                name.equals("temp", true) -> DeviceDialData.DUDT.Data_Temperature
                else -> null
            } ?: return null
            // Unlike parseWidgetFileName, the colour is returned as a "#RRGGBB" string rather than
            // an int.
            return Triple(type, dudt, colorValue.replace("0x", "#"))
        }
        return null
    }



    private object ResourceFileFilter : FilenameFilter {
        /**
         * The dir argument is ignored; acceptance depends only on the file name.
         */
        override fun accept(dir: File?, name: String): Boolean {
            return allRegexes.any { it.matches(name) }
        }
    }

    /**
     * 是否是日期 星期 温度
     */
    fun isDateWeekTempFile(filePath: String): Boolean {
        // The second value of the triple is the part name, not the type; for example,
        // ".../color_widget_date_0xFFFFFF.png" gives "date" and returns true. Paths that do not
        // match return false.
        val type = parseWidgetFileName(filePath.substringAfterLast("/"))?.second ?: return false
        return type.equals("date", true) || type.equals("week", true) || type.equals("temp", true)
    }

}
