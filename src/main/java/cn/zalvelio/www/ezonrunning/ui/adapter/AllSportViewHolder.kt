/*
 * Binds one sport record row in a RecyclerView list: child views are looked up once at
 * construction, and bind then fills them from a SportData each time the row is shown. bind drives
 * the whole pass: it refreshes formatter time zones, picks the activity icon source, and sets the
 * nickname, date, start time and status icons. It hands the caller-supplied monthly totals to
 * bindMonthStats and the record's own figures to bindSportStats, then stores the data and title
 * flag for callers to read. listType, fixed per holder, chooses which monthly figures and icons
 * appear, while each record's sportType chooses its per-record figures.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants
import cn.zalvelio.www.ezonrunning.manager.sport.message.SportTypeHelper
import cn.zalvelio.www.ezonrunning.ui.entity.SportData
import cn.zalvelio.www.ezonrunning.utils.ImageLoaderOptionUtils
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.ezonrunning.utils.SportFormat
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.UserCacheManager

import com.zalvelio.sportwatch.ble.util.BleDeviceHelperKt
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.utils.ResourceUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * listType never changes after construction, so every bind on this holder takes the same branch in
 * bindMonthStats and gives sportTypeIcon the same visibility.
 */
class AllSportViewHolder(itemView: View, private val listType: Int) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Wraps iconImage so the image loader's displayer can draw a ready-made bitmap into it; remote
     * icons go to iconImage directly instead.
     */
    private val iconAware: ImageViewAware
    private val sportTypeParent: View = itemView.findViewById(R.id.parent_sport_type)
    private val paceParent: View = itemView.findViewById(R.id.parent_pace)
    private val timeParent: View = itemView.findViewById(R.id.parent_time)
    private val dataErrorView: View = itemView.findViewById(R.id.tv_data_error)
    val sportDataLayout: LinearLayout = itemView.findViewById(R.id.parent_sport_data)
    private val titleLayout: LinearLayout = itemView.findViewById(R.id.parent_title)
    private val sportTypeIcon: ImageView = itemView.findViewById(R.id.iv_sport_type)
    private val dateText: TextView = itemView.findViewById(R.id.tv_date)
    private val timeText: TextView = itemView.findViewById(R.id.tv_time)
    private val deviceTypeText: TextView = itemView.findViewById(R.id.tv_device_type)
    private val nicknameText: TextView = itemView.findViewById(R.id.tv_nickname)
    private val sportTimeText: TextView = itemView.findViewById(R.id.tv_sport_time)
    private val leftText: TextView = itemView.findViewById(R.id.tv_left_text)
    private val leftUnitText: TextView = itemView.findViewById(R.id.tv_left_text_unit)
    private val rightText: TextView = itemView.findViewById(R.id.tv_right_text)
    private val rightIcon: ImageView = itemView.findViewById(R.id.iv_right)
    /**
     * monthDistanceText, avgPaceText and monthSportNumText are public but are overwritten by
     * bindMonthStats on every bind.
     */
    val monthDistanceText: TextView = itemView.findViewById(R.id.tv_all_month_distance)
    val avgPaceText: TextView = itemView.findViewById(R.id.tv_avg_pace)
    val monthSportNumText: TextView = itemView.findViewById(R.id.tv_month_sport_num)
    private val multiDataLayout: LinearLayout = itemView.findViewById(R.id.parent_multi_data)
    private val iconImage: ImageView = itemView.findViewById(R.id.iv_icon)
    private val trainingDataIcon: ImageView = itemView.findViewById(R.id.iv_training_data)
    private val invalidIcon: ImageView = itemView.findViewById(R.id.iv_invalid)
    private val phoneIcon: ImageView = itemView.findViewById(R.id.iv_phone)
    private val unreadIcon: ImageView = itemView.findViewById(R.id.iv_has_un_readed)

    /**
     * Each holder owns its formatter instances; bind resets their time zone before any formatting.
     */
    private val timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.US)
    /**
     * The pattern comes from the text_data_list_time_format string resource, and it is used for
     * starts outside the current month or not on today or the previous day.
     */
    private val dateTimeFormat: SimpleDateFormat = SimpleDateFormat(
        ResourceUtil.getString(itemView.context, R.string.text_data_list_time_format),
        Locale.US
    )

    /**
     * Throws UninitializedPropertyAccessException if read before the first bind; bind assigns it
     * after all views are filled.
     */
    lateinit var sportData: SportData
        private set
    /**
     * Mirrors the showTitle argument of the last bind, so callers can ask whether this row
     * currently shows its title block.
     */
    var titleVisible = false
        private set

    init {
        iconAware = ImageViewAware(iconImage)
    }

    /**
     * 渲染动态运动数据
     */
    private fun bindSportStats(entity: SportMovementEntity) {
        // These locals shadow the view fields of the same names, which is why the writes at the
        // end use this. to reach the views.
        val leftTitleId: Int
        val leftText: String
        val leftUnitText: String
        val rightIconId: Int
        val rightText: String
        val sportType = entity.sportType
        // Each branch reads nullable entity fields with !!, so a missing value for the chosen
        // sportType throws NullPointerException instead of showing a blank.
        if (sportType == SportConstants.SPORT_INDEX_07) {
            leftTitleId = ResourceUtil.getColorResIdFromAttr(itemView.context, R.attr.ic_distance)
            leftUnitText = "km"
            rightIconId = ResourceUtil.getColorResIdFromAttr(itemView.context, R.attr.ic_pace)
            leftText = NumberUtils.formatKeepTwoNumber(entity.totalMetres!!)
            rightText = SportFormat.formatAvgSpeed(entity)
        } else if (sportType == SportConstants.SPORT_INDEX_03 ||
            sportType == SportConstants.SPORT_INDEX_14 ||
            sportType == SportConstants.SPORT_INDEX_10 ||
            sportType == SportConstants.SPORT_INDEX_08 ||
            sportType == SportConstants.SPORT_INDEX_09
        ) {
            leftTitleId = ResourceUtil.getColorResIdFromAttr(itemView.context, R.attr.ic_distance)
            leftUnitText = "km"
            rightIconId = ResourceUtil.getColorResIdFromAttr(itemView.context, R.attr.ic_pace)
            leftText = NumberUtils.formatKeepTwoNumber(entity.totalMetres!!)
            // The average pace is converted to Float before formatting; a null pace throws here.
            rightText = PaceUtils.formatPaceString(entity.getAvgPace()!!.toFloat())
        } else if (sportType == SportConstants.SPORT_INDEX_26) {
            leftTitleId = ResourceUtil.getColorResIdFromAttr(itemView.context, R.attr.ic_distance)
            leftUnitText = ResourceUtil.getString(itemView.context, R.string.com_num)
            // This branch shows totalSteps with the com_num unit and uses the fixed
            // night_icon_rope_max image rather than a theme attribute.
            rightIconId = R.mipmap.night_icon_rope_max
            leftText = entity.totalSteps.toString()
            rightText = entity.getAvgPace().toString()
        } else {
            leftTitleId = ResourceUtil.getColorResIdFromAttr(itemView.context, R.attr.ic_cal)
            leftUnitText = "kcal"
            rightIconId = ResourceUtil.getColorResIdFromAttr(itemView.context, R.attr.ic_hr)
            leftText = entity.totalKcals!!.toString()
            // An average heart rate of 0 shows "---"; a null one fails the == 0 test and then
            // throws at !!.
            rightText = if (entity.avgHeartRate == 0) "---" else entity.avgHeartRate!!.toString()
        }
        this.leftUnitText.text = leftUnitText
        this.rightIcon.setImageResource(rightIconId)
        this.leftText.text = leftText
        this.rightText.text = rightText
    }


    /**
     * 渲染月统计数据
     */
    private fun bindMonthStats(
        entity: SportMovementEntity,
        totalTimes: Int,
        totalDays: Int,
        totalDistance: Float,
        totalTime: Int
    ) {

        // The total count comes from the caller and is shown every time, whatever listType is.
        monthSportNumText.text =
            LibApplication.formatString(R.string.how_times, totalTimes).toString()
        val avgPace: String?
        if (listType == SportConstants.SPORT_INDEX_03 ||
            listType == SportConstants.SPORT_INDEX_08 ||
            listType == SportConstants.SPORT_INDEX_09
        ) {
            monthDistanceText.text =
                NumberUtils.formatKeepTwoNumber(totalDistance.toInt()) + "km"
            // Pace is time per kilometre, derived from the totals: 3000 s over 10000 m gives 3000
            // * 1000 / 10000 = 300, which formatPaceString turns into text; a zero distance or
            // time shows "---".
            avgPace = if (totalDistance == 0f || totalTime == 0) "---" else PaceUtils.formatPaceString(
                totalTime * 1000f / totalDistance
            )
            avgPaceText.text = avgPace
        } else if (listType == SportConstants.SPORT_INDEX_07) {
            monthDistanceText.text =
                NumberUtils.formatKeepTwoNumber(totalDistance.toInt()) + "km"
            // Speed divides kilometres by hours: 10000 m in 3600 s gives 10000 / 1000 / 1.0 = 10,
            // formatted by formatKeepOneNumber with "km/h" appended.
            avgPace = if (totalDistance == 0f || totalTime == 0) "---" else NumberUtils.formatKeepOneNumber(
                totalDistance / 1000 / (totalTime / 3600f)
            ).toString() + "km/h"
            avgPaceText.text = avgPace
        } else if (listType == SportConstants.SPORT_INDEX_26) {
            monthDistanceText.text = monthDistanceText.context.getString(
                R.string.text_summary_rope,
                totalDistance.toInt()
            )
            // Views hidden here are never set back to VISIBLE, which holds only because a holder's
            // listType, and so its branch, never changes.
            avgPaceText.visibility = View.GONE
        } else if (listType == SportConstants.SPORT_INDEX_04 ||
            listType == SportConstants.SPORT_INDEX_20 ||
            listType == SportConstants.SPORT_INDEX_19 ||
            listType == SportConstants.SPORT_INDEX_18 ||
            listType == SportConstants.SPORT_INDEX_10 ||
            listType == SportConstants.SPORT_INDEX_21 ||
            listType == SportConstants.SPORT_INDEX_25 ||
            listType == SportConstants.SPORT_INDEX_22 ||
            listType == SportConstants.SPORT_INDEX_23 ||
            listType == SportConstants.SPORT_INDEX_11
        ) {
            // For these types the headline shows total duration, and the second figure is
            // totalDistance per day, truncated: 250f over 4 days gives 62.
            monthDistanceText.text = DateUtils.convertTime(totalTime)
            avgPace =
                if (totalDays == 0 || totalDistance == 0f) "---" else (totalDistance / totalDays).toInt()
                    .toString()
            avgPaceText.text = avgPace
        } else {
            monthDistanceText.visibility = View.GONE
            avgPaceText.visibility = View.GONE
        }
        EZLog.d("AllSportViewHolder bindData position :" + position + " entity:" + entity)
    }

    private fun bindSportIcon(entity: SportMovementEntity) {
        EZLog.d("displaySportText............  entity :$entity")
        val type = entity.sportType!!
        sportTypeIcon.setImageResource(SportTypeHelper.iconResId(type))
    }

    /**
     * Gives "today HH:mm", the com_tomorrow string with HH:mm, or the full resource pattern,
     * depending on how the start date compares with the current date.
     */
    private fun formatStartTime(startTime: Long): String {
        // The current date must be read before timeInMillis is overwritten below, because the same
        // Calendar is reused for the start time.
        val timeInstance = Calendar.getInstance()
        val year = timeInstance[Calendar.YEAR]
        val month = timeInstance[Calendar.MONTH] + 1
        val day = timeInstance[Calendar.DAY_OF_MONTH]
        timeInstance.timeInMillis = startTime
        val year1 = timeInstance[Calendar.YEAR]
        val month1 = timeInstance[Calendar.MONTH] + 1
        val day1 = timeInstance[Calendar.DAY_OF_MONTH]
        val date = Date(startTime)
        // Day numbers are only compared within the same year and month, so a start on the last day
        // of the previous month falls through to the full format.
        return if (year == year1 && month == month1) {
            if (day == day1) {
                ResourceUtil.getString(itemView.context, R.string.com_today) + " " + timeFormat.format(
                    date
                )
            } else if (day - day1 == 1) {
                ResourceUtil.getString(
                    itemView.context,
                    R.string.com_tomorrow
                ) + " " + timeFormat.format(date)
            } else {
                dateTimeFormat.format(date)
            }
        } else {
            dateTimeFormat.format(date)
        }
    }

    fun bind(
        data: SportData,
        position: Int,
        totalTimes: Int,
        totalDays: Int,
        totalDistance: Float,
        totalTime: Int,
        showTitle: Boolean
    ) {
        // Reapplied on each bind so a change of the device's default time zone shows up in rows
        // bound afterwards.
        timeFormat.timeZone = TimeZone.getDefault()
        dateTimeFormat.timeZone = TimeZone.getDefault()
        // Splits the pair into the entity and its read flag; a null entity throws at the !! below.
        val (sportEntity, readState) = data.sportMovementIsReadEntity
        val entity = sportEntity!!

        // A bundled bitmap is shown when there is no photo path, when the sport type passes either
        // BleDeviceHelperKt code check, or for SPORT_INDEX_26; otherwise the icon is fetched from
        // photoPath.
        if (TextUtils.isEmpty(entity.photoPath) || BleDeviceHelperKt.isStandardCode(entity.sportType!!) || BleDeviceHelperKt.isSpecialCode(entity.sportType!!) || entity.sportType == SportConstants.SPORT_INDEX_26) {
            val options = ResourceUtil.getDefaultSportIconOptions()
            val displayer = options.displayer
            var defaultBitmap: Bitmap? = null
            val icon = entity.sportType!!
            // Only three sport type values have their own bitmap; any other value gets the default
            // sport bitmap.
            defaultBitmap = when (icon) {
                9 -> ImageLoaderOptionUtils.getSportType9Bitmap()
                11 -> ImageLoaderOptionUtils.getSportType11Bitmap()
                29 -> ImageLoaderOptionUtils.getSportType29Bitmap()
                else -> ImageLoaderOptionUtils.getDefaultSportBitmap()
            }
            // The displayer draws the bitmap straight into iconAware with no loading step.
            displayer.display(defaultBitmap, iconAware, null)
        } else {
            EzonHttpApi.loadSportIcon(entity.photoPath, iconImage)
        }
        // An empty or null nickname hides the view instead of leaving old text from a recycled
        // row.
        if (!TextUtils.isEmpty(entity.nickName)) {
            nicknameText.text = entity.nickName
            nicknameText.visibility = View.VISIBLE
        } else {
            nicknameText.visibility = View.GONE
        }
        dateText.text = data.date
        timeText.text = formatStartTime(entity.startTimestamp!!)
        // The type icon is visible only for the SPORT_INDEX_01 list, although bindSportIcon still
        // sets its image for every list.
        sportTypeIcon.visibility =
            if (listType == SportConstants.SPORT_INDEX_01) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the icon's space, so the neighbouring icons stay in
        // place.
        trainingDataIcon.visibility =
            if (data.sportMovementEntity.isTrainingData()) View.VISIBLE else View.INVISIBLE
        val isValid = data.sportMovementEntity.isValid
        // The invalid marker appears only when isValid is exactly 0; null or any other value hides
        // it.
        invalidIcon.visibility =
            if (isValid == null || isValid != 0) View.INVISIBLE else View.VISIBLE
        bindMonthStats(entity, totalTimes, totalDays, totalDistance, totalTime)
        bindSportStats(entity)
        val typeId = entity.deviceTypeId
        val iconId: Int
        // A null or 0 device type is treated as phone-recorded: no device name and the phone icon
        // attribute.
        if (null == typeId || typeId == 0L) {
            deviceTypeText.text = ""
            iconId = ResourceUtil.getColorResIdFromAttr(itemView.context, R.attr.data_type_phone)
        } else {
            deviceTypeText.text = EzonWatchUtils.getDbDeviceAlias(
                UserCacheManager.getInstance().getTypeName(typeId)
            )
            // Device-recorded SPORT_INDEX_26 records use the fixed rope device icon; other sport
            // types use the theme's device icon.
            iconId = if (entity.sportType == SportConstants.SPORT_INDEX_26) R.mipmap.ic_device_type_rope else ResourceUtil.getColorResIdFromAttr(
                itemView.context,
                R.attr.data_type_device
            )
        }
        phoneIcon.setImageResource(iconId)
        bindSportIcon(entity)
        sportTimeText.text = DateUtils.convertTime(entity.duration!!)
        // Stored only after every view is filled, so sportData and titleVisible always describe
        // what is on screen.
        sportData = data
        titleVisible = showTitle
        titleLayout.visibility = if (showTitle) View.VISIBLE else View.GONE
        // The multi-data block is hidden on every bind; nothing here ever shows it.
        multiDataLayout.visibility = View.GONE

        // Anything other than a read flag of 1, including null, counts as unread and shows the
        // marker.
        unreadIcon.visibility =
            if (null == readState || readState != 1) View.VISIBLE else View.INVISIBLE

        // The error notice follows needSyncData on each bind, so a recycled row never keeps a
        // stale notice.
        dataErrorView.visibility =
            if (entity.needSyncData()) View.VISIBLE else View.GONE
    }
}
