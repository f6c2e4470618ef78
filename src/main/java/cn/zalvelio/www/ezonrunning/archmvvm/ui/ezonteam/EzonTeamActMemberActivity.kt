/*
 * Lists the members of one race in a four-column grid, with pull-to-refresh and a search field.
 * The race id arrives as an intent extra, and without it the screen shows a toast and closes
 * before anything is injected. After Dagger injection, the view model's toast, loading and
 * member-list LiveData drive the UI. The screen sends the race id, refresh requests and each
 * search keystroke back to the view model. Every emitted member list replaces the adapter's
 * backing list in place.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamActInfoViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import cn.zalvelio.www.http.EzonHttpApi

import com.zalvelio.protocbuf.entity.User
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.widget.ToastUtils

import kotlinx.android.synthetic.main.activity_ezon_team_act_member.*

import javax.inject.Inject

class EzonTeamActMemberActivity : BaseActivity() {

    /**
     * Filled by the Dagger injection in initView, so it must not be touched before that call; the
     * early-exit path returns before any observer is attached.
     */
    @Inject
    lateinit var viewModel: EzonTeamActInfoViewModel

    override fun activityResId(): Int = R.layout.activity_ezon_team_act_member

    override fun topBarId(): Int = cn.zalvelio.www.http.R.id.title_bar

    /**
     * The adapter holds this same list instance, so the member observer clears and refills it
     * rather than assigning a new list.
     */
    private val dataList = arrayListOf<User.UserCommonInfo>()


    override fun initView(savedInstanceState: Bundle?) {
        titleTopBar.clipToPadding = false
        titleTopBar.fitsSystemWindows = false
        if(!intent.hasExtra("KEY_RACE_ID")){
            ToastUtils.show(getString(R.string.invalid_game))
            finish()
            return
        }

        DaggerEzonTeamComponent.builder().setEzonTeamModule(EzonTeamViewModelModule(this))
            .build().injectTeamActMemberActivity(this)
        viewModel.toastLiveData.observe(this, Observer {
            ToastUtils.show(it)
        })
        viewModel.loaddingLiveData.observe(this, Observer { loadingStatus ->
            loadingStatus?.let {
                // Mirroring the loading flag keeps the pull-to-refresh spinner in step with the
                // view model's own loads, not just user pulls.
                swipeRefreshLayout.isRefreshing = it.isLoading
                if (it.isLoading) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }
        })
        // The member observer is registered later, but LiveData delivers its current value when
        // the observer becomes active, so the first result is not lost.
        viewModel.setRaceIdAndRefreshMembers(intent.getLongExtra("KEY_RACE_ID", -1L))


        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.adapter = FactoryListAdapter(dataList, object : ItemAdapter<User.UserCommonInfo>() {
            override fun layoutId(viewType: Int): Int = R.layout.item_race_member

            override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<User.UserCommonInfo> =
                MemberInfoViewHolder(itemView)
        })
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                viewModel.refreshMemberList()
            }
        })

        viewModel.memberListData2.observe(this, Observer { pageResult ->
            pageResult ?: return@Observer

            dataList.clear()
            dataList.addAll(pageResult)

            // The whole list was replaced, so there is no finer change to report than a full
            // refresh.
            recyclerView.adapter?.notifyDataSetChanged()
            tv_nodata.visibility = if (dataList.isEmpty()) View.VISIBLE else View.GONE
            // Hide the search bar only when the list is empty without an active search
            if (dataList.isEmpty() && TextUtils.isEmpty(viewModel.searchKeyword)) {
                // INVISIBLE rather than GONE keeps the bar's space, so the layout below does not
                // jump.
                parent_search.visibility = View.INVISIBLE
            } else {
                parent_search.visibility = View.VISIBLE
            }
        })

        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every keystroke overwrites the keyword, which the list observer also reads to
                // decide search-bar visibility.
                viewModel.searchKeyword = s.toString()
            }
        })
    }

    /**
     * Binds one member cell: nickname text plus an icon loaded from the member's small image path.
     */
    private inner class MemberInfoViewHolder(itemView: View) : BaseViewHolder<User.UserCommonInfo>(itemView) {
        private val iv_img: ImageView = itemView.findViewById<View>(R.id.iv_img) as ImageView
        private val tv_name: TextView = itemView.findViewById<View>(R.id.tv_name) as TextView

        override fun bindView(data: User.UserCommonInfo, position: Int) {
            tv_name.text = data.nickName

            EzonHttpApi.loadUserIcon(data.smallPath, iv_img, true)
        }
    }

    companion object {
        /**
         * Writes the race id under the same key that initView checks and reads.
         */
        fun show(context: Context, raceId: Long) {
            val intent = Intent(context, EzonTeamActMemberActivity::class.java)
            intent.putExtra("KEY_RACE_ID", raceId)
            context.startActivity(intent)
        }
    }
}
