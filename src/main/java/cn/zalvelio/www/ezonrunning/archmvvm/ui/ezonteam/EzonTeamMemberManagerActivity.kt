/*
 * Shows the members of one team in a list and lets a user with enough rights open a swipe menu on
 * a row to change a member's admin status or remove them. Launch data (group id and the viewer's
 * role) arrives through the Intent built by show, and initView hands it to the injected
 * EzonTeamManagerViewModel. The view model does the loading and the changes, and reports back
 * through three LiveData streams. A toast stream shows messages, a loading stream drives the
 * swipe-refresh spinner, and a member-list stream replaces the shared data list that MemberAdapter
 * reads from. Each row's buttons call back into the same view model.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.app.Activity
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
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.ThicknessDividerItemDecoration
import cn.zalvelio.www.ezonrunning.view.SlideLayout
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.EzonGroup
import com.zalvelio.protocbuf.entity.User
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.widget.ToastUtils
import kotlinx.android.synthetic.main.activity_ezon_team_manager.*
import javax.inject.Inject

@InitLayoutRes(layoutId = R.layout.activity_ezon_team_manager, titleBarId = cn.zalvelio.www.http.R.id.title_bar)
class EzonTeamMemberManagerActivity : BaseActivity() {

    var dpManager = 0

    @Inject
    lateinit var viewModel: EzonTeamManagerViewModel

    companion object {
        /**
         * Intent extra keys, shared by show when it writes them and by initView when it reads them
         * back.
         */
        private const val GroupId = "GroupId"
        private const val Role = "role"
        @JvmStatic
        fun show(activity: Activity, groupId: Long, role: EzonGroup.EzonGroupRole) {
            val intent = Intent(activity, EzonTeamMemberManagerActivity::class.java)
            intent.putExtra(GroupId, groupId)
            intent.putExtra(Role, role)
            activity.startActivity(intent)
        }
    }

    /**
     * Backing list for MemberAdapter, which reads it directly. It is changed only by the
     * memberList observer, which clears and refills it before notifying the adapter.
     */
    private val data = ArrayList<EzonGroup.EzonGroupMemberModel>()

    override fun initView(savedInstanceState: Bundle?) {
        // Without a group id there is nothing to load, so the screen closes before injection and
        // view setup run.
        if (!intent.hasExtra(GroupId)) {
            ToastUtils.showToast(getString(R.string.invalid_group_id))
            finish()
            return
        }
        dpManager = resources.getDimensionPixelSize(R.dimen.dp80)
        // Injection has to happen before the next line, because viewModel is lateinit and reading
        // it earlier would throw.
        DaggerEzonTeamComponent.builder().setEzonTeamModule(EzonTeamViewModelModule(this)).build()
            .injectTeamMemberManagerActivity(this)
        viewModel.role = intent.getSerializableExtra(Role) as EzonGroup.EzonGroupRole
        // Role and group id are both set on the view model before any refresh is asked for, so the
        // first load knows which group it is working on.
        viewModel.setGroupId(intent.getLongExtra(GroupId, 0))
        recycleview_manager.layoutManager = LinearLayoutManager(this)
        // Divider between rows, 1dp thick, in the theme's system gray colour.
        recycleview_manager.addItemDecoration(ThicknessDividerItemDecoration(0, getColorFromAttr(R.attr.ezon_bg_system_gray),
            recycleview_manager.resources.getDimensionPixelSize(R.dimen.dp1)))
        recycleview_manager.adapter = MemberAdapter()
        // A pull-to-refresh only asks the view model to reload. The spinner is turned off later by
        // the loading observer, not here.
        swipeLayout.setOnRefreshListener { viewModel.refreshMemberList() }

        observerData()
    }


    /**
     * Observers are bound to this activity's lifecycle, so updates stop when it is destroyed. The
     * first load is started only after all three observers are registered.
     */
    private fun observerData() {
        viewModel.toastLiveData.observe(this, Observer {
            ToastUtils.showToast(it)
        })

        viewModel.loaddingLiveData.observe(this, Observer {
            it?.let { loading ->
                swipeLayout.isRefreshing = loading.isLoading
            }
        })

        viewModel.memberList.observe(this, Observer {
            // A null list is ignored, so the rows already shown stay on screen.
            it?.let { list ->
                data.clear()
                data.addAll(list)
                // The whole list is replaced, so a full data-set change is reported instead of
                // item-level changes.
                recycleview_manager.adapter?.notifyDataSetChanged()
            }
        })
        viewModel.refreshMemberList()
    }

    private inner class MemberAdapter : RecyclerView.Adapter<MemberViewHolder>() {

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(viewHolder: MemberViewHolder, position: Int) {
            viewHolder.bindData(data[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): MemberViewHolder {
            val view = layoutInflater.inflate(R.layout.item_ezon_team_member, parent, false)
            return MemberViewHolder(view)
        }
    }

    /**
     * Inner class, so click handlers reach the activity's viewModel and getString. Because holders
     * are recycled, bindData sets every view's visibility and listeners on each bind instead of
     * relying on defaults.
     */
    internal inner class MemberViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val parent_scrollview: SlideLayout = itemView.findViewById(R.id.parent_scrollview)
        private val tv_role: TextView = itemView.findViewById(R.id.tv_role)
        private val parent_content: View = itemView.findViewById(cn.zalvelio.www.http.R.id.parent_content)
        private val layout_content: View = itemView.findViewById(R.id.layout_content)
        val parent_manager: View = itemView.findViewById(R.id.parent_manager)
        private val iv_user: ImageView = itemView.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.iv_user)
        private val iv_user_sex: ImageView = itemView.findViewById(R.id.iv_user_sex)
        private val tv_user_name: TextView =
            itemView.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.tv_user_name)
        private val tv_last_time: TextView = itemView.findViewById(R.id.tv_last_time)
        private val tv_admin: TextView = itemView.findViewById(R.id.tv_admin)
        private val tv_del: TextView = itemView.findViewById(R.id.tv_del)

        /**
         * Wires the swipe-menu buttons and the long-press that opens the menu for one member.
         */
        private fun setClick(member: EzonGroup.EzonGroupMemberModel) {
            // Both sides are compared as strings because the cached id is compared to
            // member.userId.toString(). The signed-in user's own row gets no menu and cannot be
            // long-pressed.
            if (member.userId.toString() == UserCacheManager.getInstance().userId) {
                parent_manager.visibility = View.GONE
                parent_content.setOnLongClickListener(null)
                parent_content.isLongClickable = false
                return
            }
            parent_manager.visibility = View.VISIBLE
            tv_admin.setOnClickListener {
                // The same call is used both to promote and to demote. bindData only changes the
                // button's label and background based on the member's current role.
                viewModel.updateMemberRole(member.userEzonGroupId)
                parent_scrollview.close()
            }
            tv_del.setOnClickListener {
                // Removal is confirmed in a dialog first, and only onEnter calls the view model.
                // Cancelling does nothing, and the menu stays open.
                val dialog = MessageDialog(this@EzonTeamMemberManagerActivity).apply {
                    setTitle(getString(R.string.del_member))
                    setMessage(getString(R.string.del_member_tip, member.userName))
                    setPrimaryButton(true)
                    setListener(object : ActionListener {
                        override fun onCancel() {

                        }

                        override fun onEnter() {
                            viewModel.removeMember(member)
                            parent_scrollview.close()
                        }

                    })
                }
                dialog.show()
            }
            parent_content.setOnLongClickListener {
                parent_manager.visibility = View.VISIBLE
                parent_scrollview.open()
                // Returning true consumes the long press, so no normal click follows it.
                true
            }
        }

        fun bindData(member: EzonGroup.EzonGroupMemberModel) {

            EZLog.d("member.userIcon :" + member.userIcon)
            EzonHttpApi.loadUserIcon(member.userIcon, iv_user, true)
            tv_user_name.text = member.userName
            tv_last_time.text = member.lastToNow
            iv_user_sex.setImageResource(
                if (member.userGender == User.UserGender.female) R.mipmap.xingb_mm else R.mipmap.xingb_gg
            )
            // Tells the SlideLayout which child is the visible content and which is the hidden
            // menu. This runs on every bind.
            parent_scrollview.bindMenu(R.id.layout_content, R.id.parent_manager)
            // For a commander viewer, both the admin toggle and delete are shown. For example, a
            // member who is already admin sees the remove-admin label on a gray button, and anyone
            // else sees the promote label on a blue one.
            if (viewModel.role == EzonGroup.EzonGroupRole.Ezon_Group_Commander) {
                if (member.ezonGroupRoleId == EzonGroup.EzonGroupRole.Ezon_Group_Admin) {
                    tv_admin.text = getString(R.string.group_remove_admin)
                    tv_admin.setBackgroundResource(R.drawable.bg_dialog_btn_submit_gray_click)
                } else {
                    tv_admin.text = getString(R.string.group_update_admin)
                    tv_admin.setBackgroundResource(R.drawable.bg_dialog_btn_submit_blue_click)
                }
                tv_admin.visibility = View.VISIBLE
                tv_del.visibility = View.VISIBLE
                setClick(member)
            } else {
                // For any other viewer, rows of members who are not admin get no menu and no
                // long-press.
                if (member.ezonGroupRoleId != EzonGroup.EzonGroupRole.Ezon_Group_Admin) {
                    parent_manager.visibility = View.GONE
                    parent_content.setOnLongClickListener(null)
                    parent_content.isLongClickable = false
                } else {
                    tv_admin.visibility = View.GONE
                    tv_del.visibility = View.VISIBLE
                    setClick(member)
                }
            }
            // The role badge follows the member's own role, whatever the viewer's role. Only
            // commander and admin rows show a badge.
            when (member.ezonGroupRoleId) {
                EzonGroup.EzonGroupRole.Ezon_Group_Commander -> {
                    tv_role.visibility = View.VISIBLE
                    tv_role.text = getString(R.string.group_head)
                    tv_role.setBackgroundResource(R.drawable.bg_role_commander)
                }
                EzonGroup.EzonGroupRole.Ezon_Group_Admin -> {
                    tv_role.visibility = View.VISIBLE
                    tv_role.text = getString(R.string.group_clerk)
                    tv_role.setBackgroundResource(R.drawable.bg_role_manager)
                }
                else -> {
                    tv_role.visibility = View.GONE
                }
            }
        }

    }
}
