/*
 * Shows a refreshable, paged list of growth-value detail records. After Dagger injects the
 * ViewModel, swipe-to-refresh and scrolling to the end ask it for a refresh or the next page. Each
 * list it emits replaces the contents of a local list that the adapter and view holder share. A
 * loading signal toggles the spinner and stops the swipe indicator. Rows group records by day,
 * showing a date header only where the day changes.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.grow

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.GrowthViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerMensesGrowthComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import com.zalvelio.protocbuf.entity.UserPointOuterClass.EzonGrowthLevelDetailModel
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.ui.base.preload.Preload
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.widget.ToastUtils
import kotlinx.android.synthetic.main.activity_growth_details.*
import java.util.Date
import javax.inject.Inject

/**
 * 生长值详情
 */
@Preload(preloadCmdId = [2])
@InitLayoutRes(R.layout.activity_growth_details, titleBarId = cn.zalvelio.www.http.R.id.title_bar)
class MyGrowthDetailsActivity : BaseActivity() {
    /**
     * Assigned by the Dagger injection in initView, so that call must run before observeLiveData
     * reads it, or lateinit access throws.
     */
    @Inject
    lateinit var viewModel: GrowthViewModel
    /**
     * The same list object is handed to the adapter and read by the view holder for the previous
     * row, so it is refilled in place and never reassigned.
     */
    private val levelDetailsList: MutableList<EzonGrowthLevelDetailModel> = mutableListOf()

    override fun initView(savedInstanceState: Bundle?) {
        DaggerMensesGrowthComponent.builder()
            .module(FragmentViewModelModule(this))
            .build().inject(this)
        // Observers are registered before the first refresh below, so its result is not missed.
        observeLiveData()
        swipeLayout.setOnRefreshListener { viewModel.refreshLevelDetails() }

        viewModel.refreshLevelDetails()
    }

    private fun observeLiveData() {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The anonymous ItemAdapter gives every row the same layout and holder, so viewType is
        // ignored.
        recyclerView.adapter = FactoryListAdapter(levelDetailsList, object : ItemAdapter<EzonGrowthLevelDetailModel>() {
            override fun layoutId(viewType: Int): Int {
                return R.layout.item_grow_details
            }

            override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<EzonGrowthLevelDetailModel> {
                return GrowthDetailViewHolder(itemView)
            }

        })

        recyclerView.addOnScrollListener(object:RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                
                // With 20 items, a last visible position of 19 gives 19 + 1 >= 20 and triggers
                // loading the next page.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                // load the next page once the last item becomes visible
                if (layoutManager != null && layoutManager.findLastVisibleItemPosition() + 1 >= levelDetailsList.size) {
                    viewModel.loadMoreLevelDetails()
                }
                
            }

        })

        viewModel.toastLiveData.observe(this, Observer {
            ToastUtils.showToast(it)
        })

        // A null value or any non-loading state hides the loading view and also ends the
        // swipe-refresh animation started by the user.
        viewModel.loaddingLiveData.observe(this, Observer {
            if (it?.isLoading == true) {
                showLoading()
            } else {
                swipeLayout.isRefreshing = false
                hideLoading()
            }
        })

        // Null emissions are ignored. Each non-null list clears the previous rows, so earlier
        // pages stay visible only if the emitted list still contains them.
        viewModel.levelDetailsLiveData().observe(this, Observer {
            it?.also {
                levelDetailsList.clear()
                levelDetailsList.addAll(it)
                recyclerView.adapter?.notifyDataSetChanged()
                // An empty result swaps the list for the no-data text instead of showing a blank
                // list.
                if (levelDetailsList.isEmpty()) {
                    tv_no_data.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                } else {
                    recyclerView.visibility = View.VISIBLE
                    tv_no_data.visibility = View.GONE
                }
            }
        })

    }

    /**
     * This is an inner class so it can read levelDetailsList and the activity's getString.
     */
    private inner class GrowthDetailViewHolder(itemView: View) :
        BaseViewHolder<EzonGrowthLevelDetailModel>(itemView) {
        private val parentDate: View = itemView.findViewById(R.id.parent_date) as View
        private val tvDate: TextView = itemView.findViewById(R.id.tv_date) as TextView
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time) as TextView
        private val tvDes: TextView = itemView.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.tv_des) as TextView
        private val tvValue: TextView = itemView.findViewById(R.id.tv_value) as TextView

        override fun bindView(data: EzonGrowthLevelDetailModel, position: Int) {
            // Today's date uses the same pattern as the record date, so the replace below matches
            // only records from today.
            val curDate = DateUtils.getFormater("yyyy.MM.dd").format(Date())
            val formatDate = DateUtils.formatTime("yyyyMMddHHmm", "yyyy.MM.dd", data.createTime)

            // A record created today shows the cur_day string in place of its date.
            tvDate.text = formatDate.replace(curDate, getString(R.string.cur_day))
            tvTime.text = DateUtils.formatTime("yyyyMMddHHmm", "HH:mm", data.createTime)
            tvDes.text = data.content

            // The product goes through toInt, so a fractional result such as 1.5 × 3 = 4.5 shows
            // as "+4".
            tvValue.text = "+${(data.myPointX * data.valueSrc).toInt()}"

            // only the first item of each day shows the date header
            if (position > 0 && formatDate == DateUtils.formatTime("yyyyMMddHHmm", "yyyy.MM.dd", levelDetailsList[position - 1].createTime)) {
                parentDate.visibility = View.GONE
            } else {
                parentDate.visibility = View.VISIBLE
            }
        }

    }
}
