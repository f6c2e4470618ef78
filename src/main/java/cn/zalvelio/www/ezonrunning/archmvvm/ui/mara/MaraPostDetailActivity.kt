/*
 * Shows one marathon post in detail: the author header, a media grid holding either one video or
 * several images, a row of liker avatars, a paged comment list, a bottom bar with like and share,
 * and optional looping background music tied to video player actions. initView reads the image
 * size from the intent, injects the view model through Dagger, and then calls observeLiveData.
 * observeLiveData attaches every observer and only then calls switchPost with the post id. Each
 * post-detail emission rebuilds the header, media, likes and comments. The view holders read
 * dataList and staggeredGridLayoutManager, and comment callbacks index into commentList through
 * getCommentInfo.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.app.findChildViewWithTag
import cn.zalvelio.www.ezonrunning.app.hasChildWithTag
import cn.zalvelio.www.ezonrunning.archmvvm.entity.CommentInfo
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.viewholder.CommentViewHodler
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostDetailViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerMaraPostComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.MaraPostViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.PushupDialog
import cn.zalvelio.www.ezonrunning.dialog.PushupInputDialog
import cn.zalvelio.www.ezonrunning.dialog.ShareDialog
import cn.zalvelio.www.ezonrunning.dialog.UserCommonInfoDialog
import cn.zalvelio.www.ezonrunning.share.ShareManager
import cn.zalvelio.www.ezonrunning.ui.common.ImagePreviewActivity
import cn.zalvelio.www.ezonrunning.ui.common.ImagePreviewItem
import cn.zalvelio.www.ezonrunning.utils.VideoPlayStatus
import cn.zalvelio.www.ezonrunning.view.CustomJzvdStd
import cn.zalvelio.www.ezonrunning.view.TriangleDrawable
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.UserCacheManager
import cn.jzvd.JZUserAction
import cn.jzvd.Jzvd

import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.ui.base.preload.Preload
import com.cyrorio.lib.base.utils.DeviceUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.FileUtil

import java.io.File
import java.io.FileInputStream
import java.util.ArrayList

import javax.inject.Inject

/**
 * The preload annotation is matched by the EXTRA_PRE_LOADER extra, which show() fills with the
 * post id as a one-element string array.
 */
@Preload(preloadCmdId = [5])
@InitLayoutRes(layoutId = R.layout.activity_mara_post_detail, titleBarId = cn.zalvelio.www.http.R.id.title_bar)
class MaraPostDetailActivity : BaseActivity(), CommentViewHodler.OnCommentActionListener {
    /**
     * One cell of the media grid, whose type is TypeImage or TypeVideo and is also used as the
     * adapter view type. For a video, videoImgPath holds the first picture's path as the thumbnail
     * and videoTitle holds the post description.
     */
    data class ItemInfo(
        val path: String,
        val type: Int,
        val videoImgPath: String = "",
        val videoTitle: String = ""
    )

    /**
     * Read from the intent in initView (show() defaults both to 1, a missing extra gives 0) and
     * passed only to the video player's setVideoSize.
     */
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0
    /**
     * Background music player, null whenever no music is loaded; initMediaPlayer always releases
     * the previous instance before creating a new one.
     */
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Set in onPause when a video was playing, so onResume knows to call goOnPlayOnResume.
     */
    private var needResume: Boolean = false
    /**
     * True only between an onPause that paused playing music and the next onResume, which clears
     * it after restarting the player.
     */
    private var needResumeMusic: Boolean = false

    /**
     * Built once on the first detail load; because initManagerDialog returns early when this is
     * non-null, a later refresh never changes its delete-or-report action.
     */
    private var managerDialog: PushupDialog? = null

    /**
     * Injected in initView before observeLiveData runs; reading it earlier throws
     * UninitializedPropertyAccessException because it is lateinit.
     */
    @Inject
    lateinit var viewModel: MaraPostDetailViewModel
    /**
     * One dialog is shared by new comments and replies; showInputDialog replaces its input
     * listener each time it opens.
     */
    private var pushupInputDialog: PushupInputDialog? = null
    private var userInfoDialog: UserCommonInfoDialog? = null

    /**
     * Created with 3 spans; setupPicRv changes the span count before attaching it, and
     * MaraPostViewHolder divides the screen width by that count.
     */
    private val staggeredGridLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
    /**
     * Backing list of the media adapter, cleared and refilled in place so the adapter keeps the
     * same instance; the image holders also read its size and paths.
     */
    val dataList = ArrayList<ItemInfo>()
    /**
     * Holds at most six avatar URLs, taken from the start of the post's liker list.
     */
    private val likeList = ArrayList<String>()
    /**
     * The same instance is given to the comment adapter, so setupCommentRv refills it rather than
     * replacing it.
     */
    private val commentList = ArrayList<CommentInfo>()

    /**
     * Empty until the view model emits a downloaded music path.
     */
    private var bgMusicPath: String = ""

    companion object {
        /**
         * Extra key for the post id that observeLiveData passes to switchPost.
         */
        private const val Key_raceRunnerThought = "raceCalenderId"
        private const val Key_imageWidth = "imageWidth"
        private const val Key_imageHeight = "imageHeight"
        /**
         * These two codes serve as both ItemInfo.type values and RecyclerView view types.
         */
        private const val TypeImage = 0
        private const val TypeVideo = 1

        /**
         * JvmOverloads generates Java overloads that fill in the default 1×1 image size.
         */
        @JvmOverloads
        @JvmStatic
        fun show(
            context: Context,
            raceRunnerThought: Long,
            imageWidth: Int = 1,
            imageHeight: Int = 1
        ) {
            val intent = Intent(context, MaraPostDetailActivity::class.java)
            intent.putExtra(Key_raceRunnerThought, raceRunnerThought)
            intent.putExtra(Key_imageWidth, imageWidth)
            intent.putExtra(Key_imageHeight, imageHeight)
            intent.putExtra("EXTRA_PRE_LOADER", arrayOf(raceRunnerThought.toString()))
            context.startActivity(intent)
        }
    }

    /**
     * Wires the comment input bar to post a top-level comment addressed to the post's author,
     * shows the comment section, and requests comments. Because this runs on every detail
     * emission, a pull-to-refresh also reloads the list; the click listener is replaced each time,
     * not stacked.
     */
    private fun initComment(thought: Race.RunnerThoughtModel) {
        val tvComment = findViewById<TextView>(R.id.tvInput)
        tvComment.setOnClickListener {
            val tipStr = resources.getString(R.string.comment_tip, thought.userName)
            showInputDialog(tipStr, "") { content ->
                viewModel.postComment(
                    content, thought.userId, thought.userName
                )
            }
        }
        val parentTips = findViewById<LinearLayout>(R.id.parentComment)
        parentTips.visibility = View.VISIBLE

        val tvCommentNum = findViewById<TextView>(R.id.tvCommentNum)
        tvCommentNum.text = "${thought.commentNum}"
        // Called without loadMore, unlike the scroll listener in setupCommentRv, which passes
        // loadMore = true.
        viewModel.loadCommentList()
    }

    private fun initDetailInfo(thought: Race.RunnerThoughtModel) {
        // The post is treated as the viewer's own when the author id, turned into a string, equals
        // the cached user id; this picks delete or report in the manager dialog.
        val isMyPost = thought.userId.toString() == UserCacheManager.getInstance().userId
        initManagerDialog(isMyPost)

        val userIcon = thought.userIconPath
        val ivUserIcon = findViewById<ImageView>(R.id.iv_use_avatar)
        EzonHttpApi.loadUserIcon(userIcon, ivUserIcon, true)

        val tvUserName = findViewById<TextView>(R.id.tv_user_name)
        tvUserName.text = thought.userName

        val tvPostTime = findViewById<TextView>(R.id.iv_post_time)
        tvPostTime.text = thought.createTime

        val tvPostContent = findViewById<TextView>(R.id.tv_post_content)
        tvPostContent.text = thought.description

        // Both the name and the avatar open the same user-info dialog for the author.
        findViewById<TextView>(R.id.tv_user_name).setOnClickListener {
            onClickUser(thought.getUserName(), thought.getUserId())
        }
        findViewById<ImageView>(R.id.iv_use_avatar).setOnClickListener {
            onClickUser(thought.getUserName(), thought.getUserId())
        }
    }

    /**
     * Only the first call has any effect, so whichever ownership is seen on the first detail load
     * fixes the positive button for the rest of the activity.
     */
    private fun initManagerDialog(isMyPost: Boolean) {
        if (managerDialog == null) {
            managerDialog = PushupDialog(this)

            val positiveStr = if (isMyPost)
                getString(R.string.delete)
            else
                getString(R.string.report)

            val clickListener = if (isMyPost)
                // Deleting does not close the screen by itself; the getDeleteResult observer
                // finishes the activity once a non-null result arrives.
                View.OnClickListener { viewModel.delMaraPost() }
            else
                View.OnClickListener { viewModel.reportPost() }

            managerDialog?.let {
                it.setPositiveButton(positiveStr, clickListener)
                // The cancel button gets an empty listener, so it only dismisses the dialog.
                it.setCancelButton(
                    getString(R.string.text_cancel),
                    View.OnClickListener {}
                )
            }
        }
    }


    /**
     * Builds a fresh looping player on the music file and prepares it asynchronously. With
     * startIfReady false the player is prepared but stays silent. For example, performPlayBgMusic
     * calls it with the default, and only a video action with code 0 or 2 rebuilds it with true so
     * playback starts in onPrepared.
     */
    private fun initMediaPlayer(startIfReady: Boolean = false) {
        recycleMediaPlayer()
        mMediaPlayer = MediaPlayer()

        // Opening the stream throws if the file is gone; performPlayBgMusic checks that the file
        // exists before calling this.
        val fd = FileInputStream(File(bgMusicPath)).fd
        mMediaPlayer?.let {
            it.setAudioStreamType(AudioManager.STREAM_MUSIC)
            it.setDataSource(fd)
            it.isLooping = true
            it.setOnPreparedListener { player ->
                EZLog.d("performPlayBgMusic  setOnPreparedListener")
                if (startIfReady) {
                    player.start()
                }
            }
            it.prepareAsync()
        }
    }

    /**
     * Loads a remote URL (anything starting with "http", in any letter case) as a Uri and any
     * other path as a local File. It uses circle crop or centerInside, a gray or transparent
     * placeholder, and resizes to the view's measured size.
     */
    private fun loadImg(path: String, ivImage: ImageView, placeHolder: Boolean = false, circleImg: Boolean = false) {
        val option = if (circleImg) {
            RequestOptions().circleCrop()
        } else {
            RequestOptions().centerInside()
        }.placeholder(if (placeHolder) R.color.text_gray else R.color.transparent)
            .override(ivImage.measuredWidth, ivImage.measuredHeight)

        Glide.with(this).asBitmap()
            .transition(GenericTransitionOptions.with(R.anim.abc_fade_in)).load(
                if (path.startsWith("http", true)) Uri.parse(path) else File(path)
            ).apply(option).into(ivImage)
    }

    private fun observeLiveData() {

        // A comment like change from another screen: the event key is the comment id as a numeric
        // string (toLong throws otherwise), and the data is a Long passed to updateCommentThumb.
        LiveDataEventBus.instance
            .getTypedChannel("RefreshPostCommentListEventChannel", LiveDataEventData::class.java)
            .observeEvent(this, Observer { data: LiveDataEventData ->
                val eventKey = data.getEventKey().toLong()
                viewModel.updateCommentThumb(eventKey, data.getData() as Long)
            })

        // Drives the pull-to-refresh spinner; null emissions are ignored.
        viewModel.getRefreshLoadingLiveData().observe(this, Observer { statusIsLoading ->
            statusIsLoading?.let {
                findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = it.isLoading
            }
        })

        observeToastAndLoading(viewModel)

        viewModel.getDeleteResult().observe(this, Observer {
            it?.let { finish() }
        })

        viewModel.getDownloadedMusicPath().observe(this, Observer {
            bgMusicPath = it
            performPlayBgMusic()
        })

        // Order matters here. Placeholders are cleared first, then the header, bottom bar, like
        // state, media and avatars are filled, and initComment runs last because it starts the
        // comment request. The title-bar icon appears only once a post has loaded.
        viewModel.getPostDetail().observe(this, Observer { info ->
            info?.let {
                setPlaceHolder()
                titleTopBar.setRightImage(this.getColorResIdFromAttr(R.attr.icon_more))
                initDetailInfo(it)
                setupBottomBar(it)
                setupLikeCb(it.thumbCount, it.isThumbed)
                setupPicRv(it.videoPath, it.pictureListList, it.description)
                setupLikeRv(it.thumbUserIconList)
                initComment(it)
            }
        })

        viewModel.getCommentList().observe(this, Observer {
            it?.let { setupCommentRv(it) }
        })

        // isLoading is compared with true, so a null value hides the status text just as false
        // does.
        viewModel.getLoadingStatus().observe(this, Observer {
            val tvStatus = findViewById<TextView>(R.id.tvCommentStatus)
            if (it.isLoading == true) {
                tvStatus.text = getString(R.string.comment_loading)
                tvStatus.visibility = View.VISIBLE
            } else {
                tvStatus.visibility = View.GONE
            }
        })

        // Clearing the dialog after a successful post matters because showInputDialog otherwise
        // restores the previous draft.
        viewModel.getCommentPosted().observe(this, Observer {
            pushupInputDialog?.clearInput()
        })

        viewModel.getUserInfo().observe(this, Observer {
            userInfoDialog?.bindUserInfo(it)
        })

        // Comment additions and deletions made elsewhere are applied to the view model by event
        // key; any other key is ignored.
        LiveDataEventBus.instance
            .getTypedChannel("PostCommentEventChannel", LiveDataEventData::class.java)
            .observeEvent(this, Observer {
                if (it.getEventKey() == "EVENT_BUS_KEY_COMMENT_ADD") {
                    viewModel.addComment(it.getData() as CommentInfo)
                } else if (it.getEventKey() == "EVENT_BUS_KEY_COMMENT_DEL") {
                    viewModel.syncDelComment(it.getData() as CommentInfo)
                }
            })
        // Paints gray placeholders before requesting the post, so the layout has visible blocks
        // until the detail observer clears them.
        setPlaceHolder(false)
        // A missing id extra yields 0.
        viewModel.switchPost(intent.getLongExtra(Key_raceRunnerThought, 0))
    }

    /**
     * Runs only when the downloaded file exists. It prepares the player without sound and
     * registers a class-wide Jzvd user-action listener: codes 0 and 2 rebuild the player and start
     * it, 3 pauses, 4 resumes and 6 releases it. Other codes leave the music alone. onDestroy
     * removes this listener.
     */
    private fun performPlayBgMusic() {
        if (!bgMusicPath.isNullOrEmpty() && FileUtil.existPathFile(bgMusicPath)) {
            initMediaPlayer()

            Jzvd.setJzUserAction(object : JZUserAction {
                override fun onEvent(type: Int, url: Any?, screen: Int, vararg objects: Any?) {
                    EZLog.d("setJzUserAction  type: $type")
                    // type is the player's user action code
                    when (type) {
                        0, 2 -> {
                            initMediaPlayer(true)
                        }
                        3 -> {
                            mMediaPlayer?.pause()
                        }
                        4 -> {
                            mMediaPlayer?.start()
                        }
                        6 -> {
                            recycleMediaPlayer()
                        }
                    }
                }
            })
        }
    }

    /**
     * Stops and releases any player, then nulls the field so later safe calls on it do nothing.
     */
    private fun recycleMediaPlayer() {
        mMediaPlayer?.let {
            it.stop()
            it.release()
        }
        mMediaPlayer = null
    }

    /**
     * With remove true, background resource 0 clears the backgrounds; with false, each header,
     * media and like view gets the gray placeholder color.
     */
    private fun setPlaceHolder(remove: Boolean = true) {
        val bgColor = if (remove) 0 else R.color.text_gray
        findViewById<ImageView>(R.id.iv_use_avatar).setBackgroundResource(bgColor)
        findViewById<TextView>(R.id.tv_user_name).setBackgroundResource(bgColor)
        findViewById<TextView>(R.id.iv_post_time).setBackgroundResource(bgColor)
        findViewById<TextView>(R.id.tv_post_content).setBackgroundResource(bgColor)
        findViewById<RecyclerView>(R.id.post_img_rv).setBackgroundResource(bgColor)
        //like
        findViewById<ImageView>(R.id.cb_my_like).setBackgroundResource(bgColor)
        findViewById<TextView>(R.id.cb_like_num).setBackgroundResource(bgColor)
        findViewById<TextView>(R.id.tvCommentNum).setBackgroundResource(bgColor)
    }

    private fun setupBottomBar(model: Race.RunnerThoughtModel) {
        findViewById<LinearLayout>(R.id.parent_bottom_bar).visibility =
            View.VISIBLE

        val parentLike = findViewById<LinearLayout>(R.id.parent_like)
        // Liking goes through the view model; the like count and icon update only when a new post
        // detail is emitted.
        parentLike.setOnClickListener { viewModel.likeMaraPost() }

        val parentShare = findViewById<LinearLayout>(R.id.parent_share)
        parentShare.setOnClickListener { shareUrlContent(model) }
    }

    /**
     * Replaces the shown comments and toggles between the list and the "no comments" text. The
     * adapter and the scroll listener are created only on the first call; later calls just notify
     * the existing adapter and return early.
     */
    private fun setupCommentRv(newListData: List<CommentInfo>) {
        commentList.clear()
        commentList.addAll(newListData)
        if (commentList.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.commentRecycleView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCommentStatus).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.commentRecycleView).visibility = View.GONE
            findViewById<TextView>(R.id.tvCommentStatus).text =
                resources.getString(R.string.comment_no)
            findViewById<TextView>(R.id.tvCommentStatus).visibility = View.VISIBLE
        }

        val commentRv = findViewById<RecyclerView>(R.id.commentRecycleView)
        commentRv.adapter?.let {
            return it.notifyDataSetChanged()
        }
        val adapter =
            FactoryListAdapter(commentList, object : ItemAdapter<CommentInfo>() {
                override fun createViewHolder(
                    itemView: View,
                    viewType: Int
                ): BaseViewHolder<CommentInfo> {
                    return CommentViewHodler(itemView).apply {
                        setOnCommentActionListener(this@MaraPostDetailActivity)
                    }
                }

                @LayoutRes
                override fun layoutId(viewType: Int): Int {
                    return R.layout.layout_post_comment
                }
            })
        commentRv.also {
            it.isNestedScrollingEnabled = false
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(it.context)
        }

        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                EZLog.d("scrollY :$scrollY ,child0 :${v.getChildAt(0).measuredHeight}  ,h :${v.measuredHeight}")
                // Loads the next page only when the scroll offset exactly equals content height
                // minus viewport height, so it fires at the bottom edge. For example, content 2400
                // and viewport 1600 trigger at scrollY 800.
                if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight) {
                    viewModel.loadCommentList(loadMore = true)
                }
            }
        })
    }

    /**
     * Both the bottom-bar count and the like-row count show the same number, and both like icons
     * switch between selected and normal.
     */
    private fun setupLikeCb(thumbCount: Int, isThumbed: Boolean) {
        findViewById<TextView>(R.id.cb_like_num).text = "$thumbCount"
        findViewById<TextView>(R.id.tv_like_num).text = "$thumbCount"

        findViewById<ImageView>(R.id.cb_my_like)
            .setImageResource(if (isThumbed) R.mipmap.icon_like_select else R.mipmap.icon_like_nor)

        findViewById<ImageView>(R.id.cb_like_click)
            .setImageResource(if (isThumbed) R.mipmap.icon_like_select else R.mipmap.icon_like_nor)
    }

    /**
     * Shows up to six liker avatars on the parentLike row, reusing ImageViews found by tag and
     * creating missing ones. Every child of the row is hidden first, then only the icons in use
     * are shown again, so leftover icons from a longer list stay hidden. Tapping the row opens the
     * full like list for this post.
     */
    private fun setupLikeRv(list: List<String>) {
        likeList.clear()
        likeList.addAll(list.subList(0, Math.min(6, list.size)))

        findViewById<ConstraintLayout>(R.id.parentLike).setOnClickListener { v ->
            val bundle = Bundle().apply {
                putLong("EXTRA_FRAGMENT_MARA_POST_LIKE_LIST_THOUGHTID", viewModel.getRunnerThoughtId())
            }
            FragmentLoaderActivity.show(v.context, "FRAGMENT_MARA_POST_LIKE_LIST", bundle)
        }

        for (index in 0 until findViewById<ConstraintLayout>(R.id.parentLike).childCount) {
            findViewById<ConstraintLayout>(R.id.parentLike).getChildAt(index).visibility = View.GONE
        }

        val views: ArrayList<Pair<ImageView, String>> =
            ArrayList()
        likeList.forEachIndexed { index, url ->
            val icon =
                findViewById<ConstraintLayout>(R.id.parentLike).let { parent ->
                    if (parent.hasChildWithTag("ICON$index")) {
                        parent.findChildViewWithTag("ICON$index") as ImageView
                    } else {
                        ImageView(parent.context).also {
                            it.id = View.generateViewId()
                            val width = it.resources.getDimensionPixelSize(R.dimen.dp24)
                            val height = it.resources.getDimensionPixelSize(R.dimen.dp24)
                            // Each new icon is R.dimen.dp24 square and anchored to the row's
                            // top-right, then shifted left by index times R.dimen.dp20. For
                            // example, index 3 gets a right margin of 3 × dp20.
                            val lp = ConstraintLayout.LayoutParams(width, height)
                            lp.rightToRight = parent.id
                            lp.topToTop = parent.id
                            lp.rightMargin =
                                it.resources.getDimensionPixelSize(R.dimen.dp20) * index
                            parent.addView(it, lp)
                            it.tag = "ICON$index"
                        }
                    }
                }
            icon.visibility = View.VISIBLE
            views.add(Pair(icon, url))
        }

        // Avatars are loaded only after every icon view has been found or created.
        views.forEach {
            EzonHttpApi.loadUserIcon(it.second, it.first, true)
        }
    }

    /**
     * Builds the media list. When a video path exists it is the only item, with the first picture
     * as its thumbnail, so a video post needs at least one picture or first() throws
     * NoSuchElementException. Otherwise every picture becomes an image item.
     */
    private fun setupPicRv(
        videoPath: String,
        pictureList: List<Race.PictureInfoModel>,
        description: String
    ) {
        dataList.clear()
        if (videoPath.isNullOrEmpty()) {
            val list = pictureList.map {
                ItemInfo(it.path, TypeImage)
            }
            dataList.addAll(list)
        } else {
            dataList.add(ItemInfo(videoPath, TypeVideo, pictureList.first().path, description))
        }

        val imgRv = findViewById<RecyclerView>(R.id.post_img_rv)
        // When the adapter already exists, only a data refresh happens, so the span count and
        // layout manager set below apply only on the first bind.
        imgRv.adapter?.let {
            return it.notifyDataSetChanged()
        }

        imgRv.also {
            it.isNestedScrollingEnabled = false
            // One item uses 1 column, two to four items use 2, and five or more use 3. For
            // example, four images form a 2×2 grid and seven fill rows of three.
            staggeredGridLayoutManager.spanCount = if (dataList.size <= 1) {
                1
            } else if (dataList.size <= 4) {
                2
            } else {
                3
            }
            it.layoutManager = staggeredGridLayoutManager
            val adapter = FactoryListAdapter(
                dataList,
                object : ItemAdapter<ItemInfo>() {
                    override fun createViewHolder(
                        itemView: View,
                        viewType: Int
                    ): BaseViewHolder<ItemInfo> {
                        // Unknown view types fall back to the image holder, matching the image
                        // layout chosen in layoutId.
                        return when (viewType) {
                            TypeVideo -> {
                                MaraPostVideoViewHolder(
                                    itemView
                                )
                            }
                            TypeImage -> {
                                MaraPostViewHolder(
                                    itemView
                                )
                            }
                            else -> {
                                MaraPostViewHolder(
                                    itemView
                                )
                            }
                        }
                    }

                    @LayoutRes
                    override fun layoutId(viewType: Int): Int {
                        return when (viewType) {
                            TypeVideo -> {
                                R.layout.layout_item_mara_info_edit_video
                            }
                            else -> {
                                R.layout.layout_item_mara_info_edit_img
                            }
                        }
                    }

                    override fun viewType(position: Int): Int {
                        return dataList[position].type
                    }
                }
            )
            it.adapter = adapter
        }
    }

    /**
     * Passes the chosen share type and the post's share title, content and URL to ShareManager,
     * with an empty string as the second argument.
     */
    private fun shareUrlContent(model: Race.RunnerThoughtModel) {
        val shareDialog = ShareDialog(this)
        shareDialog.setShareListener(object : ShareDialog.OnShareListener {
            override fun onShare(type: String) {
                ShareManager.getInstance().share(
                    type,
                    "",
                    model.shareTitle,
                    model.shareContent,
                    model.shareUrl
                )
            }
        })
        shareDialog.show()
    }

    /**
     * Creates the dialog once and reuses it. When text is empty the dialog keeps its current
     * input, so an unsent draft survives reopening; both callers pass an empty string.
     */
    private fun showInputDialog(hintText: String, text: String, call: (String) -> Unit) {
        if (pushupInputDialog == null) {
            pushupInputDialog = PushupInputDialog(this)
        }
        pushupInputDialog?.let {
            it.setInputListener(object : PushupInputDialog.InputListener {
                override fun onInput(content: String) {
                    call.invoke(content)
                }
            })
            it.setHintAndText(hintText, text.ifEmpty { it.inputText })
            it.show()
        }
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    override fun getCommentInfo(position: Int): CommentInfo? {
        return commentList.getOrNull(position)
    }

    /**
     * Injection must come before observeLiveData, because that method and the refresh listener use
     * viewModel.
     */
    override fun initView(savedInstanceState: Bundle?) {
        imageWidth = intent.getIntExtra(Key_imageWidth, 0)
        imageHeight = intent.getIntExtra(Key_imageHeight, 0)

        val maraModule = MaraPostViewModelModule(this)
        val builder = DaggerMaraPostComponent.builder()
        builder.setMaraModule(maraModule)
        builder.build().inject(this)

        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            viewModel.refreshMaraPostDetail()
        }

        findViewById<ImageView>(R.id.iv_triangle).background = TriangleDrawable(
            12, this.getColorFromAttr(R.attr.ezon_main_bg_color)
        )
        observeLiveData()
    }

    /**
     * Builds a new action sheet on each tap. Your own comment offers delete, while another user's
     * comment offers reply and report; cancel is added in both cases with a null listener.
     */
    override fun itemClick(data: CommentInfo) {
        val pushDialog = PushupDialog(this)
        if (data.commentData.getFromUserId().toString() == UserCacheManager.getInstance().userId) {
            pushDialog.setPositiveButton(
                getString(R.string.delete),
                View.OnClickListener { viewModel.deleteComment(data) }
            )
        } else {
            pushDialog.setPositiveButton(
                getString(R.string.reply),
                View.OnClickListener { replayComment(data) }
            )
            pushDialog.setNormalButton(
                getString(R.string.report),
                View.OnClickListener { viewModel.reportComment(data) }
            )
        }
        pushDialog.setCancelButton(getString(R.string.text_cancel), null)
        pushDialog.show()
    }

    override fun likeComment(data: CommentInfo) {
        viewModel.likeComment(data)
    }

    override fun onBackPressed() {
        // When Jzvd.backPress() returns true the press is consumed and the activity stays open.
        if (Jzvd.backPress()) {
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The dialog shows the name at once; the rest of the profile is bound later by the getUserInfo
     * observer when loadUserInfoByUserId delivers it.
     */
    override fun onClickUser(userName: String, userId: Long) {
        if (userInfoDialog == null) {
            userInfoDialog = UserCommonInfoDialog(this)
        }
        userInfoDialog?.setUserName(userName)
        userInfoDialog?.show()
        viewModel.loadUserInfoByUserId(userId)
    }

    /**
     * Releases the music player, removes the class-wide Jzvd action listener set in
     * performPlayBgMusic, and releases all videos.
     */
    override fun onDestroy() {
        super.onDestroy()
        recycleMediaPlayer()
        Jzvd.setJzUserAction(null)
        Jzvd.releaseAllVideos()
    }

    /**
     * The video pause goes through Jzvd, and the music is paused only if it was playing, with that
     * fact recorded for onResume.
     */
    override fun onPause() {
        super.onPause()
        if (VideoPlayStatus.INSTANCE.isVideoPlaying()) {
            needResume = true
            Jzvd.goOnPlayOnPause()
        }
        needResumeMusic = mMediaPlayer?.isPlaying == true
        if (needResumeMusic) {
            mMediaPlayer?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (needResume) {
            Jzvd.goOnPlayOnResume()
        }
        if (needResumeMusic) {
            needResumeMusic = false
            mMediaPlayer?.start()
        }
    }

    /**
     * managerDialog stays null until the first post detail arrives, so tapping the title-bar
     * button before that does nothing.
     */
    override fun onRightClick() {
        managerDialog?.show()
    }


    /**
     * Replies go to the commenter and carry the clicked comment's id as the reply target. The root
     * id is the clicked comment's own id when it is a top-level entry (parentData), otherwise its
     * rootId. For example, replying to top-level comment 10 gives root 10, and replying to child
     * 15 whose rootId is 10 also gives root 10.
     */
    override fun replayComment(data: CommentInfo) {
        val tipStr = resources.getString(R.string.reply_tip, data.commentData.getUserName())
        showInputDialog(tipStr, "") { content ->
            viewModel.postComment(
                content, data.commentData.getFromUserId(), data.commentData.getUserName(),
                data.commentData.getUserCommentId(),
                if (data.parentData) data.commentData
                    .getUserCommentId() else data.commentData.getRootId()
            )
        }
    }

    /**
     * Walks back from position to the nearest entry with parentData and opens the full reply
     * thread for it. For example, position 5 with a parent at 2 opens entry 2. If no entry at or
     * before position is a parent, a NoSuchElementException is thrown.
     */
    override fun showAllReplay(data: CommentInfo, position: Int) {
        for (i in position downTo 0) {
            if (commentList.get(i).parentData) {
                PostAllCommentActivity.show(
                    this,
                    viewModel.getRunnerThoughtId(),
                    commentList.get(i)
                )
                return
            }
        }
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * The thumbnail ImageView is created only when the player has none. The player then gets the
     * intent's image size, is set up with the video path and title, has its title and back button
     * hidden, and loads the thumbnail with a placeholder.
     */
    private inner class MaraPostVideoViewHolder(itemView: View) :
        BaseViewHolder<ItemInfo>(itemView) {

        private val videoPlayer: CustomJzvdStd =
            itemView.findViewById<View>(cn.zalvelio.www.ezonrunning.common.R.id.video_player) as CustomJzvdStd
        override fun bindView(data: ItemInfo, position: Int) {
            if (videoPlayer.thumbImageView == null) {
                val radiusImage = ImageView(this@MaraPostDetailActivity)
                val layoutParams: ViewGroup.LayoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                radiusImage.layoutParams = layoutParams
                videoPlayer.thumbImageView = radiusImage
            }
            videoPlayer.setVideoSize(imageWidth, imageHeight)
            videoPlayer.setUp(data.path, data.videoTitle, 0)

            videoPlayer.titleTextView.visibility = View.GONE
            videoPlayer.backButton.visibility = View.GONE
            loadImg(data.videoImgPath, videoPlayer.thumbImageView as ImageView, true)
        }
    }

    /**
     * Image cell whose size is fixed once, in init, from the current span count and dataList size;
     * the close icon is always hidden on this screen.
     */
    inner class MaraPostViewHolder(itemView: View) : BaseViewHolder<ItemInfo>(itemView) {
        private val iv_img = itemView.findViewById<ImageView>(R.id.iv_img)
        private var imgWidth: Int = 0
        private val iv_close: ImageView = itemView.findViewById(R.id.iv_close)

        init {
            iv_close.visibility = View.GONE
            setImgSize()
        }

        private fun setImgSize() {
            // Width is the screen width minus dp25, integer-divided by the span count, minus dp5.
            // For example, with a screen of 1080px, dp25 = 75px, dp5 = 15px and 2 spans, the width
            // is 1005 / 2 − 15 = 487. A single image uses 65% of its width as height, so 990px
            // wide gives 643px.
            imgWidth =
                (DeviceUtils.getScreenWidth(this@MaraPostDetailActivity) - resources.getDimensionPixelSize(R.dimen.dp25)) / staggeredGridLayoutManager.spanCount - resources.getDimensionPixelSize(
                    R.dimen.dp5
                )
            iv_img.layoutParams = FrameLayout.LayoutParams(
                imgWidth,
                if (dataList.size == 1) (imgWidth * 0.65f).toInt() else imgWidth
            )
        }


        override fun bindView(data: ItemInfo, position: Int) {
            iv_img.setBackgroundResource(0)
            iv_img.scaleType = ImageView.ScaleType.CENTER_CROP
            loadImg(data.path, iv_img, true)
            // Tapping any image opens a preview of every path in dataList, starting at this cell's
            // position.
            itemView.setOnClickListener {
                val imageUrlList = dataList.mapTo(ArrayList()) {
                    ImagePreviewItem(it.path)
                }
                ImagePreviewActivity.start(this@MaraPostDetailActivity, imageUrlList, position)
            }
        }
    }
}
