/*
 * Shows the user's growth score, level (1 to 7), multiplier and a horizontal level track whose
 * views are built in code from levelList. In initView the view model is injected, its LiveData is
 * observed and a refresh is requested. Each non-null growth summary goes to buildLevelProgress,
 * which rebuilds the whole track. The companion's score-to-level mapping is also used through
 * getLevelResId, so levelList is the single source of the level thresholds.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.grow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.GrowthViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerMensesGrowthComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import cn.zalvelio.www.ezonrunning.ui.fragment.IntroduceDialogFragment

import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.ui.base.preload.Preload
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.TypeFaceUtils
import com.cyrorio.lib.base.widget.ToastUtils

import kotlinx.android.synthetic.main.activity_my_growth.*

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textSizeDimen

import javax.inject.Inject
import kotlin.math.min

@InitLayoutRes(layoutId = R.layout.activity_my_growth, titleBarId = R.id.title_bar)
@Preload(preloadCmdId = [1])
class MyGrowthActivity : BaseActivity() {
    companion object {
        /**
         * Level entries (isLevel true) alternate with gap entries between them: 7 levels with
         * thresholds 0, 1000, 10000, 25000, 45000, 70000 and 100000, and 6 gaps. The list must
         * start and end with a level, because each gap reads the entries on both sides of it.
         */
        private val levelList = listOf(
            LevelInfo(true, R.mipmap.ic_lv1,0),
            LevelInfo(false),
            LevelInfo(true, R.mipmap.ic_lv2,1000),
            LevelInfo(false),
            LevelInfo(true, R.mipmap.ic_lv3,10000),
            LevelInfo(false),
            LevelInfo(true, R.mipmap.ic_lv4,25000),
            LevelInfo(false),
            LevelInfo(true, R.mipmap.ic_lv5,45000),
            LevelInfo(false),
            LevelInfo(true, R.mipmap.ic_lv6,70000),
            LevelInfo(false),
            LevelInfo(true, R.mipmap.ic_lv7,100000)
        )

        //得到当前等级
        private fun getLevelFromScore(score :Int) = levelList.filter { it.isLevel }.indexOfFirst { score < it.levelValue } .run{
           // indexOfFirst finds the first threshold above the score, and its position equals the
           // 1-based level. Score 500 gives position 1 (the 1000 threshold), so level 1. Score
           // 1000 gives level 2. A score of 100000 or more matches nothing (-1), so it gets level
           // 7, the number of levels.
           if(this < 0) levelList.filter { it.isLevel }.size
           else this
        }

        /**
         * The score is truncated by toInt before lookup: 999.9 becomes 999, which is level 1,
         * which returns ic_lv1.
         */
        @JvmStatic
        fun getLevelResId(score: Double): Int {
            val levelResIds = levelList.filter { it.isLevel }
            return levelResIds[getLevelFromScore(score.toInt()) - 1].resId
        }

        @JvmStatic
        fun show(context: Context) {
            val intent = Intent(context,MyGrowthActivity::class.java)
            context.startActivity(intent)
        }


    }



    /**
     * Calls a show overload that takes a Class, not the companion's Context version, and opens
     * MyGrowthDetailsActivity.
     */
    override fun onRightClick() {
        show(MyGrowthDetailsActivity::class.java)
    }

    /**
     * Filled by the Dagger injection in initView, so it must not be read before that call.
     */
    @Inject
    lateinit var viewModel:GrowthViewModel

    /**
     * Indexed by (level-1)/3, capped at the last entry: levels 1–3 use the first image, 4–6 the
     * second, and 7 the third.
     */
    private val featherList = listOf(
        R.mipmap.ic_feather_lv1,
        R.mipmap.ic_feather_lv2,
        R.mipmap.ic_feather_lv3
    )
    override fun initView(savedInstanceState: Bundle?) {
        TypeFaceUtils.loadTypeface(tv_level, "font/text_level.otf")
        TypeFaceUtils.loadTypeface(tv_point_x, "font/text_level.otf")
        TypeFaceUtils.loadTypeface(tv_score, "font/text_main.otf")
        wave_progress.setWaveColors(getColorFromAttr(R.attr.sport_color_run),getColorFromAttr(R.attr.sport_color_run_half))
        // Must run before observeLiveData, because that method reads the lateinit viewModel.
        DaggerMensesGrowthComponent.builder()
            .module(FragmentViewModelModule(this@MyGrowthActivity))
            .build()
            .inject(this@MyGrowthActivity)
        observeLiveData()

        iv_introduce.setOnClickListener {
            IntroduceDialogFragment.showExplain(this@MyGrowthActivity,R.string.ezon_growth_rule)
        }
    }

    private fun observeLiveData() {
        viewModel.toastLiveData.observe(this, Observer {
            ToastUtils.show(it)
        })
        viewModel.loaddingLiveData.observe(this, Observer {
            // A null state counts as not loading, so the loading indicator is hidden.
            if(it == null || !it.isLoading){
                hideLoading()
            }else{
                showLoading()
            }
        })
        viewModel.growthSummaryLiveData().observe(this, Observer {
            it?.also {
                buildLevelProgress(it.myEzonGrowthValue.toInt(),it.myPointX)
            }
        })
        // Called after the observers are attached, so the summary it produces reaches
        // buildLevelProgress.
        viewModel.refreshGrowthSummary()
    }


    /**
     * Can run once for each summary emission. parent_level is cleared first so views from an
     * earlier emission are not duplicated.
     */
    private fun buildLevelProgress(score:Int,pointX:Double) {
        EZLog.d("buildLevelProgress ............")
        tv_score.text = score.toString()
        //当期等级
        val level = getLevelFromScore(score)
        tv_level.text = "LV${level} "
        tv_point_x.text = "x$pointX"
        //等级特效
        iv_feather.setImageResource(featherList[Math.min((level-1)/3,featherList.size -1)])
        // Star count follows level % 3: remainder 1 gives one star, 2 gives two, 0 gives three. So
        // level 4 shows one star, 6 shows three and 7 shows one.
        when(level % 3){
            1 -> {
                iv_star1.visibility = View.VISIBLE
                iv_star2.visibility = View.GONE
                iv_star3.visibility = View.GONE
            }
            2 ->{
                iv_star1.visibility = View.VISIBLE
                iv_star2.visibility = View.VISIBLE
                iv_star3.visibility = View.GONE
            }
            else -> {
                iv_star1.visibility = View.VISIBLE
                iv_star2.visibility = View.VISIBLE
                iv_star3.visibility = View.VISIBLE
            }
        }
        //移除等级成长进度显示
        parent_level.removeAllViews()
        //等级成长进度
        var viewId = 0
        // viewId holds the id of the last view in the chain, so each new piece attaches to the
        // right of it. It starts at 0, which ConstraintLayout treats as PARENT_ID.
        levelList.forEachIndexed { index, levelInfo ->
            if(levelInfo.isLevel){
               ImageView(this).also {
                   it.id = View.generateViewId()
                   val lp = ConstraintLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.dp36),resources.getDimensionPixelSize(R.dimen.dp24))
                   // The first icon is pinned to the parent's left edge (viewId is still 0). Each
                   // later icon sits to the right of the previous gap's gray track.
                   if(index == 0){
                       lp.leftToLeft = viewId
                   } else{
                       lp.leftToRight = viewId
                   }
                   it.setImageResource(levelInfo.resId)
                   parent_level.addView(it,lp)
                   viewId = it.id
                   TextView(this).also {tv ->
                       tv.id = View.generateViewId()
                       tv.textSizeDimen = R.dimen.dp15
                       // A threshold is drawn in the title colour once the score has reached it,
                       // and in gray otherwise.
                       tv.textColorResource = getColorResIdFromAttr(if(levelInfo.levelValue <= score) R.attr.ezon_title_text_color else R.attr.ezon_text_gray)
                       val lpText = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT)
                       lpText.leftToLeft = it.id
                       lpText.rightToRight = it.id
                       lpText.topToBottom = it.id
                       lpText.bottomToBottom = 0
                       lpText.topMargin = resources.getDimensionPixelSize(R.dimen.dp3)
                       tv.text = levelInfo.levelValue.toString()
                       parent_level.addView(tv,lpText)
                   }
               }
            }else{
                // index-1 and index+1 are always level entries, so they give the gap's lower and
                // upper thresholds.
                val startVal = levelList[index-1].levelValue.toFloat()
                val endVal = levelList[index+1].levelValue.toFloat()
                // Fraction of the gap covered, capped at 1. Score 5500 between 1000 and 10000
                // gives 4500/9000 = 0.5, so the bar is 35dp of the 70dp track. Gaps above the
                // score come out negative and draw no bar.
                val progress = min(1f,(score-startVal)/(endVal - startVal))
                val progressWidth = resources.getDimensionPixelSize(R.dimen.dp70) * progress
                // The wave is set by every gap with positive progress, so the last such gap wins.
                // At score 5500 the earlier gap sets it to 1, then this one sets it to 0.5.
                if(progress > 0){

                    //波浪
                    wave_progress.setProgress(progress)

                    //进度条
                    View(this).also {
                        it.id = View.generateViewId()
                        it.backgroundColorResource = getColorResIdFromAttr(R.attr.sport_color_run)
                        val lpBg = ConstraintLayout.LayoutParams(progressWidth.toInt(),resources.getDimensionPixelSize(R.dimen.dp4))
                        // viewId is still the icon to the left here, so the filled bar starts at
                        // the same point as the gray track added below.
                        lpBg.leftToRight = viewId
                        lpBg.topToTop = viewId
                        lpBg.bottomToBottom = viewId
                        parent_level.addView(it,lpBg)
                        // A partly filled gap gets a 1px anchor at the bar's right end, and a 10dp
                        // dot is centered on that anchor to mark the current position.
                        if(progress < 1){
                            //浮动横线
                            View(this).also {line ->
                                line.id = View.generateViewId()
                                val lpLine = ConstraintLayout.LayoutParams(1,1)
                                lpLine.leftToRight = it.id
                                lpLine.topToTop = it.id
                                lpLine.bottomToBottom = it.id
                                parent_level.addView(line,lpLine)

                                //浮动点
                                View(this).also {point ->
                                    point.id = View.generateViewId()
                                    point.setBackgroundResource( R.drawable.bg_blue_point)
                                    val lpPoint = ConstraintLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.dp10),resources.getDimensionPixelSize(R.dimen.dp10))
                                    lpPoint.leftToLeft = line.id
                                    lpPoint.rightToRight = line.id
                                    lpPoint.topToTop = line.id
                                    lpPoint.bottomToBottom = line.id
                                    parent_level.addView(point,lpPoint)
                                }
                            }

                        }
                    }
                }

                //进度条底色
                View(this).also {
                    it.id = View.generateViewId()
                    it.backgroundColorResource = getColorResIdFromAttr(R.attr.ezon_bg_system_gray)
                    val lp = ConstraintLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.dp70),resources.getDimensionPixelSize(R.dimen.dp4))
                    lp.leftToRight = viewId
                    lp.topToTop = viewId
                    lp.bottomToBottom = viewId
                    // Inserted at child index 0 so the gray track is drawn beneath the coloured
                    // bar that overlaps it.
                    parent_level.addView(it,0,lp)
                    // The next level icon attaches to the right of this 70dp track, not to the
                    // shorter filled bar.
                    viewId = it.id
                }

            }
        }


        // The info section is made visible only after the first summary has been drawn.
        parent_info.visibility = View.VISIBLE
    }

    /**
     * For gap entries, resId and levelValue keep their 0 defaults and are never read from them
     * directly.
     */
    data class LevelInfo(val isLevel:Boolean,@DrawableRes val resId :Int = 0,val levelValue:Int = 0)

}
