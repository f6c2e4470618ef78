/*
 * Shows one sleep evaluation from the shared SleepViewModel list, picked by the "position"
 * argument. Dagger injection in initView supplies the view model, and lazyLoadData observes its
 * list and passes the chosen entry to fillData. fillData writes the stage durations and
 * percentages, score and heart-rate stats, and feeds quality and heart-rate samples into the chart
 * view. Tapping a stage row or selecting a chart range rewrites the tvTime label. Stored times are
 * "yyyyMMddHHmmss" strings, shown as "HH:mm".
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import cn.zalvelio.www.ble.device.EzonWatchUtils
import cn.zalvelio.www.database.entity.SleepEvalEntity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sleep.SleepViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.DaggerSleepComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import cn.zalvelio.www.ezonrunning.view.RangeListener
import cn.zalvelio.www.ezonrunning.view.SleepSample
import cn.zalvelio.www.http.UserCacheManager
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils
import kotlinx.android.synthetic.main.fragment_single_sleep.*
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class SingleSleepFragment : BaseFragment() {

    @Inject
    lateinit var viewModel: SleepViewModel;

    /**
     * Parses stored timestamps; timeFormatter below renders them, and both are used by formatTime
     * and the chart range listener.
     */
    private val dateTimeFormatter = DateUtils.getFormater("yyyyMMddHHmmss")
    private val timeFormatter = DateUtils.getFormater("HH:mm")

    override fun fragmentResId(): Int {
        return R.layout.fragment_single_sleep
    }

    override fun initView(savedInstanceState: Bundle?) {
        val sleepComponent = DaggerSleepComponent.builder();
        val sleepModule = FragmentViewModelModule(this)
        // viewModel is lateinit, so it must be injected here before lazyLoadData reads it, or the
        // read throws.
        sleepComponent.setSleepModule(sleepModule).build().inject(this)
    }

    override fun lazyLoadData() {
        EZLog.d("SingleSleepFragment lazyLoadData position :   ${arguments?.getInt("position", -1)}")
        // Each emission re-reads the position argument and rebuilds every view and click listener
        // from that list entry.
        viewModel.getSleepEvalLiveData().observe(this, Observer { it ->
            val position = arguments!!.getInt("position", -1)
            fillData(it[position]);
        })

    }

    private fun fillData(sleepEvalEntity: SleepEvalEntity) {
        val time = "${formatTime(sleepEvalEntity.startTime)} - ${formatTime(sleepEvalEntity.endTime)}"
        tvTime.text = time;
        val isT8 = EzonWatchUtils.isT8SeriesType(
            UserCacheManager.getInstance().getTypeName(sleepEvalEntity.deviceTypeId)
        )
        EZLog.d("SingleSleepFragment lazyLoadData fillData  time:  $time  , position :${arguments?.getInt("position", -1)}")
        // Wake time counts toward the total only for T8-series devices: deep 120, light 240, wake
        // 30 gives 390 on T8 and 360 otherwise, so elsewhere the wake percentage comes on top of
        // deep plus light.
        val sleepAllTime = sleepEvalEntity.deepSleepTime + sleepEvalEntity.lightSleepTime + if (isT8) sleepEvalEntity.wakeupTime else 0
        tvDeepTime.text = formatMin(sleepEvalEntity.deepSleepTime)
        tvDeepTimePercent.text = formatPercent(R.string.text_sleep_deep_format, sleepEvalEntity.deepSleepTime, sleepAllTime)
        tvLightTime.text = formatMin(sleepEvalEntity.lightSleepTime)
        tvLightTimePercent.text = formatPercent(R.string.text_sleep_light_format, sleepEvalEntity.lightSleepTime, sleepAllTime)

        tvWakeupTime.text = formatMin(sleepEvalEntity.wakeupTime)
        tvWakeUpTimePercent.text = formatPercent(R.string.text_sleep_wakeup_format, sleepEvalEntity.wakeupTime, sleepAllTime)

        tvSleepTotal.text = formatMin(sleepAllTime)
        tvSleepScore.text = sleepEvalEntity.evalResult.toString()
        tvSleepStart.text = formatTime(sleepEvalEntity.startTime)
        tvSleepEnd.text = formatTime(sleepEvalEntity.endTime)

        fillHr(sleepEvalEntity.hrList)
        fillChat(sleepEvalEntity)
        EZLog.d("SingleSleepFragment lazyLoadData fillData  sleepEvalEntity:  " + sleepEvalEntity)

        // Stage codes 1, 2 and 3 match getSleepStrByState, where 1 is deep, 2 is light and
        // anything else is wake.
        parentDeep.setOnClickListener{
            clickSleep(sleepEvalEntity, 1)
        }

        parentLight.setOnClickListener{
            clickSleep(sleepEvalEntity, 2)
        }

        parentWake.setOnClickListener {
            clickSleep(sleepEvalEntity, 3)
        }
    }

    private fun clickSleep(sleepEvalEntity: SleepEvalEntity, sleepState: Int) {
        // Besides highlighting the stage in the chart, this resets the label to the whole night's
        // span, replacing any range text set by onRange.
        sleepView.setLightSleepState(sleepState)
        val time = "${formatTime(sleepEvalEntity.startTime)} - ${formatTime(sleepEvalEntity.endTime)}"
        tvTime.text = time
    }

    private fun fillChat(sleepEvalEntity: SleepEvalEntity) {

        // Chart indices are minute offsets from startTime; with a start of 23:10, startIdx 50 and
        // endIdx 95 the label reads "<stage> 00:00 - 00:45".
        sleepView.setRangeListener(object :RangeListener{
            override fun onRange(startIdx: Int, endIdx: Int, sleepState: Int) {
                val instance = Calendar.getInstance()
                instance.time = try {
                    dateTimeFormatter.parse(sleepEvalEntity.startTime)
                } catch (e: ParseException) {
                    e.printStackTrace()
                    // Returns only from onRange, so an unparsable start time leaves the label
                    // unchanged.
                    return
                }
                instance.add(Calendar.MINUTE, startIdx)
                val start = timeFormatter.format(instance.time)
                instance.time = dateTimeFormatter.parse(sleepEvalEntity.startTime)
                instance.add(Calendar.MINUTE, endIdx)
                val end = timeFormatter.format(instance.time)

                val time = String.format("%s %s - %s", getSleepStrByState(sleepState), start, end)
                tvTime.text = time
            }
        })

        var quality = sleepEvalEntity.qualityList.split(",");
        var hr = sleepEvalEntity.hrList.split(",");
        // 有些数据quality 与 hr 数据长度不一致 强制转换一致
        if (quality.size > hr.size) {
            quality = quality.toMutableList().subList(0, hr.size);
        } else if (quality.size < hr.size) {
            hr = hr.toMutableList().subList(0, quality.size);
        }
        val sleepDataList = mutableListOf<SleepSample>();

        // Samples pair quality and heart rate at the same index, with the index as the sample's
        // position; after trimming, 5 quality and 3 hr values give 3 samples.
        quality.forEachIndexed{ index, s ->
            val range = SleepSample(NumberUtils.getInt(hr[index]), NumberUtils.getInt(s), index)
            sleepDataList.add(range);
        }

        sleepView.setStartTime(DateUtils.formatTime("yyyyMMddHHmmss", "HH:mm", sleepEvalEntity.startTime))
        sleepView.setEndTime(DateUtils.formatTime("yyyyMMddHHmmss", "HH:mm", sleepEvalEntity.endTime))
        sleepView.setData(sleepDataList)
    }

    private fun fillHr(hrListStr: String) {
        when {
            TextUtils.isEmpty(hrListStr) -> {
                tvLowHr.text = "---";
                tvUpHr.text = "---";
                tvAvgHr.text = "---"
            }
            else -> {
                // Unparsable entries become 0 and are dropped with zeros, so "0,60,70,80" shows
                // low 60, up 80, average 70.
                val hrList = hrListStr.split(",").map { NumberUtils.getInt(it, 0) };
                val filterHrList = hrList.filter { it > 0 };
                // With no positive values max and min are null and become -1, and the average of
                // an empty list is NaN; each case shows "---".
                val maxHr = filterHrList.max() ?: -1
                val minHr = filterHrList.min() ?: -1;
                val avgHr = filterHrList.average();
                tvUpHr.text = if (maxHr == -1) "---" else maxHr.toString();
                tvLowHr.text = if (minHr == -1) "---" else minHr.toString();
                tvAvgHr.text = if (avgHr.isNaN()) "---" else avgHr.toInt().toString();
            }
        }
    }

    /**
     * An empty time formats epoch 0 in the device time zone, so the result depends on that zone; a
     * parse failure returns the input unchanged.
     */
    fun formatTime(time: String): String {
        if (TextUtils.isEmpty(time)) {
            return timeFormatter.format(Date(0));
        }
        return try {
            timeFormatter.format(dateTimeFormatter.parse(time))
        } catch (e: ParseException) {
            e.printStackTrace()
            time
        }
    }

    /**
     * Under an hour the total minutes go to R.string.min; otherwise hours and minutes are
     * zero-padded, so 125 gives "02" and "05" and 45 gives 45.
     */
    private fun formatMin(min: Int): String {
        val houer = min / 60;
        val minute = min % 60;
        return if (houer == 0) {
            getString(R.string.min, min)
        } else {
            getString(R.string.text_sleep_time_format, if (houer < 10) "0$houer" else "$houer", if (minute < 10) "0$minute" else "$minute");
        }
    }

    private fun formatPercent(resId: Int, value: Int, total: Int): String {
        // Integer division truncates, so 100 of 360 shows 27%; a zero total shows 0% instead of
        // dividing by zero.
        return "${getString(resId)} " + "${if (total == 0) 0 else value * 100 / total}%";
    }

    private fun getSleepStrByState(state: Int): String {
        return when (state) {
            1 -> getString(R.string.text_sleep_deep_format)
            2 -> getString(R.string.text_sleep_light_format)
            else -> getString(R.string.text_sleep_wakeup_format)
        }
    }


}
