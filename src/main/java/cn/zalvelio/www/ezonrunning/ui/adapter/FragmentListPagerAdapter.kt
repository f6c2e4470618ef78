/*
 * Pages through a fixed list of fragments. The count is the list size, and each page index returns
 * the fragment at that index, so every index must be in range.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentListPagerAdapter(fm: FragmentManager, private val fragmentList: List<Fragment>) :
    androidx.fragment.app.FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(i: Int): Fragment {
        return fragmentList[i]
    }
}
