/*
 * Shows training plans in four tabs, each page being a SubTrainingFragment built from one
 * TrainingTypeTitle type code. initView injects the view model through Dagger, binds a ViewPager
 * and tab strip to the inner adapter, subscribes to toast messages, then requests a plan refresh
 * with no distance tag. The adapter caches fragments by position in a shared SparseArray, so each
 * tab's fragment is built once per activity instance.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.entity.TrainingTypeTitle
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.TrainingViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerTrainingComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.TrainingViewModelModule
import cn.zalvelio.www.ezonrunning.view.CustomTabLayout

import com.zalvelio.protocbuf.entity.Trainingplan
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.widget.ToastUtils

import javax.inject.Inject

class AllTrainingActivity : BaseActivity() {
    @Inject
    lateinit var trainingViewModel: TrainingViewModel

    companion object {
        @JvmStatic
        fun show(context: Context) {
            context.startActivity(Intent(context, AllTrainingActivity::class.java))
        }
    }

    /**
     * Tab order follows this list: position 0 holds type 4 and position 3 holds type 1. getCount,
     * getSportType and getPageTitle all index into it, so its size and order define the pages.
     */
    private var titleList: MutableList<TrainingTypeTitle> = mutableListOf<TrainingTypeTitle>().apply {
        add(TrainingTypeTitle(4))
        add(TrainingTypeTitle(3))
        add(TrainingTypeTitle(2))
        add(TrainingTypeTitle(1))
    }

    /**
     * Keyed by page position and filled lazily by DataAdapter.getItem.
     */
    private val fragments = SparseArray<Fragment>()

    private fun observerLiveData() {
        trainingViewModel.toastLiveData.observe(this) {
            ToastUtils.showToast(it)
        }
    }

    override fun activityResId(): Int = R.layout.activity_all_training
    override fun topBarId(): Int = cn.zalvelio.www.http.R.id.title_bar

    override fun initView(savedInstanceState: Bundle?) {
        // Injection has to come before observerLiveData and the refresh call, because
        // trainingViewModel is lateinit and reading it earlier throws.
        DaggerTrainingComponent.builder()
                .setModule(TrainingViewModelModule(this))
                .build().injectAllTrainingActivity(this)
        val viewPager: ViewPager = findViewById(R.id.view_pager_training)
        viewPager.adapter = DataAdapter(supportFragmentManager)
        // With a limit of 4 and only four tabs, every page stays attached once created, so swiping
        // never destroys a fragment's view.
        viewPager.offscreenPageLimit = 4
        val tabLayout: CustomTabLayout = findViewById(R.id.tab_layout_title)
        tabLayout.setupWithViewPager(findViewById(R.id.view_pager_training))
        observerLiveData()
        trainingViewModel.refreshTrainingPlahList(Trainingplan.DistanceTagType.Distace_None)
    }

    override fun onRightClick() {//训练历史记录
        TrainingHistoryActivity.show(this)
    }

    private inner class DataAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return titleList.size
        }

        override fun getItem(position: Int): Fragment {
            // Returns the cached fragment for this position if present. Otherwise it builds one
            // for that tab's type and stores it. For example, position 1 maps to type 3.
            var sparseArray = fragments[position]
            if (sparseArray == null) {
                sparseArray = SubTrainingFragment.newInstance(getSportType(position))
                fragments.put(position, sparseArray)
            }
            return sparseArray
        }

        private fun getSportType(position: Int): Int {
            val pos: Int = titleList[position].type
            return pos
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titleList[position].title
        }
    }


}
