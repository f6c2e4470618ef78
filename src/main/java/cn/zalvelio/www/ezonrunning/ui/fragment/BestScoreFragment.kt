/*
 * Shows a user's best performances in a two-column grid under a header of running totals, with
 * pull-to-refresh. initView injects the CommonViewModel, sets up the swipe layout and
 * RecyclerView, and observes the toast, loading and best-score LiveData before calling onRefresh
 * for the first fetch. Each best-score emission refills scoreList and, when user info came in the
 * arguments, fills the header. The inner adapter and view holder read scoreList directly, so the
 * list must change before the adapter is notified. Tapping the items at positions 6 and 7 opens
 * the previous month's or previous year's report page.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.entity.BestScroeDataInfo
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.CommonViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerMensesGrowthComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import cn.zalvelio.www.ezonrunning.ui.WebActivity
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.GridSpaceDecoration
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.ezonrunning.utils.SportFormat
import cn.zalvelio.www.ezonrunning.view.ChampionView
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.http.basecoder.ApiUrls
import com.zalvelio.protocbuf.entity.EnumerationFile
import com.zalvelio.protocbuf.entity.User
import com.cyrorio.lib.base.common.EventTracker
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.TitleTopBar
import kotlinx.android.synthetic.main.fragment_best_score.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class BestScoreFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Backing list shared by the adapter and view holder; it is changed only in the best-score
     * observer.
     */
    private val scoreList = mutableListOf<BestScroeDataInfo>()
    private val adapter = BestScoreAdapter()
    /**
     * Comes from the "userInfo" argument; when set, onRefresh sends a request built for it and
     * each best-score emission fills the header from it.
     */
    private var userCommonInfo: User.UserCommonInfo? = null
    private var userId = 0L

    @Inject
    lateinit var viewModel: CommonViewModel

    override fun buildTitleTopBar(bar: TitleTopBar) {
        // Falls back to 0 when there are no arguments or no "userId" key.
        userId = arguments?.getLong("userId", 0) ?: 0
        bar.setTitle(R.string.best_score)
        bar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
        bar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
        if (userId != 0L) {
            bar.setRightText("")
        }
    }

    override fun fragmentResId(): Int = R.layout.fragment_best_score

    override fun initView(savedInstanceState: Bundle?) {
        // Injection has to come before the observers below, because reading the lateinit viewModel
        // earlier throws UninitializedPropertyAccessException.
        DaggerMensesGrowthComponent.builder()
            .module(FragmentViewModelModule(this))
            .build()
            .inject(this)
        userCommonInfo = arguments?.getSerializable("userInfo") as? User.UserCommonInfo
        swipeLayout.setOnRefreshListener(this)
        rv_best_score.adapter = adapter
        rv_best_score.layoutManager = GridLayoutManager(rv_best_score.context, 2)
        rv_best_score.addItemDecoration(GridSpaceDecoration(rv_best_score.resources.getDimensionPixelSize(R.dimen.dp5), 0))

        viewModel.toastLiveData.observe(this, Observer {
            showToast(it)
        })

        // The swipe indicator follows the view model's loading state, so it stops spinning whether
        // the load was started by a swipe or by the onRefresh call in initView.
        viewModel.loaddingLiveData.observe(this, Observer { loadingStatus ->
            loadingStatus?.apply {
                swipeLayout.isRefreshing = this.isLoading
                if (this.isLoading) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }

        })

        // clear plus addAll keeps the same list instance that the adapter reads. A null emission
        // leaves the old items in place, but the header is still filled.
        viewModel.getBestScoreData().observe(this, Observer { listData ->
            listData?.apply {
                scoreList.clear()
                scoreList.addAll(this)
                adapter.notifyDataSetChanged()
            }
            userCommonInfo?.apply {
                loadData(this)
            }
        })
        // The first fetch runs only after every observer is attached, so its result is delivered
        // to them.
        onRefresh()

    }

    /**
     * Fills the header, which is shown only from here. Hours are cut to a whole number before
     * formatting, so 12.7 hours is passed on as 12f.
     */
    private fun loadData(info: User.UserCommonInfo) {
        //数据统计
        tvSumDistance.text = NumberUtils.formatKMKeepTwoNumber(info.totalMetres)
        tvSumDay.text = info.totalDays.toString()
        tvSumHour.text = NumberUtils.formatKeepOneNumber(info.totalHours.toInt().toFloat())
        tvSumDistanceMonth.text = NumberUtils.formatKMKeepOneNumber(info.currentMonthMetres)
        parent_head.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLeftClick() {
        activity?.finish()
    }

    override fun onRefresh() {
        // With user info, the request carries the invitation scenario and userId. Without it, the
        // view model's no-argument refresh is used.
        if (userCommonInfo != null) {
            val request = User.UserBestPerformanceRequest.newBuilder().setNeededScenarios(EnumerationFile.ScenariosWhereDataIsNeeded.NEEDED_SCENARIOS_INVITATION).setUserId(userId).build()
            viewModel.refreshBestScore(request)
        } else {
            viewModel.refreshBestScore()
        }
    }

    override fun onRightClick() {

    }

    override fun onTitileClick() {

    }

    private inner class BestScoreAdapter : RecyclerView.Adapter<BestScoreViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BestScoreViewHolder {
            val view: View = layoutInflater.inflate(R.layout.item_best_score, parent, false)
            return BestScoreViewHolder(view)
        }

        override fun getItemCount(): Int {
            return scoreList.size
        }

        override fun onBindViewHolder(holder: BestScoreViewHolder, position: Int) {
            holder.bind(position)
            //跳转到月报，年报
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Only positions 6 and 7 react to a tap; every other item does nothing.
                    when (position) {
                        6 -> {//月报
                            EventTracker.trackMonthReportStatistics()
                            val data = Calendar.getInstance()
                            // Calendar.add rolls the year over, so in January this gives December
                            // of the previous year. The "01" appended below makes a yyyyMMdd value
                            // for the first day of that month.
                            data.add(Calendar.MONTH, -1)
                            // Locale.US keeps the formatted digits ASCII whatever the device
                            // language is.
                            val sdf = SimpleDateFormat("yyyyMM", Locale.US)
                            WebActivity.startWebPage(context, ApiUrls.monthReportUrl(UserCacheManager.getInstance().userId, "${sdf.format(data.time)}01"), UserCacheManager.getInstance().nickName + getString(R.string.de_sport_report), "")
                        }
                        7 -> {//年报
                            EventTracker.trackMonthReportStatistics()
                            val data = Calendar.getInstance()
                            data.add(Calendar.YEAR, -1)
                            val sdf = SimpleDateFormat("yyyy", Locale.US)
                            WebActivity.startWebPage(context, ApiUrls.annualReportUrl(UserCacheManager.getInstance().userId, "${sdf.format(data.time)}"), UserCacheManager.getInstance().nickName + getString(R.string.de_sport_report_year), "")
                        }
                    }
                }

            })
        }
    }

    private inner class BestScoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val timeView = itemView.findViewById<TextView>(R.id.tv_score_time)
        private val titleView = itemView.findViewById<TextView>(R.id.tv_score_title)
        private val contentView = itemView.findViewById<TextView>(R.id.tv_score_content)
        private val championView = itemView.findViewById<ChampionView>(cn.zalvelio.www.ezonrunning.common.R.id.championView)
        fun bind(position: Int) {
            val data = scoreList[position]
            // When the model is null, the text views keep whatever the recycled holder showed
            // last, while the champion animation is still updated below.
            data.model?.let {
                timeView.text = it.completeTime
                titleView.text = it.performanceName
                val content = when (it.performanceTypeValue) {
                    // A bestResult of 0 means there is no record, and it is shown as "---" instead
                    // of a zero time.
                    1, 2, 3, 4, 6 -> {
                        if (it.bestResult != 0) PaceUtils.formatTime(true, it.bestResult) else "---"
                    }
                    5 -> {
                        if (it.bestResult != 0) NumberUtils.formatKMKeepOneNumber(it.bestResult) + "km" else "---"
                    }
                    // Label for the previous month. The month is parsed to an int to drop its
                    // leading zero, so "03" becomes "3" before the localized month suffix.
                    7 -> {
                        val calendar = Calendar.getInstance()
                        calendar.add(Calendar.MONTH, -1)
                        val sdfY = SimpleDateFormat("yyyy" + getString(R.string.com_year_format), Locale.US)
                        val sdf1 = SimpleDateFormat("MM", Locale.US)
                        sdfY.format(calendar.time) + sdf1.format(calendar.time).toInt().toString() + getString(R.string.com_month_format)
                    }
                    // Label for the previous year, formatted as the year with its localized
                    // suffix.
                    8 -> {
                        val calendar = Calendar.getInstance()
                        calendar.add(Calendar.YEAR, -1)
                        val sdfY = SimpleDateFormat("yyyy" + getString(R.string.com_year_format), Locale.US)
                        sdfY.format(calendar.time)
                    }
                    else -> "---"
                }
                contentView.text = content
            }

            // The animation is started or stopped on every bind because holders are reused.
            // Without the stop, a recycled row would keep animating after new data is bound to it.
            if (data.haveNewData) {
                championView.startAnimation()
            } else {
                championView.stopAnimation()
            }
        }
    }
}
