/*
 * Shows the marathon races of one month, named by the KEY_YEAR_MONTH argument, as a
 * pull-to-refresh list. initView injects the shared parent view model, builds the adapter and
 * starts observing this fragment's own race view model; lazyLoadData and onRefresh then ask that
 * view model for the month. Each arriving month list is flattened into mMarathonRaceData, one
 * DayRace row per race, which the adapter draws with the date shown once per day plus a trailing
 * spacer row. Scrolling reports expand or collapse requests to the parent view model, and a
 * per-month detail value from it scrolls the list to a given race.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.findChildViewWithTag
import cn.zalvelio.www.ezonrunning.app.hasChildWithTag
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.FindSubViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.MarathonRaceViewModel
import cn.zalvelio.www.ezonrunning.component.sub.MarathonComponentImpl
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.FragmentModule
import cn.zalvelio.www.ezonrunning.manager.route.RouteManager
import cn.zalvelio.www.ezonrunning.view.MarathonItemView
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.EZLog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.delay
import org.jetbrains.anko.bundleOf

class MarathonListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        const val KEY_YEAR_MONTH = "YEAR_MONTH"
        fun newInstance(yearMonth: String) = MarathonListFragment().apply {
            arguments = bundleOf(KEY_YEAR_MONTH to yearMonth)
        }

        /**
         * Ordered so that Calendar.DAY_OF_WEEK minus one indexes it: Calendar.SUNDAY is 1, so
         * Sunday maps to index 0 and Monday, value 2, to index 1.
         */
        private val weeksArr =
            arrayOf(
                LibApplication.getResString(R.string.Sunday),
                LibApplication.getResString(R.string.Monday),
                LibApplication.getResString(R.string.Tuesday),
                LibApplication.getResString(R.string.Wednesday),
                LibApplication.getResString(R.string.Thursday),
                LibApplication.getResString(R.string.Friday),
                LibApplication.getResString(R.string.Saturday)
        )
    }

    private lateinit var mMarathonRaceAdapter: MarathonRaceAdapter
    private lateinit var marathonRaceViewModel: MarathonRaceViewModel
    /**
     * Injected in initView from the component built on the grandparent fragment, so this instance
     * is shared with that fragment and its other children.
     */
    @Inject
    lateinit var parentViewModel: FindSubViewModel
    /**
     * Flattened rows backing the adapter; it is cleared and refilled on every month list update,
     * never appended to.
     */
    private val mMarathonRaceData = mutableListOf<DayRace>()
    override fun fragmentResId(): Int {
        return R.layout.fragment_marathon_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        // With no month argument the fragment skips injection, adapter setup and observers
        // entirely, leaving the list empty.
        if (TextUtils.isEmpty(arguments?.getString(KEY_YEAR_MONTH,""))) return

        // Both !! require this fragment to sit two levels deep in a fragment hierarchy; otherwise
        // this throws before any view setup.
        MarathonComponentImpl.builder().setModule(FragmentModule(parentFragment!!.parentFragment!!)).build().injectMarathonListFragment(this)
        mMarathonRaceAdapter = MarathonRaceAdapter()
        with(view!!.findViewById<RecyclerView>(R.id.recycleview)) {
            adapter = mMarathonRaceAdapter
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this.context)
        }

        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)
        view!!.findViewById<RecyclerView>(R.id.recycleview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Pixels scrolled vertically since the list last went idle; positive means content
            // moved up.
            private var scrollY = 0
            private var state = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                state = newState
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Resetting at idle makes the 30 px thresholds below apply to each separate
                    // gesture rather than to the total scroll distance.
                    scrollY = 0
                    val layoutManager = (recyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager)
                    //找到当前可见的item 中 第一个完全可见的item
                    val firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                    // When the first row is fully visible again the list is back at its top, so
                    // the header is expanded even if the last gesture moved less than 30 px.
                    if (firstVisibleItem == 0) {
                        parentViewModel.setSwitchExpand(true)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += dy
                // For example, three flings of 12 px each reach 36 and request a collapse, while a
                // drag back of more than 30 px requests an expand.
                if (scrollY > 30) {
                    parentViewModel.setSwitchExpand(false)
                } else if (scrollY < -30) {
                    parentViewModel.setSwitchExpand(true)
                }
            }
        })
        // This also creates marathonRaceViewModel, which lazyLoadData and onRefresh use, so those
        // rely on initView having passed its argument check.
        observeLiveData()
    }

    override fun lazyLoadData() {
        arguments?.getString(KEY_YEAR_MONTH, "")!!.let {
            marathonRaceViewModel.refreshMonthList(it)
        }
    }

    private fun observeLiveData() {
        // The guard keeps the same view model instance if this method runs again.
        if (!this::marathonRaceViewModel.isInitialized) {
            marathonRaceViewModel = MarathonComponentImpl.builder()
                .setModule(FragmentModule(this)).build().marathonRaceViewModel
        }
        marathonRaceViewModel.monthList.observe(this, Observer {
            it?.let { dayRaceList ->
                mMarathonRaceData.clear()
                val list = mutableListOf<DayRace>()
                // A day holding two races becomes two rows carrying that day's raceDate, which
                // bindData later uses to hide the repeated date on the second row.
                dayRaceList.forEach { dayRace ->
                    dayRace.listList.forEach { raceModel ->
                        list.add(DayRace(dayRace.raceDate, raceModel))
                    }
                }
                mMarathonRaceData.addAll(list)
                mMarathonRaceAdapter.notifyDataSetChanged()
                // Runs after each list update, so the scroll target is matched against the rows
                // just loaded.
                checkNeedScroll()
            }
        })
        marathonRaceViewModel.loaddingLiveData.observe(this, Observer {
            it?.let {
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                    .isRefreshing = it.isLoading
            }
        })
    }

    private fun checkNeedScroll() {
        arguments?.getString(KEY_YEAR_MONTH, "")!!.let { it ->
            if (parentViewModel.monthDetail(it).hasObservers()) return
            parentViewModel.monthDetail(it).observe(this,  object : Observer<String> {
                override fun onChanged(t: String?) {
                    t?.let { dataId ->
                        val first = mMarathonRaceData.indexOfFirst { dayRace -> dayRace.model.raceCalenderId == dataId.toLong() }
                        EZLog.d("dataId : $dataId  , first : $first")
                        if (mMarathonRaceData.isEmpty()) return
                        // A result of -1 means the race is not in this month's rows, and 0 is
                        // already at the top, so neither needs scrolling.
                        if (first <= 0) return
                        launchGlobal {
                            // The scroll is issued 100 ms later on the main thread, and the view
                            // is looked up again then, since the fragment may have lost its view
                            // meanwhile.
                            delay(100)
                            withMainContext {
                                view?.findViewById<RecyclerView>(R.id.recycleview)?.let { recyclerView ->
                                    (recyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).scrollToPositionWithOffset(first, 0)
                                }
                            }
                        }
                    }
                }

            })
        }
    }

    override fun onRefresh() {
        arguments?.getString(KEY_YEAR_MONTH, "")?.let {
            if (!TextUtils.isEmpty(it)) {
                // Unlike lazyLoadData, this passes false as the second argument and skips the call
                // when the month is empty.
                marathonRaceViewModel.refreshMonthList(it, false)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        EZLog.d("MarathonListFragment y: ${arguments?.getString(KEY_YEAR_MONTH, "UNKOWN")} "+
                " isVisibleToUser : $isVisibleToUser" +
                "" + "" +
                " this :$this")
    }

    inner class MarathonRaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val layout_parent = itemView.findViewById(R.id.layout_parent) as LinearLayout
        private val divider = itemView.findViewById(R.id.divider) as View
        private val tv_date = itemView.findViewById(R.id.tv_date) as TextView
        private val tv_week = itemView.findViewById(R.id.tv_week) as TextView
        private val btn_reg = itemView.findViewById(R.id.btn_reg) as TextView
        private val tv_marathon_name = itemView.findViewById(R.id.tv_marathon_name) as TextView
        private val tv_marathon_location = itemView.findViewById(R.id.tv_marathon_location) as TextView

        /**
         * Only the race item views added by loadRaceItems carry tags starting with MARA; other
         * children of the row keep their visibility.
         */
        private fun hideChild() {
            for (index in 0 until layout_parent.childCount) {
                val child = layout_parent.getChildAt(index)
                if (child.tag != null && child.tag.toString().startsWith("MARA")) {
                    child.visibility = View.GONE
                }
            }
        }

        private fun loadRaceInfo(info: DayRace) {
            val date = formater.parse(info.date)
            val calendar = Calendar.getInstance(Locale.US)
            calendar.time = date
            // The last two characters of the yyyyMMdd string are the day of month, shown without
            // reparsing.
            val day = info.date.substring(info.date.length - 2)
            tv_date.text = day
            tv_week.text = weeksArr[(calendar.get(Calendar.DAY_OF_WEEK) - 1) % weeksArr.size]
            // The click listener is set only when registration is allowed; a recycled holder
            // without it just has the button hidden.
            if (info.model.isAllowReg) {
                btn_reg.visibility = View.VISIBLE
                btn_reg.setOnClickListener {
                    RouteManager.Instance.startUrl(context!!, info.model.regUrl)
                }
            } else {
                btn_reg.visibility = View.GONE
            }
        }

        /**
         * Item views are reused by position tag across binds. If the previous bind showed three
         * items and this race has one, MARA0 is reused and made visible while MARA1 and MARA2 stay
         * hidden from hideChild.
         */
        private fun loadRaceItems(info: DayRace) {
            hideChild()

            info.model.mpListList.mapIndexed { index, item ->
                val themaratin = "MARA$index"
                val itemView = if (layout_parent.hasChildWithTag(themaratin))
                    layout_parent.findChildViewWithTag(themaratin) as MarathonItemView
                else {
                    // A missing view is appended to the end of the row with a small top margin and
                    // tagged so later binds find it.
                    MarathonItemView(context!!).apply {
                        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            topMargin = resources.getDimensionPixelSize(R.dimen.dp6)
                        }
                        layout_parent.addView(this, params)
                        tag = themaratin
                    }
                }.apply { visibility = View.VISIBLE }
                Pair(itemView, item)
            }.forEach { it.first.setRaceCalenderItemsModel(it.second) }
        }

        fun bindData(position: Int, info: DayRace, preInfo: DayRace?) {
            divider.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            // Rows of the same day after the first hide their date and weekday and start the
            // divider at the race name, grouping one day's races visually.
            if (preInfo != null && info.date == preInfo.date) {
                tv_date.visibility = View.INVISIBLE
                tv_week.visibility = View.INVISIBLE
                (divider.layoutParams as ConstraintLayout.LayoutParams).leftToLeft = tv_marathon_name.id
            } else {
                tv_date.visibility = View.VISIBLE
                tv_week.visibility = View.VISIBLE
                (divider.layoutParams as ConstraintLayout.LayoutParams).leftToLeft = 0
            }
            tv_marathon_name.text = info.model.title
            tv_marathon_location.text = info.model.city

            itemView.setOnClickListener {
                MarathonDetailInfoActivity.show(context!!, info.model.raceCalenderId)
            }
            loadRaceInfo(info)
            loadRaceItems(info)

        }
    }

    private inner class BottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * Rows 0 until the data size are race rows; one extra position at the end holds the spacer.
     */
    private inner class MarathonRaceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var TYPE_DATA = 0
            private set
        val TYPE_BOTTOM = 1

        override fun getItemCount(): Int {
            // The extra one is the bottom spacer row, so an empty month still shows one item.
            return mMarathonRaceData.size + 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == TYPE_BOTTOM) {
                // The spacer is an empty TextView whose 25 dp top and bottom padding gives space
                // below the last race.
                val content = TextView(context)
                content.setPadding(0, resources.getDimensionPixelSize(R.dimen.dp25), 0, resources.getDimensionPixelSize(R.dimen.dp25))
                return BottomViewHolder(content)
            }
            val view = layoutInflater.inflate(R.layout.item_marathon_cal_list, parent, false)
            return MarathonRaceViewHolder(view)
        }

        override fun onBindViewHolder(
            viewHolder: RecyclerView.ViewHolder,
            position: Int
        ) {
            // Spacer holders are left unbound; only race rows get the previous row, null at
            // position 0, for the same-day check.
            if (viewHolder is MarathonRaceViewHolder) {
                viewHolder.bindData(
                    position, mMarathonRaceData[position],
                    if (position == 0) null else mMarathonRaceData[position - 1]
                )
            }

        }

        override fun getItemViewType(position: Int): Int {
            // Position equal to the data size is the one past the last race row.
            return if (position == mMarathonRaceData.size) {
                TYPE_BOTTOM
            } else {
                TYPE_DATA
            }
        }

    }

    /**
     * One list row: a single race paired with the yyyyMMdd date string of the day it belongs to.
     */
    data class DayRace(
        val date: String,
        val model: Race.RaceCalenderModel
    )

    /**
     * Parses each row's yyyyMMdd date in loadRaceInfo to find its weekday.
     */
    private val formater = SimpleDateFormat("yyyyMMdd", Locale.US)
}
