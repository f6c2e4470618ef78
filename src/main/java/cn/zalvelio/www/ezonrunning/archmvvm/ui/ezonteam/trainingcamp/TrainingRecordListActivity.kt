/*
 * Shows a training camp's sport records in a RecyclerView, in one of two modes chosen by the
 * launch intent. If a bundle of movement ids is attached, those movements are loaded once and
 * pull-to-refresh is turned off. Otherwise the camp's records are loaded by camp id, swipe refresh
 * is enabled, and further pages are requested as the user scrolls near the end. Each emission of
 * the view model's records rebuilds the shared data list, which the inner adapter reads directly.
 * Injection and the mode flag must be set before the list views and observers are set up.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.database.entity.SportMovementIsReadEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.SportDetailBaseActivity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamTrainingCampRecordViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants
import cn.zalvelio.www.ezonrunning.ui.adapter.AllSportViewHolder
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.DividerItemDecoration
import cn.zalvelio.www.ezonrunning.ui.entity.SportData
import cn.zalvelio.www.http.R as CommR
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.widget.ToastUtils
import kotlinx.android.synthetic.main.activity_training_record_list.*
import java.util.Calendar
import javax.inject.Inject

@InitLayoutRes(layoutId = R.layout.activity_training_record_list, titleBarId = CommR.id.title_bar)
class TrainingRecordListActivity: BaseActivity() {

    /**
     * Backing list read by the adapter for item count and binding; it is cleared and refilled on
     * every records emission.
     */
    val data = mutableListOf<SportData>()
    private val dataAdapter = AllSportAdapter()
    /**
     * True only when no id bundle was passed; it decides whether the scroll listener is attached
     * and whether loadMore does anything.
     */
    private var loadStudentRecord = false

    @Inject
    lateinit var viewModel: EzonTeamTrainingCampRecordViewModel

    private lateinit var linearLayoutManager: LinearLayoutManager

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra reads as 0, which counts as invalid, so the activity finishes before
        // injection and viewModel is never used.
        val id = intent.getLongExtra(keyTrainingCampId, 0)
        if (id == 0L) {
            ToastUtils.show(getString(R.string.team_sport_id))
            finish()
            return
        }
        DaggerEzonTeamComponent.builder()
            .setEzonTeamModule(EzonTeamViewModelModule(this))
            .build()
            .injectTrainingRecordListActivity(this)
        // Has to be set before initSubView, because that method reads it to decide whether paging
        // on scroll is wired up.
        loadStudentRecord = !intent.hasExtra(keyTrainingRecordList)
        initSubView()
        observeLiveData()
        if (intent.hasExtra(keyTrainingRecordList)) {
            // The "arr" key matches the one written by show; if the bundle or array is absent,
            // nothing loads, but refresh is still disabled.
            intent.getBundleExtra(keyTrainingRecordList)?.getLongArray("arr")?.let { arr ->
                viewModel.loadMineTrainingMovements(arr.asList())
            }
            swipeLayout.isEnabled = false
        } else {
            viewModel.loadCampRecords(id)
            swipeLayout.setOnRefreshListener {
                viewModel.refreshRecords()
            }
        }
    }

    private fun initSubView() {
        linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.resources.getDimensionPixelSize(R.dimen.dp1), getColorFromAttr(R.attr.ezon_bg_system_gray)))
        recyclerView.adapter = dataAdapter
        if (loadStudentRecord) {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                // Remembers the last scroll state so that onScrolled only checks for more data
                // while the list is idle, not during a drag or fling.
                var state = RecyclerView.SCROLL_STATE_IDLE

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    state = newState
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // When a drag or fling settles, check once whether the end of the list has
                        // been reached.
                        loadMore()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (state == RecyclerView.SCROLL_STATE_IDLE) {
                        loadMore()
                    }
                }
            })
        }
    }

    private fun loadMore() {
        if (!loadStudentRecord) {
            return
        }
        val lastPosition = linearLayoutManager.findLastVisibleItemPosition()
        // A list with zero or one item never requests more. With 10 items, a last visible position
        // of 8 gives 10 >= 10 and loads more, while 7 gives 9 and does not.
        if (dataAdapter.itemCount > 1) {
            // Request the next page once the second-to-last or the last item is the last visible one
            if (lastPosition + 2 >= dataAdapter.itemCount) {
                viewModel.loadMoreRecords()
            }
        }
    }

    /**
     * Wraps the entity in a SportMovementIsReadEntity with the fixed value 1, together with the
     * date label and the year and month used for display.
     */
    private fun newSportData(date: String, year: Int, month: Int, sportMovementEntity: SportMovementEntity) =
        SportData(
            date,
            year,
            month,
            SportMovementIsReadEntity(
                sportMovementEntity,
                1
            )
        )

    private fun observeLiveData() {
        observeToast(viewModel)
        // The refresh spinner follows the view model's loading state, so it also shows during the
        // initial load and while paging.
        viewModel.loaddingLiveData.observe(this, Observer {
            swipeLayout.isRefreshing = it.isLoading
        })
        viewModel.records.observe(this, Observer {
            data.clear()
            it.forEach { entity ->
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = entity.startTimestamp!!
                // Builds a label with a zero-padded month, so month 5 gives "05" and month 11
                // stays "11". A null year, month or start timestamp throws here.
                val date = "${entity.year}年${if (entity.month!! < 10) "0" else ""}${entity.month}月"
                data.add(newSportData(date, entity.year!!, entity.month!!, entity))
            }
            // The whole list is replaced on each emission, so every row is rebound.
            recyclerView.adapter?.notifyDataSetChanged()
        })
    }

    inner class AllSportAdapter: RecyclerView.Adapter<AllSportViewHolder>() {

        override fun getItemCount(): Int = data.size

        override fun onBindViewHolder(holder: AllSportViewHolder, position: Int) {
            holder.bind(data[position], 0, 0, 0, 0f, 0, false)
            holder.itemView.setOnClickListener {
                // data[position] is read when the click happens, so the row opens whatever entry
                // is at that index in the list at that time.
                SportDetailBaseActivity.show(it.context, data[position].sportMovementEntity)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllSportViewHolder {
            return AllSportViewHolder(layoutInflater.inflate(R.layout.item_all_sport, parent, false),
                SportConstants.SPORT_INDEX_03
            )
        }
    }

    companion object {
        private const val keyTrainingCampId = "trainingCampId"
        private const val keyTrainingRecordList = "trainingRecordList"

        /**
         * The ids are stored as a LongArray in a nested Bundle under "arr". Passing null leaves
         * that extra out, which selects camp mode with refresh and paging.
         */
        fun show(context: Context, trainingCampId: Long, trainingRecordList: Array<Long>? = null) {
            Intent(context, TrainingRecordListActivity::class.java).run {
                putExtra(keyTrainingCampId, trainingCampId)
                if (trainingRecordList != null) {
                    val bundle = Bundle()
                    bundle.putLongArray("arr", trainingRecordList.toLongArray())
                    putExtra(keyTrainingRecordList, bundle)
                }
                context.startActivity(this)
            }
        }
    }

}
