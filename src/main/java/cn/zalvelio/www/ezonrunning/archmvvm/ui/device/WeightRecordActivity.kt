/*
 * Shows the user's weight records grouped by day, each day expandable to its individual
 * measurements, with an edit mode for selecting and deleting them. initView injects the view
 * model, binds the day list to a RecyclerView, requests all records and then registers the
 * LiveData observers that fill and refresh that list. The title bar's right button toggles
 * isManage and the view model's edit mode, which shows the delete button and checkboxes. A delete
 * click collects the checked records into deleteList, drops fully checked days at once and hands
 * the records to the view model. An emission of the all-records LiveData then removes the
 * remaining checked rows and calls saveWeights.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import butterknife.OnClick

import cn.zalvelio.www.database.CodeTokenSaver
import cn.zalvelio.www.database.entity.WeightEntity
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.entity.WeightDateData
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.WeightRecordViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.DeviceUiComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import cn.zalvelio.www.ezonrunning.utils.TimeUtil
import cn.zalvelio.www.ezonrunning.utils.WeightErrorUtils
import cn.zalvelio.www.http.EzonHttpApi

import com.cyrorio.lib.base.ui.base.BaseActivity

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Comparator

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_weight_record.*

class WeightRecordActivity : BaseActivity() {

    // Injected in initView through DeviceUiComponent, so it must not be touched before that
    // injection runs.
    @Inject
    lateinit var viewModel: WeightRecordViewModel

    // Edit-mode flag read by both view holders on every bind; it is flipped in onRightClick before
    // the view model is told, so the rebind triggered by the edit-mode LiveData already sees the
    // new value.
    private var isManage: Boolean = false
    // Backing list of the outer adapter; it is mutated in place and followed by
    // notifyDataSetChanged, never replaced.
    private var weightDateList = mutableListOf<WeightDateData>()
    // Filled by onClick and read by the all-records observer; it is cleared only at the start of
    // the next delete click.
    private var deleteList = mutableListOf<SaveDeleteData>()
    // Taken from the launching intent (0 when absent) and passed on to the detail screen.
    private var targetWeight: Float = 0f


    private fun observeLiveData() {
        viewModel.apply {
            // Any value posted here finishes the activity with its exit transition; onLeftClick
            // reaches this through viewModel.showLoading.
            getLoadingLiveData().observe(this@WeightRecordActivity, Observer {
                androidx.core.app.ActivityCompat.finishAfterTransition(this@WeightRecordActivity)
            })
            toastLiveData.observe(this@WeightRecordActivity, Observer {
                this@WeightRecordActivity.showToast(it)
            })
            getRecordsLiveData().observe(this@WeightRecordActivity, Observer {
                // Group the records by day
                val map = hashMapOf<String, MutableList<WeightEntity>>()
                for (i in it.indices) {
                    // weightTime is in seconds, so it is multiplied by 1000 for the millisecond
                    // timestamp; records sharing the same formatted date string land in one
                    // bucket.
                    val entityList = map[TimeUtil.getDate2String(it[i].weightTime.toLong() * 1000, TimeUtil.DATE_PATTERN)]
                    if (entityList == null) {
                        val list = mutableListOf<WeightEntity>()
                        list.add(it[i])
                        map[TimeUtil.getDate2String(it[i].weightTime.toLong() * 1000, TimeUtil.DATE_PATTERN)] = list
                    } else entityList.add(it[i])
                }
                val keySet = map.keys
                val keys = keySet.toTypedArray()
                // Keys are unique map keys, so the comparator never meets equal strings and never
                // needs to return 0.
                keys.sortWith(MyComparator())
                for (i in keys.indices) {
                    val selectList = mutableListOf<Boolean>()
                    val entityList = map[keys[i]]
                    var weights = 0.0f
                    // Each record gets an unchecked selection flag at the same index as the
                    // record, so childSelectList and weightEntitys stay parallel.
                    for (j in entityList!!.indices) {
                        weights += entityList[j].weight.toFloat()
                        selectList.add(false)
                    }
                    // Per-day mean rounded half-up to one decimal; e.g. 60.0, 61.0 and 61.0 give
                    // 182 / 3 = 60.666…, shown as 60.7.
                    val dayWeight = BigDecimal(1.0 * weights / entityList.size).setScale(1, RoundingMode.HALF_UP).toFloat()
                    val weightDateData = WeightDateData(keys[i], dayWeight, entityList, false, false, selectList)
                    weightDateList.add(weightDateData)
                }
                rv_weight_record.adapter?.notifyDataSetChanged()
            })
            // Both branches rebind every row so the day and record checkboxes pick up the current
            // isManage visibility.
            getEditModeLiveData().observe(this@WeightRecordActivity, Observer {
                if (it) {
                    tv_delete.isVisible = true
                    rv_weight_record.adapter?.notifyDataSetChanged()
                } else {
                    tv_delete.isVisible = false
                    rv_weight_record.adapter?.notifyDataSetChanged()
                }

            })
            getAllRecordsLiveData().observe(this@WeightRecordActivity, Observer {
                // deleteList was filled walking days and records from the last index down, so
                // removing in that order leaves the earlier indices still valid. Days removed
                // whole in onClick shifted the day indices, so each record's day is found again.
                for (i in deleteList.indices) {
                    val day = weightDateList.find { it.weightEntitys.contains(deleteList[i].weightEntity) } ?: continue
                    day.childSelectList.removeAt(deleteList[i].childIndex)
                    day.weightEntitys.removeAt(deleteList[i].childIndex)
                }

                // The view model receives the emitted records after the local list has been
                // trimmed, and the redraw follows.
                viewModel.saveWeights(it)
                rv_weight_record.adapter?.notifyDataSetChanged()
            })
        }
    }

    override fun activityResId(): Int = R.layout.activity_weight_record

    override fun topBarId(): Int = R.id.title_bar

    override fun initView(savedInstanceState: Bundle?) {
        // Keeps the display awake for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val builder = DeviceUiComponent.builder()
        builder.setModule(FragmentViewModelModule(this))
        builder.build().inject(this)
        // Read after injection and before any record can be opened, since the detail click passes
        // it on.
        targetWeight = intent.getFloatExtra(TARGET_WEIGHT, 0.0f)
        rv_weight_record.layoutManager = LinearLayoutManager(this)
        (rv_weight_record.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rv_weight_record.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // The adapter holds weightDateList itself, so the observers' in-place additions and
        // removals show up after notifyDataSetChanged.
        rv_weight_record.adapter = FactoryListAdapter<WeightDateData>(weightDateList, object : ItemAdapter<WeightDateData>() {
            override fun layoutId(viewType: Int): Int {
                return R.layout.item_record_time
            }

            override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<WeightDateData> {
                return WeightRecordViewHolder(itemView)
            }
        })
        // Loading starts before the observers are registered; a LiveData value already set by then
        // is still delivered once they become active.
        viewModel.getAllRecordData()
        observeLiveData()
    }

    // Binds one day row: date, average weight, expand arrow, day checkbox and a nested list of
    // that day's records.
    inner class WeightRecordViewHolder(itemView: View) : BaseViewHolder<WeightDateData>(itemView) {
        private val cbDelete: CheckBox = itemView.findViewById<View>(R.id.cb_delete) as CheckBox
        private val tvTime: TextView = itemView.findViewById<View>(R.id.tv_time) as TextView
        private val tvDayWeight: TextView = itemView.findViewById<View>(R.id.tv_day_weight) as TextView
        val rvHistory: RecyclerView = itemView.findViewById<View>(R.id.rv_history) as RecyclerView
        val ivArrow: ImageView = itemView.findViewById<View>(R.id.iv_record_arrow) as ImageView
        override fun bindView(data: WeightDateData, position: Int) {
            tvTime.text = data.time
            tvDayWeight.text = "${data.dayWeight}"
            // Toggling writes data.visible so the expanded state survives rebinding and view
            // recycling; the later block restores it from that flag.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (rvHistory.isShown) {
                        ivArrow.background = ContextCompat.getDrawable(this@WeightRecordActivity, R.mipmap.ic_line_item_right)
                        rvHistory.isVisible = false
                        data.visible = false
                    } else {
                        ivArrow.background = ContextCompat.getDrawable(this@WeightRecordActivity, R.mipmap.ic_line_item_bottom)
                        rvHistory.isVisible = true
                        data.visible = true
                    }
                }
            })

            if (data.visible) {
                ivArrow.background = ContextCompat.getDrawable(this@WeightRecordActivity, R.mipmap.ic_line_item_bottom)
                rvHistory.isVisible = true
            } else {
                ivArrow.background = ContextCompat.getDrawable(this@WeightRecordActivity, R.mipmap.ic_line_item_right)
                rvHistory.isVisible = false
            }

            rvHistory.layoutManager = LinearLayoutManager(this@WeightRecordActivity)
            (rvHistory.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            rvHistory.addItemDecoration(DividerItemDecoration(this@WeightRecordActivity, DividerItemDecoration.VERTICAL))
            // The nested adapter wraps the day's own weightEntitys list, so removals made by the
            // all-records observer apply here once the outer list is refreshed.
            rvHistory.adapter = FactoryListAdapter<WeightEntity>(data.weightEntitys, object : ItemAdapter<WeightEntity>() {
                override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<WeightEntity> {
                    return WeightHistoryViewHodler(itemView, data)
                }

                override fun layoutId(viewType: Int): Int {
                    return R.layout.item_record_history
                }
            })
            if (isManage) {
                cbDelete.isVisible = true
            } else {
                cbDelete.isVisible = false
            }

            // The previous row's listener is cleared before the checked state is set, so no
            // listener fires here.
            cbDelete.setOnCheckedChangeListener(null)
            cbDelete.isChecked = data.parentSelect

            // Checking a day selects or clears all of its records
            cbDelete.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // Checking the day overwrites every record flag, then the nested list is
                    // rebound so each record checkbox shows the new state.
                    data.parentSelect = isChecked
                    for (i in 0 until data.childSelectList.size) {
                        data.childSelectList[i] = isChecked
                    }
                    (rvHistory.adapter ?: throw NullPointerException()).notifyDataSetChanged()
                }
            })
        }
    }


    // Binds one measurement inside a day; weightDateData is the owning day, and position indexes
    // its childSelectList.
    inner class WeightHistoryViewHodler(itemView: View, var weightDateData: WeightDateData) : BaseViewHolder<WeightEntity>(itemView) {
        val cbChildDelete: CheckBox = itemView.findViewById<View>(R.id.cb_child_delete) as CheckBox
        private val ivRecordAvatar: ImageView = itemView.findViewById<View>(R.id.iv_record_avatar) as ImageView
        private val tvHistoryTime: TextView = itemView.findViewById<View>(R.id.tv_history_time) as TextView
        private val tvErrorInfo: TextView = itemView.findViewById<View>(R.id.tv_error_info) as TextView
        private val tvHistoryWeight: TextView = itemView.findViewById<View>(R.id.tv_history_weight) as TextView
        override fun bindView(data: WeightEntity, position: Int) {
            // Each row's avatar comes from the signed-in user's stored profile, not from the
            // record.
            val response = CodeTokenSaver.getInstance().userInfo

            EzonHttpApi.loadCircleUserIcon(response.icon.smallPath, ivRecordAvatar)
            tvHistoryTime.text = TimeUtil.getDate2String(data.weightTime.toLong() * 1000, "HH:mm")
            // An empty localized text means the two error flags produce no message, so the error
            // line is hidden and its text cleared.
            if (TextUtils.isEmpty(WeightErrorUtils.getLocalizedText(data.biaErrFlag, data.bceErrFlag))) {
                tvErrorInfo.isVisible = false
                tvErrorInfo.text = ""
            } else {
                tvErrorInfo.isVisible = true
                tvErrorInfo.text = WeightErrorUtils.getLocalizedText(data.biaErrFlag, data.bceErrFlag)
            }
            tvHistoryWeight.text = data.weight

            if (isManage) {
                cbChildDelete.isVisible = true
            } else {
                cbChildDelete.isVisible = false
            }
            // As with the day checkbox, the previous listener is cleared before the state is
            // restored so restoring it does not write into another row's flags.
            cbChildDelete.setOnCheckedChangeListener(null)
            // Checking a single record does not change the day's parentSelect flag.
            cbChildDelete.isChecked = weightDateData.childSelectList[position]
            cbChildDelete.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    weightDateData.childSelectList[position] = isChecked
                }
            })
            // In edit mode a row tap toggles the checkbox, and its listener records the flag;
            // outside edit mode it may open the detail screen.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isManage) {
                        cbChildDelete.isChecked = !cbChildDelete.isChecked
                    } else {
                        // Details are only shown for measurements without errors
                        if (data.biaErrFlag == "0" && data.bceErrFlag == "0") {
                            // Index 0 and the day's target weight are passed with the tapped
                            // record.
                            DataDetailActivity.show(this@WeightRecordActivity, 0, data, targetWeight)
                        }
                    }
                }
            })
        }

    }

    // show puts target under TARGET_WEIGHT, the same key initView reads back with getFloatExtra.
    companion object {
        const val TARGET_WEIGHT = "target_weight"
        @JvmStatic
        fun show(context: Context, target: Float) {
            val intent = Intent(context, WeightRecordActivity::class.java)
            intent.putExtra(TARGET_WEIGHT, target)
            context.startActivity(intent)

        }
    }

    @OnClick(R.id.tv_delete)
    fun onClick(view: View) {
        // Days and records are walked from the last index down, so removing a day here does not
        // shift the days still to be visited.
        if (view.id == R.id.tv_delete) {
            deleteList.clear()
            for (i in weightDateList.size - 1 downTo 0) {
                var isAllSelect = true
                // Example: a day of three records with indices 0 and 2 checked adds (2) then (0)
                // to deleteList and keeps the day, whose record at index 1 survives the later
                // removal.
                for (j in weightDateList[i].childSelectList.size - 1 downTo 0) {
                    if (weightDateList[i].childSelectList[j]) {
                        val delete = SaveDeleteData(i, j, weightDateList[i].weightEntitys[j])
                        deleteList.add(delete)
                    } else {
                        isAllSelect = false
                    }
                }
                // A day whose records are all selected is removed entirely
                if (isAllSelect) {
                    // A day with no unchecked record is removed whole here; a day holding no
                    // records also counts as all checked.
                    weightDateList.removeAt(i)
                }
            }
            val list = mutableListOf<WeightEntity>()
            for (saveDeleteData in deleteList) {
                list.add(saveDeleteData.weightEntity)
            }
            // Only WeightEntity objects are sent; the local removal of partially checked days
            // waits for the all-records observer.
            viewModel.deleteBfsInfos(list)
        }
    }

    // The activity closes through the loading observer rather than finishing directly here.
    override fun onLeftClick() {
        viewModel.showLoading()
    }

    // Alternates between entering and leaving edit mode; the flag is set before the view model
    // call.
    override fun onRightClick() {
        if (!isManage) {
            isManage = true
            viewModel.enterEditMode()
        } else {
            isManage = false
            viewModel.exitEditMode()
        }
    }

    // Holds the day and record indices as they were when the delete was collected, together with
    // the record itself; the all-records observer finds the day again by the record.
    inner class SaveDeleteData(var parentIndex: Int, var childIndex: Int, var weightEntity: WeightEntity) {

    }

    // A transparent window background, together with the translucent status bar below, lets the
    // layout draw behind them.
    override fun setBackground() {
        window.setBackgroundDrawableResource(R.color.transparent)
    }

    override fun isTranslucentStatus(): Boolean {
        return true
    }

    // Orders the date keys in descending order
    inner class MyComparator : Comparator<String> {
        /**
         * Returns 1 whenever o1 sorts before o2, so keys end up in descending string order; both
         * arguments are asserted non-null.
         */
        override fun compare(o1: String?, o2: String?): Int {
            if (o1!!.compareTo(o2!!) < 0) return 1
            else return -1
        }
    }
}
