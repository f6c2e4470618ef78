/*
 * Lists races in a RecyclerView with pull-to-refresh, fed by FindSubViewModel's raceList.
 * Refreshes come from the swipe gesture, from three event-bus channels, and once after the
 * observers are registered. Scrolling sets the view model's switchExpand flag, and its observer
 * animates the bottom margin of the new-race button between dp25 and dp50+dp25. Tapping a row
 * picks a registration, result, detail or join screen based on race type, registration status and
 * group role. The view model is injected through a module built on the parent fragment, so this
 * fragment must be nested.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.ui.RaceResultActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamActDetailActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamCreateActActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamHomePageFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.race.RaceAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.ui.race.RaceRegActivity
import cn.zalvelio.www.ezonrunning.archmvvm.utils.ExpandScrollListener
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.FindSubViewModel
import cn.zalvelio.www.ezonrunning.component.sub.MarathonComponentImpl
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.FragmentModule
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.DividerItemDecoration
import com.zalvelio.protocbuf.entity.EzonGroup
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_race.*

class RaceFragment : BaseFragment(), RaceAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    @Inject
    lateinit var subViewModel: FindSubViewModel
    // Holds the same list instance as raceInfoList, so the raceList observer clears and refills
    // that list in place instead of replacing it.
    private var raceAdapter: RaceAdapter? = null
    private var raceInfoList: MutableList<Race.RaceInfo> = mutableListOf()

    // At most one animator is kept; animPostButton cancels it before replacing it, and
    // onDestroyView cancels it as well.
    private var expandAnimation: ObjectAnimator? = null

    override fun fragmentResId() = R.layout.fragment_race

    companion object {
        fun newInstance(): RaceFragment {
            return RaceFragment()
        }
    }

    // Injection has to come first: the scroll listeners and observeLiveData both use subViewModel.
    override fun initView(savedInstanceState: Bundle?) {
        MarathonComponentImpl.builder().setModule(FragmentModule(this.parentFragment!!))
            .build().injectRaceFragment(this)

        // 初始化赛事列表View
        raceAdapter = RaceAdapter(raceInfoList, this)
        recycleViewRace.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = raceAdapter
            val dimension = it.resources.getDimensionPixelSize(R.dimen.dp1)
            val color = getColorFromAttr(R.attr.ezon_bg_system_gray)
            it.addItemDecoration(DividerItemDecoration(dimension, color))
            // Both this listener and the next one call setSwitchExpand, so one scroll can set the
            // flag from two sources.
            it.addOnScrollListener(ExpandScrollListener(object : ExpandScrollListener.ExpandChangeListener {
                override fun onExpandChaned(expand: Boolean) {
                    subViewModel.setSwitchExpand(expand)
                }
            }))

            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                private var scrollY = 0

                // Example: scrolling down by 20 and then 15 sums to 35 > 30, so the flag goes
                // false; scrolling up until the sum is below -30 sets it to true.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    scrollY += dy
                    if (scrollY > 30) {
                        subViewModel.setSwitchExpand(false)
                    } else if (scrollY < -30) {
                        subViewModel.setSwitchExpand(true)
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // The sum returns to zero only when scrolling stops, so a long fling counts as
                    // one gesture.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollY = 0
                    }
                }
            })
        }
        // 初始化SwipeRefreshLayout
        swipeLayout.setOnRefreshListener(this)

        iv_race_new.setOnClickListener {
            EzonTeamCreateActActivity.show(it.context)
        }

        // Called last, because the observers it registers use swipeLayout, iv_race_new and
        // raceAdapter, which are all set up above.
        observeLiveData()
    }

    override fun onDestroyView() {
        // Listeners are removed before the cancel, so no update callback runs against the view
        // while it is being torn down.
        expandAnimation?.removeAllListeners()
        expandAnimation?.cancel()
        super.onDestroyView()
    }

    // Property setter driven by the expand animator's update listener
    @Keep
    private fun setObjectAnimatorUpdateMargin(size: Int) {
        val layoutParams = iv_race_new.layoutParams
        // Only FrameLayout parameters are changed; any other layout type leaves the margin
        // untouched. Assigning layoutParams again applies the new margin.
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams?.bottomMargin = size
            iv_race_new.layoutParams = layoutParams
        }
    }

    private fun animPostButton(open: Boolean) {
        expandAnimation?.cancel()

        // Each animation starts from a fixed endpoint, not the current margin. Reversing partway
        // through therefore makes the button jump to the start value.
        expandAnimation = if (open) {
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
        expandAnimation?.let {
            it.duration = 600
            // With the overshoot interpolator the margin briefly goes past the target value before
            // settling, over 600 ms.
            it.interpolator = OvershootInterpolator()
            it.addUpdateListener { animator -> setObjectAnimatorUpdateMargin(animator.animatedValue as Int) }
            it.start()
        }

    }

    // Official races open registration until the status is race_success and show results after
    // that. Group and personal races show results once registered. Race types not listed here do
    // nothing.
    override fun onItemClick(position: Int, item: Race.RaceInfo) {
        if (item.raceType == Race.EzonRaceKind.Official_Race) {
            if (item.regStatus != Race.RegLable.race_success) {
                RaceRegActivity.show(requireActivity(), item)
            } else {
                RaceResultActivity.show(requireActivity(), item)
            }
        } else if (item.raceType == Race.EzonRaceKind.Ezon_Group_Race || item.raceType == Race.EzonRaceKind.Person_Race) {
            if (item.regStatus != Race.RegLable.race_success) {
                // Only a group race where the user's role is Ezon_Group_Mass goes through the join
                // confirmation; every other unregistered case opens the activity detail.
                if (item.raceType == Race.EzonRaceKind.Ezon_Group_Race && item.ezonGroupRoleId == EzonGroup.EzonGroupRole.Ezon_Group_Mass) {
                    joinRaceInfo(item)
                } else {
                    EzonTeamActDetailActivity.show(requireActivity(), item.raceId)
                }
            } else {
                RaceResultActivity.show(requireActivity(), item)
            }
        }
    }

    // Only confirming opens the team home page for the race's group and race; cancelling does
    // nothing.
    private fun joinRaceInfo(raceInfo: Race.RaceInfo) {
        val dialog = MessageDialog(requireActivity())
        dialog.setMessage(getString(R.string.text_join_race_tips))
        dialog.setOkText(getString(R.string.sure_join))
        dialog.setListener(object : ActionListener {
            override fun onEnter() {
                EzonTeamHomePageFragment.show(requireActivity(), raceInfo.ezonGroupId, raceInfo.raceId)
            }

            override fun onCancel() {

            }
        })
        dialog.show()
    }

    override fun onRefresh() {
        // Only requests the reload; the spinner and the list are updated later by the
        // loaddingLiveData and raceList observers.
        subViewModel.refreshRaceList()
    }

    private fun observeLiveData() {
        subViewModel.switchExpand.observe(this, Observer {
            // A null flag counts as collapsed.
            animPostButton(it == true)
        })
        subViewModel.loaddingLiveData.observe(this, Observer {
            // A null loading state stops the refresh spinner.
            swipeLayout.isRefreshing = it?.isLoading ?: false
        })

        observeToast(subViewModel)
        // A null list clears the rows. The new-race button is made visible on the first delivery
        // and stays visible after that.
        subViewModel.raceList.observe(this, Observer {
            raceInfoList.clear()
            if (it != null) {
                raceInfoList.addAll(it)
            }
            iv_race_new.isVisible = true
            raceAdapter?.notifyDataSetChanged()
        })

        LiveDataEventBus.instance
            .getTypedChannel("EzonRaceRefreshEventChannel", LiveDataEventData::class.java)
            .observeEvent(this, Observer<LiveDataEventData> {
                // The channel is shared, so only this event key triggers a reload; other keys are
                // ignored.
                if (it != null && it.getEventKey() == "EVENT_BUS_KEY_REFRESH_RACE_LIST") {
                    onRefresh()
                }
            })
        LiveDataEventBus.instance
            .getTypedChannel("EzonTeamRefreshEventChannel", LiveDataEventData::class.java)
            .observeEvent(this, Observer<LiveDataEventData> {
                if (it != null && it.getEventKey() == "EVENT_BUS_KEY_REFRESH_EZON_TEAM_GROUP_ID") {
                    onRefresh()
                }
            })

        LiveDataEventBus.instance
            .getTypedChannel("UserChangedEventChannel", String::class.java)
            .observeEvent(this, Observer<String> {
                onRefresh()
            })
        // Initial load, started once all the observers above are registered.
        onRefresh()
    }

}
