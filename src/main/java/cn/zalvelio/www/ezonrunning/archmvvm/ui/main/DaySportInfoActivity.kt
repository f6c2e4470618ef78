/*
 * Shows a month calendar of sport activity and, for the tapped day, a list of cards for a day
 * summary, steps, heart rate and each sport session. The view model is injected first; after that,
 * the arrow buttons and calendar taps send requests to it, and three LiveData streams send results
 * back. The month status drives the header and calendar, the day progress list feeds the calendar,
 * and day summaries replace the adapter's backing list. The adapter picks a view holder from each
 * summary's dataType. The step and heart-rate holders turn comma-separated value strings into
 * chart entries whose axis labels come from formatHourToClock.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.database.entity.HRDayDataEntity
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.database.entity.SportMovementIsReadEntity
import cn.zalvelio.www.database.entity.StepDayDataEntity
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DaySummary
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.DaySportInfoViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.DeviceUiComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import cn.zalvelio.www.ezonrunning.manager.route.RouteManager
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants
import cn.zalvelio.www.ezonrunning.ui.adapter.AllSportViewHolder
import cn.zalvelio.www.ezonrunning.ui.entity.SportData
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.ezonrunning.view.BPInfo
import cn.zalvelio.www.ezonrunning.view.BloodPresureChartView
import cn.zalvelio.www.ezonrunning.view.ChartMoveListener
import cn.zalvelio.www.ezonrunning.view.MonthCalenderView
import cn.zalvelio.www.ezonrunning.view.OnDayClickListener
import cn.zalvelio.www.ezonrunning.view.StepHrChartView
import cn.zalvelio.www.ezonrunning.view.chart.ChartEntry
import cn.zalvelio.www.ezonrunning.view.chart.StepHrChartDataSet
import cn.zalvelio.www.ezonrunning.view.chart.SuffixFormatter
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.NumberUtils
import java.util.ArrayList
import java.util.Calendar
import javax.inject.Inject
import org.jetbrains.anko.backgroundColorResource

class DaySportInfoActivity : BaseActivity() {
    @Inject
    lateinit var viewModel: DaySportInfoViewModel

    /**
     * Backing list for DataAdapter. It is cleared and refilled on every day-summary emission, so
     * adapter positions only hold until the next emission.
     */
    private val daySummaryList = mutableListOf<DaySummary>()

    companion object {
        // Starts the activity without extras, so which month and day appear is left entirely to
        // the view model.
        fun show(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    DaySportInfoActivity::class.java
                )
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Injection must come before initAction and observeLiveData, because both read the
        // lateinit viewModel; calling them earlier would throw
        // UninitializedPropertyAccessException.
        DeviceUiComponent.builder()
            .setModule(
                FragmentViewModelModule(
                    this
                )
            ).build().inject(this)
        initAction()
        observeLiveData()

        // Only the day number reaches the view model; year and month are used just for logging, so
        // the day is resolved against whatever month the view model currently holds.
        findViewById<MonthCalenderView>(R.id.monthCalView).setOnDayClickListener(object : OnDayClickListener{
            override fun onDayClick(year: Int, month: Int, day: Int) {
                EZLog.d("DaySportInfoActivity onDayClick year:$year  , month :$month  , day ："+day)
                viewModel.composeDayData(day)
            }
        })


    }

    private fun initAction() {
        findViewById<ImageView>(R.id.ivLeft).setOnClickListener {
            viewModel.previousMonth()
        }

        findViewById<ImageView>(R.id.ivRight).setOnClickListener {
            viewModel.nextMonth()
        }

        // The adapter is attached once; later updates reuse this instance through
        // notifyDataSetChanged.
        findViewById<RecyclerView>(R.id.recyclerView).adapter = DataAdapter()
    }

    private fun observeLiveData() {
        // The arrows are hidden with INVISIBLE rather than GONE, so the header keeps its layout
        // while an arrow is unavailable.
        viewModel.getMonthLiveData().observe(this, Observer { status ->
            findViewById<ImageView>(R.id.ivLeft).visibility = if (status.isPreHasData) View.VISIBLE else View.INVISIBLE

            // Two-digit years get a "20" prefix, so 24 shows as "2024"; months below 10 get a
            // leading zero, so 3 shows as "03".
            findViewById<TextView>(R.id.tvMonth).text = resources.getString(
                R.string.year_month,
                if (status.year < 100) "20${status.year}" else status.year.toString(),
                if (status.month < 10) "0${status.month}" else status.month.toString()
            )
            findViewById<ImageView>(R.id.ivRight).visibility = if (status.isNextHasData) View.VISIBLE else View.INVISIBLE

            findViewById<MonthCalenderView>(R.id.monthCalView).selectMonth(status.year, status.month)

        })


        viewModel.getDayProgressLiveData().observe(this, Observer { list ->
            findViewById<MonthCalenderView>(R.id.monthCalView).setProgressList(list)
        })

        // There is no diffing: the whole list is swapped and the adapter redraws every row.
        viewModel.getDaySummaryLiveData().observe(this, Observer { list ->
            daySummaryList.clear()
            daySummaryList.addAll(list)
            findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
        })
    }

    override fun activityResId(): Int {
        return R.layout.activity_day_sport_info
    }

    /**
     * Builds an "HH:00" axis label for slots that fall on a whole hour divisible by [mod];
     * the slot [moreHourValue] gets [moreHourStr], every other slot an empty label.
     */
    fun formatHourToClock(
        hourValue: Int,
        mod: Int,
        hourIncrement: Int,
        moreHourValue: Int,
        moreHourStr: String
    ): String {
        // hourValue is a slot index; dividing by hourIncrement gives the whole hour. With
        // half-hour slots (hourIncrement 2), slot 12 gives hour 6 and minute 0, while slot 13
        // gives hour 6 and minute 1*30=30.
        val value = hourValue / hourIncrement
        val minute: Int
        // With hourIncrement 1, every slot is a whole hour, so minute stays 0.
        minute = if (hourIncrement > 1) hourValue % hourIncrement * (60 / hourIncrement) else 0
        // The clock label wins over moreHourValue. For the step chart (mod 6, increment 1), slot 0
        // gives "00:00", 6 gives "06:00", 23 gives "24:00" and 5 gives an empty label.
        return if (value % mod == 0 && minute == 0) {
            if (value < 10) "0$value:00" else "$value:00"
        } else if (hourValue == moreHourValue) {
            moreHourStr
        } else ""
    }

    override fun topBarId(): Int {
        return R.id.title_bar
    }

    private inner class DataAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * dataType also picks the holder in onCreateViewHolder: 1 is a sport row, 2 steps, 3 heart
         * rate, and any other value the day summary.
         */
        override fun getItemViewType(position: Int): Int {
            val daySummary = daySummaryList[position]
            return daySummary.dataType
        }

        override fun getItemCount() = daySummaryList.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is DaySummaryViewHolder) {
                holder.bindData(daySummaryList[position])
            } else if (holder is DayStepInfoViewHolder) {
                holder.bindData(daySummaryList[position])
            } else if (holder is DayHrInfoViewHolder) {
                holder.bindData(daySummaryList[position])
            } else if (holder is AllSportViewHolder) {
                // The background is reset on every bind because recycled sport rows are shared
                // across positions.
                holder.sportDataLayout.backgroundColorResource = R.color.tran
                // A sport row without data stops here, after the background reset, and binds
                // nothing more.
                val item = daySummaryList[position].data?:return
                // startTimestamp, month and year are unwrapped with !!, so a sport entity missing
                // any of them throws a NullPointerException.
                val timestamp = item.startTimestamp!!
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = timestamp
                val month = item.month!!
                // The label uses the same year_month format and zero-padded month as the tvMonth
                // header.
                val date =
                    newSportData(LibApplication.getString(R.string.year_month, item.year.toString(), if (month < 10) "0$month" else month.toString()), item.year!!, month, item)

                holder.bind(
                    date, 0, 0, 0, 0f, 0, false
                )
                holder.itemView.setOnClickListener {
                    // Entities that still need syncing show an error toast instead of opening the
                    // detail page.
                    if (item.needSyncData()) {
                        showToast(getString(R.string.data_error_msg))
                        return@setOnClickListener
                    }
                    // The route is opened by name with parallel lists of argument types and
                    // values, which must stay in matching order.
                    RouteManager.Instance.openPageWithArgs("SportData",listOf(Context::class.java, SportMovementEntity::class.java), listOf(this@DaySportInfoActivity, item))
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }
        }

        private fun newSportData(date :String, year:Int, month:Int,sport : SportMovementEntity):SportData{
            // Every row wraps its entity with the same second argument, 1.
            return SportData(date,year,month, SportMovementIsReadEntity(sport,1))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                1 -> AllSportViewHolder(
                    layoutInflater.inflate(
                        R.layout.item_all_sport,
                        parent,
                        false
                    ), SportConstants.SPORT_INDEX_01)
                2 -> DayStepInfoViewHolder(
                    layoutInflater.inflate(
                        R.layout.item_day_info_step,
                        parent,
                        false
                    )
                )
                3 -> DayHrInfoViewHolder(
                    layoutInflater.inflate(
                        R.layout.item_day_info_hr,
                        parent,
                        false
                    )
                )
                else -> DaySummaryViewHolder(
                    layoutInflater.inflate(
                        R.layout.item_day_sport_summary,
                        parent,
                        false
                    )
                )

            }
        }
    }

    /**
     * Plain text card with the day's calorie total, duration and sport count.
     */
    private inner class DaySummaryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {


        private val tvTotalKCal: TextView = itemView.findViewById(R.id.tvTotalKcal)
        private val tvTotalDuration: TextView = itemView.findViewById(R.id.tvTotalDuration)
        private val tvTotalSportCount: TextView = itemView.findViewById(R.id.tvTotalSportCount)

        fun bindData(daySummary: DaySummary) {
            tvTotalKCal.text = daySummary.totalKcal.toString()
            // totalDuration is formatted by PaceUtils.formatTime rather than shown raw.
            tvTotalDuration.text = PaceUtils.formatTime(daySummary.totalDuration)
            tvTotalSportCount.text = daySummary.sportCount.toString()
        }
    }


    private inner class DayStepInfoViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {


        /**
         * Reused across binds; cleared at the start of each load.
         */
        private var dataEntityList = mutableListOf<ChartEntry>()

        private val dayChartView: StepHrChartView = itemView.findViewById(R.id.day_chart_view)
        private val tvTotal: TextView = itemView.findViewById(R.id.tvTotal)

        init {
            // The chart is configured once per holder, because holders are recycled and only data
            // changes on bind.
            dayChartView.run {
                setAllChartHighLight(true)
                setCanTouch(true)
                setStepChart(true)
                setDrawBgChart(false)
                resetAnimation()
            }
        }

        private fun loadDayData(entity: StepDayDataEntity) {
            dataEntityList.clear()
            val dataSet = StepHrChartDataSet()
            // hour_step_list is a comma-separated list of per-hour step counts; a null list throws
            // here.
            val hours = entity.hour_step_list!!.split(",".toRegex()).toTypedArray()
            var maxValue = 0
            var `val` = 0
            // The chart always gets 24 entries: missing trailing hours become 0 and values past
            // the 24th are ignored. For example, "10,0,250" puts 250 at hour 2 and zeros after it.
            for (i in 0..23) {
                `val` = 0
                `val` = if (i < hours.size) NumberUtils.getInt(hours[i]) else `val`
                // The largest hour scales the chart, and the minimum is fixed at 0 below.
                maxValue = if (`val` > maxValue) `val` else maxValue
                dataEntityList.add(
                    ChartEntry(
                        `val`.toFloat(),
                        formatHourToClock(i, 6, 1, 23, "24:00"),
                        false
                    )
                )
            }
            // The total comes from entity.value, not from the sum of the hourly values.
            tvTotal.text = entity.value.toString()
            // Copied into a new ArrayList so the chart does not hold the holder's list, which is
            // cleared on the next load.
            dataSet.entries = ArrayList(dataEntityList)
            dataSet.maxValue = maxValue.toFloat()
            dataSet.minValue = 0f
            dataSet.useEntryLabels = true
            dataSet.valueFormatter = SuffixFormatter()
            dayChartView.setStepHrChartDataSet(dataSet)
            dayChartView.startAnimation()
        }

        fun bindData(daySummary: DaySummary) {
            // When stepData is null, loadDayData is skipped, and the chart and total keep whatever
            // they last showed.
            dayChartView.setHighLightPointColor(getColorFromAttr(R.attr.sport_color_run))
            daySummary.stepData?.let {
                loadDayData(it)
            }
        }
    }


    /**
     * Turns a day of heart-rate values into 48 half-hour min/max bars and shows the time range of
     * the touched bar.
     */
    inner class DayHrInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val dataEntityList = mutableListOf<BPInfo>()

        val tvRange : TextView = itemView.findViewById(R.id.tvRange)
        private val parentLookDetail: View = itemView.findViewById(R.id.parentLookDetail)
        private val dayHrValueView: BloodPresureChartView = itemView.findViewById(R.id.dayHrValueView)

        init {
            dayHrValueView.setChartAlpha(255)
            dayHrValueView.setRangeColor(
                ContextCompat.getColor( itemView.context, R.color.color_hr_rang_up),
                ContextCompat.getColor(itemView.context, R.color.color_hr_rang_down)
            )
        }

        private fun loadDayData(entity: HRDayDataEntity) {
            dataEntityList.clear()
            // minDatas is split on commas; the loops below read 48 buckets of 30 values, covering
            // indexes 0 to 1439.
            val hours = entity.minDatas!!.split(",".toRegex()).toTypedArray()
            var index = 0
            // Bucket index reads values index*30 to index*30+29; for example, bucket 3 covers 90
            // to 119. Indexes past the list end count as 0.
            while (index < 24 * 2) {
                var maxHrValue = 0
                var minHrValue = 0
                var i = 0
                while (i < 15 * 2) {
                    val dataIndex = index * 15 * 2 + i

                    val `val` = if (dataIndex < hours.size) NumberUtils.getInt(hours[dataIndex]) else 0

                    maxHrValue = if (`val` > maxHrValue) `val` else maxHrValue
                    // Zero counts as no reading: the first non-zero value seeds the minimum.
                    // Values 0,72,65,0 give min 65 and max 72, and an all-zero bucket gives 0 and
                    // 0.
                    if (minHrValue == 0) {
                        minHrValue = `val`
                    } else if (`val` != 0) {
                        minHrValue = if (`val` < minHrValue) `val` else minHrValue
                    }
                    ++i
                }
                // With increment 2 and mod 6, only slots 0, 12, 24 and 36 get clock labels (00:00
                // to 18:00) and slot 47 gets "24:00". The last flag is false exactly for those
                // five slots.
                dataEntityList.add(
                    BPInfo(
                        minHrValue,
                        maxHrValue,
                        formatHourToClock(
                            index,
                            6,
                            2,
                            47.toInt(),
                            "24:00"
                        ),
                        index % 12 != 0 && index != 47.toInt()
                    )
                )
                ++index
            }

        }

        fun bindData(daySummary: DaySummary) {
            // State is reset before binding because the holder is recycled: the range text, click
            // listener and chart data all start empty.
            tvRange.text = ""
            parentLookDetail.setOnClickListener(null)
            dataEntityList.clear()
            // The empty list is shown first so a day without hrData draws no bars from a previous
            // day.
            dayHrValueView.data = dataEntityList
            daySummary.hrData?.let {
                loadDayData(it)
                dayHrValueView.data = dataEntityList
                parentLookDetail.setOnClickListener {
                    // The detail page is keyed by the heart-rate entity's date, which must be
                    // non-null.
                    RouteManager.Instance.openPageWithArgs("LandscapeStepHrData",listOf(Context::class.java, String::class.java), listOf(this@DaySportInfoActivity, daySummary.hrData!!.date!!))
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }


            // The callback is replaced on every bind, so it only affects this row's current chart.
            dayHrValueView.mMoveCallback = object : ChartMoveListener{
                override fun onSingleChartMove(position: Int, data: BPInfo) {
                    // Each position covers 30 minutes: position 13 shows "06:30 - 07:00", and
                    // position 47 ends at "24:00".
                    val startMinute = position*30
                    val endMinute = position*30+30
                    val startHour = startMinute/60
                    val startM = startMinute%60
                    val endHour = endMinute/60
                    val endM = endMinute%60

                    tvRange.text = "${if(startHour<10) "0$startHour" else startHour }:${if(startM<10) "0$startM" else startM } - ${if(endHour<10) "0$endHour" else endHour }:${if(endM<10) "0$endM" else endM }"
                }

            }
        }
    }


}
