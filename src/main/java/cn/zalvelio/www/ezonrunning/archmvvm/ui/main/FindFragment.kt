/*
 * Builds the discovery screen, which shows the user's sync progress, a two-column grid of at most
 * four recommended groups and a staggered two-column feed of at most ten posts. initView injects
 * the view models, sets up the post list and click handlers, then subscribes to LiveData, so the
 * observers fill the lists whenever the view models publish results. The two lists are backed by
 * ezonGroupList and dataList, which the observers clear and refill before notifying the adapters.
 * Post view holders register coroutine jobs through trustJob, and onDestroy cancels them and
 * releases all video players.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.entity.EzonGroupModelStruct
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamHomePageFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.viewholder.BaseMaraPostItemViewHolder
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.viewholder.MaraPostVideoViewHolder
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.viewholder.MaraPostViewHolder
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MainViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamSearchViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostListViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerMainComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.ViewModelModule
import cn.zalvelio.www.ezonrunning.manager.common.QrCodeScanManager
import cn.zalvelio.www.ezonrunning.manager.route.HomeHierarchyData
import cn.zalvelio.www.ezonrunning.manager.route.PageHierarchyManager
import cn.zalvelio.www.ezonrunning.ui.WebActivity
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.GridSpaceDecoration
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.LinearSpacingItemDecoration
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.common.EventTracker
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.DeviceUtils
import com.cyrorio.lib.base.utils.NumberUtils
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_find.*
import kotlinx.coroutines.Job
import org.jetbrains.anko.textResource

/**
 * 发现界面
 */
@InitLayoutRes(layoutId = R.layout.fragment_find)
class FindFragment : BaseFragment() {

    /**
     * The top spacer is shown only when isKitkatVersionUp() returns true; otherwise it is removed
     * from the layout.
     */
    override fun createViewInit(savedInstanceState: Bundle?) {
        super.createViewInit(savedInstanceState)
        view_top_fit.visibility = if (isKitkatVersionUp()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    @Inject
    lateinit var ezonTeamSearchViewModel: EzonTeamSearchViewModel

    @Inject
    lateinit var maraPostViewModel: MaraPostListViewModel

    @Inject
    lateinit var mainViewModel: MainViewModel

    /**
     * Set only when a click on the group entry found no cached group list; the group-list observer
     * reads it to decide whether to navigate after the reload finishes.
     */
    private var reloadEzonGroupMine = false

    /**
     * Backing list for the recommended-group adapter, holding at most four items; it is cleared
     * and refilled in place on each result.
     */
    val ezonGroupList = mutableListOf<EzonGroupModelStruct>()
    private var itemMaxWidth = 0

    override fun initView(savedInstanceState: Bundle?) {
        // Half the screen width minus a margin, passed to each post holder; for example, if dp30
        // resolves to 90 px on a 1080 px screen, each column gets 495 px.
        itemMaxWidth = (DeviceUtils.getScreenWidth(context) - resources.getDimensionPixelSize(R.dimen.dp30)) / 2
        //Dagger2注入Inject变量
        DaggerMainComponent
            .builder()
            .setAppModule(ViewModelModule(this))
            .build()
            .injectFindFragment(this)

        // Drives the thin progress bar from the sync progress value published by MainViewModel.
        mainViewModel.getSyncProgressLiveData().observe(this, Observer { integer ->
            line_progress_bar.animateProgress(integer)
        })

        //初始化事件
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            // A pull-to-refresh reloads the user's groups, the recommended groups and the
            // hot-sorted posts; the spinner is switched off by the post loading observer, not
            // here.
            override fun onRefresh() {
                ezonTeamSearchViewModel.loadMineGroups()
                ezonTeamSearchViewModel.refreshRecommendGroups()
                maraPostViewModel.reloadWithSort(0, Race.EzonSortableType.hot)
            }

        })
        rvGroupPost.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rvGroupPost.addItemDecoration(LinearSpacingItemDecoration(2, rvGroupPost.resources.getDimensionPixelSize(R.dimen.dp5)))
        // The adapter reads dataList directly, so it stays empty until the post response observer
        // fills it.
        rvGroupPost.adapter = MaraPostAdapter()

        addActionEvent()
        //初始化监控数据
        observeLiveData()

        checkHaveTargetPage(PageHierarchyManager.Instance.getHierarchyData("EVENT_BUS_KEY_HOME_HIERARCHY", 2), true)
    }

    private fun checkHaveTargetPage(data: HomeHierarchyData?, isInit: Boolean = false) {

    }

    private fun addActionEvent() {
        iv_scan.setOnClickListener {
            QrCodeScanManager.getInstance().requestPermission(activity)
        }
        iv_tools.setOnClickListener {
            EventTracker.trackToolsBoxClick()
            WebActivity.show(context, WebActivity.TOOL_BOX_URL)
        }
        livGroupPostMore.setOnClickListener {
            FragmentLoaderActivity.show(it.context, "FRAGMENT_MARA_POST_SQUARE")
        }
        parentPostRun.setOnClickListener {
            FragmentLoaderActivity.show(it.context, "FRAGMENT_MARA_POST_SQUARE")
        }
        parentGroupRun.setOnClickListener {
            // This is only the cached value; null means no result has arrived yet or loading
            // failed.
            val ezonGroupMine = ezonTeamSearchViewModel.getMineGroupList().value
            if (ezonGroupMine != null) {
                // One or more joined groups opens the team screen, and none opens the full team
                // list.
                FragmentLoaderActivity.show(activity, if (ezonGroupMine.listCount >= 1) "FRAGMENT_MAIN_TEAM_FRAGMENT" else "FRAGMENT_EZON_TEAM_ALL")
            } else {
                showToast(getString(R.string.text_error_ezon_group))
                // Raise the flag before reloading so that the group-list observer navigates once
                // the new result arrives.
                reloadEzonGroupMine = true
                ezonTeamSearchViewModel.loadMineGroups(true)
            }
        }
        livGroupRecommendMore.setOnClickListener {
            FragmentLoaderActivity.show(activity, "FRAGMENT_EZON_TEAM_ALL")
        }

        // Any event on this channel reloads the user's groups, whatever its key.
        LiveDataEventBus.instance.getTypedChannel("EzonTeamRefreshEventChannel", LiveDataEventData::class.java)
            .observeEvent(this, Observer {
                it?.let { _ ->
                    ezonTeamSearchViewModel.loadMineGroups()
                }
            })

        // Initial loads of the user's groups and the hot-sorted posts, run once the click handlers
        // are in place.
        ezonTeamSearchViewModel.loadMineGroups()
        maraPostViewModel.reloadWithSort(0, Race.EzonSortableType.hot)
    }

    private fun observeLiveData() {
        LiveDataEventBus.instance.getTypedChannel("MainActivityPageSwitchEventChannel", LiveDataEventData::class.java)
            .observeEvent(this, Observer {
                val event = it!!
                // Only the home hierarchy key is handled; events with other keys are ignored.
                when (event.getEventKey()) {
                    "EVENT_BUS_KEY_HOME_HIERARCHY" -> {
                        checkHaveTargetPage(event.getData() as? HomeHierarchyData)
                    }
                }
            })
        ezonTeamSearchViewModel.run {
            // The refresh state of the group view model toggles the fragment-wide loading
            // indicator.
            getRefreshLoadingLiveData().observe(this@FindFragment, Observer { loadingStatus ->
                if (loadingStatus.isLoading) {
                    showLoading()
                } else {
                    hideLoading()
                }
            })
            getMineGroupList().observe(this@FindFragment, Observer {
                // The flag is cleared first, so only the first result after a failed click
                // navigates. A count of 1 opens that group's home page directly, 0 opens the full
                // team list, and 2 or more does nothing.
                if (reloadEzonGroupMine) {
                    reloadEzonGroupMine = false
                    it?.apply {
                        if (listCount <= 1) {
                            if (listCount == 1) {
                                EzonTeamHomePageFragment.show(requireContext(), listList[0].ezonGroupId)
                            } else {
                                FragmentLoaderActivity.show(activity, "FRAGMENT_EZON_TEAM_ALL")
                            }
                        }
                    }
                }
            })
            getGroupList().observe(this@FindFragment, Observer {
                // A null list is treated as a load failure: a retry message replaces the grid, and
                // tapping it requests the recommendations again.
                if (it == null) {
                    tvGroupRecommendLoad.textResource = R.string.load_fail
                    tvGroupRecommendLoad.visibility = View.VISIBLE
                    tvGroupRecommendLoad.setOnClickListener {
                        ezonTeamSearchViewModel.refreshRecommendGroups()
                    }
                    rvGroupRecommend.visibility = View.GONE
                } else {
                    if (it.isNotEmpty()) {
                        tvGroupRecommendLoad.visibility = View.GONE
                        rvGroupRecommend.visibility = View.VISIBLE
                        ezonGroupList.clear()
                        // Keeps at most four groups; for example, 7 results keep the first 4, and
                        // 3 results keep all 3.
                        ezonGroupList.addAll(it.subList(0, 4.coerceAtMost(it.size)))
                        // The layout manager, spacing decoration and adapter are set up only on
                        // the first non-empty result, so later results just notify the change and
                        // decorations don't pile up.
                        if (rvGroupRecommend.adapter != null) {
                            rvGroupRecommend.adapter?.notifyDataSetChanged()
                        } else {
                            rvGroupRecommend.layoutManager = GridLayoutManager(requireContext(), 2)
                            rvGroupRecommend.addItemDecoration(GridSpaceDecoration(rvGroupRecommend.resources.getDimensionPixelSize(R.dimen.dp10), rvGroupRecommend.resources.getDimensionPixelSize(R.dimen.dp10), 0))
                            rvGroupRecommend.adapter = FactoryListAdapter(ezonGroupList, object : ItemAdapter<EzonGroupModelStruct>() {
                                override fun layoutId(viewType: Int): Int {
                                    return R.layout.item_view_ezon_group_recommend
                                }

                                override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<EzonGroupModelStruct> {
                                    return EzonGroupViewHolder(itemView)
                                }
                            })
                        }
                    } else {
                        // An empty but non-null list shows the no-data text instead of the grid.
                        tvGroupRecommendLoad.textResource = R.string.text_no_data
                        tvGroupRecommendLoad.visibility = View.VISIBLE
                        rvGroupRecommend.visibility = View.GONE
                    }
                }
            })
        }

        maraPostViewModel.run {
            loaddingLiveData.observe(this@FindFragment, Observer {
                // The pull-to-refresh spinner follows the post list's loading state.
                swipeRefreshLayout.isRefreshing = it.isLoading
            })
            getResponseLiveData().observe(this@FindFragment, Observer {
                // A null response is ignored, so the posts already shown stay on screen.
                it?.apply {
                    dataList.clear()
                    // Keeps at most ten posts; a response with 25 posts shows the first 10.
                    dataList.addAll(this.thoughtListList.subList(0, 10.coerceAtMost(this.thoughtListList.size)))
                    if (dataList.isNotEmpty()) {
                        // INVISIBLE keeps the label's layout space, while the empty case below
                        // removes the list with GONE.
                        tvGroupPostLoad.visibility = View.INVISIBLE
                        rvGroupPost.visibility = View.VISIBLE
                        rvGroupPost.adapter?.notifyDataSetChanged()
                    } else {
                        rvGroupPost.visibility = View.GONE
                        tvGroupPostLoad.textResource = R.string.text_no_data
                        tvGroupPostLoad.visibility = View.VISIBLE
                    }
                }
            })
        }
    }

    /**
     * Cancels every job whose reference is still alive. The list itself is cleared only when
     * isDestroy is true, so jobs that survive a non-destroy call can be cancelled again later.
     */
    private fun cancel(isDestroy: Boolean) {
        for (job in jobWeakList) {
            job.get()?.cancel()
        }
        if (isDestroy) {
            jobWeakList.clear()
        }
    }


    /**
     * Weak references let finished jobs be garbage collected without this list keeping them alive.
     */
    private val jobWeakList = mutableListOf<WeakReference<Job>>()

    private fun removeInvalidJob() {
        jobWeakList.removeAll { it.get() == null }
    }

    /**
     * Null jobs are skipped; post holders reach this through their trustThisJob callback.
     */
    fun trustJob(job: Job?) {
        if (job != null) {
            jobWeakList.add(WeakReference(job))
        }
    }

    /**
     * Pending jobs are cancelled before the base class tears down, and all video players are
     * released after it.
     */
    override fun onDestroy() {
        cancel(true)
        super.onDestroy()
        Jzvd.releaseAllVideos()
    }


    /**
     * Binds one recommended group card: logo, name, member count and distance; tapping the card
     * opens that group's home page.
     */
    inner class EzonGroupViewHolder(itemView: View) : BaseViewHolder<EzonGroupModelStruct>(itemView) {
        // logo地址
        private val iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        // 名称
        private val tv_group_name = itemView.findViewById<TextView>(cn.zalvelio.www.ezonrunning.common.R.id.tv_group_name)

        private val tv_group_num = itemView.findViewById<TextView>(R.id.tv_group_num)

        private val tv_loc_distance = itemView.findViewById<TextView>(R.id.tv_loc_distance)


        /**
         * The logo is loaded as a 120×120 bitmap with 8 px rounded corners. For search results,
         * the first match of searchText in the name is coloured; for example, "Morning Run Club"
         * with "Run" colours characters 8 to 11. If there is no match, the name is shown without
         * any colour.
         */
        @SuppressLint("SetTextI18n")
        override fun bindView(data: EzonGroupModelStruct, position: Int) {
            // 加载头像
            Glide.with(this@FindFragment)
                .asBitmap()
                .load(Uri.parse(data.model.logoPath))
                .apply(RequestOptions.bitmapTransform(RoundedCorners(8)).override(120, 120))
                .into(iv_avatar)
            if (data.isSearch) {
                val ssb = SpannableString(data.model.name)
                val index = data.model.name.indexOf(data.searchText)
                if (index != -1) {
                    val blueSpan =
                        ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.night_line_item_view_right_text_color))
                    ssb.setSpan(blueSpan, index, index + data.searchText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                tv_group_name.text = ssb
            } else {
                tv_group_name.text = data.model.name
            }
            // The member count is the sum of male and female members; for example, 12 and 8 show
            // "20".
            tv_group_num.text = "${data.model.maleNum + data.model.femaleNum}"
            // The distance is truncated to an Int before formatting, and "km" is appended.
            tv_loc_distance.text = "${NumberUtils.formatKMKeepTwoNumber(data.model.distance.toInt())}km"
            itemView.setOnClickListener {
                EzonTeamHomePageFragment.show(it.context, data.model.ezonGroupId)
            }
        }
    }

    /**
     * Backing list for MaraPostAdapter, holding at most ten posts.
     */
    private val dataList = mutableListOf<Race.RunnerThoughtModel>()

    /**
     * Chooses between an image layout and a video layout for each post, and wires each holder's
     * callbacks back to this fragment.
     */
    inner class MaraPostAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val Type_Item_Img = 0x01
        private val Type_Item_Video = 0x02
        override fun getItemViewType(position: Int): Int {
            // A null or empty videoPath gives the image type; any other path gives the video type.
            return if (TextUtils.isEmpty(dataList[position].videoPath)) Type_Item_Img else Type_Item_Video
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        // Listeners are assigned again on every bind because holders are reused across positions.
        // A like goes to the view model, and onVisible reports true only while the fragment is
        // neither hidden nor marked invisible. Jobs reported by a holder are tracked through
        // trustJob so onDestroy can cancel them. Holders of any other type are left unbound.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val maraPost = holder as? BaseMaraPostItemViewHolder
            if (maraPost != null) {
                maraPost.likeListener = (object : BaseMaraPostItemViewHolder.OnClickLikeListener {
                    override fun onClickLike(thoughtModel: Race.RunnerThoughtModel) {
                        maraPostViewModel.likeMaraPost(thoughtModel)
                    }
                })
                maraPost.viewOnLineListener = (object : BaseMaraPostItemViewHolder.OnViewOnLineLisetner {
                    override fun onVisible(): Boolean {
                        return !isHidden && userVisibleHint
                    }

                    override fun trustThisJob(job: Job?) {
                        trustJob(job)
                    }

                })
                maraPost.bindData(dataList[position], position, itemMaxWidth)
            }
        }

        // Views are inflated with the parent but not attached to it, since RecyclerView attaches
        // them itself.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView: View
            val maraPost: BaseMaraPostItemViewHolder
            if (viewType == Type_Item_Video) {
                itemView =
                    layoutInflater.inflate(R.layout.layout_item_mara_post_list_video, parent, false)
                maraPost = MaraPostVideoViewHolder(itemView)
            } else {
                itemView =
                    layoutInflater.inflate(R.layout.layout_item_mara_post_list, parent, false)
                maraPost = MaraPostViewHolder(itemView)
            }
            return maraPost
        }

        // Holders are told they are detached both when they scroll off screen and when they are
        // recycled, so whatever they run while bound can be stopped in either case.
        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            super.onViewDetachedFromWindow(holder)
            (holder as? BaseMaraPostItemViewHolder)?.detached()
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
            (holder as? BaseMaraPostItemViewHolder)?.detached()
        }
    }
}
