/*
 * Shows one sleep record per page in a ViewPager2, with one SingleSleepFragment per record, and
 * titles the top bar with the selected record's start date. The view model's LiveData sets
 * dataSize, shows or hides the pager and the no-data text, and refreshes the adapter, whose page
 * count is dataSize. The first time there is more than one record, a persisted flag drives a
 * one-off hint: the pager opens on page 1 and then slides back to page 0.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.collection.SparseArrayCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sleep.SleepViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.DaggerSleepComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.SPUtils
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_sleep_view.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SleepViewActivity : BaseActivity() {


    /**
     * Injected at the top of initView, so it must not be read before that point; a lateinit
     * property throws if it is read before it is set.
     */
    @Inject
    lateinit var viewModel: SleepViewModel

    /**
     * Holds the record count from the latest emission and is also the adapter's item count, so 0
     * means there are no pages.
     */
    private var dataSize = 0
    /**
     * Read once when the activity is created; true means the slide-back hint has already run on an
     * earlier visit.
     */
    private var hasGuide:Boolean = SPUtils.readSP("sleepGuide", false)

    private fun checkHasGuide(){
        if(dataSize>1 && !hasGuide){
            hasGuide = true
            SPUtils.saveSP("sleepGuide", true)
            // The 500 ms delay lets the pager settle on page 1 before it moves back to page 0, and
            // that movement is the hint; onPageSelected then sets the title for page 0.
            lifecycleScope.launch {
                delay(500)
                withMainContext {
                    viewPager2.setCurrentItem(0)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        DaggerSleepComponent.builder().setSleepModule(FragmentViewModelModule(this)).build().inject(this)

        // Keeps up to four pages on each side of the current one alive, so their fragments are
        // kept when the user swipes.
        viewPager2.offscreenPageLimit = 4;
        viewPager2.adapter = SleepPageAdapter(this)

        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTitle(position)
            }

        })

        viewModel.getSleepEvalLiveData().observe(this, Observer {
            dataSize = it.size
            if(dataSize==0){
                tvNoData.visibility = View.VISIBLE
                viewPager2.visibility = View.GONE
            }else{
                tvNoData.visibility = View.GONE
                viewPager2.visibility = View.VISIBLE

//                多于一条数据且还没引导过时，先选中第二页，checkHasGuide 随后滑回第一页作为引导
                if(dataSize>1 && !hasGuide){
                    viewPager2.setCurrentItem(1)
                    updateTitle(1)
                }else updateTitle(0)
                // Needed because the adapter reads its count from dataSize and cannot see that
                // field change by itself.
                viewPager2.adapter?.notifyDataSetChanged()
                checkHasGuide()
            }
        })
        viewModel.refreshSleepData()

    }

    override fun topBarId(): Int {
        return R.id.title_bar
    }

    override fun activityResId(): Int {
        return R.layout.activity_sleep_view
    }

    override fun onRightClick() {
        show(SleepSummaryActivity::class.java)
    }



    override fun finish() {
        (viewPager2?.adapter as? SleepPageAdapter)?.clear()
        super.finish()
    }
    /**
     * Caches each created fragment by its position, so asking again for the same position returns
     * the same instance; finish empties the cache.
     */
    private inner class SleepPageAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
        private val sparse = SparseArrayCompat<SingleSleepFragment>()
        override fun createFragment(position: Int): Fragment {
            var fragment = sparse.get(position)
            if(fragment == null){
                EZLog.d("SleepViewActivity createFragment :$position")
                fragment = SingleSleepFragment()
                val bundle = Bundle()
                // The fragment learns which record it shows only from this position argument.
                bundle.putInt("position", position)
                fragment.arguments = bundle
                sparse.put(position, fragment)
            }else{
                EZLog.d("SleepViewActivity existFragment :$position")
            }
            return fragment
        }

        override fun getItemCount(): Int {
            return dataSize
        }
        fun clear(){
            sparse.clear()
        }
    }

    private fun updateTitle(position: Int) {
        // If the view model has no record at this position, the title stays as it was.
        viewModel.getSleepEvalAt(position)?.let { entity ->
            titleTopBar.setTitle(
            DateUtils.formatTime(
                    "yyyyMMddHHmmss",
                    "yyyy-MM-dd",
                    entity.startTime
            )
        )
        }
    }

    companion object {
        @JvmStatic fun show(context: Context) {
            context.startActivity(Intent(context, SleepViewActivity::class.java))
        }
    }
}
