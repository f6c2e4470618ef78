/*
 * Supplies pager pages, one per list entry: the count follows data.size, and each page is a new
 * WarmUpItemFragment.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.warmup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class WarmUpItemAdapter(fm: FragmentManager, private val data: List<String>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return WarmUpItemFragment()
    }

    override fun getCount(): Int {
        return data.size
    }
}
