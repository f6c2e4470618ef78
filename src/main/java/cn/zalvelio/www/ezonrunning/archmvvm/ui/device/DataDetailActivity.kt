/*
 * Shows one measure from a WeightEntity as a list of chart points, with the weighing's value and
 * the target weight above it and a choice of day, week or month range. initView injects
 * ChartViewModel, reads the type, entity and target weight from the Intent extras that show
 * writes, and observes the view model's title and chart data before requesting either. Picking a
 * range calls showRange, which asks for the matching chart at the weighing's time, or at the
 * current time in seconds when there is no entity. Each list the view model posts replaces
 * entries, which the inner adapter reads directly.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.database.entity.WeightEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ChartViewModel
import cn.zalvelio.www.ezonrunning.di.component.DeviceUiComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.NumberUtils
import com.github.mikephil.charting.data.Entry
import javax.inject.Inject

/**
 * One body measure of a weighing over time (scale screens): the value of the weighing, the target
 * weight, and the measure's averages per hour of that day, or per day over the last 7 or 30 days,
 * as WeightChartRepository computes them (type 0 = body weight).
 */
class DataDetailActivity : BaseActivity() {
    @Inject
    lateinit var viewModel: ChartViewModel

    /**
     * Measure type passed to every chart request; 0 when the extra is absent.
     */
    private var type = 0
    private var weightEntity: WeightEntity? = null
    /**
     * Shared by the chart observer, which refills it, and by EntryAdapter, which reads its size
     * and items.
     */
    private val entries = mutableListOf<Entry>()

    override fun activityResId(): Int = R.layout.activity_data_detail

    override fun topBarId(): Int = R.id.title_bar

    override fun initView(savedInstanceState: Bundle?) {
        DeviceUiComponent.builder().setModule(FragmentViewModelModule(this)).build().inject(this)
        // Missing extras give type 0 and a target weight of 0f, and a missing entity leaves
        // weightEntity null.
        type = intent.getIntExtra(KEY_TYPE, 0)
        weightEntity = intent.getParcelableExtra(KEY_WEIGHT_ENTITY)
        val targetWeight = intent.getFloatExtra(KEY_TARGET_WEIGHT, 0f)

        // With no entity the value text is empty.
        findViewById<TextView>(R.id.tv_detail_value).text = weightEntity?.weight ?: ""
        findViewById<TextView>(R.id.tv_detail_target).text =
            getString(R.string.data_detail_target, NumberUtils.keepOneNumber(targetWeight))
        with(findViewById<RecyclerView>(R.id.rv_detail_chart)) {
            layoutManager = LinearLayoutManager(this@DataDetailActivity)
            adapter = EntryAdapter()
        }
        // Both observers are bound to the activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.getTitleLiveData().observe(this, Observer { titleTopBar?.setTitle(it) })
        viewModel.getChartDataLiveData().observe(this, Observer { list ->
            entries.clear()
            // A null list leaves entries empty; the whole list is then redrawn, since rows can be
            // added, removed or changed.
            list?.let { entries.addAll(it) }
            findViewById<RecyclerView>(R.id.rv_detail_chart).adapter?.notifyDataSetChanged()
        })
        viewModel.setTitle(getString(R.string.data_detail_title))
        findViewById<RadioGroup>(R.id.rg_detail_range).setOnCheckedChangeListener { _, checkedId ->
            showRange(checkedId)
        }
        // check calls the listener above when it changes the selection, which is how the first
        // chart is requested.
        findViewById<RadioGroup>(R.id.rg_detail_range).check(R.id.rb_detail_day)
    }

    private fun showRange(checkedId: Int) {
        // weightTime is treated as seconds: the fallback divides milliseconds by 1000 to match, so
        // 5000 ms gives 5.
        val time = weightEntity?.weightTime ?: (System.currentTimeMillis() / 1000)
        // Any id other than week or month, including -1 from a cleared group, falls back to the
        // hourly chart.
        when (checkedId) {
            R.id.rb_detail_week -> viewModel.showLast7DaysChart(time, type)
            R.id.rb_detail_month -> viewModel.showLast30DaysChart(time, type)
            else -> viewModel.showHourlyChart(time, type)
        }
    }

    private inner class EntryAdapter : RecyclerView.Adapter<EntryViewHolder>() {
        override fun getItemCount() = entries.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryViewHolder {
            return EntryViewHolder(layoutInflater.inflate(R.layout.item_data_detail, parent, false))
        }

        override fun onBindViewHolder(holder: EntryViewHolder, position: Int) {
            holder.bind(entries[position])
        }
    }

    private class EntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvX: TextView = itemView.findViewById(R.id.tv_detail_x)
        private val tvY: TextView = itemView.findViewById(R.id.tv_detail_y)

        fun bind(entry: Entry) {
            // The x label is the entry's data object when it is set, otherwise x cut to an int, so
            // x = 13.7 shows 13.
            tvX.text = (entry.data ?: entry.x.toInt()).toString()
            tvY.text = NumberUtils.keepOneNumber(entry.y)
        }
    }

    companion object {
        private const val KEY_TYPE = "KEY_TYPE"
        private const val KEY_WEIGHT_ENTITY = "KEY_WEIGHT_ENTITY"
        private const val KEY_TARGET_WEIGHT = "KEY_TARGET_WEIGHT"

        @JvmStatic
        fun show(context: Context, type: Int, weightEntity: WeightEntity?, targetWeight: Float) {
            context.startActivity(Intent(context, DataDetailActivity::class.java).apply {
                putExtra(KEY_TYPE, type)
                putExtra(KEY_WEIGHT_ENTITY, weightEntity)
                putExtra(KEY_TARGET_WEIGHT, targetWeight)
            })
        }
    }
}
