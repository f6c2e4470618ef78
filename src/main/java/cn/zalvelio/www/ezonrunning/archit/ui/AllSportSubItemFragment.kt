/*
 * Shows one sport type's movement history as a paged list: a summary card on top, one row per
 * movement and a loading footer at the bottom, plus a sticky month title bar that follows the
 * first visible row. The sport type comes from the fragment arguments. The DeviceTypeFilter
 * presenter fetches data and answers through the SportDataCallback overrides, which append rows to
 * items and rebuild displayItems for SportAdapter. Paging is pull-driven: scroll events and
 * presenter callbacks call tryLoadMore, which requests a page only when the footer is on screen
 * and the loadingMore and canLoadMore flags allow it. LiveData from the injected view model and
 * events from the sync and comment singletons trigger reloads or in-place updates, so initView
 * injects the view model and builds the presenter before observing.
 */
package cn.zalvelio.www.ezonrunning.archit.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.database.entity.SportMovementIsReadEntity
import cn.zalvelio.www.database.entity.query.SportStatisticsData
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.archit.presenter.AllSportPresenter
import cn.zalvelio.www.ezonrunning.archmvvm.entity.SportDataChangedEntity
import cn.zalvelio.www.ezonrunning.archmvvm.entity.SumDataEntity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.SportDetailBaseActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.summary.SummaryActivity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.SubAllSportDataViewModel
import cn.zalvelio.www.ezonrunning.devicefilter.SportDataCallback
import cn.zalvelio.www.ezonrunning.devicefilter.DeviceTypeFilter
import cn.zalvelio.www.ezonrunning.component.sub.AllSportComponentImpl
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.AllSportModule
import cn.zalvelio.www.ezonrunning.dialog.DeleteDialog
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants
import cn.zalvelio.www.ezonrunning.ui.adapter.AllSportViewHolder
import cn.zalvelio.www.ezonrunning.ui.adapter.ItemClickListener
import cn.zalvelio.www.ezonrunning.ui.adapter.LoadingMoreViewHolder
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.DividerItemDecoration
import cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.OnPositionSelectedListener
import cn.zalvelio.www.ezonrunning.ui.adapter.sportchart.SportSummaryViewHolder
import cn.zalvelio.www.ezonrunning.ui.entity.SportData

import com.lxj.xrefreshlayout.XRefreshLayout
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity

import cn.zalvelio.www.http.CommentManager
import cn.zalvelio.www.http.MovementSyncManager

import java.util.Calendar

import javax.inject.Inject

import kotlinx.coroutines.delay

/**
 * Implements the presenter callback, sync, refresh, delete and comment-read interfaces, so one
 * object receives every event that changes the list.
 */
class AllSportSubItemFragment : BaseFragment(), ItemClickListener, SportDataCallback,
    MovementSyncManager.SyncStateListener, XRefreshLayout.OnRefreshHeaderStartListener, XRefreshLayout.OnRefreshListener,
    DeleteDialog.OnDeleteListener<Int>, CommentManager.ReadListener {
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: SportAdapter

    /**
     * ViewModel injected by DI
     */
    @Inject
    lateinit var viewModel: SubAllSportDataViewModel

    /**
     * 所有月的统计数据，key为年月字符串
     */
    private val monthStatistics = mutableMapOf<String, SportStatisticsData>()
    /**
     * Movement rows only, in load order; each page is appended, and onUnreadLoaded is the only
     * place that clears it.
     */
    private val items = mutableListOf<SportItem2>()

    /**
     * What the adapter shows: a summary row at position 0, then every entry of items, then a
     * footer row when items is non-empty, so a movement at display position p is items[p - 1].
     */
    private val displayItems = mutableListOf<SportItem2>()

    /**
     * 滑动距离=上推 数字变大
     */
    private var scrollOffset: Int = 0

    /**
     * 是否有更多数据
     */
    private var hasMoreData: Boolean = true

    /**
     * 是否可加载更多
     */
    private var canLoadMore: Boolean = true

    /**
     * 正在加载更多
     */
    private var loadingMore: Boolean = false

    /**
     * Created in initView after injection; data requests go through it, and its answers come back
     * through the SportDataCallback overrides below.
     */
    private lateinit var presenter: DeviceTypeFilter

    /**
     * One instance is bound to the summary card; sum updates are passed to its copy method and the
     * step count is written into it before row 0 is redrawn.
     */
    private val sumData = SumDataEntity()

    /**
     * Reads the type stored by newInstance and falls back to SPORT_INDEX_01 when the key is
     * absent; arguments!! throws if the fragment was created without a Bundle.
     */
    private fun getSportType(): Int {
        return this.arguments!!.getInt("mSportType", SportConstants.SPORT_INDEX_01)
    }

    /**
     * Replaces the whole list: items is cleared before binding, unlike the other load callbacks,
     * which append.
     */
    override fun onUnreadLoaded(sportMovementEntities: MutableList<SportMovementIsReadEntity>) {
        items.clear()
        bindEntities(sportMovementEntities)
        // The 100 ms pause gives the RecyclerView a chance to lay out the rebound rows before
        // loadMore, since tryLoadMore reads the last visible position and its view holder and
        // returns early when they are not there yet.
        launchGlobal {
            delay(100)
            withMainContext {
                loadMore()
                presenter.onFinish()
            }
            delay(100)
            withMainContext {
                this@AllSportSubItemFragment.view?.findViewById<XRefreshLayout>(R.id.layout_refresh)?.b()
            }
        }

    }

    /**
     * A failed sync shows the message and then reloads exactly as a successful one does.
     */
    override fun onSyncFailed(msg: String) {
        showToast(msg)
        presenter.onDeviceTypeChanged()
    }

    override fun onSyncSuccess() {
        presenter.onDeviceTypeChanged()
    }

    /**
     * Delegates to the refresh layout; list paging does not go through here but through
     * tryLoadMore.
     */
    override fun onLoadMore() {
        this.requireView().findViewById<XRefreshLayout>(R.id.layout_refresh).b()
    }

    /**
     * Pull-to-refresh only starts a user sync; the list itself reloads in onSyncSuccess or
     * onSyncFailed.
     */
    override fun onRefresh() {
        MovementSyncManager.getInstance().initUserSync()
    }

    /**
     * Sets the footer to state 3, which onBindViewHolder renders as no more data; the last display
     * row is taken to be the footer.
     */
    override fun onRefresh2() {
        displayItems[displayItems.size - 1].viewType = 3
        adapter.notifyDataSetChanged()
    }

    /**
     * Posts true, the same value the scroll listener posts once the accumulated dy drops below
     * -50.
     */
    override fun onNeedRefresh() {
        viewModel.postFlag(true)
    }

    /**
     * Non-forced variant: a footer already showing a failure is left alone until the user taps it.
     */
    private fun loadMore() {
        tryLoadMore(false)
    }

    override fun initView(savedInstanceState: Bundle?) {

        // The sticky title starts hidden; updateTitleBar shows it once the summary card has
        // scrolled away.
        this.requireView().findViewById<LinearLayout>(R.id.parent_title).apply {
            visibility = View.GONE
            isClickable = true
        }
        adapter = SportAdapter()
        this.adapter.setOnItemClickListener(this)

        layoutManager = LinearLayoutManager(this.context)
        layoutManager.initialPrefetchItemCount = 10
        this@AllSportSubItemFragment.requireView().findViewById<RecyclerView>(R.id.recycleview).apply {
            itemAnimator = DefaultItemAnimator()
            layoutManager = this@AllSportSubItemFragment.layoutManager
            adapter = this@AllSportSubItemFragment.adapter
            addItemDecoration(
                DividerItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.dp14),
                    this@AllSportSubItemFragment.getColorFromAttr(R.attr.ezon_bg_system_gray),
                    0
                )
            )
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private var scrollState = 0

                // When scrolling stops, the offset resets so the next gesture is measured from
                // zero, and a page is requested if the footer ended up visible.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    scrollState = newState
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollOffset = 0
                        loadMore()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    updateTitleBar()
                    // onScrolled can arrive while the recorded state is idle, for example after a
                    // layout pass, so paging is checked here as well.
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        //滑动距离较小时
                        loadMore()
                    }
                    // The offset sums dy within one gesture: three callbacks of dy = 20 reach 60,
                    // above 50, and post false, while a total below -50 posts true; totals between
                    // -50 and 50 post nothing.
                    scrollOffset += dy
                    if (scrollOffset > 50) {
                        viewModel.postFlag(false)
                    } else if (scrollOffset < -50) {
                        viewModel.postFlag(true)
                    }
                }
            })
        }

        // For SPORT_INDEX_01 the title bar hides its month distance and average pace fields.
        if (getSportType() == SportConstants.SPORT_INDEX_01) {
            this.requireView().findViewById<TextView>(R.id.tv_title_all_month_distance).visibility =
                View.GONE
            this.requireView().findViewById<TextView>(R.id.tv_title_avg_pace).visibility = View.GONE

        }

        this.requireView().findViewById<XRefreshLayout>(R.id.layout_refresh)
            .setOnRefreshListener(this)
        this.requireView().findViewById<XRefreshLayout>(R.id.layout_refresh)
            .setOnRefreshHeaderStartListener(this)
        // Both registrations are undone in onDestroy.
        CommentManager.getInstance().setReadListener(this)
        MovementSyncManager.getInstance().addSyncListener(this)

        //注入ViewModel
        AllSportComponentImpl.builder().setModule(AllSportModule(this.parentFragment)).build()
            .injectAllSportSubItemFragment(this)
        // The presenter takes this fragment as its callback and must exist before observeLiveData,
        // because every observer calls into it.
        presenter = AllSportPresenter(this, getSportType())
        observeLiveData()
    }

    private fun observeLiveData() {
        viewModel.getSportDataChanged().observe(this, Observer {
            if (it != null) {
                // && binds tighter than ||, so the reload runs when the change came from the
                // SPORT_INDEX_01 page with this tab's type, or always when this tab is itself
                // SPORT_INDEX_01.
                if (it.pageSportType == SportConstants.SPORT_INDEX_01
                    && it.sportType == getSportType() || getSportType() == SportConstants.SPORT_INDEX_01
                ) {
                    presenter.onDeviceTypeChanged()
                }
            }
        })
        // New sums are kept in the shared sumData instance and then trigger a full reload through
        // the presenter.
        viewModel.getSumData().observe(this, Observer {
            if (it != null) {
                sumData.copy(it)
                presenter.onDeviceTypeChanged()
            }
        })
        // Only the summary card at position 0 shows the step count, so just that row is redrawn.
        viewModel.getStepCount().observe(this, Observer {
            if (it != null) {
                sumData.thisDayStep = it!!
                adapter.notifyItemChanged(0)
            }
        })
    }

    private fun updateTitleBar() {
        // Position 0 is the summary card; while it is visible, no month title is shown.
        if (layoutManager.findFirstVisibleItemPosition() < 1) {
            val titleView = this@AllSportSubItemFragment.requireView().findViewById<LinearLayout>(R.id.parent_title)
            titleView.visibility = View.GONE
            return
        }
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        if (firstPosition == displayItems.size) return
        val holder =
            this@AllSportSubItemFragment.view?.findViewById<RecyclerView>(R.id.recycleview)
                ?.findViewHolderForLayoutPosition(firstPosition)
        // Only movement rows carry the month texts; if the first visible row is another kind, the
        // title keeps its previous texts.
        if (holder != null && holder is AllSportViewHolder) {
            //updateTitle
            this@AllSportSubItemFragment.requireView().findViewById<TextView>(R.id.tv_title_date)
                ?.setText(holder.sportData.date)
            this@AllSportSubItemFragment.requireView().findViewById<TextView>(R.id.tv_title_month_sport_num)
                ?.setText(holder.monthSportNumText.getText())
            this@AllSportSubItemFragment.requireView().findViewById<TextView>(R.id.tv_title_all_month_distance)
                ?.setText(holder.monthDistanceText.getText())
            this@AllSportSubItemFragment.requireView().findViewById<TextView>(R.id.tv_title_avg_pace)
                ?.setText(holder.avgPaceText.getText())
            this@AllSportSubItemFragment.requireView().findViewById<TextView>(R.id.tv_title_avg_pace)
                ?.setVisibility(holder.avgPaceText.getVisibility())
            val frame = this@AllSportSubItemFragment.requireView().findViewById<LinearLayout>(R.id.parent_title)
            // Finds the row just below the bottom edge of the title bar, at its horizontal centre,
            // to see whether the next month header is pushing into it.
            val child = this@AllSportSubItemFragment.requireView().findViewById<RecyclerView>(R.id.recycleview)
                ?.findChildViewUnder(
                    (frame.measuredWidth / 2).toFloat(), frame.measuredHeight + 1.toFloat()
                )
            if (child != null) {
                val viewHolder =
                    this@AllSportSubItemFragment.requireView().findViewById<RecyclerView>(R.id.recycleview)
                        ?.getChildViewHolder(child) as AllSportViewHolder
                frame.visibility = View.VISIBLE
                // Push-up effect: when the row under the bar starts a new month and its top is
                // still above 0, the bar moves up by the overlap; with a 40 px bar and that row's
                // top at 25 px, translationY becomes -15. Otherwise it snaps back to 0.
                if (viewHolder.titleVisible) {
                    val con = child.top - frame.measuredHeight
                    if (child.top > 0) {
                        frame.translationY = con.toFloat()
                        return
                    }
                }
                frame.translationY = 0f
            }
        }
    }

    /**
     * Undoes the two registrations made in initView, then calls the presenter's onClear.
     */
    override fun onDestroy() {
        CommentManager.getInstance().setReadListener(null)
        MovementSyncManager.getInstance().removeSyncListener(this)
        super.onDestroy()

        presenter.onClear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sets the footer to failed state 4, which binds a tap-to-retry, and clears loadingMore so a
     * forced tryLoadMore can run again.
     */
    override fun onError(msg: String) {
        displayItems[displayItems.size - 1].viewType = 4
        adapter.notifyDataSetChanged()
        loadingMore = false
    }


    /**
     * Both paging flags are reopened; loadingMore is left unchanged.
     */
    override fun onComplete() {
        canLoadMore = true
        hasMoreData = true
    }

    /**
     * The presenter decides whether paging may continue; loadingMore is released in every case.
     */
    override fun onSwitchChanged(canLoad: Boolean) {
        loadingMore = false
        canLoadMore = canLoad
    }

    /**
     * Keys are built like the row dates in bindEntities: the year plus a zero-padded month, so
     * month 3 passes "03" to the year_month format. A mismatch would leave rows without month
     * totals.
     */
    override fun onStatisticsLoaded(sportStatisticsDataList: MutableList<SportStatisticsData>) {
        monthStatistics.clear()
        sportStatisticsDataList.forEach {
            val mouth = if (it.getMonth() < 10) "0${it.getMonth()}" else it.getMonth().toString()
            val s = LibApplication.formatString(R.string.year_month, it.getYear().toString(), mouth)
            monthStatistics[s] = it
        }
        // The adapter and title bar are touched only on the UI thread, so the refresh is posted
        // there.
        runOnUiThread {
            adapter.notifyDataSetChanged()
            updateTitleBar()
        }
    }

    /**
     * index is a display position; the matching items entry is one lower because of the summary
     * row at position 0.
     */
    override fun onProgress(index: Int) {
        items.removeAt(index - 1)
        displayItems.removeAt(index)
        adapter.notifyItemRemoved(index)
    }

    /**
     * Sets the read flag in place on each loaded movement with this server id and redraws; nothing
     * is reloaded.
     */
    override fun onCommentRead(serverId: Long) {
        items.filter { it.viewType == 1 }
            .map { it.data }
            .filter { it.sportMovementEntity.getServerIdd() == serverId }
            .forEach {
                it.sportMovementIsReadEntity.setIsRead(1)
            }
        adapter.notifyDataSetChanged()
    }

    /**
     * Non-empty pages are appended; when hasMore is true, loadMore runs, which still requests a
     * page only if tryLoadMore's checks pass.
     */
    override fun onMovementsLoaded(
        sportDataEntities: MutableList<SportMovementIsReadEntity>,
        hasMore: Boolean
    ) {
        runOnUiThread {
            if (!sportDataEntities.isNullOrEmpty()) {
                bindEntities(sportDataEntities)
            }
            if (hasMore) {
                loadMore()
            }
        }
    }


    /**
     * A page of fewer than 20 rows ends this source: hasMoreData goes false and the next fetch
     * goes to onTimeTick from the oldest loaded start time. For example, 12 rows take this branch,
     * while 20 rows release both paging flags and try the next page at once.
     */
    override fun onMovementsSynced(sportMovementEntities: MutableList<SportMovementIsReadEntity>) {
        runOnUiThread {
            if (sportMovementEntities.size < 20) {
                hasMoreData = false
                bindEntities(sportMovementEntities)
                val earliestEndTime = items[items.size - 1].data.sportMovementEntity.startTimestamp!!
                presenter.onTimeTick(earliestEndTime)
            } else {
                loadingMore = false
                canLoadMore = true
                bindEntities(sportMovementEntities)
                loadMore()
            }
        }
    }


    /**
     * The last display row is the footer; a tap there, wired only in the failed state, forces a
     * retry. Rows flagged by needSyncData show an error toast instead of opening details.
     */
    override fun onItemClick(position: Int) {
        if (position == displayItems.size - 1) {
            tryLoadMore(true)
            return
        }
        val sportEntity = displayItems[position].data.sportMovementEntity
        if (sportEntity.needSyncData()) {
            showToast(getString(R.string.data_error_msg))
            return
        }
        SportDetailBaseActivity.show(
            this@AllSportSubItemFragment.getActivity()!!,
            sportEntity
        )
        getActivity()?.let {
            it.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }


    /**
     * index is the display position that the long-press handler passed to DeleteDialog. The change
     * is posted to the shared view model before the presenter is asked to act on the movement.
     */
    override fun onDelete(index: Int?) {
        val sportEntity = displayItems[index!!].data.sportMovementEntity
        viewModel.postSportDataChanged(
            SportDataChangedEntity(
                sportEntity.sportType!!,
                getSportType()
            )
        )
        presenter.onSportMovement(index, sportEntity)
    }

    private fun showDeleteDialog(index: Int) {
        val dialog = DeleteDialog(this.getActivity(), index)
        dialog.setListener(this)
        dialog.show()
    }

    /**
     * Requests a page only when the last laid-out row is the footer, its view holder exists, no
     * request is in flight, paging is allowed and the footer is not failed unless force is true.
     * With a summary, 10 movements and a footer, itemCount is 12, so the last visible position
     * must be 11.
     */
    private fun tryLoadMore(force: Boolean) {
        val offset = layoutManager.findLastVisibleItemPosition()
        if (adapter.itemCount <= 0) return
        if (offset + 1 != adapter.itemCount) return
        val holder = this@AllSportSubItemFragment.view?.findViewById<RecyclerView>(R.id.recycleview)?.findViewHolderForLayoutPosition(offset)
            ?: return

        if (loadingMore) {
            return
        }
        if (!canLoadMore) {
            return
        }
        if (holder is LoadingMoreViewHolder) {
            if (holder.isFailed() && !force) {
                return
            }
            holder.showLoading()
            requestPage()
        }
    }

    /**
     * Appends one row per entity, labelled by its year and zero-padded month, then rebuilds
     * displayItems around items, so callers decide whether to clear items first. The footer is
     * added in state 2 (loading) and only when items is non-empty.
     */
    private fun bindEntities(sportMovementEntities: MutableList<SportMovementIsReadEntity>) {
        for (index in 0 until sportMovementEntities.size) {
            val sportEntity =
                sportMovementEntities[index].entity!!
            val calendar = Calendar.getInstance().apply {
                timeInMillis = sportEntity.startTimestamp!!
            }
            val month =
                if (sportEntity.month!! < 10) "0${sportEntity.month}" else "${sportEntity.month}"
            val year = sportEntity.year
            val value =
                LibApplication.formatString(R.string.year_month, "$year", "$month")
            items.add(SportItem2(createSportData(value, year!!, sportEntity.month!!, sportMovementEntities[index])))
        }
        displayItems.clear()
        displayItems.add(SportItem2(-1))
        displayItems.addAll(items)
        if (items.size > 0) {
            displayItems.add(SportItem2(2))
        }
        adapter.notifyDataSetChanged()
    }

    private fun createSportData(
        date: String, year: Int, month: Int,
        entity: SportMovementIsReadEntity
    ) = SportData(date, year, month, entity)

    /**
     * loadingMore is set before calling the presenter; onError, onSwitchChanged or a full page in
     * onMovementsSynced clear it again. While hasMoreData is true, pages come from onProgress,
     * afterwards from onTimeTick, both keyed by the start timestamp of the oldest loaded row.
     */
    private fun requestPage() {
        loadingMore = true
        val earliestEndTime = items[items.size - 1].data.sportMovementEntity.startTimestamp!!
        if (items.size > 0 && hasMoreData) {
            presenter.onProgress(earliestEndTime)
        } else {
            presenter.onTimeTick(earliestEndTime)
        }
    }

    /**
     * Maps SportItem2.viewType to three adapter types: -1 for the summary card, 0 for movement
     * rows (viewType 1) and 1 for every footer state.
     */
    private inner class SportAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var clickListener: ItemClickListener? = null

        override fun getItemCount(): Int {
            return displayItems.size
        }

        override fun getItemViewType(position: Int): Int {
            return when {
                displayItems[position].viewType == -1 -> {
                    -1
                }
                displayItems[position].viewType==1-> 0
                else -> {
                    1
                }
            }
        }

        /**
         * Listeners are set on every bind because holders are recycled across rows.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

            if (getItemViewType(position) == -1) {
                val sportSummaryViewHolder = viewHolder as SportSummaryViewHolder
                sportSummaryViewHolder.bindData(sumData, presenter.deviceType)
                sportSummaryViewHolder.filterListener = object : OnPositionSelectedListener {
                    override fun onPositionSelected(position: Int) {
                        presenter.filterDeviceType(position)

                    }
                }
                sportSummaryViewHolder.setTotalStepClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        if(getSportType()== SportConstants.SPORT_INDEX_01){
                            FragmentLoaderActivity.show(getContext(),"FRAGMENT_DAILY")
                        }
                    }

                })
                // Opens the summary screen, where SPORT_INDEX_26 is shown as SPORT_INDEX_04.
                sportSummaryViewHolder.itemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        var sportType: Int = getSportType();
                        if(sportType== SportConstants.SPORT_INDEX_26){
                            sportType=SportConstants.SPORT_INDEX_04;
                        }
                        SummaryActivity.show(getActivity(),sportType)
                    }

                })
                return
            }

            if (getItemViewType(position) == 1) {
                val viewType = displayItems[position].viewType
                val loadingMoreViewHolder = viewHolder as LoadingMoreViewHolder
                // Cleared first because a recycled footer may still carry the retry listener from
                // an earlier failed state.
                loadingMoreViewHolder.itemView.setOnClickListener(null)
                when (viewType) {
                    2 -> {
                        loadingMoreViewHolder.showLoading()
                    }
                    4 -> {
                        loadingMoreViewHolder.showLoadFailed()
                        // The retry tap goes through onItemClick with the footer's current
                        // position, which is the last row, so it triggers a forced load.
                        loadingMoreViewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val current = loadingMoreViewHolder.adapterPosition
                                if (current != RecyclerView.NO_POSITION) {
                                    clickListener?.onItemClick(current)
                                }
                            }
                        })
                    }
                    3 -> {
                        loadingMoreViewHolder.showNoMore()
                    }
                }
                return;
            }
            val sportItemViewHolder = viewHolder as AllSportViewHolder
            var isFirst = false
            //前一个数据月与当前月不一致时，显示月份样式
            if (position != 1) {
                // A month header is drawn on the first movement row (position 1, just after the
                // summary) and wherever the month or year differs from the previous row; for rows
                // in March, March and February, the third gets a header.
                if (displayItems[position - 1].data.mouth != displayItems[position].data.mouth
                    || displayItems[position - 1].data.year != displayItems[position].data.year
                ) {
                    isFirst = true
                }
            } else {
                isFirst = true
            }
            val date = displayItems[position].data.date
            // Month totals are looked up by the row's date key; a month without loaded statistics
            // shows zeros.
            val sportStatisticsData = monthStatistics[date]
            val size = sportStatisticsData?.getNumber() ?: 0
            val avgPace = sportStatisticsData?.getAvgNumber() ?: 0
            val distance = sportStatisticsData?.getTypeValue() ?: 0
            val duration = sportStatisticsData?.getSumDuration() ?: 0
            sportItemViewHolder.bind(
                displayItems[position].data,
                position,
                size, avgPace, distance.toFloat(), duration, isFirst
            )
            sportItemViewHolder.sportDataLayout
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The position is read at click time, not captured at bind time, so rows
                        // shifted by deletions report their current index; NO_POSITION means the
                        // row is being removed.
                        val current = sportItemViewHolder.adapterPosition
                        if (current != RecyclerView.NO_POSITION) {
                            clickListener?.onItemClick(current)
                        }
                    }
                })
            sportItemViewHolder.sportDataLayout
                .setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View?): Boolean {
                        val current = sportItemViewHolder.adapterPosition
                        if (current != RecyclerView.NO_POSITION) {
                            showDeleteDialog(current)
                        }
                        // Returning true consumes the long press, so no click follows it.
                        return true
                    }
                })
        }

        /**
         * Inflates the layout for the adapter type; anything other than -1 or 0 becomes a loading
         * footer.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == -1) {
                val itemView = this@AllSportSubItemFragment.layoutInflater.inflate(
                    R.layout.all_data_card_sport_summary,
                    parent, false
                )
                return SportSummaryViewHolder(itemView, getSportType())
            }
            if (viewType == 0) {
                val itemView = this@AllSportSubItemFragment.layoutInflater.inflate(
                    R.layout.item_all_sport,
                    parent, false
                )
                return AllSportViewHolder(itemView, getSportType())
            }
            val itemView = this@AllSportSubItemFragment.layoutInflater.inflate(
                R.layout.layout_loading_more,
                parent, false
            )
            return LoadingMoreViewHolder(itemView)
        }

        fun setOnItemClickListener(clickListener: ItemClickListener) {
            this.clickListener = clickListener
        }

    }


    /**
     * One list entry: movement rows take their SportData and viewType 1, while other rows get an
     * empty SportData and the given state.
     */
    private inner class SportItem2 {

        var viewType = 2 //显示类型：-1=汇总卡片；1=运动item；2、3、4=底部加载状态

        var data: SportData

        constructor(viewType: Int) {
            this.viewType = viewType
            data = SportData()
        }

        constructor(data: SportData) {
            this.data = data
            viewType = 1
        }
    }

    companion object {
        /**
         * Stores the sport type under the key that getSportType reads.
         */
        fun newInstance(sportType: Int): AllSportSubItemFragment {
            val fragment = AllSportSubItemFragment()
            val bundle = Bundle()
            bundle.putInt(
                "mSportType",
                sportType
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun fragmentResId(): Int {
        return R.layout.activity_allsport
    }
}
