/*
 * Hosts a sleep summary screen: a ViewPager2 of SingleSleepSummaryFragment pages under a radio
 * group for week, month or year. Picking a button recolors the three buttons and calls
 * viewModel.setType. The Int from the view model's type LiveData becomes the page count, and the
 * adapter is then told to rebuild. The adapter caches fragments by a key built from the type and
 * the position, and uses that same key as the item id, so pages from the previous type are
 * dropped.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep

import androidx.collection.SparseArrayCompat

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sleep.SleepViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.DaggerSleepComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule

import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.EZLog

import javax.inject.Inject

class SleepSummaryActivity : BaseActivity() {

    companion object {
        const val Week = 0
        const val Month = 1
        const val Year = 2
    }

    @Inject
    lateinit var viewModel: SleepViewModel
    /**
     * Stays 0 until the type LiveData first emits, so the pager shows no pages before then.
     */
    private var dateSize = 0

    override fun activityResId(): Int = R.layout.activity_sleep_summary

    /**
     * Empties the adapter's fragment cache before finishing, so the cached page fragments are no
     * longer held by the adapter.
     */
    override fun finish() {
        findViewById<ViewPager2>(R.id.viewPager2)?.run {
            (adapter as? SleepPageAdapter)?.run {
                clear()
            }
        }
        super.finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Has to come before any use of viewModel, including the adapter's itemPosition, which
        // reads currentType.
        DaggerSleepComponent.builder().setSleepModule(FragmentViewModelModule(this)).build().inject(this)
        findViewById<ViewPager2>(R.id.viewPager2).run {
            // Keeps up to four pages on each side of the visible one alive, so nearby pages keep
            // their fragments and observers.
            offscreenPageLimit = 4
            adapter = SleepPageAdapter(this@SleepSummaryActivity)
        }
        // The observer only replaces dateSize and notifies the adapter. Through getItemId and
        // containsItem, ViewPager2 then decides which existing fragments survive.
        viewModel.getTypeLiveData().observe(this,  Observer<Int> {
            dateSize = it
            findViewById<ViewPager2>(R.id.viewPager2).run {
                adapter?.run {
                    notifyDataSetChanged()
                }
            }
        })
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, checkedId ->
            var type = 0
            // Any id other than month or year falls to week, type 0. The checked button gets white
            // text and the other two get the theme's title color.
            when (checkedId) {
                R.id.rbMonth -> {
                    type = 1

                    findViewById<RadioButton>(R.id.rbMonth).setTextColor(ContextCompat.getColor(this,R.color.white))
                    findViewById<RadioButton>(R.id.rbYear).setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
                    findViewById<RadioButton>(R.id.rbWeek).setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
                }
                R.id.rbYear -> {
                    type = 2

                    findViewById<RadioButton>(R.id.rbYear).setTextColor(ContextCompat.getColor(this,R.color.white))
                    findViewById<RadioButton>(R.id.rbMonth).setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
                    findViewById<RadioButton>(R.id.rbWeek).setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
                }
                else -> {
                    type = 0
                    findViewById<RadioButton>(R.id.rbWeek).setTextColor(ContextCompat.getColor(this,R.color.white))
                    findViewById<RadioButton>(R.id.rbMonth).setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
                    findViewById<RadioButton>(R.id.rbYear).setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
                }
            }
            // The pager is not touched here; pages change only when the type LiveData observer
            // above receives a value.
            viewModel.setType(type)
        }
        // Starts the first load once the observers and listeners are in place.
        viewModel.refreshSleepSummaryData()
    }

    private inner class SleepPageAdapter(fragmentActivity: FragmentActivity) :
            FragmentStateAdapter(fragmentActivity) {
        /**
         * Holds the fragments already created, keyed by itemPosition, so createFragment can hand
         * back the same instance.
         */
        private val sparse = SparseArrayCompat<SingleSleepSummaryFragment>()
        // Cache key combines the current summary type with the page position
        private fun itemPosition(position: Int) = position + viewModel.currentType * 500
        fun clear() {
            sparse.clear()
        }

        /**
         * The fragment gets only its raw position as an argument, not the combined key. Which type
         * it shows depends on the view model's current state.
         */
        override fun createFragment(position: Int): Fragment {
            val itemPosition = itemPosition(position)
            return if (sparse.get(itemPosition) == null) {
                EZLog.d("SleepViewActivity createFragment typePosition :$itemPosition")
                SingleSleepSummaryFragment().apply {
                    this.arguments = Bundle().apply {
                        putInt("position", position)
                    }
                }.also {
                    sparse.put(itemPosition, it)
                }
            } else {
                EZLog.d("SleepViewActivity existFragment typePosition:$itemPosition")
                sparse.get(itemPosition)!!
            }
        }

        override fun getItemCount(): Int {
            // Driven entirely by the value from the type LiveData.
            return dateSize
        }

        /** A page is known by its type and position, so a new type's pages replace the old type's fragments. */
        override fun getItemId(position: Int): Long = itemPosition(position).toLong()

        /**
         * Splits the id back into type and position. For example, id 503 with currentType 1 and
         * dateSize 12 gives 503 / 500 = 1 and 3 < 12, so it is true. After switching to year it is
         * false, so ViewPager2 removes that fragment.
         */
        override fun containsItem(itemId: Long): Boolean = itemId / 500 == viewModel.currentType.toLong() && itemId % 500 < dateSize
    }
}
