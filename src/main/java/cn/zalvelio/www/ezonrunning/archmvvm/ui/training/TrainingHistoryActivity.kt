/*
 * Shows the user's past training plans in a pull-to-refresh list. The view model pushes lists into
 * trainingHisotryList, which the inner adapter reads directly. An empty list swaps the list out
 * for a no-data view. Both the first load and each swipe call refreshTrainingPlanHistoryList, and
 * the view model's loading state drives the refresh spinner. Tapping a row asks the view model for
 * that plan's current data. The current-plan LiveData then opens TrainingDetailActivity with the
 * footer type.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.repository.TrainingPlanRepository
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.TrainingViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerTrainingComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.TrainingViewModelModule
import cn.zalvelio.www.ezonrunning.view.WaveProgressView
import cn.zalvelio.www.http.EzonHttpApi
import com.zalvelio.protocbuf.entity.Trainingplan
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.widget.ToastUtils
import javax.inject.Inject

class TrainingHistoryActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        @JvmStatic
        fun show(context: Context) {
            context.startActivity(Intent(context, TrainingHistoryActivity::class.java))
        }
    }

    override fun topBarId(): Int {
        // The title bar id comes from the http module's R class, not from this app's R.
        return cn.zalvelio.www.http.R.id.title_bar
    }

    override fun activityResId(): Int {
        return R.layout.activity_training_history
    }

    @Inject
    lateinit var trainingViewModel: TrainingViewModel

    /**
     * This list is shared with SubTrainingAdapter. It is refilled in place with clear and addAll,
     * so the adapter always reads the same list object.
     */
    private val trainingHisotryList: MutableList<Trainingplan.TrainingPlan> = ArrayList()

    override fun initView(savedInstanceState: Bundle?) {
        // Injection must run before any observer touches the lateinit trainingViewModel.
        DaggerTrainingComponent.builder()
                .setModule(TrainingViewModelModule(this))
                .build()
                .injectTrainingHistoryActivity(this)
        val recycleView = findViewById<RecyclerView>(R.id.recycleview_training_history)
        recycleView.layoutManager = LinearLayoutManager(this)
        recycleView.adapter = SubTrainingAdapter()
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).apply {
            setOnRefreshListener(this@TrainingHistoryActivity)
        }
        trainingViewModel.toastLiveData.observe(this, Observer {
            ToastUtils.show(it)
        })
        trainingViewModel.loaddingLiveData.observe(this, Observer {
            it?.run {
                // The spinner mirrors the loading flag, so it shows for both the first load and a
                // pull to refresh.
                findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = isLoading
            }

        })
        trainingViewModel.getPlanListLiveData().observe(this, Observer {
            it?.apply {
                // A null list is ignored. An empty list hides the list and shows the placeholder,
                // and the old items stay in trainingHisotryList but are not shown.
                if (isNotEmpty()) {
                    findViewById<SwipeRefreshLayout>(R.id.swipeLayout).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.parent_no_data).visibility = View.GONE
                    trainingHisotryList.clear()
                    trainingHisotryList.addAll(this)
                    // notifyDataSetChanged rebinds every visible row from the refilled list.
                    findViewById<RecyclerView>(R.id.recycleview_training_history).adapter?.notifyDataSetChanged()
                } else {
                    findViewById<ConstraintLayout>(R.id.parent_no_data).visibility = View.VISIBLE
                    findViewById<SwipeRefreshLayout>(R.id.swipeLayout).visibility = View.GONE
                }

            }
        })
        trainingViewModel.getCurrentPlanLiveData().observe(this, Observer {
            it?.run {
                // This fires after a row tap calls fetchUserPlanCurrent for that row's plan.
                TrainingDetailActivity.showCurrentTraning(this@TrainingHistoryActivity, it, TrainingPlanRepository.TYPE_FOOTER)
            }
        })
        trainingViewModel.refreshTrainingPlanHistoryList()
        findViewById<TextView>(R.id.tv_add_training).setOnClickListener {
            // The add-training button only closes this screen.
            finish()
        }
    }

    override fun onRefresh() {
        trainingViewModel.refreshTrainingPlanHistoryList()
    }

    private inner class SubTrainingAdapter : RecyclerView.Adapter<SubTrainingViewHolder>() {

        /**
         * The count follows the shared list, so it always matches what onBindViewHolder indexes.
         */
        override fun getItemCount() = trainingHisotryList.size


        override fun onBindViewHolder(viewHolder: SubTrainingViewHolder, position: Int) {
            viewHolder.bindData(trainingHisotryList[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): SubTrainingViewHolder {

            val itemView = layoutInflater.inflate(R.layout.item_training_history_list, parent, false)
            return SubTrainingViewHolder(itemView)
        }

    }


    /**
     * The views, the two colors and the VIP drawable are resolved once per holder and reused on
     * every rebind.
     */
    inner class SubTrainingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_training_bg = itemView.findViewById<ImageView>(R.id.iv_training_bg)
        val tv_training_name = itemView.findViewById<TextView>(R.id.tv_training_name)
        val tv_training_des = itemView.findViewById<TextView>(R.id.tv_training_des)
        val tv_progress = itemView.findViewById<TextView>(R.id.tv_progress)
        val iv_medal = itemView.findViewById<ImageView>(R.id.iv_medal)
        val wave_progress =
            itemView.findViewById<WaveProgressView>(cn.zalvelio.www.ezonrunning.common.R.id.wave_progress)
        val tv_training_end_time = itemView.findViewById<TextView>(R.id.tv_training_end_time)
        val colorYellow = resources.getColor(R.color.yellow_distance)
        val colorWhite = getColorFromAttr(R.attr.ezon_title_text_color)
        val drawableRight = resources.getDrawable(R.mipmap.icon_vip2)

        fun bindData(trainingHistoryPlan: Trainingplan.TrainingPlan) {

            tv_training_name.text = trainingHistoryPlan.name
            tv_training_des.text = trainingHistoryPlan.summary
            EzonHttpApi.loadMedalIconIfNotNull(trainingHistoryPlan.backgroundPic, iv_training_bg, 0, false)

            // Both branches set the text color and the compound drawable. This is needed because
            // holders are recycled and would otherwise keep the previous plan's VIP styling.
            if (trainingHistoryPlan.isVip) {
                tv_training_name.setTextColor(colorYellow)
                // setCompoundDrawables draws with the drawable's own bounds. Without setting them
                // here, the icon would have zero size.
                drawableRight.setBounds(
                    0,
                    0,
                    drawableRight.minimumWidth,
                    drawableRight.minimumHeight
                )
                tv_training_name.setCompoundDrawables(null, null, drawableRight, null)
            } else {
                tv_training_name.setTextColor(colorWhite)
                tv_training_name.setCompoundDrawables(null, null, null, null)
            }
            // A plan that ended at most 10 days ago shows a relative label, so 3 gives "3天前".
            // Larger values show the start and end times reformatted from yyyyMMddHHmmss to
            // yyyy.MM.dd, joined by " ~ ".
            if(trainingHistoryPlan.endToNow<=10){
                tv_training_end_time.text = trainingHistoryPlan.endToNow.toString()+"天前"
            }else{
                tv_training_end_time.text = DateUtils.formatTime(
                    "yyyyMMddHHmmss", "yyyy.MM.dd", trainingHistoryPlan.startTime
                ) + " ~ " + DateUtils.formatTime(
                    "yyyyMMddHHmmss", "yyyy.MM.dd", trainingHistoryPlan.endTime
                )

            }


            // The listener is set again on each bind so that it captures the id of the plan now
            // shown in this row.
            itemView.setOnClickListener {
                trainingViewModel.fetchUserPlanCurrent(trainingHistoryPlan.userTrainingPlanId)
            }

            // At 80 percent or more, the medal replaces the wave. Progress is reset to 0 so a
            // recycled holder carries no stale wave level.
            if (trainingHistoryPlan.completePct >= 80) {
                iv_medal.visibility = View.VISIBLE
                wave_progress.visibility = View.GONE
                EzonHttpApi.loadMedalIconIfNotNull(
                    trainingHistoryPlan.medalPath,
                    iv_medal,
                    0,
                    false
                )
                wave_progress.setProgress(0f)
            } else {
                iv_medal.visibility = View.GONE
                wave_progress.visibility = View.VISIBLE
                wave_progress.setCircleBgColor(getColorFromAttr(R.attr.ezon_bg_system_gray))
                wave_progress.setWaveColors(
                    getColorFromAttr(R.attr.sport_color_run),
                    getColorFromAttr(R.attr.sport_color_run_half)
                )
                // The percentage is scaled to a 0–1 fraction, so 45 becomes 0.45.
                wave_progress.setProgress(trainingHistoryPlan.completePct.toFloat() / 100)
            }
            // toInt drops any fractional part before the percent sign is added.
            tv_progress.text = trainingHistoryPlan.completePct.toInt().toString() + "%"
        }

    }

}
