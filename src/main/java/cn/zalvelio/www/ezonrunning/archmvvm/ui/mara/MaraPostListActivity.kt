/*
 * Shows a two-column staggered feed of race posts for one race calendar id, with a full-width
 * header cell above the posts. The injected view model supplies loading state, toasts and the list
 * response through LiveData; each response replaces dataList and redraws the whole adapter, and
 * scrolling near the end asks the view model for more. Image posts with several pictures rotate
 * them every five seconds in coroutine jobs that are tracked weakly so onDestroy can cancel them.
 * Video posts use a Jzvd player that is released on detach and on destroy. Event-bus channels for
 * likes, deletions and refresh requests feed back into the view model.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.archmvvm.entity.LikeEventData
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostListViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerMaraPostComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.MaraPostViewModelModule
import cn.zalvelio.www.ezonrunning.proxy.ImagePickProxy
import cn.zalvelio.www.ezonrunning.proxy.PickListener
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.LinearSpacingItemDecoration
import cn.zalvelio.www.ezonrunning.utils.VideoPlayStatus
import cn.zalvelio.www.ezonrunning.view.CustomJzvdStd
import cn.zalvelio.www.ezonrunning.view.indicator.CommonTabLayout
import cn.zalvelio.www.ezonrunning.view.indicator.listener.ITabEntity
import cn.zalvelio.www.ezonrunning.view.indicator.listener.OnTabSelectListener
import cn.zalvelio.www.ezonrunning.view.indicator.listener.TabEntity
import cn.zalvelio.www.http.EzonHttpApi
import cn.jzvd.Jzvd
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.zalvelio.protocbuf.entity.Race.EzonSortableType
import com.zalvelio.protocbuf.entity.Race.GetRunnerMienListResponse
import com.zalvelio.protocbuf.entity.Race.RunnerThoughtModel
import com.vincent.videocompressor.h
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.DeviceUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.widget.ToastUtils
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_mara_post_list.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.jetbrains.anko.imageBitmap

@InitLayoutRes(layoutId = R.layout.activity_mara_post_list, titleBarId = cn.zalvelio.www.http.R.id.title_bar)
class MaraPostListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        private const val Key_raceCalenderId = "raceCalenderId"

        /**
         * Starts this screen for the given race calendar id; initView finishes at once if the id
         * arrives as 0, so callers must pass a non-zero id.
         */
        @JvmStatic
        fun show(context: Context, raceCalenderId: Long) {
            val intent = Intent(context, MaraPostListActivity::class.java)
            intent.putExtra(Key_raceCalenderId, raceCalenderId)
            context.startActivity(intent)
        }
    }


    /**
     * Set by the Dagger component in initView, so nothing may touch it before injection or the
     * lateinit access throws.
     */
    @Inject
    lateinit var viewModel: MaraPostListViewModel
    /**
     * Pixel width of one grid column, computed once in initView. For example a 1080 px screen with
     * dp30 at 90 px gives (1080 - 90) / 2 = 495.
     */
    private var itemMaxWidth = 0


    /**
     * Stays false until the first response arrives, so getItemCount reports 0 and the header is
     * never drawn from the empty default response.
     */
    private var hasLoaded = false
    private lateinit var gridLayoutManager: StaggeredGridLayoutManager

    /**
     * Starts as an empty message so the header can read counts and flags before any response; each
     * observed response replaces it.
     */
    private var response= GetRunnerMienListResponse.newBuilder().build()

    /**
     * Backing list for the adapter; adapter position p maps to dataList[p - 1] because position 0
     * is the header.
     */
    private val dataList = mutableListOf<RunnerThoughtModel>()


    /**
     * Only weak references are kept here; each MaraPostViewHolder also keeps its own job, and
     * entries whose job is gone are pruned by removeInvalidJob.
     */
    private val jobWeakList = mutableListOf<WeakReference<Job>>()//持有job

    /**
     * Cancels every job still reachable; with clear set to true the list is also emptied, which
     * onDestroy uses.
     */
    private fun cancel(clear: Boolean) {
        jobWeakList.forEach {
            it.get()?.cancel()
        }
        if (clear) {
            jobWeakList.clear()
        }
    }


    /**
     * Must run after injection; every observer is bound to this activity's lifecycle, so it stops
     * delivering once the activity is destroyed.
     */
    private fun observeLiveData() {
        viewModel.loaddingLiveData.observe(this, Observer {
            swipeLayout.isRefreshing = it?.isLoading ?: false
        })

        viewModel.toastLiveData.observe(this, Observer {
            ToastUtils.show(it)
        })

        // Each response resets hasLoaded, the header's source and dataList, then calls
        // notifyDataSetChanged, so even small changes rebind every visible cell.
        viewModel.getResponseLiveData().observe(this, Observer {
            it?.let {
                hasLoaded = true
                response = it
                dataList.clear()
                dataList.addAll(it.thoughtListList)
                // The new-post button only appears when the response's hasCompleted flag is true;
                // the header uses the same flag for the "look self" toggle.
                iv_post_new.visibility = if (it.hasCompleted) View.VISIBLE else View.GONE
                recyclerView.adapter?.notifyDataSetChanged()
            }
        })

        //observe events
        LiveDataEventBus.instance.getTypedChannel("PostLikeEventChannel", LikeEventData::class.java).observeEvent(this, Observer {
            //refresh item
            viewModel.updateThumb(it.raceRunnerThought, it.userThumbUpId)
        })

        // The payload is a Long handed straight to removeRaceRunnerThought; the view model is
        // expected to publish a new response afterwards.
        LiveDataEventBus.instance.getTypedChannel("DelPostEventChannel", Long::class.java).observeEvent(this, Observer {
            viewModel.removeRaceRunnerThought(it)
        })

        // Any Boolean value on this channel triggers the same reload as a pull-to-refresh; the
        // value itself is ignored.
        LiveDataEventBus.instance.getTypedChannel("RefreshMaraPostListEventChannel", Boolean::class.java).observeEvent(this, Observer {
            onRefresh()
        })

    }

    /**
     * Collects cleared references first and removes them afterwards, since removing entries inside
     * forEach would fail the list iteration.
     */
    private fun removeInvalidJob() {
        val removeList = mutableListOf<WeakReference<Job>>()
        jobWeakList.forEach {
            if (it.get() == null) {
                removeList.add(it)
            }
        }
        jobWeakList.removeAll(removeList)
    }

    /**
     * A null job, as when nothing was launched, is ignored.
     */
    private fun trustJob(job: Job?) {
        job?.let {
            jobWeakList.add(WeakReference<Job>(job))
        }
    }

    /**
     * The order matters: the id check guards everything, injection must precede observeLiveData
     * and reloadWithSort, and the adapter is set last.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra reads as 0, which ends the activity before any view model work starts.
        val raceCalenderId = intent.getLongExtra(Key_raceCalenderId, 0)
        if (raceCalenderId == 0L) {
            finish()
            return
        }
        // Two columns share the screen width after subtracting the dp30 margin; the result caps
        // image and video loads in the cells.
        itemMaxWidth = (DeviceUtils.getScreenWidth(this) - resources.getDimensionPixelSize(R.dimen.dp30)) / 2


        //注入
        DaggerMaraPostComponent.builder()
                .setMaraModule(MaraPostViewModelModule(this))
                .build()
                .inject(this)

        swipeLayout.setOnRefreshListener(this)//刷新
        observeLiveData()
        viewModel.reloadWithSort(raceCalenderId)//加载数据

        // Picked media goes to the edit screen; an empty pick does nothing.
        iv_post_new.setOnClickListener {
            ImagePickProxy.instance.pickWithOptions(this, object : PickListener {
                override fun onPick(pickList: MutableList<String>, isCapture: Boolean) {
                    if (pickList.isNotEmpty()) {
                        // A pick counts as video if any path ends with "mp4"; only the last path
                        // is then checked against the limit.
                        val hasVideo = pickList.any { it.endsWith("mp4") }
                        if (hasVideo) {
                            val last = pickList.last()//选择最后一个视频
                            val size = h.d(last)
                            // When h.d returns more than 45 for the last path, the tip is shown
                            // and the edit screen is not opened.
                            if (size > 45L) {
                                ToastUtils.show(getString(R.string.tip_video))
                                return
                            }
                        }

                        // The picked list is copied into an ArrayList and passed on together with
                        // the race calendar id and the capture flag.
                        MaraPostEditActivity.show(this@MaraPostListActivity, raceCalenderId, ArrayList(pickList), isCapture)
                    }
                }
            })
        }

        // Two vertical columns; gap handling is turned off so items are not moved between spans
        // after scrolling.
        gridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        gridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView.setHasFixedSize(true)

        recyclerView.layoutManager = gridLayoutManager
        recyclerView.addItemDecoration(LinearSpacingItemDecoration(2, recyclerView.resources.getDimensionPixelSize(R.dimen.dp5)))
        recyclerView.adapter = MaraPostAdapter()
        // Load-more is only checked when scrolling stops, which is also when stale job references
        // are pruned.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//状态为停止
                    removeInvalidJob()
                    //滑动加载
                    val lastPositions = gridLayoutManager.findLastCompletelyVisibleItemPositions(null)
                    // An empty or null result from the layout manager, or an empty dataList, skips
                    // paging.
                    if (lastPositions != null && lastPositions.isNotEmpty() && dataList.isNotEmpty()) {
                        val pos = lastPositions.max()!!//最大位置
                        // Adapter positions include the header, so the last one is dataList.size.
                        // With 10 posts, a last fully visible position of 9 or 10 triggers
                        // loadMore.
                        if (pos >= dataList.size - 1) {//之后仅剩一个item
                            viewModel.loadMore()
                        }
                    }
                }
            }
        })
    }

    /**
     * Maps adapter positions to a header at 0 and post cells after it, choosing the video layout
     * whenever a post has a non-empty videoPath.
     */
    private inner class MaraPostAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var Type_Header = 0
        private val Type_Item_Img = 1
        private val Type_Item_Video = 2


        /**
         * One extra slot for the header once data has loaded; with loaded but empty data only the
         * header shows.
         */
        override fun getItemCount() = if (hasLoaded) dataList.size + 1 else 0


        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> Type_Header
                else -> {
                    val item = dataList[position - 1]
                    if (TextUtils.isEmpty(item.videoPath)) Type_Item_Img else Type_Item_Video
                }
            }
        }

        /**
         * Post holders receive the adapter position, not the dataList index, and subtract 1
         * themselves.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            when (holder) {
                is MaraPostHeaderViewHolder -> holder.bindData()
                is BaseMaraPostItemViewHolder -> holder.bindData(i)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
            return when (i) {
                Type_Header -> {
                    val view = layoutInflater.inflate(R.layout.layout_item_mara_post_list_header, parent, false)
                    val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                    // Makes the header span both grid columns instead of taking one cell.
                    lp.isFullSpan = true//填满
                    return MaraPostHeaderViewHolder(view)
                }
                Type_Item_Video -> {
                    val view = layoutInflater.inflate(R.layout.layout_item_mara_post_list_video, parent, false)
                    MaraPostVideoViewHolder(view)
                }
                else -> {
                    val view = layoutInflater.inflate(R.layout.layout_item_mara_post_list, parent, false)
                    MaraPostViewHolder(view)
                }
            }
        }


        /**
         * Both detach and recycle call detached, so post cells stop their image jobs or video even
         * when scrolled off but not yet recycled.
         */
        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            super.onViewDetachedFromWindow(holder)
            when (holder) {
                is BaseMaraPostItemViewHolder -> holder.detached()
            }
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
            when (holder) {
                is BaseMaraPostItemViewHolder -> holder.detached()
            }
        }

    }

    /**
     * Binds the header from the latest response: picture count, the "look self" toggle, sort tabs,
     * the track image and the animation button.
     */
    inner class MaraPostHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iv_img = itemView.findViewById<View>(R.id.iv_img) as ImageView
        private val iv_play_anim = itemView.findViewById<View>(R.id.iv_play_anim) as ImageView
        private val rb_parent = itemView.findViewById<View>(R.id.rb_parent) as View
        private val tv_pic_num = itemView.findViewById<View>(R.id.tv_pic_num) as TextView
        val rb_look_self = itemView.findViewById<View>(R.id.rb_look_self) as AppCompatRadioButton
        private val indicator_tab = itemView.findViewById<View>(R.id.indicator_tab) as CommonTabLayout


        /**
         * Tab 0 stands for sorting by creation time; any other sort type shows tab 1.
         */
        private fun getCurrTabPosition(): Int {
            return when (viewModel.getSortType()) {
                EzonSortableType.create_time -> {
                    0
                }
                else -> {
                    1
                }
            }
        }

        /**
         * Tab 0 sets create_time and every other position sets hot; the view model decides what a
         * new sort type loads.
         */
        private fun updateTabPosition(position: Int) {
            viewModel.setSortType(when (position) {
                0 -> EzonSortableType.create_time
                else -> EzonSortableType.hot
            })
        }

        fun bindData() {
            tv_pic_num.text = "${response.picturesCount}张照片"
            // The toggle is only shown when the response reports hasCompleted.
            rb_parent.visibility = if (response.hasCompleted) View.VISIBLE else View.GONE
            // The click flips the radio button by hand and passes the new state to setJustMe.
            rb_parent.setOnClickListener {
                rb_look_self.isChecked = !rb_look_self.isChecked
                viewModel.setJustMe(rb_look_self.isChecked)
            }
            // Tab entities are rebuilt on every bind, then the current tab is restored from the
            // view model's sort type so rebinding keeps the selection.
            val listTitles = arrayOf<CharSequence>(getString(R.string.by_time), getString(R.string.by_hot))
            val mTabEntities = ArrayList<ITabEntity>()
            listTitles.indices.forEach {
                mTabEntities.add(TabEntity(listTitles[it].toString(), 0, 0))
            }
            indicator_tab.setTabData(mTabEntities)
            indicator_tab.setCurrentTab(getCurrTabPosition())
            indicator_tab.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    updateTabPosition(position)
                }

                override fun onTabReselect(position: Int) {
                }
            })


            //图片
            Glide.with(this@MaraPostListActivity)
                    .asBitmap()
                    .load(Uri.parse(response.gpsPic))
                    .transition(GenericTransitionOptions.with<Bitmap>(R.anim.abc_fade_in))
                    .apply(RequestOptions().centerCrop())
                    .into(iv_img)


            // Opens the animation screen for the view model's current race calendar id and just-me
            // choice.
            iv_play_anim.setOnClickListener {
                //动画
                MaraPostAnimActivity.show(this@MaraPostListActivity,  viewModel.getRaceCalendarId(),viewModel.isJustMe())
            }


        }
    }


    /**
     * Shared binding for image and video cells: text, avatar, like state and a cell height derived
     * from the first picture's aspect ratio.
     */
    abstract inner class BaseMaraPostItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_content = itemView.findViewById<View>(R.id.tv_content) as TextView
        val tv_username = itemView.findViewById<View>(R.id.tv_username) as TextView
        val tv_like_num = itemView.findViewById<View>(R.id.tv_like_num) as TextView
        val parent_content = itemView.findViewById<View>(cn.zalvelio.www.http.R.id.parent_content) as FrameLayout
        val iv_user_avatar = itemView.findViewById<View>(R.id.iv_user_avatar) as ImageView
        val iv_like = itemView.findViewById<View>(R.id.iv_like) as ImageView

        /**
         * Height of the media area, set in bindData and reused by subclasses to size their image
         * requests.
         */
        var itemCalHeight = 0//高度


        open fun bindData(position: Int) {
            // Converts the adapter position back to a dataList index by skipping the header.
            val model = dataList[position - 1]
            tv_content.text = model.description
            tv_username.text = model.userName
            tv_like_num.text = model.thumbCount.toString()
            val picModel = model.pictureListList[0]//图片
            // Height is column width divided by the picture's width-to-height ratio. A 1000 x 750
            // picture in a 495 px column gives 495 / 1.333 = 371 px.
            itemCalHeight = (itemMaxWidth / (picModel.width.toFloat() / picModel.height.toFloat())).toInt()
            parent_content.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemCalHeight)

            //item
            itemView.setOnClickListener {
                // Opens the detail screen with the post id and the first picture's dimensions.
                MaraPostDetailActivity.show(this@MaraPostListActivity, model.raceRunnerThought, picModel.width, picModel.height)
            }

            //头像
            EzonHttpApi.loadUserIcon(model.userIconPath, iv_user_avatar, true)

            //like
            iv_like.setImageResource(if (model.isThumbed) R.mipmap.icon_like_select else R.mipmap.icon_like_nor)
            // The like click only asks the view model; the icon changes when new data is bound.
            iv_like.setOnClickListener {
                updateLike(model)
            }

        }

        /**
         * Hook called when the cell detaches or is recycled; subclasses stop their loading or
         * playback here.
         */
        open fun detached() {}

        fun updateLike(thoughtModel: RunnerThoughtModel) {
            viewModel.likeMaraPost(thoughtModel)
        }

    }


    /**
     * Image cell that fades through a post's pictures in an ImageSwitcher, one request at a time.
     */
    inner class MaraPostViewHolder(itemView: View) : BaseMaraPostItemViewHolder(itemView) {
        val ivImaSwitcher = itemView.findViewById<View>(R.id.iv_img) as ImageSwitcher


        /**
         * The pending Glide request, kept so detached can cancel it.
         */
        private var loadTask: FutureTarget<Bitmap>? = null
        /**
         * The rotation job for multi-picture posts; null for single-picture posts or after
         * detached.
         */
        private var job: Job? = null


        /**
         * ViewSwitcher's setFactory adds two child views, so the factory is only set the first
         * time, when the switcher has no children.
         */
        private fun initImageSwitcher() {
            ivImaSwitcher.reset()
            if (ivImaSwitcher.childCount == 0) {
                ivImaSwitcher.setFactory(object : ViewSwitcher.ViewFactory { //新建View
                    override fun makeView(): ImageView {
                        val imageView = ImageView(this@MaraPostListActivity)
                        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        return imageView
                    }
                })
            }
        }

        /**
         * Submits a Glide request sized to the column width and cell height; on success the bitmap
         * goes into the switcher's hidden view and is shown.
         */
        fun load(path: String) {
            loadTask = Glide.with(this@MaraPostListActivity)
                    .asBitmap()
                    .listener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            // Returning true marks the failure as handled, so the switcher keeps
                            // its current image.
                            return true
                        }

                        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            EZLog.d("dataSource :${dataSource}")
                            resource?.let {
                                // View changes are posted to the main thread so they happen on the
                                // UI thread whatever thread Glide reports from.
                                runOnUiThread {
                                    (ivImaSwitcher.nextView as? ImageView)?.imageBitmap = resource
                                    ivImaSwitcher.showNext()
                                    // Animations are cleared in startLoadImg, so the first picture
                                    // appears without motion; only after it is shown are the slide
                                    // animations set for later swaps.
                                    if (ivImaSwitcher.inAnimation == null) {
                                        ivImaSwitcher.inAnimation = AnimationUtils.loadAnimation(this@MaraPostListActivity, R.anim.right_in)
                                        ivImaSwitcher.outAnimation = AnimationUtils.loadAnimation(this@MaraPostListActivity, R.anim.left_out)
                                    }
                                }
                            }
                            // Returning true means Glide does not also deliver the bitmap to the
                            // future target; the listener alone updates the view.
                            return true
                        }
                    })
                    .load(Uri.parse(path))
                    .apply(RequestOptions().centerCrop())
                    .submit(itemMaxWidth, itemCalHeight)
        }

        /**
         * One picture is loaded once; several pictures start a loop that shows the next one every
         * five seconds. A post without pictures loads nothing here.
         */
        private fun startLoadImg(thoughtModel: RunnerThoughtModel) {
            val picSize = thoughtModel.pictureListCount//图片数量
            if (picSize > 0) {
                val picModel = thoughtModel.pictureListList[0]//第一张图片
                ivImaSwitcher.inAnimation = null//取消动画
                ivImaSwitcher.outAnimation = null
                if (picSize > 1) {//多张
                    // The loop ends when the job is cancelled by bindData, detached or onDestroy;
                    // while isPause() reports true it loads nothing but still waits.
                    val jobLoad = launchGlobal {
                        var index = 0
                        while (isActive) {
                            if (!isPause()) {
                                // The index wraps with modulo, so with 3 pictures the order is 0,
                                // 1, 2, 0, 1 and so on.
                                val path = thoughtModel.pictureListList[index % picSize].path
                                load(path)
                                index++
                            }
                            delay(5 * 1000)//5秒
                        }
                    }
                    job = jobLoad
                    // Kept strongly in the holder and weakly in the activity list, so onDestroy
                    // can cancel any job still alive.
                    trustJob(jobLoad)//持有job
                } else {//一张
                    val path = picModel.path
                    load(path)
                }
            }
        }

        override fun bindData(position: Int) {
            super.bindData(position)
            // A recycled cell may still run the previous post's loop, so it is stopped before the
            // new post starts.
            job?.cancel()//停止当前加载
            val model = dataList[position - 1]
            initImageSwitcher()
            startLoadImg(model)
        }

        /**
         * Stops the picture loop and cancels the in-flight request so no bitmap arrives for a post
         * this cell no longer shows.
         */
        override fun detached() {
            job?.cancel()//取消job
            job = null
            //取消加载
            loadTask?.cancel(true)
            loadTask = null
        }
    }


    /**
     * Video cell that sizes the player from the post's first picture and uses that picture as the
     * thumbnail.
     */
    private inner class MaraPostVideoViewHolder(itemView: View) : BaseMaraPostItemViewHolder(itemView) {
        private val videoPlayer = itemView.findViewById<View>(cn.zalvelio.www.ezonrunning.common.R.id.video_player) as CustomJzvdStd


        override fun bindData(position: Int) {
            super.bindData(position)
            val thoughtModel = dataList[position - 1]
            val videoPath = thoughtModel.videoPath//视频
            val picModel = thoughtModel.pictureListList[0]//用于大小
            // The thumbnail view is created once per player and reused on later binds.
            if (videoPlayer.thumbImageView == null) {
                val poserImg = ImageView(this@MaraPostListActivity)
                poserImg.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                videoPlayer.thumbImageView = poserImg
            }
            videoPlayer.setVideoSize(picModel.width, picModel.height)
            videoPlayer.setUp(videoPath, thoughtModel.shareContent, 1)
            videoPlayer.titleTextView.visibility = View.GONE
            videoPlayer.backButton.visibility = View.GONE


            //显示第一帧
            Glide.with(this@MaraPostListActivity)
                    .asBitmap()
                    .load(Uri.parse(picModel.path))
                    .apply(RequestOptions().centerCrop().override(itemMaxWidth, itemCalHeight))
                    .into(videoPlayer.thumbImageView)
        }

        /**
         * Releases playback only when this cell's player is the one currently playing, so
         * scrolling other cells away leaves it running.
         */
        override fun detached() {
            if (videoPlayer.isCurrentPlay()) {
                Jzvd.releaseAllVideos()
            }
        }

    }


    /**
     * When Jzvd handles the back press, the activity stays open.
     */
    override fun onBackPressed() {
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Cancels all rotation jobs before the base teardown, then releases any video player.
     */
    override fun onDestroy() {
        cancel(true)
        super.onDestroy()
        Jzvd.releaseAllVideos()
    }

    /**
     * Checked in onResume to decide whether playback resumes; onPause sets it to false when a
     * video is playing.
     */
    private var needResume = false//是否需要回复

    override fun onPause() {
        super.onPause()
        if (VideoPlayStatus.INSTANCE.isVideoPlaying()) {
            needResume = false
            Jzvd.goOnPlayOnPause()
        }
    }

    /**
     * Pull-to-refresh and the refresh event channel both go through here, delegating to the view
     * model's reload.
     */
    override fun onRefresh() {
        viewModel.reload()
    }

    override fun onResume() {
        super.onResume()
        if (needResume) {
            Jzvd.goOnPlayOnResume()
        }
    }


}
