/*
 * Fills one summary card in a sport chart list with a running total for one sport type, and with a
 * phone/watch filter for some types. The constructor fixes the sport type, so the card background,
 * title, unit and filter visibility are set once when the holder is created. Each bindData call
 * first redraws the filter buttons from the given filter state and re-registers their click
 * handlers, then picks the summary field for that sport type and filter and fades the value in.
 * The click handlers only flip the two selection flags and report 0, 1 or 2 through
 * filterListener; the buttons are redrawn only on the next bindData.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.archmvvm.entity.SumDataEntity
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.ezonrunning.utils.SportFormat
import com.cyrorio.lib.base.skin.ThemeManager as SkinManager
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.utils.ResourceUtil
import com.cyrorio.lib.base.utils.TypeFaceUtils

/**
 * sportType never changes after construction, so one holder instance serves one sport type for its
 * whole life.
 */
class SportSummaryViewHolder(itemView: View, private val sportType: Int) : RecyclerView.ViewHolder(itemView) {
    private val parentSportCard: View = itemView.findViewById(R.id.parent_sport_card)
    private val parentTotalStep: View = itemView.findViewById(R.id.parent_total_step)
    private val tvSumTitle: TextView = itemView.findViewById(R.id.tv_sum_title)
    private val tvSumDistance: TextView = itemView.findViewById(R.id.tv_sum_distance)
    private val tvTotalStep: TextView = itemView.findViewById(R.id.tv_total_step)
    private val tvUnit: View = itemView.findViewById(R.id.tv_unit)
    private val parentFilter: View = itemView.findViewById(R.id.parent_filter)
    private val parentFilterPhone: View = itemView.findViewById(R.id.parentFilterPhone)
    private val parentFilterDevice: View = itemView.findViewById(R.id.parentFilterDevice)
    private val ivFilterPhone: ImageView = itemView.findViewById(R.id.ivFilterPhone)
    private val ivFilterDevice: ImageView = itemView.findViewById(R.id.ivFilterDevice)

    /**
     * Receives 0 (no filter), 1 (phone) or 2 (watch) after a filter button is tapped; when it is
     * null, taps change only the local flags.
     */
    var filterListener: OnPositionSelectedListener? = null

    // 当前选中的位置：0:都选择、1:选择手机、2:选择手表数据。默认都选择
    private var phoneFilterSelected = false
    /**
     * At most one of the two flags is true at any time, because every branch that sets one to true
     * sets the other to false.
     */
    private var deviceFilterSelected = false

    // 数据渐显动画
    private var fadeAnimator: ObjectAnimator? = null

    init {
        // Both numeric fields use the same bundled font file, loaded from the given asset path.
        TypeFaceUtils.loadTypeface(tvSumDistance, "font/text_main.otf")
        TypeFaceUtils.loadTypeface(tvTotalStep, "font/text_main.otf")
        val skin: SkinManager = SkinManager.getInstance()
        // In the day theme every sport type gets the same background; only the other theme picks a
        // background per sport type, and unknown types fall back to the overall one.
        if (skin.getDayTheme()) {
            parentSportCard.setBackgroundResource(R.drawable.bg_data_card_sport_summary_all)
        } else {
            parentSportCard.setBackgroundResource(when (sportType) {
                SportConstants.SPORT_INDEX_04 -> R.drawable.bg_data_card_sport_summary_indoor
                SportConstants.SPORT_INDEX_03 -> R.drawable.bg_data_card_sport_summary_run
                SportConstants.SPORT_INDEX_07 -> R.drawable.bg_data_card_sport_summary_ride
                SportConstants.SPORT_INDEX_01 -> R.drawable.bg_data_card_sport_summary_all
                else -> R.drawable.bg_data_card_sport_summary_all
            })
        }


        // The title follows the same value the card shows: time for overall and SPORT_INDEX_04,
        // distance for 03, 07 and 08, and count for 26; any other type falls back to the total
        // time title.
        val titleStrId : Int = when (sportType) {
            SportConstants.SPORT_INDEX_01,
            SportConstants.SPORT_INDEX_04 -> R.string.total_time

            SportConstants.SPORT_INDEX_08, SportConstants.SPORT_INDEX_03-> R.string.total_run_distance
            SportConstants.SPORT_INDEX_07 -> R.string.total_distance
            SportConstants.SPORT_INDEX_26 -> R.string.text_total_rope
            else -> R.string.total_time
        }
        tvSumTitle.text = ResourceUtil.getString(itemView.context, titleStrId)
        // This placeholder stays until a bindData call finds a non-negative value for this sport
        // type.
        tvSumDistance.text = "---"

        // The filter row is hidden for the overall card and the listed duration-only types, and
        // shown for every other type, such as 03, 04, 07, 08 and 26. The total step row starts
        // hidden in both branches.
        if (sportType == SportConstants.SPORT_INDEX_01 || listOf(
            SportConstants.SPORT_INDEX_05, SportConstants.SPORT_INDEX_10, SportConstants.SPORT_INDEX_11,
                SportConstants.SPORT_INDEX_09, SportConstants.SPORT_INDEX_18, SportConstants.SPORT_INDEX_02,
                SportConstants.SPORT_INDEX_21, SportConstants.SPORT_INDEX_22, SportConstants.SPORT_INDEX_23,
                SportConstants.SPORT_INDEX_25, SportConstants.SPORT_INDEX_27, SportConstants.SPORT_INDEX_28
        ).contains(sportType)) {
            parentTotalStep.visibility = View.GONE
            parentFilter.visibility = View.GONE
        } else {
            parentTotalStep.visibility = View.GONE
            parentFilter.visibility = View.VISIBLE
        }

        // Only the three distance types show the unit. INVISIBLE rather than GONE keeps the unit's
        // space, so the layout stays the same across sport types.
        tvUnit.visibility = if (listOf(
                SportConstants.SPORT_INDEX_03, SportConstants.SPORT_INDEX_07, SportConstants.SPORT_INDEX_08
        ).contains(sportType)) View.VISIBLE else View.INVISIBLE

        // 初始化透明度
        tvSumDistance.alpha = 0f
    }

    /**
     * Animates the value's alpha from 0 to 1 over 400 ms. Keeping the animator in the field is
     * what lets bindData start the fade only once per holder.
     */
    private fun startFadeAnimation() {
        fadeAnimator = ObjectAnimator.ofFloat(tvSumDistance, "alpha", 0f, 1f)
        fadeAnimator?.duration = 400
        fadeAnimator?.start()
    }

    /**
     * Maps the filter state onto the button visuals and the two flags. Any filterState other than
     * 0, 1 or 2 leaves the visuals and flags from the previous bind unchanged. The click handlers
     * are set again on every call.
     */
    private fun updateFilterState(filterState: Int) {
        if (filterState == 0) { // 都选择
            parentFilterPhone.setBackgroundResource(R.drawable.bg_data_list_normal)
            parentFilterDevice.setBackgroundResource(R.drawable.bg_data_list_normal)
            ivFilterPhone.setImageResource(R.mipmap.ic_type_phone_nor)
            ivFilterDevice.setImageResource(R.mipmap.ic_type_watch_nor)

            phoneFilterSelected = false
            deviceFilterSelected = false
        } else if (filterState == 1) {
            // The highlight drawable depends on the sport type: 04, 08 and 17 use the fit style,
            // 07 and 15 the ride style, and all others the run style. The same mapping is used for
            // the watch button below.
            parentFilterPhone.setBackgroundResource(when(sportType) {
                SportConstants.SPORT_INDEX_04,SportConstants.SPORT_INDEX_08,
                SportConstants.SPORT_INDEX_17 -> R.drawable.bg_data_list_fit
                SportConstants.SPORT_INDEX_07, SportConstants.SPORT_INDEX_15 -> R.drawable.bg_data_list_ride
                else -> R.drawable.bg_data_list_run
            })
            parentFilterDevice.setBackgroundResource(R.drawable.bg_data_list_normal)
            ivFilterPhone.setImageResource(R.mipmap.ic_type_phone_selected)
            ivFilterDevice.setImageResource(R.mipmap.ic_type_watch_nor)

            phoneFilterSelected = true
            deviceFilterSelected = false
        } else if (filterState == 2) {

            parentFilterPhone.setBackgroundResource(R.drawable.bg_data_list_normal)
            parentFilterDevice.setBackgroundResource(when(sportType) {
                SportConstants.SPORT_INDEX_04, SportConstants.SPORT_INDEX_08,
                SportConstants.SPORT_INDEX_17 -> R.drawable.bg_data_list_fit
                SportConstants.SPORT_INDEX_07, SportConstants.SPORT_INDEX_15 -> R.drawable.bg_data_list_ride
                else -> R.drawable.bg_data_list_run
            })
            ivFilterPhone.setImageResource(R.mipmap.ic_type_phone_nor)
            ivFilterDevice.setImageResource(R.mipmap.ic_type_watch_selected)

            phoneFilterSelected = false
            deviceFilterSelected = true
        }

        // 手机选择按钮
        parentFilterPhone.setOnClickListener {
            // 1、手机、手表都没选择，点击手机，则选择手机
            // 2、选中手机，点击手机，不选任何
            // 3、选中手表，点击手机，则选中手机
            if (phoneFilterSelected) {
                phoneFilterSelected = false
            } else {
                phoneFilterSelected = true
            }
            // Tapping phone always clears the watch flag. From state 1, a tap clears both flags
            // and reports 0. From state 0 or 2, a tap sets phone and reports 1.
            deviceFilterSelected = false
            if (!phoneFilterSelected && !deviceFilterSelected) { // 都不选择
                filterListener?.onPositionSelected(0)
            } else if (phoneFilterSelected) { // 选中手机
                filterListener?.onPositionSelected(1)
            } else if (deviceFilterSelected){ // 选中手表
                filterListener?.onPositionSelected(2)
            }
        }

        // 手表选择按钮
        parentFilterDevice.setOnClickListener {
            // 1、手机、手表都没选择，点击手表，则选择手表
            // 2、选择手机，点击手表，则选择手表，反选手机
            // 3、选中手表，点击选择，则不选
            if (deviceFilterSelected) {
                // Tapping watch always clears the phone flag. From state 2, a tap clears both
                // flags and reports 0. From state 0 or 1, a tap selects the watch and reports 2.
                phoneFilterSelected = false
                deviceFilterSelected = false
            } else {
                phoneFilterSelected = false
                deviceFilterSelected = true
            }
            // After the lines above, phoneFilterSelected is always false here, so only 0 or 2 can
            // be reported from this button.
            if (!phoneFilterSelected && !deviceFilterSelected) { // 都不选择
                filterListener?.onPositionSelected(0)
            } else if (phoneFilterSelected) { // 选中手机
                filterListener?.onPositionSelected(1)
            } else if (deviceFilterSelected){ // 选中手表
                filterListener?.onPositionSelected(2)
            }
        }

    }

    /**
     * filterState is expected to be 0, 1 or 2, as in updateFilterState, and it also chooses
     * between the combined, phone and watch fields for 03, 04, 07, 08 and 26.
     */
    fun bindData(sportDataSummary: SumDataEntity, filterState: Int) {

        updateFilterState(filterState)

        // A value is shown only when the combined field for this sport type is non-negative; types
        // not listed give false. The check always reads the combined field, even when a phone or
        // watch filter is active.
        val isAnimDistance = when {
            sportType == SportConstants.SPORT_INDEX_01 -> sportDataSummary.allDuration>=0
            sportType == SportConstants.SPORT_INDEX_08 -> sportDataSummary.walkDistance>=0
            sportType == SportConstants.SPORT_INDEX_09 -> sportDataSummary.tubuWalkDuration>=0
            sportType == SportConstants.SPORT_INDEX_10 -> sportDataSummary.climbDuration>=0
            sportType == SportConstants.SPORT_INDEX_11 -> sportDataSummary.swimDuration>=0
            sportType == SportConstants.SPORT_INDEX_18 -> sportDataSummary.badmintonDuration>=0
            sportType == SportConstants.SPORT_INDEX_03 -> sportDataSummary.outdoorDistance>=0
            sportType == SportConstants.SPORT_INDEX_04 -> sportDataSummary.indoorDuration>=0
            sportType == SportConstants.SPORT_INDEX_07 -> sportDataSummary.rideDistance>=0
            sportType == SportConstants.SPORT_INDEX_21 -> sportDataSummary.ellipticalDuration>= 0
            sportType == SportConstants.SPORT_INDEX_22 -> sportDataSummary.spinningDuration>= 0
            sportType == SportConstants.SPORT_INDEX_23 -> sportDataSummary.yogaDuration>= 0
            sportType == SportConstants.SPORT_INDEX_25 -> sportDataSummary.strengthDuration>= 0
            sportType == SportConstants.SPORT_INDEX_27 -> sportDataSummary.aerobicExerciseDuration>= 0
            sportType == SportConstants.SPORT_INDEX_28 -> sportDataSummary.treadmillDuration>= 0
            sportType == SportConstants.SPORT_INDEX_26 -> sportDataSummary.ropeJumpCount>= 0
            else -> false
        }
        if (isAnimDistance) {
            // Distances go through formatKMKeepTwoNumber, durations through PaceUtils.formatTime,
            // and the rope count is shown as a plain number. Any type without a branch shows
            // "00:00".
            val formatDistance : String = when {
                sportType == SportConstants.SPORT_INDEX_01 -> {
                    // For the overall card, this branch also writes the day's step count into the
                    // hidden step field as a side effect while it builds the duration text.
                    tvTotalStep.text = sportDataSummary.thisDayStep.toString()
                    PaceUtils.formatTime(sportDataSummary.allDuration)
                }
                // For example, with SPORT_INDEX_08 and filterState 2, the watch walking distance
                // is formatted. Any filter value other than 1 or 2 uses the combined distance.
                sportType == SportConstants.SPORT_INDEX_08 -> NumberUtils.formatKMKeepTwoNumber(when (filterState) {
                    1 -> sportDataSummary.walkPhoneDistance
                    2 -> sportDataSummary.walkWatchDistance
                    else -> sportDataSummary.walkDistance
                })
                sportType == SportConstants.SPORT_INDEX_09 -> {
                    PaceUtils.formatTime(sportDataSummary.tubuWalkDuration)
                }
                sportType == SportConstants.SPORT_INDEX_10 -> {
                    PaceUtils.formatTime(sportDataSummary.climbDuration)
                }
                sportType == SportConstants.SPORT_INDEX_11 -> {
                    PaceUtils.formatTime(sportDataSummary.swimDuration)
                }
                sportType == SportConstants.SPORT_INDEX_18 -> {
                    PaceUtils.formatTime(sportDataSummary.badmintonDuration)
                }
                sportType == SportConstants.SPORT_INDEX_21 -> {
                    PaceUtils.formatTime(sportDataSummary.ellipticalDuration)
                }
                sportType == SportConstants.SPORT_INDEX_22 -> {
                    PaceUtils.formatTime(sportDataSummary.spinningDuration);
                }
                sportType == SportConstants.SPORT_INDEX_23 -> {
                    PaceUtils.formatTime(sportDataSummary.yogaDuration);
                }
                sportType == SportConstants.SPORT_INDEX_25 -> {
                    PaceUtils.formatTime(sportDataSummary.strengthDuration);
                }
                sportType == SportConstants.SPORT_INDEX_27 -> {
                    PaceUtils.formatTime(sportDataSummary.aerobicExerciseDuration);
                }
                sportType == SportConstants.SPORT_INDEX_28 -> {
                    PaceUtils.formatTime(sportDataSummary.treadmillDuration);
                }
                // The rope jump count is converted with toString, so it is shown without unit
                // formatting.
                sportType == SportConstants.SPORT_INDEX_26 -> {
                    when (filterState) {
                        1 -> sportDataSummary.ropeJumpPhoneCount
                        2 -> sportDataSummary.ropeJumpWatchCount
                        else -> sportDataSummary.ropeJumpCount
                    }.toString()
                }
                sportType == SportConstants.SPORT_INDEX_03 -> NumberUtils.formatKMKeepTwoNumber(when (filterState) {
                    1 -> sportDataSummary.outdoorPhoneDistance
                    2 -> sportDataSummary.outdoorWatchDistance
                    else -> sportDataSummary.outdoorDistance
                })
                // The indoor card shows a duration, not a distance, even though it follows the
                // same phone, watch or combined selection as the distance types.
                sportType == SportConstants.SPORT_INDEX_04 -> PaceUtils.formatTime((when (filterState) {
                    1 -> sportDataSummary.indoorPhoneDuration
                    2 -> sportDataSummary.indoorWatchDuration
                    else -> sportDataSummary.indoorDuration
                }))
                sportType == SportConstants.SPORT_INDEX_07 -> NumberUtils.formatKMKeepTwoNumber(when (filterState) {
                    1 -> sportDataSummary.ridePhoneDistance
                    2 -> sportDataSummary.rideWatchDistance
                    else -> sportDataSummary.rideDistance
                })
                sportType == SportConstants.SPORT_INDEX_23 -> {
                    PaceUtils.formatTime(sportDataSummary.yogaDuration);
                }
                sportType == SportConstants.SPORT_INDEX_25 -> {
                    PaceUtils.formatTime(sportDataSummary.strengthDuration);
                }
                else -> "00:00"
            }

            tvSumDistance.text = formatDistance
        }
        // Logs the sport type and whether a value was shown, on every bind.
        EZLog.d("Header bindData : $sportType anim :$isAnimDistance")
        // 播放动画
        if (isAnimDistance) {
            // Once the animator exists it is never cleared, so later binds on this holder update
            // the text without fading it in again.
            if (fadeAnimator == null) {
                startFadeAnimation()
            }
        } else { // 不执行动画时直接显示
            // Without a value, alpha is set to 1 so the existing text appears at once. That text
            // is "---" unless an earlier bind replaced it.
            tvSumDistance.alpha = 1f
        }
    }


    /**
     * For the listed types the call returns early and no click listener is set.
     */
    fun setTotalStepClickListener(clicker: View.OnClickListener) {
        if (listOf(SportConstants.SPORT_INDEX_08,SportConstants.SPORT_INDEX_10,
                SportConstants.SPORT_INDEX_26,SportConstants.SPORT_INDEX_11,
                SportConstants.SPORT_INDEX_18).contains(sportType)) {
            return
        }
        // Only the overall card connects the step row to the click listener; every other type
        // returns without setting it.
        if (sportType == SportConstants.SPORT_INDEX_01) {
            parentTotalStep.setOnClickListener(clicker)
        }
    }
}
