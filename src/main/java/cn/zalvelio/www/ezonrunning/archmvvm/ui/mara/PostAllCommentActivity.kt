/*
 * Shows one comment together with all its replies as a single scrolling list, with the parent
 * comment as the first row. Callers open it through show(), which puts the thread id and the
 * parent comment in the intent. initView reads them back, injects the view model through the
 * Dagger component, registers the LiveData observers and then asks the view model to load the
 * thread. Each comment-list emission refills the shared commentList and either builds the adapter
 * or only notifies it. Row actions from CommentViewHodler come back through the listener overrides
 * and go to the view model, while the input and user dialogs are created once and reused.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.entity.CommentInfo
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.viewholder.CommentViewHodler
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.viewholder.RecyclerViewLoadMoreListener
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostDetailViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerMaraPostComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.MaraPostViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.PushupDialog
import cn.zalvelio.www.ezonrunning.dialog.PushupInputDialog
import cn.zalvelio.www.ezonrunning.dialog.UserCommonInfoDialog
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.User
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.ui.base.mvvm.LoadingStatus
import javax.inject.Inject

/** 帖子所有评论 */
@InitLayoutRes(layoutId = R.layout.activity_mara_post_comment_list, titleBarId = cn.zalvelio.www.http.R.id.title_bar)
class PostAllCommentActivity : BaseActivity(), CommentViewHodler.OnCommentActionListener {
    companion object {
        private const val keyCommentInfo = "CommentInfo"
        private const val keyThoughtId = "keyThoughtId"
        /**
         * initView reads these two extras back under the same keys, and it reads the comment with
         * getSerializableExtra, so both ends must stay in step.
         */
        fun show(context: Context, thoughtId: Long, data: CommentInfo) {
            val intent = Intent(context, PostAllCommentActivity::class.java)
            intent.putExtra(keyThoughtId, thoughtId)
            intent.putExtra(keyCommentInfo, data)
            context.startActivity(intent)
        }
    }

    /**
     * Filled by maraComponent.inject in initView; any use before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModel: MaraPostDetailViewModel

    /**
     * Set from the intent in initView; it is always row 0 of the list, and its userCommentId is
     * the root id sent with every reply posted here.
     */
    private lateinit var parentData: CommentInfo
    private var pushupInputDialog: PushupInputDialog? = null

    private var userInfoDialog: UserCommonInfoDialog? = null

    /**
     * Refilled in place by setupCommentRv and read by getCommentInfo; this same instance is handed
     * to the adapter when it is first built.
     */
    private val commentList: MutableList<CommentInfo> = mutableListOf()
    private fun observeLiveData() {
        // This refresh status and the general loading status below both drive the one swipe
        // spinner.
        viewModel.getRefreshLoadingLiveData().observe(this, Observer<LoadingStatus?> {
            it?.let {
                findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = it.isLoading
            }
        })

        observeToastAndLoading(viewModel)

        viewModel.getCommentList().observe(this, Observer<List<CommentInfo>> {
            if (it != null) {
                setupCommentRv(it)
            }
        })
        viewModel.getUserInfo().observe(this, Observer<User.UserCommonInfo> {
            this.userInfoDialog?.bindUserInfo(it)
        })
        viewModel.getLoadingStatus().observe(this, Observer<LoadingStatus> {
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = it.isLoading
        })
        // Only a true value closes the screen; false or null leaves it open.
        viewModel.getSubCommentDeleted().observe(this, Observer<Boolean> {
            if (it == true) {
                finish()
            }
        })
    }

    private fun setupCommentRv(newListData:List<CommentInfo>){
        // Rebuilds the rows as the parent followed by the emitted replies, e.g. 3 replies give 4
        // rows with the parent at position 0.
        commentList.clear()
        commentList.add(parentData)
        commentList.addAll(newListData)

        if (commentList.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.commentRecycleView).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.commentRecycleView).visibility = View.GONE
        }
        // The first emission builds the adapter, and later ones only notify it and return early,
        // so the tvInput click listener below is set only on that first build.
        if (findViewById<RecyclerView>(R.id.commentRecycleView).adapter != null) {
            findViewById<RecyclerView>(R.id.commentRecycleView).adapter?.notifyDataSetChanged()
            return
        } else {
            val recycleViewAdapter = FactoryListAdapter(commentList,object : ItemAdapter<CommentInfo>() {
                override fun layoutId(viewType: Int): Int {
                    return R.layout.layout_post_comment
                }
                override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<CommentInfo> {
                    val hodler =CommentViewHodler(itemView,false)
                    hodler.setOnCommentActionListener(this@PostAllCommentActivity)
                    return  hodler
                }

            })

            findViewById<RecyclerView>(R.id.commentRecycleView).run {
                layoutManager = LinearLayoutManager(context)
                adapter = recycleViewAdapter
                // Scrolling near the end asks for the next page with loadMore = true, whereas
                // pull-to-refresh calls loadCommentList() without it.
                addOnScrollListener(object : RecyclerViewLoadMoreListener() {
                    override fun needLoadMore() {
                        viewModel.loadCommentList(loadMore = true)
                    }
                })
            }

        }

        findViewById<TextView>(R.id.tvInput).setOnClickListener {
            val hint = getString(
                R.string.reply_tip,
                parentData.commentData.userName
            )
            showInputDialog(hint, "") {

                // The bottom input replies to the parent itself: its author is the replied user,
                // and its id is passed both as target comment and as root.
                val finalReplyUserId = parentData.commentData.fromUserId
                val finalCommentId = parentData.commentData.userCommentId // 加到哪个comment上

                viewModel.postComment(it, finalReplyUserId, parentData.commentData.userName,finalCommentId,parentData.commentData.userCommentId)

            }
        }
    }
    /**
     * The dialog is created once and reused; each call replaces the input listener, so only the
     * newest callback receives the text.
     */
    fun showInputDialog(hint: String, text: String, function: (String) -> Unit) {
        if (pushupInputDialog == null) {
            pushupInputDialog = PushupInputDialog(this)
        }
        pushupInputDialog?.run {
            setInputListener(object : PushupInputDialog.InputListener {
                override fun onInput(input: String) {
                    function(input)
                }
            })
            setHintAndText(hint, text)
            show()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        parentData = intent.getSerializableExtra(keyCommentInfo) as CommentInfo
        // Falls back to 0 when the extra is missing.
        val thoughtId = intent.getLongExtra(keyThoughtId, 0)

        // The component must be built and injected before observeLiveData and initPost, because
        // both use viewModel.
        val maraComponent = DaggerMaraPostComponent.builder().apply {
            setMaraModule(MaraPostViewModelModule(this@PostAllCommentActivity))
        }.build()
        maraComponent.inject(this)

        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            viewModel.loadCommentList()
        }
        observeLiveData()

        viewModel.initPost(thoughtId,parentData.commentData.userCommentId)

    }

    override fun itemClick(data: CommentInfo) {
        val pdPushupDialog = PushupDialog(this)
        // Ownership is decided by comparing fromUserId as a string with the cached user id. The
        // author gets only delete, anyone else gets reply and report, and every user gets cancel.
        if (data.commentData.fromUserId.toString() == UserCacheManager.getInstance().userId) {
            pdPushupDialog.setPositiveButton(
                getString(R.string.delete)
            ) {
                viewModel.deleteComment(data)
            }
        } else {
            pdPushupDialog.setPositiveButton(getString(R.string.reply)) {
                replayComment(data)
            }
            pdPushupDialog.setNormalButton(getString(R.string.report)) {
                viewModel.reportComment(data)
            }
        }
        pdPushupDialog.setCancelButton(getString(R.string.text_cancel), null)
        pdPushupDialog.show()
    }

    override fun likeComment(data: CommentInfo) {
        viewModel.likeComment(data)
    }

    override fun showAllReplay(data: CommentInfo,position: Int) {

    }

    /**
     * The dialog shows the name at once, and the fuller info arrives later through the getUserInfo
     * observer, which calls bindUserInfo.
     */
    override fun onClickUser(userName: String, userId: Long) {
        if (userInfoDialog == null) {
            userInfoDialog = UserCommonInfoDialog(this)
        }
        userInfoDialog?.run {
            setUserName(userName)
            show()
        }
        viewModel.loadUserInfoByUserId(userId)
    }

    override fun replayComment(data: CommentInfo) {
        val hint = getString(
            R.string.reply_tip,
            data.commentData.userName
        )
        showInputDialog(hint, "") {

            val finalReplyUserId = data.commentData.fromUserId
            val finalCommentId = data.commentData.userCommentId // 加到哪个comment上

            // Replying to row B in thread A sends B's author and B's id as the target, but A's id
            // as root, so the reply stays in this thread.
            viewModel.postComment(it, finalReplyUserId, data.commentData.userName,finalCommentId,parentData.commentData.userCommentId)

        }
    }

    /**
     * getOrNull gives null for an out-of-range position instead of throwing.
     */
    override fun getCommentInfo(position: Int): CommentInfo? {
        return commentList.getOrNull(position)
    }

}
