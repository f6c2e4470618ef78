/*
 * A tabbed fragment whose pages are NotifyCenterSubListFragment instances, one per entry of
 * MSG_CLASSES, each told its entry under "type". initView first injects the view model, then wires
 * the ViewPager, adapter and TabLayout, and finally asks the view model to check for unread
 * messages. The adapter reads the companion arrays by position, so MSG_CLASSES and MSG_TITLES form
 * one index-aligned table.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui

import android.os.Bundle
import android.util.TypedValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.NotifyCenterViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerNotifyCenterComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.NotifyCenterViewModelModule
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.widget.TitleTopBar
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject

/**
 * 消息中心 (FRAGMENT_NOTIFY_CENTER, opened from the home page's message icon): one tab per
 * message class, each a NotifyCenterSubListFragment with the class under "type" (12 likes,
 * 13 comments, 14 mentions, 30 system messages, the classes that fragment knows).
 */
class NotifyCenterListFragment : BaseFragment() {
    /**
     * This field is only set by the inject call in initView, so it must not be touched before that
     * call.
     */
    @Inject
    lateinit var viewModel: NotifyCenterViewModel

    override fun fragmentResId(): Int {
        return R.layout.fragment_notify_center
    }

    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {
        titleTopBar?.apply {
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setTitle(getString(R.string.notify_center))
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat())
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Injection has to come before the view model call at the end of initView, or the lateinit
        // field throws.
        DaggerNotifyCenterComponent.builder().setNotifyModule(NotifyCenterViewModelModule(this)).build().inject(this)
        val viewPager = requireView().findViewById<ViewPager>(R.id.vp_notify_center)
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        viewPager.adapter = MsgClassAdapter(childFragmentManager)
        // A limit equal to the number of classes keeps every page alive once it is created, so
        // switching tabs does not rebuild a page.
        viewPager.offscreenPageLimit = MSG_CLASSES.size
        // The tabs take their labels from the adapter's getPageTitle, so tab order follows the
        // arrays.
        requireView().findViewById<TabLayout>(R.id.tab_notify_center).setupWithViewPager(viewPager)
        // Opening the centre refreshes the unread state the home page's badge shows.
        viewModel.checkIfHasUnreadMsg()
    }

    /**
     * With this behaviour only the visible page is resumed, and the other pages stay created but
     * not resumed.
     */
    private inner class MsgClassAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount() = MSG_CLASSES.size

        /**
         * The pager calls this only when no fragment exists yet for a position. For example,
         * position 1 yields a page whose "type" is 13.
         */
        override fun getItem(position: Int): Fragment {
            return NotifyCenterSubListFragment().apply {
                arguments = Bundle().apply { putInt("type", MSG_CLASSES[position]) }
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            // The same index as in getItem, so a title sits over the page of the matching class.
            return getString(MSG_TITLES[position])
        }
    }

    companion object {
        /**
         * getCount uses only this array, so MSG_TITLES must be at least as long or getPageTitle
         * throws for the extra positions.
         */
        private val MSG_CLASSES = intArrayOf(12, 13, 14, 30)
        private val MSG_TITLES = intArrayOf(
            R.string.notify_likes, R.string.notify_comments,
            R.string.notify_mentions, R.string.notify_system
        )
    }
}
