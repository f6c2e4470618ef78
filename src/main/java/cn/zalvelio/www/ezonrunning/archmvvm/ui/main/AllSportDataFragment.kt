/*
 * Shows sport records grouped by sport type, with one pager tab per type and a child fragment for
 * each tab. The injected view model drives the screen through several observers. Its sport-type
 * list rebuilds titleList, and updateSubFragment then attaches or refreshes the pager. Its flag
 * value collapses or expands the tab strip through an ObjectAnimator. Its training-plan response
 * picks which training screen opens. titleList and fragmentList are shared with the inner
 * DataAdapter, which reads titles and types by position and caches child fragments by position;
 * the arguments from show pick the starting tab and can open a record detail, but only when the
 * adapter is first attached.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archit.ui.AllSportSubItemFragment
import cn.zalvelio.www.ezonrunning.archmvvm.repository.TrainingPlanRepository
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.SportDetailBaseActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.summary.SummaryActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.AllTrainingActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingDetailActivity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.SubAllSportDataViewModel
import cn.zalvelio.www.ezonrunning.component.sub.AllSportComponentImpl
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.AllSportModule
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants
import cn.zalvelio.www.ezonrunning.view.CustomTabLayout
import com.zalvelio.protocbuf.entity.Trainingplan
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.widget.TitleTopBar
import kotlinx.android.synthetic.main.fragment_all_sport_data.*
import javax.inject.Inject

class AllSportDataFragment : BaseFragment() {

    /**
     * Current expand or collapse animator; it is replaced on each state change and released in
     * onDestroyView.
     */
    private var expandAnimation: ObjectAnimator? = null

    private lateinit var mDataAdapter: DataAdapter

    @Inject
    lateinit var subViewModel: SubAllSportDataViewModel

    /**
     * Full height of parent_tab_layout, captured once by the global layout listener in initView;
     * it stays 0 until that first layout pass.
     */
    private var tabLayoutHeight = 0

    /**
     * Tab descriptors in pager order, read by DataAdapter by position; after each sport-type list
     * arrives, index 0 is the all-sports entry.
     */
    private var titleList = mutableListOf<TitleStruct>()

    /**
     * Starts true to match the tab strip shown at full height, so a first flag value of true
     * starts no animation.
     */
    private var openStatus = true

    /**
     * Child fragments cached by pager position; this class only adds entries and never removes
     * them, even when titleList is rebuilt.
     */
    private val fragmentList = SparseArray<Fragment>()

    companion object {

        // Bundle keys written in show and read back in checkIsFromLastSportData.
        private var SUB_PAGE = "subPage"
        private var LAST_SPORT_MOVEMENT = "LAST_SPORT_MOVEMENT"

        // Sub-page codes passed to show; checkIsFromLastSportData maps each one to a sport type to
        // choose the starting tab, and any other value falls back to the all-sports tab.
        const val SUB_PAGE_ALL = 0
        const val SUB_PAGE_INDOOR =1
        const val SUB_PAGE_OUTDOOR =2
        const val SUB_PAGE_RIDE =3
        const val SUB_PAGE_SWIMMING =4
        const val SUB_PAGE_CLIMB=5
        const val SUB_PAGE_WALKING = 6
        const val SUB_PAGE_BADMINTON = 7
        const val SUB_PAGE_ROPE = 8


        /**
         * 我的-所有运动入口
         */
        @JvmStatic
        @JvmOverloads
        fun show(context: Context, subPage: Int = SUB_PAGE_ALL, entity: SportMovementEntity? = null)
        {
            // The bundle carries the sub-page code and the optional record, which may be null, for
            // checkIsFromLastSportData to read.
            val bundle = Bundle()
            bundle.putInt(SUB_PAGE, subPage)
            bundle.putParcelable(LAST_SPORT_MOVEMENT, entity)
            FragmentLoaderActivity.show(context, "FRAGMENT_ALL_SPORT", bundle)
        }
    }

    /**
     * title is shown in the tab and in tv_title; type is the sport index handed to the child
     * fragment for that page.
     */
    private data class TitleStruct(val title : String, val type :Int)

    /**
     *  检查是否从最后一次运动里面选择的，需要跳转到对应的子页面
     */
    private fun checkIsFromLastSportData(){
        /**
         * Without arguments the pager keeps position 0 and no detail screen is opened.
         */
        val bundle = arguments ?: return
        val subPage = bundle.getInt(SUB_PAGE, SUB_PAGE_ALL)
        // 默认展示全部
        val defaultType = when (subPage) {
            SUB_PAGE_INDOOR -> SportConstants.SPORT_INDEX_04
            SUB_PAGE_OUTDOOR -> SportConstants.SPORT_INDEX_03
            SUB_PAGE_RIDE -> SportConstants.SPORT_INDEX_07
            SUB_PAGE_SWIMMING -> SportConstants.SPORT_INDEX_11
            SUB_PAGE_CLIMB -> SportConstants.SPORT_INDEX_10
            SUB_PAGE_WALKING -> SportConstants.SPORT_INDEX_08
            SUB_PAGE_BADMINTON -> SportConstants.SPORT_INDEX_18
            SUB_PAGE_ROPE-> SportConstants.SPORT_INDEX_26
            else -> SportConstants.SPORT_INDEX_01
        }
        /**
         * For example SUB_PAGE_SWIMMING maps to SPORT_INDEX_11; if no swimming tab exists,
         * indexOfFirst returns -1 and coerceAtLeast(0) below falls back to the all-sports tab.
         */
        val curIndex = titleList!!.indexOfFirst { it.type == defaultType }

        view_pager.currentItem = curIndex.coerceAtLeast(0)

        /**
         * A record passed to show is opened in its detail screen on top of this list right after
         * the tab is chosen.
         */
        val data = bundle.getParcelable<SportMovementEntity>(LAST_SPORT_MOVEMENT)
        if(data !=  null){
            SportDetailBaseActivity.show(context!!, data)
        }
    }

    @Keep
    private fun setObjectAnimatorUpdateHeight(height: Int) {
        // Creates LinearLayout params with the requested height if the view has none; otherwise
        // only the height changes.
        var layoutParams = parent_tab_layout.layoutParams
        if (layoutParams == null) {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        } else {
            layoutParams.height = height
        }
        parent_tab_layout.layoutParams = layoutParams
        // The title fades in as the tab strip shrinks: with tabLayoutHeight 120, height 120 gives
        // alpha 0, height 30 gives 0.75 and height 0 gives 1.
        tv_title.alpha = 1 - height.toFloat() / tabLayoutHeight
    }

    private fun switchExpandTabLayout(open: Boolean) {
        // A repeated value is ignored, so the same flag emitted twice does not restart the
        // animation.
        if (openStatus == open) {
            return
        }
        openStatus = open
        // Cancelling fires the old animator's cancel listener, which snaps the layout to that
        // animator's own target before the new animation starts from its fixed start value.
        expandAnimation?.cancel()
        expandAnimation =
            if (open) {
                ObjectAnimator.ofInt(this, "ObjectAnimatorUpdateHeight", 0,tabLayoutHeight)
            } else {
                ObjectAnimator.ofInt(this, "ObjectAnimatorUpdateHeight", tabLayoutHeight, 0)
            }
        expandAnimation?.duration = 300
        expandAnimation?.interpolator = AccelerateInterpolator()
        expandAnimation?.addListener(object : AnimatorListenerAdapter() {
            // Both end and cancel set the exact final height, 0 or tabLayoutHeight, so the strip
            // never stays at a value between frames.
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                setObjectAnimatorUpdateHeight(if (open) tabLayoutHeight else 0)
            }

            override fun onAnimationCancel(animation: Animator?) {
                super.onAnimationCancel(animation)
                setObjectAnimatorUpdateHeight(if (open) tabLayoutHeight else 0)
            }
        })
        expandAnimation?.start()
    }

    private fun updateSubFragment() {
        // 首次加载时设置adapter，之后只刷新
        if (view_pager.adapter == null) {
            view_pager.adapter = mDataAdapter
            // The title starts at page 0; if checkIsFromLastSportData moves the pager, the
            // page-change listener updates it.
            tv_title.text = view_pager.adapter!!.getPageTitle(0)
            // The limit is taken from the count at first attach only, so every page of the first
            // list stays alive and its fragment is kept.
            view_pager.offscreenPageLimit = view_pager.adapter!!.count

            tab_layout.setTextSizes(resources.getDimension(R.dimen.size_text_selected), resources.getDimension(R.dimen.size_text_unselected))
            tab_layout.setupWithViewPagerNew(view_pager)

            // Runs only on first attach, so the argument-driven tab choice and detail launch
            // happen once even if the sport-type list is emitted again.
            checkIsFromLastSportData()
        } else {
            // Later emissions reuse the attached adapter and rebind the tab layout so the tabs
            // pick up the rebuilt titleList.
            view_pager.adapter?.notifyDataSetChanged()
            tab_layout.setTextSizes(resources.getDimension(R.dimen.size_text_selected), resources.getDimension(R.dimen.size_text_unselected))
            tab_layout.setupWithViewPagerNew(view_pager)
        }
    }


    override fun buildTitleTopBar(bar: TitleTopBar?) {
        bar?.visibility = View.GONE
    }

    override fun fragmentResId() = R.layout.fragment_all_sport_data

    override fun initView(savedInstanceState: Bundle?) {
        // fitView is shown only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fitView.visibility = View.VISIBLE
        }
        // Injection must run before subViewModel is used on the next line and by the observers
        // below.
        AllSportComponentImpl.builder().setModule(AllSportModule(this)).build().injectAllSportDataFragment(this)

        subViewModel.loadData()

        // Created here but attached to the pager only when the first sport-type list arrives, in
        // updateSubFragment.
        mDataAdapter = DataAdapter(childFragmentManager)
        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                tv_title.text = view_pager.adapter!!.getPageTitle(position)
            }

        })
        tv_summary.setOnClickListener{
            SummaryActivity.show(context, SportConstants.SPORT_INDEX_03)
        }
        tv_training.setOnClickListener{
            subViewModel.checkIfHasUserTrainingPlanCurrent()
        }
        // Reads the expanded height after the first layout and removes itself, so later collapsed
        // layouts at height 0 never overwrite tabLayoutHeight.
        parent_tab_layout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                tabLayoutHeight = parent_tab_layout.measuredHeight
                parent_tab_layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
         })

        parent_left.setOnClickListener {
            activity!!.finish()
        }

        // Chooses which training screen opens when a training-plan response arrives.
        subViewModel.getTrainingPlan().observe(this, Observer<Trainingplan.UserTrainingPlanCurrentResponse>{
            if (it == null) return@Observer

            // A plan counts as current only when its info has a train plan and its mission list is
            // not empty; any other response opens the list of all training plans.
            val hasCurrentTranPlan = it?.let { data ->
                data.userTrainingPlanCurrent.userTrainingPlanInfo.hasTrainPlan() && data.userTrainingPlanCurrent.userTrainingMissionListList.isNotEmpty()
            } ?: false

            if(hasCurrentTranPlan){
                TrainingDetailActivity.showCurrentTraning(context!!, it!!, TrainingPlanRepository.TYPE_HEADER)
            }else{
                AllTrainingActivity.show(context!!)
            }
        })

        subViewModel.toastLiveData.observe(this, Observer<String> {
            showToast(it)
        })

        subViewModel.loaddingLiveData.observe(this, Observer {
            it?.let { loading ->
                if (loading.isLoading) {
                    showLoading(loading.msg)
                } else {
                    hideLoading()
                }
            }
        })

        subViewModel.getFlagData().observe(this, Observer<Boolean> {
            // A null flag is treated as expanded.
            switchExpandTabLayout(it ?: true)
        })

        subViewModel.getSportTypeList().observe(this, Observer<List<Int>>{

                // The list is rebuilt from scratch on each emission, always starting with the
                // all-sports tab.
                titleList.clear()
                titleList.add(TitleStruct(getString(R.string.all_sport),SportConstants.SPORT_INDEX_01))

                // Variant types are merged into the type of the tab that groups them: for example
                // SPORT_INDEX_12 and SPORT_INDEX_13 both become SPORT_INDEX_11, and distinct then
                // leaves a single swimming tab. Types not listed pass through unchanged.
                val tmpList = it.map {
                    when(it){
                        SportConstants.SPORT_INDEX_14 ->  SportConstants.SPORT_INDEX_03//一键室内户外
                        SportConstants.SPORT_INDEX_15 ->  SportConstants.SPORT_INDEX_07//一键户外骑行合并
                        SportConstants.SPORT_INDEX_17 ->  SportConstants.SPORT_INDEX_08//一键走路合并
                        SportConstants.SPORT_INDEX_16 ->  SportConstants.SPORT_INDEX_10//一键登山合并
                        SportConstants.SPORT_INDEX_12 ->  SportConstants.SPORT_INDEX_11//室内游泳
                        SportConstants.SPORT_INDEX_13 ->  SportConstants.SPORT_INDEX_11//户外游泳
                        SportConstants.SPORT_INDEX_19 ->  SportConstants.SPORT_INDEX_04//常规跑步
                        SportConstants.SPORT_INDEX_20 ->  SportConstants.SPORT_INDEX_04//常规骑行
                        SportConstants.SPORT_INDEX_24 ->  SportConstants.SPORT_INDEX_04//常规登山
                        SportConstants.SPORT_INDEX_06 ->  SportConstants.SPORT_INDEX_04//力量训练
                        else -> it

                    }
                }.toMutableList().distinct().toMutableList()

                //下列项目目前全部合并为用一个
                if(!tmpList.contains(SportConstants.SPORT_INDEX_03))tmpList.add(SportConstants.SPORT_INDEX_03)// 所有户外运动(一键室内 + 户外)
                // With the line above, these checks make sure the outdoor, walking, indoor and
                // ride tabs always exist, each appended at the end only if the merged list lacks
                // it.
                if(!tmpList.contains(SportConstants.SPORT_INDEX_08))tmpList.add(SportConstants.SPORT_INDEX_08)//所有走路(一键走路 + 健走)
                if(!tmpList.contains(SportConstants.SPORT_INDEX_04))tmpList.add(SportConstants.SPORT_INDEX_04)//所有室内运动(跑步 + 骑行 + 登山)
                if(!tmpList.contains(SportConstants.SPORT_INDEX_07))tmpList.add(SportConstants.SPORT_INDEX_07)//所有骑行(一键骑行 + 户外骑行)

                //复合数据放到最后
                if(tmpList.contains(SportConstants.SPORT_INDEX_02)) {
                    // Removing and re-adding moves composite data to the last tab.
                    tmpList.remove(SportConstants.SPORT_INDEX_02)
                    tmpList.add(SportConstants.SPORT_INDEX_02)
                }

                // A type with no case here gets an empty title, so its tab shows a blank label
                // while still having a page.
                titleList.addAll(tmpList.map {
                    val title = when(it){
                        SportConstants.SPORT_INDEX_03 -> getString(R.string.out_sport) //户外运动
                        SportConstants.SPORT_INDEX_04 -> getString(R.string.indoor_sport)//室内运动
                        SportConstants.SPORT_INDEX_07 -> getString(R.string.out_ride)//骑行
                        SportConstants.SPORT_INDEX_08 -> getString(R.string.walk)//走路
                        SportConstants.SPORT_INDEX_10 -> getString(R.string.climb)//登山
                        SportConstants.SPORT_INDEX_11 -> getString(R.string.swim)//游泳
                        SportConstants.SPORT_INDEX_09 -> getString(R.string.health_walk)//健走
                        SportConstants.SPORT_INDEX_18 -> getString(R.string.badminton) //羽毛球
                        SportConstants.SPORT_INDEX_26 ->  getString(R.string.text_sport_rope_jump)//跳绳
                        SportConstants.SPORT_INDEX_27 ->  getString(R.string.text_sport_aerobic_exercise)//有氧操
                        SportConstants.SPORT_INDEX_22 ->  getString(R.string.text_spinning)//动感单车
                        SportConstants.SPORT_INDEX_25 ->  getString(R.string.text_strength)//力量
                        SportConstants.SPORT_INDEX_21 ->  getString(R.string.text_elliptical)//椭圆机
                        SportConstants.SPORT_INDEX_23 ->  getString(R.string.text_yoga)//瑜伽
                        SportConstants.SPORT_INDEX_28 ->  getString(R.string.text_sport_treadmill)//跑步机
                        SportConstants.SPORT_INDEX_29 ->  getString(R.string.text_sport_second) //二人跑
                        SportConstants.SPORT_INDEX_05 ->  getString(R.string.text_cross_country_run)//越野跑
                        SportConstants.SPORT_INDEX_02 ->  getString(R.string.compound_data) //复合数据
                        else -> ""
                    }
                    TitleStruct(title, it)
                })

            EZLog.d("getSportTypeListLiveData titleList  ......... ${titleList.toString()}" )

            //开启viewPager
            updateSubFragment()
        })
    }

    override fun onDestroyView() {
        // Listeners are removed before cancelling, so the cancel callback does not call
        // setObjectAnimatorUpdateHeight on views that are being destroyed.
        expandAnimation?.removeAllListeners()
        expandAnimation?.cancel()
        expandAnimation = null
        super.onDestroyView()
    }

    /**
     * Inner class so it can read the fragment's titleList and fragmentList; count, titles and
     * sport types all follow titleList at call time.
     */
    private inner class DataAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private fun getSportType(position: Int) : Int{
            return titleList[position].type
        }

        override fun getCount(): Int {
            return titleList.size
        }

        override fun getItem(position: Int): Fragment {
            // Returns the fragment cached for this position or creates one for the position's
            // sport type and caches it, so a position keeps the first fragment made for it.
            return fragmentList.get(position) ?: AllSportSubItemFragment.newInstance(getSportType(position)).also {
                fragmentList.put(position, it)
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titleList[position].title
        }
    }
}
