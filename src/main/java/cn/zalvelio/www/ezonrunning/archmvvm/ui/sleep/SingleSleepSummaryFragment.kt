/*
 * Shows one page of a sleep summary. When it is lazily loaded, it reads its page position from its
 * arguments and observes that position's summary LiveData from the injected SleepViewModel. Each
 * emission writes the date range, the average durations, the average start and end times and the
 * chart data into the layout. initView injects the view model through a Dagger component built
 * with the host activity, so it has to run before lazyLoadData. The private helpers turn minute
 * counts and timestamp strings into display text.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.zalvelio.www.ezonrunning.archmvvm.entity.SleepSummaryData
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sleep.SleepViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.DaggerSleepComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import cn.zalvelio.www.ezonrunning.view.SleepSummaryChatView

import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog

import java.text.ParseException
import java.util.Date

import javax.inject.Inject

class SingleSleepSummaryFragment : BaseFragment() {
    @Inject
    lateinit var viewModel: SleepViewModel
    /**
     * Parses compact 14-digit timestamp strings for formatTime(String), which then re-renders them
     * with timeFormatter as hour and minute only.
     */
    private val dateTimeFormatter = DateUtils.getFormater("yyyyMMddHHmmss")
    private val timeFormatter = DateUtils.getFormater("HH:mm")

    private fun fillData(sleepSummaryData: SleepSummaryData) {
        EZLog.d("SingleSleepSummaryFragment lazyLoadData fillData SleepSummaryData ：$sleepSummaryData  sleepSummaryData.list.size : ${sleepSummaryData.list.size}")
        // Start and end dates arrive as yyyyMMdd strings. Each is reformatted with the localized
        // text_ymd_format pattern, and the two are joined with " ~ ".
        requireView().findViewById<TextView>(R.id.tvDateTime).text = String.format("%s ~ %s", DateUtils.formatTime("yyyyMMdd", getString(R.string.text_ymd_format), sleepSummaryData.startDate), DateUtils.formatTime("yyyyMMdd", getString(R.string.text_ymd_format), sleepSummaryData.endDate))
        requireView().findViewById<TextView>(R.id.tvDeepTime).text = formatMin(sleepSummaryData.avgDeepSleep)
        requireView().findViewById<TextView>(R.id.tvLightTime).text = formatMin(sleepSummaryData.avgLightSleep)
        requireView().findViewById<TextView>(R.id.tvWakeupTime).text = formatMin(sleepSummaryData.avgWakeupSleep)
        requireView().findViewById<TextView>(R.id.tvSleepTotal).text = formatMin(sleepSummaryData.avgSleepMin)
        requireView().findViewById<TextView>(R.id.tvAvgStartTime).text = formatTime(sleepSummaryData.avgStartSleepTime)
        requireView().findViewById<TextView>(R.id.tvAvgEndTime).text = formatTime(sleepSummaryData.avgEndSleepTime)
        // The chart receives the raw list together with the data type, so it can lay the bars out
        // for the week, month or year view.
        requireView().findViewById<SleepSummaryChatView>(R.id.sleepSummaryView).setData(sleepSummaryData.list, sleepSummaryData.dataType)
    }

    /**
     * Splits the minutes into hours and remainder. For example, 75 gives 1 and 15, shown as "01"
     * and "15" in text_sleep_time_format. With formatHour true, 45 has hour 0 and uses the plain
     * R.string.min text instead.
     */
    private fun formatMin(totalMin: Int, formatHour: Boolean = true): String {

        val hour = totalMin / 60
        val min = totalMin % 60
        return if ( hour == 0 && formatHour){
            getString(R.string.min, totalMin)
        }else {
            getString(
                    R.string.text_sleep_time_format,
                    if (hour < 10) "0$hour" else hour.toString(),
                    if (min < 10) "0$min" else min.toString()
            )
        }
    }

    private fun formatPercent(resId: Int, min: Int, totalMin: Int): String {
        return "${getString(resId)} ${(min * 100) / totalMin}%"
    }

    /**
     * Reads the value as minutes since midnight. For example, 1385 gives 23 and 5, so the result
     * is "23:05". Zero is treated as no data and gives "---", so an exact midnight also shows
     * "---".
     */
    private fun formatTime(time: Int): String {
        if (time == 0) {
            return "---"
        }
        val hour = time / 60
        val min = time % 60
        return "${if (hour >= 10) "$hour" else "0$hour"}:${if (min >= 10) "$min" else "0$min"}"
    }

    /**
     * An empty string falls back to the current time, and an unparseable string is returned
     * unchanged, so this never throws for bad input.
     */
    fun formatTime(time: String): String {
        if (TextUtils.isEmpty(time)) {
            return timeFormatter.format(Date())
        }
        return try {
            val parse = dateTimeFormatter.parse(time)
            timeFormatter.format(parse)
        } catch (e: ParseException) {
            e.printStackTrace()
            time
        }

    }

    /**
     * Removing the old observers first stops repeated lazy loads from stacking observers on the
     * same LiveData, each of which would call fillData again.
     */
    private fun refreshData(position: Int) {
        viewModel.getSummaryLiveData(position).run {
            removeObservers(this@SingleSleepSummaryFragment)
            observe(this@SingleSleepSummaryFragment, Observer<SleepSummaryData> {
                fillData(it)
            })
        }
    }

    override fun fragmentResId(): Int = R.layout.fragment_single_sleep_summary

    override fun initView(savedInstanceState: Bundle?) {
        // viewModel is lateinit, so reading it before this injection throws.
        DaggerSleepComponent.builder().setSleepModule(FragmentViewModelModule(this@SingleSleepSummaryFragment.requireActivity())).build().inject(this@SingleSleepSummaryFragment)
    }

    override fun lazyLoadData() {
        EZLog.d("SingleSleepSummaryFragment lazyLoadData position :   ${arguments?.getInt("position", -1)}")
        // A missing argument passes -1 to the view model; what it returns for that index is up to
        // SleepViewModel.
        refreshData(arguments?.getInt("position", -1) ?: -1)
    }

}
