/*
 * Shows the users who liked a race post, taken from the fragment arguments, in a paged list with
 * pull-to-refresh. After `initView` checks the id, it injects the view model, wires the list,
 * scroll and refresh listeners, attaches observers, and then passes the id to the view model. Each
 * emitted like list replaces the shared `dataList`, redraws the adapter and may show a one-time
 * thank-you dialog. Row holders read the same view model so that the matching user can send thanks
 * from each row.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostLikeListViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerMaraPostComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.MaraPostViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.DividerItemDecoration
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.UserCacheManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.mvvm.LoadingStatus
import com.cyrorio.lib.base.utils.SPUtils
import com.cyrorio.lib.base.widget.TitleTopBar

import kotlinx.android.synthetic.main.fragment_mara_post_like.*

import javax.inject.Inject

class MaraPostLikeListFragment : BaseFragment() {

    /**
     * Set by the Dagger injection in `initView`; reading it before that call throws because the
     * property is `lateinit`.
     */
    @Inject
    lateinit var viewModel: MaraPostLikeListViewModel

    /**
     * The adapter holds this same list instance, so it is changed in place and never reassigned.
     */
    private val dataList:ArrayList<Race.PraiseUserInfoModel> = ArrayList()

    override fun buildTitleTopBar(topBar: TitleTopBar?) {
        super.buildTitleTopBar(topBar)
        topBar?.apply {
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            setBackable(true)
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setTitle(getString(R.string.likes))
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        }
    }

    override fun fragmentResId() = R.layout.fragment_mara_post_like

    override fun initView(savedInstanceState: Bundle?) {
        // Missing arguments or a missing key both give 0L, which counts as invalid.
        val raceId = arguments?.getLong("EXTRA_FRAGMENT_MARA_POST_LIKE_LIST_THOUGHTID", 0L) ?: 0L
        if (raceId == 0L) {
            showToast(getString(R.string.invalid_post_id))
            // Returning here skips injection, so no later code may touch `viewModel` on this path.
            activity?.finish()
            return
        }

        // Must run before any `viewModel` access below.
        DaggerMaraPostComponent.builder()
                .setMaraModule(MaraPostViewModelModule(this@MaraPostLikeListFragment))
                .build()
                .inject(this@MaraPostLikeListFragment)


        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The adapter wraps `dataList` itself, which is why the observer can refill it and call
        // `notifyDataSetChanged`.
        recyclerView.adapter = FactoryListAdapter(dataList, object : ItemAdapter<Race.PraiseUserInfoModel>() {
            override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<Race.PraiseUserInfoModel> {
                return LikeVieHolder(itemView)
            }

            override fun layoutId(viewType: Int): Int {
                return R.layout.item_layout_like
            }
        })
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.resources.getDimensionPixelOffset(R.dimen.dp15), getColorFromAttr(R.attr.ezon_bg_system_gray)))

        // Load the next page once scrolling stops at the last item
        recyclerView.addOnScrollListener(object:  RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // With 20 rows, `lastPos` 19 >= 19 triggers a load. With no rows, this returns
                    // -1 and the size check gives -1, so `loadMore` is still called.
                    val lastPos = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    if(lastPos >= dataList.size - 1){
                        viewModel.loadMore()
                    }
                }
            }
        })
        // The spinner shown by this gesture is cleared only by the loading observer.
        swipeLayout.setOnRefreshListener (SwipeRefreshLayout.OnRefreshListener {
            viewModel.reload()
        })

        // Observers are attached before `setRaceId` below, once injection has completed.
        observeLiveData()

        viewModel.setRaceId(raceId)

    }

    private fun observeLiveData(){
        // A null message becomes an empty toast text.
        viewModel.toastLiveData.observe(this, Observer<String> {
            showToast(it ?: "")
        })

        // Any non-loading status stops both the swipe spinner and the loading view, whether the
        // load came from refresh, paging or the first fetch.
        viewModel.loaddingLiveData.observe(this, Observer<LoadingStatus> {
            it?.let {loading ->
                if (loading.isLoading) {
                    this@MaraPostLikeListFragment.showLoading()
                } else {
                    swipeLayout.isRefreshing = false
                    this@MaraPostLikeListFragment.hideLoading()
                }
            }
        })

        // Each emission replaces the whole contents rather than appending, and the dialog check
        // runs after every update.
        viewModel.getLikeListLiveData().observe(this, Observer<List<Race.PraiseUserInfoModel>> {
            it?.let {
                dataList.clear()
                dataList.addAll(it)
                recyclerView.adapter?.notifyDataSetChanged()
                checkNeedShowThankDialog()
            }
        })
    }

    private fun checkNeedShowThankDialog(){
        // The flag is written before the dialog is shown, so the thank-you dialog appears at most
        // once, and only when the current user matches viewModel.getLastUserId() and the list is not
        // empty.
        if(!dataList.isNullOrEmpty() && viewModel.getLastUserId().toString() == UserCacheManager.getInstance().getUserId() && !SPUtils.hasLikeDialogShow()){
            SPUtils.setLikeDialogShow()

            // The dialog has only its confirm action, because cancel is hidden.
            val tipDialog = MessageDialog(context)
            tipDialog.setIconRes(R.mipmap.img_thank_flower)
            tipDialog.setMessage(getString(R.string.thank_tip))
            tipDialog.setHideCancel(true)
            tipDialog.show()
        }
    }

    /**
     * Declared `inner` so rows can call the fragment's `viewModel` for the user check and the
     * thank action.
     */
    inner class LikeVieHolder(view: View): BaseViewHolder<Race.PraiseUserInfoModel>(view){
        /**
         * The views are looked up once per holder and reused on every rebind.
         */
        private val ivAvatar = itemView.findViewById<View>(R.id.iv_avatar) as ImageView
        private val tvName = itemView.findViewById<View>(R.id.tv_name) as TextView
        private val tvTime = itemView.findViewById<View>(R.id.tv_time) as TextView
        private val ivLike = itemView.findViewById<View>(R.id.iv_like) as ImageView
        private val ivUserSex = itemView.findViewById<View>(R.id.iv_user_sex) as ImageView

        override fun bindView(data: Race.PraiseUserInfoModel, position: Int) {
            tvName.text = data.userName
            tvTime.text = data.praiseTime

            // With `userIconPath` "a/b.png", the result is the base URL followed by
            // "/user/downloadIcon?path=a/b.png"; the path is appended as it stands.
            val avatarUrl = StringBuilder(EzonHttpApi.getBaseUrl())
                .append("/user/downloadIcon")
                .append("?")
                .append("path=")
                .append(data.userIconPath)
                .toString()

            // Loads as a bitmap and crops it to a circle for the round avatar.
            Glide.with(ivAvatar.context).asBitmap()
                .load(Uri.parse(avatarUrl)).apply(RequestOptions().circleCrop())
                .into(ivAvatar)

            ivUserSex.setImageResource(if(data.isFemale) R.mipmap.xingb_mm else R.mipmap.xingb_gg)

            // The flower control appears only when the current user matches viewModel.getLastUserId().
            // Only entries not yet thanked get a click handler that calls thankUser.
            if(viewModel.getLastUserId().toString() == UserCacheManager.getInstance().getUserId()){
                if(data.haveThank){
                    ivLike.setImageResource(R.mipmap.ic_flower_light)
                    // Recycled holders keep listeners from earlier binds, so clearing it stops an
                    // already-thanked row from sending thanks again.
                    ivLike.setOnClickListener(null)
                }else{
                    ivLike.setImageResource(R.mipmap.ic_flower_dark)
                    ivLike.setOnClickListener {
                        viewModel.thankLike(data.userId, data.userThumbUpId)
                    }
                }
                // Visibility is set in both branches because a recycled row keeps whatever
                // visibility it last had.
                ivLike.visibility =View.VISIBLE
            }else{
                ivLike.visibility = View.GONE
            }
        }
    }
}
