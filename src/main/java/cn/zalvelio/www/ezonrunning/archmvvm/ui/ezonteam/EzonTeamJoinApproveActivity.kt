/*
 * Shows a team's pending join requests in a list and lets the user approve or reject each one, or
 * approve all at once. The activity is started through show with a group id extra, injects its
 * view model, hands it the id, then observes toast, loading and pending-list live data. Each new
 * pending list replaces the adapter's backing list and redraws the whole list. Swipe-to-refresh
 * and the first load both call refreshPendingList, while row buttons and pass-all go to the view
 * model and their results return through the same observers. Injection must finish before
 * setGroupId and observerData run.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamManagerViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.ThicknessDividerItemDecoration
import cn.zalvelio.www.http.EzonHttpApi
import com.zalvelio.protocbuf.entity.EzonGroup
import com.zalvelio.protocbuf.entity.User
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.ToastUtils
import kotlinx.android.synthetic.main.activity_ezon_team_join_approve.*
import java.text.SimpleDateFormat
import javax.inject.Inject

class EzonTeamJoinApproveActivity : BaseActivity() {


    companion object {
        /**
         * Intent extra key for the group id; show writes it and initView checks and reads it.
         */
        private const val GroupId = "GroupId"

        @JvmStatic
        fun show(context: Context, groupId: Long) {
            val intent = Intent(context, EzonTeamJoinApproveActivity::class.java)
            intent.putExtra(GroupId, groupId)
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var viewModel: EzonTeamManagerViewModel

    /**
     * Backing list read by MyAdapter; the pendingList observer clears and refills it as a whole
     * before notifying the adapter.
     */
    private val data = mutableListOf<EzonGroup.Pending>()
    private val format = SimpleDateFormat("yyyyMMddHHmmss")
    private val outFormat = SimpleDateFormat("yyyy.MM.dd HH:mm")

    override fun activityResId(): Int = R.layout.activity_ezon_team_join_approve
    override fun topBarId(): Int = cn.zalvelio.www.http.R.id.title_bar

    /**
     * Registers every observer first, then triggers the first load of pending requests.
     */
    private fun observerData() {
        viewModel.toastLiveData.observe(this, Observer {
            ToastUtils.showToast(it)
        })
        viewModel.loaddingLiveData.observe(this, Observer {
            it?.let {
                // The swipe spinner follows isLoading from the view model, not only user swipes.
                swipeLayout.isRefreshing = it.isLoading
            }
        })

        viewModel.pendingList.observe(this, Observer {
            it?.let {
                data.clear()
                data.addAll(it)
                recycleview_join.adapter?.notifyDataSetChanged()
                // Pass-all is offered only while at least one request is pending, so an empty list
                // hides it.
                if (data.isEmpty()) {
                    tv_team_pass_all.visibility = View.GONE
                } else {
                    tv_team_pass_all.visibility = View.VISIBLE
                }
            }
        })

        viewModel.refreshPendingList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Without the extra the activity closes; the return is needed because finish does not stop
        // initView, and viewModel would otherwise be used before it is injected.
        if (!intent.hasExtra(GroupId)) {
            ToastUtils.showToast(getString(R.string.invalid_group_id))
            finish()
            return
        }
        DaggerEzonTeamComponent.builder()
            .setEzonTeamModule(EzonTeamViewModelModule(this))
            .build()
            .injectTeamJoinApproveActivity(this)

        // The default 0 applies only if the extra is present but not stored as a Long.
        viewModel.setGroupId(intent.getLongExtra(GroupId, 0))

        recycleview_join.layoutManager = LinearLayoutManager(this)
        // Adds a divider between rows, one dp thick, in the theme's system gray colour.
        recycleview_join.addItemDecoration(
            ThicknessDividerItemDecoration(
                0,
                getColorFromAttr(R.attr.ezon_bg_system_gray),
                recycleview_join.resources.getDimensionPixelSize(R.dimen.dp1)
            )
        )
        recycleview_join.adapter = MyAdapter()

        swipeLayout.setOnRefreshListener {
            viewModel.refreshPendingList()
        }

        tv_team_pass_all.setOnClickListener {
            viewModel.passAll()
        }
        observerData()
    }

    private inner class MyAdapter :
        RecyclerView.Adapter<ImgViewHolder>() {

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(viewHolder: ImgViewHolder, i: Int) {
            viewHolder.bindData(data[i])
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ImgViewHolder {
            val itemView =
                layoutInflater.inflate(R.layout.item_ezon_team_pending_join, parent, false)
            return ImgViewHolder(itemView)
        }

    }

    /**
     * Declared inner so the click listeners can reach the activity's viewModel.
     */
    inner class ImgViewHolder : RecyclerView.ViewHolder {
        private val iv_user: ImageView = itemView.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.iv_user)
        private val iv_user_sex: ImageView = itemView.findViewById(R.id.iv_user_sex)
        private val tv_user_name: TextView = itemView.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.tv_user_name)
        private val tv_last_distance: TextView = itemView.findViewById(R.id.tv_last_distance)
        private val tv_time: TextView = itemView.findViewById(R.id.tv_time)
        private val tv_reject: TextView = itemView.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.tv_reject)
        private val tv_pass: TextView = itemView.findViewById(R.id.tv_pass)

        constructor(itemView: View) : super(itemView)

        fun bindData(pending: EzonGroup.Pending) {
            EzonHttpApi.loadAvatar(pending.userIcon, iv_user, true)
            tv_user_name.text = pending.userName
            tv_last_distance.text = NumberUtils.formatKMKeepTwoNumber(pending.totalMetresWeek) + "km"
            // applyTime is shown exactly as received, without reformatting.
            tv_time.text = pending.applyTime

            val gender = pending.userGender;
            // Any gender other than female, including an unset value, gets the second icon.
            if (gender == User.UserGender.female) {
                iv_user_sex.setImageResource(R.mipmap.xingb_mm)
            } else {
                iv_user_sex.setImageResource(R.mipmap.xingb_gg)
            }
            // Listeners are set again on every bind, so a recycled holder always acts on the
            // request it currently shows; true means approve and false means reject.
            tv_reject.setOnClickListener {
                viewModel.handlePendingRequest(false,pending)
            }

            tv_pass.setOnClickListener {
                viewModel.handlePendingRequest(true,pending)
            }
        }
    }
}
