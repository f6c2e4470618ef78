/*
 * Shows blood pressure or blood oxygen readings as a month chart that can flip to a single day's
 * chart inside a ViewSwitcher. Data flows from OxygenBPViewModel through LiveData observers into
 * the two chart views, the header text and the arrow buttons, while the charts' touch and move
 * callbacks drive day selection and the value readout. Which chart is showing is read from the
 * switcher each time rather than stored, and the arrows and close button branch on it. A target
 * date in the intent sets the month to load first and then opens that day after a short delay.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.oxygenbp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.lifecycle.Observer
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.OxygenBPViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.DeviceUiComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import cn.zalvelio.www.ezonrunning.view.BPInfo
import cn.zalvelio.www.ezonrunning.view.BloodPresureChartView
import cn.zalvelio.www.ezonrunning.view.ChartMoveListener
import cn.zalvelio.www.ezonrunning.view.ChartTouchListener
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.ExceptionUtils
import java.util.Calendar
import javax.inject.Inject
import org.jetbrains.anko.textColorResource

class BloodPressureActivity : BaseActivity() {
    @Inject
    lateinit var viewModel: OxygenBPViewModel
    /**
     * Zero-based day of month taken from the intent's target date, so a date on day 15 gives 14;
     * it is the index later passed to showDayView.
     */
    private var lastDayIndex = -1
    /**
     * Set only when a target date parses, and cleared on the first month data, so later month
     * updates never reopen the day chart.
     */
    private var autoClick = false
    /**
     * Fills the lateinit animation fields, so it must run before showDayView or showMonthView
     * touch them, or those calls throw.
     */
    private fun initAnimation() {
        topInAnim = AnimationUtils.loadAnimation(this, R.anim.chart_top_in)
        downOutAnim = AnimationUtils.loadAnimation(this, R.anim.chart_bottom_out)
        downInAnim = AnimationUtils.loadAnimation(this, R.anim.chart_bottom_in)
        topOutAnim = AnimationUtils.loadAnimation(this, R.anim.chart_top_out)
    }

    // The month chart is showing while the day chart is the switcher's next view
    private fun isMonthData(): Boolean {
        val viewSwitcher = findViewById<ViewSwitcher>(R.id.viewSwitcher)
        return viewSwitcher.nextView == findViewById<BloodPresureChartView>(R.id.dayValueView)
    }

    private fun observeLiveData() {
        // Previous arrow follows the "has more month" flag and the next arrow follows the "has
        // more day" flag; INVISIBLE keeps each arrow's layout space when hidden.
        viewModel.getHasMoreMonthLiveData().observe(this, Observer {
            findViewById<ImageView>(R.id.iv_pre_month).isEnabled = it
            findViewById<ImageView>(R.id.iv_pre_month).visibility = if (it) View.VISIBLE else View.INVISIBLE
        })
        viewModel.getHasMoreDayLiveData().observe(this, Observer {
            findViewById<ImageView>(R.id.iv_next_month).isEnabled = it
            findViewById<ImageView>(R.id.iv_next_month).visibility = if (it) View.VISIBLE else View.INVISIBLE
        })
        viewModel.getMonthDayLiveData().observe(this, Observer {
            findViewById<BloodPresureChartView>(R.id.monthView).setData(it)
            // Open the requested day once the month data has arrived
            if (autoClick) {
                autoClick = false
                // Opens the day chart for the target day 300 ms after the month data is handed to
                // the month chart.
                postRunnableDelayed(Runnable {
                    showDayView(lastDayIndex)
                }, 300)
            }
        })
        viewModel.getDayDetailLiveData().observe(this, Observer {
            findViewById<BloodPresureChartView>(R.id.dayValueView).setData(it)
        })
        viewModel.getDateKeyLiveData().observe(this, Observer {
            // A six-character key is formatted as year and month for the month chart; any other
            // length is parsed as yyyyMMdd for the day header.
            when {
                it.length == 6 -> {
                    findViewById<TextView>(R.id.tv_month).text = DateUtils.formatTime("yyyyMM", getString(R.string.year_month, "yyyy", "MM"), it)
                }
                else -> {
                    findViewById<TextView>(R.id.tv_month).text = DateUtils.formatTime("yyyyMMdd", getString(R.string.text_ymd_format), it)
                }
            }
        })
        // The date is set on the view model before refreshMonthData below, so the first month
        // loaded contains the target day; a parse failure is logged and the screen falls back to
        // the plain month view.
        if (intent.hasExtra(keyTargetDate)) {
            val intentDate = intent.getStringExtra(keyTargetDate)
            if (intentDate != null) {
                try {
                    val date = DateUtils.getFormater("yyyyMMdd").parse(intentDate)
                    if (date != null) {
                        val cal = Calendar.getInstance()
                        cal.time = date
                        lastDayIndex = cal.get(Calendar.DAY_OF_MONTH) - 1
                        autoClick = true
                        viewModel.setDateFromCalendar(cal)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ExceptionUtils.exceptionToLog(e)
                }
            }
        }
        // Runs in every case, after all observers are registered so the first results reach the
        // views.
        viewModel.refreshMonthData()
    }

    /**
     * Acts only while the month chart is showing, so a day tap when the day chart is already up
     * does nothing; the day data is requested after the switch.
     */
    private fun showDayView(index: Int) {
        if (isMonthData()) {
            findViewById<ViewSwitcher>(R.id.viewSwitcher).inAnimation = downInAnim
            findViewById<ViewSwitcher>(R.id.viewSwitcher).outAnimation = topOutAnim
            findViewById<ViewSwitcher>(R.id.viewSwitcher).showNext()
            findViewById<ImageView>(R.id.btnClose).setImageResource(getColorResIdFromAttr(R.attr.icon_up_arrow_normal))
            viewModel.loadDayData(index)
        }
    }

    /**
     * From the day chart this flips back and refreshes; from the month chart the close button
     * finishes the activity.
     */
    private fun showMonthView() {
        if (!isMonthData()) {
            findViewById<ViewSwitcher>(R.id.viewSwitcher).inAnimation = topInAnim
            findViewById<ViewSwitcher>(R.id.viewSwitcher).outAnimation = downOutAnim
            findViewById<ViewSwitcher>(R.id.viewSwitcher).showNext()
            findViewById<ImageView>(R.id.btnClose).setImageResource(getColorResIdFromAttr(R.attr.ic_close_circle))
            viewModel.refresh()
        } else {
            finish()
        }

    }

    private lateinit var downInAnim: Animation
    private lateinit var topOutAnim: Animation
    private lateinit var downOutAnim: Animation
    private lateinit var topInAnim: Animation
    override fun activityResId(): Int {
        return R.layout.activity_blood_pressure
    }

    /**
     * Injection has to come first, because every later step reads viewModel.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val builder = DeviceUiComponent.builder()
        builder.setModule(FragmentViewModelModule(this))
        builder.build().inject(this)

        initAnimation()

        // Defaults to true, so an intent without the extra shows blood pressure.
        viewModel.setBPChart(intent.getBooleanExtra(keyBpChart, true))

        findViewById<BloodPresureChartView>(R.id.monthView).setBPChart(viewModel.isBPChart())
        findViewById<BloodPresureChartView>(R.id.dayValueView).setBPChart(viewModel.isBPChart())
        findViewById<TextView>(R.id.tv_date).text = getString(if (viewModel.isBPChart()) R.string.text_avg_bp_title else R.string.text_avg_oxygen_title)
        findViewById<TextView>(R.id.tv_data_value).textColorResource = if (viewModel.isBPChart()) R.color.color_dbp else R.color.color_oxygen

        findViewById<BloodPresureChartView>(R.id.monthView).setMTouchCallback(object : ChartTouchListener {
            override fun onSingleChartTouch(index: Int) {
                showDayView(index)
            }

        })

        // Month readout colours systolic and diastolic separately: with sbp 120 and dbp 80 the
        // text is "120 80", the sbp span covers [0,3) and the dbp span covers [4,6). A dbp of zero
        // is treated as no reading.
        findViewById<BloodPresureChartView>(R.id.monthView).setMMoveCallback(object : ChartMoveListener {
            override fun onSingleChartMove(index: Int, data: BPInfo) {
                if (viewModel.isBPChart()) {
                    if (data.dbpValue != 0) {
                        val spannableString = SpannableString("${data.sbpValue} ${data.dbpValue}")
                        spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_sbp)), 0, data.sbpValue.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_dbp)), data.sbpValue.toString().length + 1, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        findViewById<TextView>(R.id.tv_data_value).text = spannableString
                    } else {
                        // Sets the text colour directly because the "---" text carries no spans.
                        findViewById<TextView>(R.id.tv_data_value).textColorResource = R.color.color_dbp
                        findViewById<TextView>(R.id.tv_data_value).text = "---"
                    }
                } else {
                    // In oxygen mode the oxygen value is read from dbpValue, with zero shown as
                    // "---".
                    findViewById<TextView>(R.id.tv_data_value).textColorResource = R.color.color_oxygen
                    findViewById<TextView>(R.id.tv_data_value).text =
                            if (data.dbpValue != 0) "${data.dbpValue}%"
                            else "---"
                }
            }

        })

        // Day readout shows a plain range, dbp first, for example "80~120", without colour spans.
        findViewById<BloodPresureChartView>(R.id.dayValueView).setMMoveCallback(object : ChartMoveListener {
            override fun onSingleChartMove(index: Int, data: BPInfo) {
                if (viewModel.isBPChart()) {
                    findViewById<TextView>(R.id.tv_data_value).text =
                            if (data.dbpValue != 0) "${data.dbpValue}~${data.sbpValue}"
                            else "---"
                } else {
                    findViewById<TextView>(R.id.tv_data_value).text =
                            if (data.dbpValue != 0) "${data.dbpValue}%"
                            else "---"
                }
            }

        })

        observeLiveData()

        findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            showMonthView()
        }
        // Both arrows step by month while the month chart shows and by day while the day chart
        // shows.
        findViewById<ImageView>(R.id.iv_pre_month).setOnClickListener {
            if (isMonthData()) {
                viewModel.previousMonth()
            } else {
                viewModel.previousDay()
            }

        }
        findViewById<ImageView>(R.id.iv_next_month).setOnClickListener {
            if (isMonthData()) {
                viewModel.nextMonth()
            } else {
                viewModel.nextDay()
            }
        }
    }

    companion object {
        private const val keyBpChart = "keyBpChart"
        private const val keyTargetDate = "keyTargetDate"

        @JvmStatic
        fun show(context: Context, isBPChart: Boolean = true, targetDate: String = "") {
            val intent = Intent(context, BloodPressureActivity::class.java)
            intent.putExtra(keyBpChart, isBPChart)
            if (!TextUtils.isEmpty(targetDate)) {
                intent.putExtra(keyTargetDate, targetDate)
            }
            context.startActivity(intent)
        }
    }
}
