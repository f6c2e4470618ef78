/*
 * Shows a paged, refreshable list of comments for one movement data record. initView validates the
 * id, injects the view model, builds the list and observers, then calls setupRace to start
 * loading. Scrolling near the end while idle calls loadMoreComments, and a pull-to-refresh calls
 * loadComments. Each comment-list emission replaces the whole contents of `data` and rebinds the
 * adapter. The loading state only drives the swipe spinner.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.trainingcamp

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataAboutViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerDataComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportViewModelModule
import cn.zalvelio.www.ezonrunning.ui.adapter.CommentAdapter
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.DividerItemDecoration

import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.widget.ToastUtils

import javax.inject.Inject

/**
 * 运动数据的评论列表页面
 */
@InitLayoutRes(layoutId = R.layout.activity_training_camp_commment_list, titleBarId = cn.zalvelio.www.http.R.id.title_bar)
class TrainingCampDataCommentListActivity : BaseActivity() {
    @Inject
    lateinit var viewModel: SportDataAboutViewModel

    /**
     * Created at construction. Its like listener is wired in initSubView and forwards to the view
     * model.
     */
    private val dataAdapter = CommentAdapter()
    /**
     * Assigned in initSubView and read by loadMore, so scroll callbacks only work once initSubView
     * has run.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager

    private fun initSubView() {
        linearLayoutManager = LinearLayoutManager(this)

        dataAdapter.setOnCommentLikeListener {
            viewModel.likeComment(it)
        }
        val view: RecyclerView = findViewById(R.id.recyclerView)
        view.run {
            layoutManager = linearLayoutManager
            addItemDecoration(
                DividerItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.dp1),
                    this@TrainingCampDataCommentListActivity.getColorFromAttr(R.attr.ezon_bg_system_gray)
                )
            )
            adapter = dataAdapter
        }

        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {

            // Holds the latest scroll state. onScrolled also fires after layout changes with no
            // drag, so a new page can be requested when data arrives while the list is idle.
            private var state = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                state = newState
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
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

    private fun loadMore() {
        // This is -1 when nothing is visible, but the item-count guard below already excludes
        // empty lists.
        val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
        // Loads the next page once the second-to-last row or the last row is the last visible one,
        // e.g. 20 items and last visible position 18 or 19 (18 + 1 + 1 >= 20). Lists of 0 or 1
        // items never page.
        if (dataAdapter.itemCount > 1 && lastVisibleItemPosition + 1 + 1 >= dataAdapter.itemCount) {
            viewModel.loadMoreComments()
        }
    }

    private fun observeLiveData() {

        observeToast(viewModel)

        viewModel.loaddingLiveData.observe(this, Observer {
            // One spinner reflects both refresh and load-more loading, because both go through the
            // same loading LiveData.
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = it.isLoading
        })

        viewModel.getCommentListLiveData().observe(this, Observer {
            // Earlier rows are cleared, so every emission must hold the full list to display, not
            // just the newest page.
            data.clear()
            data.addAll(it)
            dataAdapter.setComments(data)
            dataAdapter.notifyDataSetChanged()
        })

    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra yields 0, which is rejected.
        val movementId = intent.getLongExtra(keyMovementDataId, 0)
        if (movementId == 0L) {
            ToastUtils.show(getString(R.string.team_sport_data))
            finish()
            return
        }

        // Injection precedes initSubView and observeLiveData because both use viewModel.
        DaggerDataComponent.newBuilder().setModule(SportViewModelModule(this)).build()
            .inject(this)

        initSubView()
        observeLiveData()

        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            viewModel.loadComments()
        }

        // Called after the observers are attached, so the first results reach the adapter.
        viewModel.setupRace(movementId, true, true)

    }

    /**
     * Initialized at construction, even though it is declared below initView, so it is ready
     * before any observer runs.
     */
    private val data = ArrayList<Race.CommentInfoModel>()

    companion object {
        private const val keyMovementDataId: String = "movementDataId"
        @JvmStatic
        fun show(context: Context, movementDataId: Long) {
            // The id is read back in initView under keyMovementDataId, where 0 closes the screen.
            val intent = Intent(context, TrainingCampDataCommentListActivity::class.java)
            intent.putExtra(keyMovementDataId, movementDataId)
            context.startActivity(intent)
        }
    }
}
