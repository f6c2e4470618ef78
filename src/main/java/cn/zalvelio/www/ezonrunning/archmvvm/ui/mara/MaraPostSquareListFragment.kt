/*
 * Shows a two-column, pull-to-refresh list of posts for one training camp, with a full-width
 * header whose tabs switch between the recommended feed and the user's own posts. The view model
 * loads pages into a response LiveData. The observer copies each response into dataList and
 * redraws the adapter. Scrolling to the bottom asks for the next page, while the expand state from
 * the shared sub view model slides the new-post button up or down. The adapter's view holders hand
 * back coroutine jobs, which the fragment keeps only as weak references and cancels on destroy.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.entity.LikeEventData
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.viewholder.BaseMaraPostItemViewHolder
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.viewholder.MaraPostVideoViewHolder
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.viewholder.MaraPostViewHolder
import cn.zalvelio.www.ezonrunning.archmvvm.utils.ExpandScrollListener
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostListViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.FindSubViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerMaraPostComponent
import cn.zalvelio.www.ezonrunning.component.sub.MarathonComponentImpl
import cn.zalvelio.www.ezonrunning.di.viewmodel.MaraPostViewModelModule
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.FragmentModule
import cn.zalvelio.www.ezonrunning.proxy.ImagePickProxy
import cn.zalvelio.www.ezonrunning.proxy.PickListener
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.LinearSpacingItemDecoration
import cn.zalvelio.www.ezonrunning.utils.VideoPlayStatus
import cn.zalvelio.www.ezonrunning.view.indicator.CommonTabLayout
import cn.zalvelio.www.ezonrunning.view.indicator.listener.ITabEntity
import cn.zalvelio.www.ezonrunning.view.indicator.listener.OnTabSelectListener
import cn.zalvelio.www.ezonrunning.view.indicator.listener.TabEntity
import cn.jzvd.Jzvd
import com.zalvelio.protocbuf.entity.Race
import com.vincent.videocompressor.h
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.DeviceUtils
import com.cyrorio.lib.base.widget.TitleTopBar
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.Job

class MaraPostSquareListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Assigned in initView from the marathon component built on the host activity, and shared with
     * other screens through switchExpand; it must be set before observeLiveData runs.
     */
    lateinit var subViewModel: FindSubViewModel
    private lateinit var gridLayoutManager: StaggeredGridLayoutManager

    @Inject
    lateinit var viewModel: MaraPostListViewModel
    /**
     * Column width in pixels, computed in createViewInit and passed to each item view holder when
     * it is bound.
     */
    private var itemMaxWidth = 0
    /**
     * Stays false until the first response arrives, so the adapter reports zero rows and shows no
     * header before then.
     */
    private var hasLoaded = false
    private var expandAnimation: ObjectAnimator? = null
    /**
     * Starts as an empty default message rather than null, so it always holds a valid response.
     */
    private var response = Race.GetRunnerMienListResponse.newBuilder().build()
    /**
     * Holds only the posts of the latest response; adapter position p maps to dataList[p - 1]
     * because position 0 is the header.
     */
    private val dataList: MutableList<Race.RunnerThoughtModel> = ArrayList()

    /**
     * Applies theme-attribute colours to the title bar so it follows the current theme.
     */
    override fun buildTitleTopBar(topBar: TitleTopBar?) {
        super.buildTitleTopBar(topBar)
        topBar?.apply {
            setTitle(getString(R.string.train_style))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setLayoutRootBackgroundColor(
                ContextCompat.getColor(
                    topBar.context,
                    getColorResIdFromAttr(R.attr.ezon_main_bg_color)
                )
            )
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        }
    }

    /**
     * Example: a 1080 px screen with dp30 = 90 px gives (1080 - 90) / 2 = 495 px per column.
     */
    override fun createViewInit(savedInstanceState: Bundle?) {
        super.createViewInit(savedInstanceState)
        itemMaxWidth =
            (DeviceUtils.getScreenWidth(context) - resources.getDimensionPixelSize(R.dimen.dp30)) / 2
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_mara_post_square
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Falls back to 0 when no arguments or no key are set, which is the case for a fragment
        // made by newInstance.
        val trainingCampId = arguments?.getLong(
            "EXTRA_FRAGMENT_MARA_POST_SQUARE_TRAINING_CAMP_ID", 0L
        ) ?: 0L
        // Both injections must finish before observeLiveData and reloadWithSort, because those
        // read viewModel and subViewModel.
        DaggerMaraPostComponent.builder().setMaraModule(MaraPostViewModelModule(this)).build().inject(this)
        MarathonComponentImpl.builder().setModule(FragmentModule(requireActivity())).build().apply {
            subViewModel = findSubViewModel
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)
        // Observers are attached before the first load is requested.
        observeLiveData()
        viewModel.reloadWithSort(trainingCampId, Race.EzonSortableType.recommend)
        requireView().findViewById<ImageView>(R.id.iv_post_new).setOnClickListener { v ->
            ImagePickProxy.instance.pick(v.context, object : PickListener {
                override fun onPick(pickList: List<String>, isCapture: Boolean) {
                    // Picking nothing leaves the screen unchanged.
                    if (pickList.isEmpty()) return
                    // When any picked path ends in mp4, the value h.d returns for the last path is
                    // compared with 45; anything greater shows the tip toast and stops before the
                    // edit screen opens.
                    if (pickList.any { it.endsWith("mp4") }) {
                        h.d(pickList.last())
                            .apply {
                                if (this > 45) {
                                    showToast(getString(R.string.tip_video))
                                    return
                                }
                            }
                    }
                    MaraPostEditActivity.show(v.context, trainingCampId, ArrayList(pickList), isCapture)
                }
            }, 10)
        }
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to close
        // gaps.
        gridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        gridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            setHasFixedSize(true)
            layoutManager = gridLayoutManager
            addItemDecoration(LinearSpacingItemDecoration(2, resources.getDimensionPixelSize(R.dimen.dp5)))
            adapter = MaraPostAdapter()
            // Forwards the list's expand state to subViewModel; its switchExpand observer then
            // runs animPostButton.
            addOnScrollListener(ExpandScrollListener(object : ExpandScrollListener.ExpandChangeListener {
                override fun onExpandChaned(expand: Boolean) {
                    subViewModel.setSwitchExpand(expand)
                }
            }))
        }.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Each time scrolling stops, weak references whose jobs are already gone are
                    // dropped.
                    removeInvalidJob()
                    val positions =
                        gridLayoutManager.findLastCompletelyVisibleItemPositions(null)
                    if (positions == null || positions.isEmpty() || dataList.isEmpty()) return
                    // Example: with 20 posts the adapter has 21 rows; if the last fully visible
                    // positions are [18, 19], the max is 19, which is >= 19, so the next page is
                    // loaded.
                    if (positions.max()!! >= dataList.size - 1) {
                        viewModel.loadMore()
                    }
                }
            }
        })
    }

    /**
     * Moves the new-post button's bottom margin between dp25 and dp25 + dp50. Any running
     * animation is cancelled first so two animators never write the margin at once.
     */
    private fun animPostButton(open: Boolean) {
        expandAnimation?.cancel()

        expandAnimation = if (open) {
            // The private setObjectAnimatorUpdateMargin is not found by the animator's reflection,
            // so the update listener below applies each value.
            ObjectAnimator.ofInt(
                this,
                "ObjectAnimatorUpdateMargin",
                resources.getDimensionPixelSize(R.dimen.dp25),
                resources.getDimensionPixelSize(R.dimen.dp50) + resources.getDimensionPixelSize(R.dimen.dp25)
            )
        } else {
            ObjectAnimator.ofInt(
                this,
                "ObjectAnimatorUpdateMargin",
                resources.getDimensionPixelSize(R.dimen.dp50) + resources.getDimensionPixelSize(R.dimen.dp25),
                resources.getDimensionPixelSize(R.dimen.dp25)
            )
        }
        // OvershootInterpolator carries the margin briefly past the end value before settling,
        // over 600 ms.
        expandAnimation?.apply {
            duration = 600L
            interpolator = OvershootInterpolator()
            // The cast holds because the animator was built with ofInt.
            addUpdateListener { animator -> setObjectAnimatorUpdateMargin(animator.animatedValue as Int) }
            start()
        }
    }

    @Keep
    private fun setObjectAnimatorUpdateMargin(margin: Int) {
        val layoutParams = requireView().findViewById<ImageView>(R.id.iv_post_new).layoutParams
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.bottomMargin = margin
            requireView().findViewById<ImageView>(R.id.iv_post_new).layoutParams = layoutParams
        }

    }

    /**
     * The animation is cancelled before the view is destroyed, so no update calls requireView on a
     * view that no longer exists.
     */
    override fun onDestroyView() {
        expandAnimation?.removeAllListeners()
        expandAnimation?.cancel()
        expandAnimation = null
        super.onDestroyView()
    }

    private fun observeLiveData() {
        subViewModel.switchExpand.observe(this, Observer {
            animPostButton(it == true)
        })
        viewModel.loaddingLiveData.observe(this, Observer {
            // A null loading state counts as not loading and hides the refresh spinner.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = it?.isLoading ?: false
        })
        observeToast(viewModel)
        viewModel.getResponseLiveData().observe(this, Observer {
            // Each response replaces the whole list rather than appending. The first one flips
            // hasLoaded, which changes the item count from 0 to size + 1, and makes the post
            // button visible.
            it?.let {
                hasLoaded = true
                response = it
                dataList.clear()
                dataList.addAll(response.thoughtListList)
                requireView().findViewById<ImageView>(R.id.iv_post_new).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
            }
        })
        // Like events from other screens are passed to the view model, which is expected to
        // publish an updated response through the observer above.
        LiveDataEventBus.instance
            .getTypedChannel(
                "PostLikeEventChannel",
                LikeEventData::class.java
            ).observeEvent(this, Observer {
                viewModel.updateThumb(it.raceRunnerThought, it.userThumbUpId)
            })
        // Delete events carry the post id as a Long.
        LiveDataEventBus.instance.getTypedChannel("DelPostEventChannel", Long::class.java)
            .observeEvent(this, Observer {
                viewModel.removeRaceRunnerThought(it)
            })
        // Any value on this channel triggers a full reload, the same as a swipe refresh.
        LiveDataEventBus.instance.getTypedChannel("RefreshMaraPostListEventChannel", Boolean::class.java)
            .observeEvent(this, Observer {
                onRefresh()
            })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Releases every video player only when the fragment becomes hidden while a video is
        // playing.
        if (hidden && VideoPlayStatus.INSTANCE.isVideoPlaying()) {// 停播
            Jzvd.releaseAllVideos()
        }

    }

    override fun onDestroy() {
        // Cancels every tracked job and clears the list before the fragment goes away.
        cancel(true)
        super.onDestroy()
        Jzvd.releaseAllVideos()
    }

    /**
     * Swipe-to-refresh reloads using the view model's current filter and sort.
     */
    override fun onRefresh() {
        viewModel.reload()
    }


    private var needResume = false
    override fun onPause() {
        super.onPause()
        // needResume is set to false even when playback is paused, so onResume never calls
        // Jzvd.goOnPlayOnResume() with the code as shown.
        if (VideoPlayStatus.INSTANCE.isVideoPlaying()) {
            needResume = false
            Jzvd.goOnPlayOnPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (needResume) {
            Jzvd.goOnPlayOnResume()
        }
    }

    /**
     * Row 0 is always the header, and rows 1..n show dataList[0..n-1]; a row uses the video layout
     * when its post has a non-empty videoPath.
     */
    inner class MaraPostAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var Type_Header = 0
        private val Type_Item_Img = 1
        private val Type_Item_Video = 2

        override fun getItemCount(): Int {
            // The size + 1 count keeps room for the header row.
            return if (hasLoaded) {
                dataList.size + 1
            } else {
                0
            }
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                Type_Header
            } else if (TextUtils.isEmpty(dataList[position - 1].videoPath)) {
                Type_Item_Img
            } else {
                Type_Item_Video
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            if (holder is MaraPostHeaderViewHolder) {
                holder.bindData()
            } else if (holder is BaseMaraPostItemViewHolder) {
                val viewHolder = holder
                // Listeners are assigned again on every bind because recycled holders are reused
                // for other posts.
                viewHolder.likeListener = (object :
                    BaseMaraPostItemViewHolder.OnClickLikeListener {
                    override fun onClickLike(thoughtModel: Race.RunnerThoughtModel) {
                        viewModel.likeMaraPost(thoughtModel)
                    }
                })
                viewHolder.viewOnLineListener = (object :
                    BaseMaraPostItemViewHolder.OnViewOnLineLisetner {
                    override fun trustThisJob(job: Job?) {
                        trustJob(job)
                    }

                    // Holders are told they are visible only when the fragment is not hidden and
                    // its user-visible hint is set.
                    override fun onVisible(): Boolean {
                        return !this@MaraPostSquareListFragment.isHidden && this@MaraPostSquareListFragment.userVisibleHint
                    }
                }) // 被传递的ViewHolder要判断是否top
                // The adapter position is shifted by one to skip the header.
                viewHolder.bindData(dataList[i - 1], i, itemMaxWidth)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
            return if (i == Type_Header) {
                val header = layoutInflater.inflate(
                    R.layout.layout_item_mara_post_list_header,
                    parent,
                    false
                )
                // Inflating with the RecyclerView as parent gives layout params from the staggered
                // grid layout manager, which is why this cast holds. isFullSpan makes the header
                // cover both columns.
                val lp =
                    header.layoutParams as StaggeredGridLayoutManager.LayoutParams
                lp.isFullSpan = true
                MaraPostHeaderViewHolder(header)
            } else if (i == Type_Item_Video) {
                val video = layoutInflater.inflate(
                    R.layout.layout_item_mara_post_list_video,
                    parent,
                    false
                )
                MaraPostVideoViewHolder(video)
            } else {
                val view = layoutInflater.inflate(
                    R.layout.layout_item_mara_post_list,
                    parent,
                    false
                )
                MaraPostViewHolder(view)
            }
        }

        /**
         * detached() is called both when a row leaves the window and when it is recycled.
         */
        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            super.onViewDetachedFromWindow(holder)
            (holder as? BaseMaraPostItemViewHolder)?.detached()
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
            (holder as? BaseMaraPostItemViewHolder)?.detached()
        }
    }

    inner class MaraPostHeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val parent_info_card: View
        private val indicator_tab: CommonTabLayout
        /**
         * Tab 1 is shown when the view model is set to only the user's posts, tab 0 when the sort
         * is recommend, and tab 1 in any other case.
         */
        private fun getCurrTabPosition(): Int {
            var currtab = 1
            if (viewModel.isJustMe()) {
                currtab = 1
            } else {
                when (viewModel.getSortType()) {
                    Race.EzonSortableType.recommend -> currtab = 0
                    else -> {}
                }
            }
            return currtab
        }

        /**
         * Tab 0 sets recommend with the default justMe argument, and tab 1 sets justMe true with
         * creation-time sorting.
         */
        internal fun updateTabPosition(position: Int) {
            if (position == 0) { // 广场
                viewModel.setJustMeAndSortType(sortType = Race.EzonSortableType.recommend)
            } else { // 只看自己
                viewModel.setJustMeAndSortType(true, Race.EzonSortableType.create_time)
            }
        }

        /**
         * Rebuilds the two tabs on every bind and selects the one that matches the view model
         * state, so the header agrees with the data after a reload.
         */
        fun bindData() {
            parent_info_card.visibility = View.GONE
            val typeString = arrayOf<CharSequence>(
                getString(R.string.text_hot_post),
                getString(R.string.just_look_me),
            )
            val mTabEntities = ArrayList<ITabEntity>()
            for (i in 0..1) {
                mTabEntities.add(TabEntity(typeString[i].toString(), 0, 0))
            }
            indicator_tab.setTabData(mTabEntities)
            indicator_tab.setCurrentTab(getCurrTabPosition())

            indicator_tab.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    updateTabPosition(position)
                }

                // Selecting the current tab again does nothing.
                override fun onTabReselect(position: Int) {
                }
            })
        }

        init {
            parent_info_card = itemView.findViewById(R.id.parent_info_card)
            indicator_tab = itemView.findViewById(R.id.indicator_tab)
        }
    }

    /**
     * Cancels every job still reachable. Only a destroy also clears the list, so a call without
     * destroy leaves the references in place for later pruning.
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
     * Weak references let finished or unreferenced jobs be collected without the fragment keeping
     * them alive.
     */
    private val jobWeakList: MutableList<WeakReference<Job>> = ArrayList()

    private fun removeInvalidJob() {
        val removeList = ArrayList<WeakReference<Job>>()
        for (jobWeak in jobWeakList) {
            if (jobWeak.get() == null) {
                removeList.add(jobWeak)
            }
        }
        jobWeakList.removeAll(removeList)
    }

    /**
     * A null job is ignored, so the list only holds real jobs.
     */
    internal fun trustJob(job: Job?) {
        if (job != null) {
            jobWeakList.add(WeakReference(job))
        }
    }

    companion object {
        /**
         * Sets no arguments, so the training camp id read in initView is 0.
         */
        fun newInstance(): MaraPostSquareListFragment {
            return MaraPostSquareListFragment()
        }
    }
}
