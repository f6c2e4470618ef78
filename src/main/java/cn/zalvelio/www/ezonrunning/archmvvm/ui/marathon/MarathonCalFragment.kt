/*
 * Shows marathon listings as a tabbed pager with one page per month. The view model's months
 * LiveData fills the shared datesList, which drives both the adapter and the tab strip. On each
 * update the pager jumps to a pending target from PageHierarchyManager if there is one, otherwise
 * to the current month after a short delay. Home-hierarchy events from the event bus also run the
 * target check, so a jump requested while the fragment is already showing is still handled.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.FindSubViewModel
import cn.zalvelio.www.ezonrunning.component.sub.MarathonComponentImpl
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.FragmentModule
import cn.zalvelio.www.ezonrunning.manager.route.TargetInfo
import cn.zalvelio.www.ezonrunning.manager.route.PageHierarchyManager
import cn.zalvelio.www.ezonrunning.manager.route.HomeHierarchyData
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_marathon_cal.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MarathonCalFragment : BaseFragment() {

    private lateinit var mPageAdapter: MarathonPageAdapter

    @Inject
    lateinit var viewModel: FindSubViewModel

    /**
     * Month keys in "yyyyMM" form, shared by the adapter, the tab titles and the target lookup.
     * Each months update replaces the whole list.
     */
    private val datesList = arrayListOf<String>()

    companion object {
        fun newInstance(): MarathonCalFragment {
            return MarathonCalFragment()
        }
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_marathon_cal
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Injection must run before viewModel is touched. The !! makes this throw if the fragment
        // has no parent fragment.
        val component = MarathonComponentImpl.builder().setModule(FragmentModule(parentFragment!!)).build()
        component.injectMarathonCalFragment(this)

        mPageAdapter = MarathonPageAdapter(childFragmentManager)

        marathon_viewpager.adapter = mPageAdapter;
        marathon_viewpager.offscreenPageLimit = 1

        // A zero indicator height hides the underline. Passing the same size twice keeps selected
        // and unselected tab text the same size.
        marathon_tab_month.setSelectedTabIndicatorHeight(0)
        marathon_tab_month.setTextSizes(resources.getDimension(R.dimen.size_text_unselected),
                resources.getDimension(R.dimen.size_text_unselected))

        viewModel.months.observe(this, Observer {
            it?.let { list ->
                datesList.clear()
                datesList.addAll(list)
                // The tabs are re-bound to the pager on every update, so the titles follow the new
                // datesList.
                marathon_tab_month.setupWithViewPagerNew(marathon_viewpager)
                mPageAdapter.notifyDataSetChanged()

                //跳转或者定到当前时间
                if(!checkHaveTargetPage()){
                    val date = DateUtils.getCurrTime("yyyyMM")
                    postRunable(Runnable {
                        // If the current month is not in the list, indexOf returns -1 and maxOf
                        // clamps it to the first page.
                        marathon_viewpager.setCurrentItem(maxOf(0, datesList.indexOf(date)))
                    }, 200L)
                }

            }
        })

        viewModel.refreshMonths()

        LiveDataEventBus.instance
                .getTypedChannel("MainActivityPageSwitchEventChannel", LiveDataEventData::class.java)
                .observe(this, Observer {
                    // Events with any other key are ignored. The !! throws on a null event.
                    if (it!!.getEventKey() == "EVENT_BUS_KEY_HOME_HIERARCHY") {
                        checkHaveTargetPage()
                    }
                })
    }


    /**
     * Returns true whenever the list is non-empty and a level-3 hierarchy entry exists, even if
     * its data yields no usable target. With an empty list it returns false and leaves the entry
     * in place, so it can be handled after the months load.
     */
    private fun checkHaveTargetPage():Boolean{
        EZLog.d("dataId checkHaveTargetPage: ${datesList.isNotEmpty()}")
        if(datesList.isNotEmpty()){
            val hierarchyData: HomeHierarchyData? = PageHierarchyManager.Instance.getHierarchyData("EVENT_BUS_KEY_HOME_HIERARCHY", 3)
            hierarchyData?.let { targetData ->
                val targetInfo = hierarchyData.getData() as? TargetInfo
                EZLog.d("dataId MaraTargetInfo: ${targetInfo}")
                targetInfo?.let { targetItem ->

                    EZLog.d("dataId info: $targetItem")

                    targetItem.getDataDay()?.let { day ->
                        EZLog.d("dataId day: $day")

                        // The first six characters of the day form the month key. The target's
                        // data id is pushed into that month's detail LiveData. A day shorter than
                        // six characters makes substring throw.
                        viewModel.monthDetail(day.substring(0,6)).value = targetItem.getDataId()
                        GlobalScope.launch {
                            delay(100)
                            withContext(Dispatchers.Main){
                                EZLog.d("dataId  withContext day: $day")
                                // A day in "yyyyMMdd" form starts with its "yyyyMM" key, so it
                                // matches that month. A miss gives -1, which clamps to page 0.
                                val index = datesList.indexOfFirst { day.startsWith(it) }
                                EZLog.d("dataId index: $index")
                                marathon_viewpager.setCurrentItem(maxOf(0,index),true)
                            }
                        }
                    }


                }

                // The hierarchy entry is removed once read, even when its data is not a
                // TargetInfo, so the same jump is not replayed on the next event.
                PageHierarchyManager.Instance.removeHierarchy(targetData.getNameKey())
                return true
            }
        }
        return false
    }

    /**
     * As an inner class it reads datesList directly, so the page count follows the list after
     * notifyDataSetChanged.
     */
    private inner class MarathonPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return datesList.size
        }

        override fun getItem(position: Int): Fragment {
            return MarathonListFragment.newInstance(datesList[position])
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Reformats a key such as "yyyyMM" into the month number followed by 月 for the tab
            // title.
            return DateUtils.formatTime("yyyyMM", "MM月", datesList[position])
        }
    }
}
