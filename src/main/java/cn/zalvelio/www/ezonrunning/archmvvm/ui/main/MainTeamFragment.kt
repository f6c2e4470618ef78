/*
 * Shows the user's own groups in a pull-to-refresh list and reloads them whenever a refresh is
 * asked for. initView first builds the Dagger component and injects the view model, then wires the
 * buttons, the adapter and the observers. The loading LiveData drives the refresh spinner, and
 * each mineListLiveData emission replaces groupList and redraws the list. Swipe refresh, the two
 * event-bus channels and the first open all go through loadContent, and EzonGroupViewHolder binds
 * each row.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamEditActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamHomePageFragment
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamHomeViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zalvelio.protocbuf.entity.EzonGroup
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.NumberUtils
import kotlinx.android.synthetic.main.fragment_main_ezon_team.*
import javax.inject.Inject

@InitLayoutRes(layoutId = R.layout.fragment_main_ezon_team)
class MainTeamFragment : BaseFragment(), FragmentLoaderActivity.OnHideTopBarCallable {
    @Inject
    lateinit var ezonTeamHomeViewModel: EzonTeamHomeViewModel

    /**
     * Handed to the adapter by reference, so it is changed in place on every load rather than
     * swapped for a new list.
     */
    private val groupList = mutableListOf<EzonGroup.EzonGroupSummaryModel>()

    override fun createViewInit(savedInstanceState: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Injection must run before anything reads ezonTeamHomeViewModel; reading the lateinit
        // field earlier throws UninitializedPropertyAccessException.
        val component = DaggerEzonTeamComponent.builder().run {
            this.setEzonTeamModule(EzonTeamViewModelModule(fragment = this@MainTeamFragment))
            this.build()
        }
        component.injectMainTeamFragment(this@MainTeamFragment)

        iv_team_rank.setOnClickListener {
            FragmentLoaderActivity.show(activity, "FRAGMENT_EZON_TEAM_ALL")
        }

        iv_team_ope.setOnClickListener {
            EzonTeamEditActivity.show(it.context)
        }

        iv_back.setOnClickListener {
            requireActivity().finish()
        }

        rvMyGroupList.layoutManager = LinearLayoutManager(requireContext())
        rvMyGroupList.adapter = FactoryListAdapter(groupList, object : ItemAdapter<EzonGroup.EzonGroupSummaryModel>() {
            override fun layoutId(viewType: Int): Int {
                return R.layout.item_view_ezon_group_info
            }

            override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<EzonGroup.EzonGroupSummaryModel> {
                return EzonGroupViewHolder(itemView)
            }
        })

        observeToast(ezonTeamHomeViewModel)

        // The spinner follows the view model's loading state, so it stops when a load ends no
        // matter what started it.
        ezonTeamHomeViewModel.loaddingLiveData.observe(this@MainTeamFragment, Observer {
            swipeRefreshLayout.isRefreshing = it.isLoading
        })

        ezonTeamHomeViewModel.mineListLiveData.observe(this@MainTeamFragment, Observer {
            // Clear then addAll replaces the rows instead of appending, so repeated loads do not
            // duplicate groups.
            groupList.run {
                clear()
                addAll(it.listList)
            }
            rvMyGroupList.adapter?.notifyDataSetChanged()
        })

        LiveDataEventBus
            .instance
            .getTypedChannel("EzonTeamRefreshEventChannel", LiveDataEventData::class.java)
            .observeEvent(this, Observer {
                // This channel reloads only on a non-null event, while the user-changed channel
                // below reloads on any emission.
                it?.let {
                    loadContent()
                }
            })

        LiveDataEventBus
            .instance
            .getTypedChannel("UserChangedEventChannel", String::class.java)
            .observeEvent(this, Observer {
                loadContent()
            })


        swipeRefreshLayout.setOnRefreshListener {
            loadContent()
        }

        // First load when the view opens; the observers above are already attached, so its result
        // is shown.
        loadContent()
    }

    private fun loadContent() {
        // Passes needLoadEzonTeamData = false to the view model, so only the group list is
        // requested.
        ezonTeamHomeViewModel.loadMineGroups(needLoadEzonTeamData = false)
    }

    /**
     * Inner so it can reach the fragment for Glide's lifecycle and for getString.
     */
    inner class EzonGroupViewHolder(itemView: View) : BaseViewHolder<EzonGroup.EzonGroupSummaryModel>(itemView) {
        private val layout_ezon_team: View = itemView.findViewById(R.id.layout_ezon_team)
        private val iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        private val tv_ezon_group_source: TextView = itemView.findViewById(R.id.tv_ezon_group_source)
        private val tv_group_name: TextView = itemView.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.tv_group_name)
        private val tv_males_num: TextView = itemView.findViewById(R.id.tv_males_num)
        private val tv_females_num: TextView = itemView.findViewById(R.id.tv_females_num)
        private val tv_group_age: TextView = itemView.findViewById(R.id.tv_group_age)
        private val parent_loc_distance: View = itemView.findViewById(R.id.parent_loc_distance)
        private val tv_loc_distance: TextView = itemView.findViewById(R.id.tv_loc_distance)
        private val tv_loc_city: TextView = itemView.findViewById(R.id.tv_loc_city)
        private val tv_sum_distance: TextView = itemView.findViewById(R.id.tv_sum_distance)

        @SuppressLint("SetTextI18n")
        override fun bindView(data: EzonGroup.EzonGroupSummaryModel, position: Int) {
            tv_ezon_group_source.visibility = View.GONE

            // Glide is tied to the fragment's lifecycle; the logo is decoded at 120x120 with 8 px
            // rounded corners.
            Glide.with(this@MainTeamFragment)
                .asBitmap()
                .load(Uri.parse(data.logoPath))
                .apply(RequestOptions.bitmapTransform(RoundedCorners(8)).override(120, 120))
                .into(iv_avatar)

            tv_group_name.text = data.name

            tv_males_num.text = data.maleNum.toString()

            tv_females_num.text = data.femaleNum.toString()

            tv_group_age.text = getString(R.string.num_month, data.groupAge)

            // Hiding the distance row does not skip the lines below, so its text is still set.
            parent_loc_distance.visibility = if (data.isShowDistance) View.VISIBLE else View.GONE
            // toInt drops the fractional part before formatting, so a distance of 1234.9 is
            // formatted as 1234.
            tv_loc_distance.text = NumberUtils.formatKMKeepTwoNumber(data.distance.toInt()) + "km"
            // Province and city are joined by a middle dot, for example "A·B".
            tv_loc_city.text = "${data.provinceName}\u00b7${data.cityName}"

            tv_sum_distance.text = NumberUtils.formatKMKeepZeroNumber(data.monthMetres)

            // Opens the group's home page using that row's ezonGroupId.
            layout_ezon_team.setOnClickListener {
                EzonTeamHomePageFragment.show(it.context, data.ezonGroupId)
            }
        }
    }
}
