/*
 * Shows a pull-to-refresh list of training plans taken from TrainingRecommendViewModel. initView
 * injects the view model first, because every later step reads it. It then wires the list, the
 * swipe layout and the LiveData observers, and only after that asks for the first load. Each
 * non-null reply replaces the whole of trainingList, which the adapter reads by position. show is
 * the entry point other screens use.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.TrainingRecommendViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerTrainingComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.TrainingViewModelModule
import com.zalvelio.protocbuf.entity.Trainingplan.TrainingPlan
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.ui.base.preload.Preload
import javax.inject.Inject

/**
 * 推荐计划列表: the training plans the server recommends to this user (preload command 4, read by
 * TrainingRecommendViewModel). A plan opens its detail page; joining it there closes this list.
 */
@InitLayoutRes(layoutId = R.layout.activity_training_recommend_list, titleBarId = R.id.title_bar)
@Preload(preloadCmdId = [4])
class TrainingRecommendListActivity : BaseActivity() {

    @Inject
    lateinit var viewModel: TrainingRecommendViewModel

    /**
     * Backing list of the adapter. Only the recommend observer changes it, and always as a whole,
     * so positions match the last reply.
     */
    private val trainingList = mutableListOf<TrainingPlan>()

    override fun initView(savedInstanceState: Bundle?) {
        // Must run before viewModel is touched below, since reading the lateinit property before
        // it is set throws.
        DaggerTrainingComponent.builder()
                .setModule(TrainingViewModelModule(this))
                .build()
                .injectTrainingRecommendListActivity(this)

        titleTopBar?.setTitle(getString(R.string.customized_exclusive_plan))
        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(context)
            adapter = RecommendPlanAdapter()
        }
        val swipeLayout = findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        // A manual pull passes false, where the first load below passes true; what the flag
        // changes is decided inside the view model.
        swipeLayout.setOnRefreshListener { viewModel.refreshRecommendPlan(false) }

        observeToast(viewModel)
        // Keeps the spinner in step with the view model's loading state, so a load started by
        // either call shows it; a null state is ignored.
        viewModel.loaddingLiveData.observe(this, Observer {
            it?.let { swipeLayout.isRefreshing = it.isLoading }
        })
        viewModel.getRecommendPlan().observe(this, Observer {
            // Cleared on every emission, null included, so the spinner stops even when the reply
            // brings no plans.
            swipeLayout.isRefreshing = false
            // A null response leaves the shown plans in place.
            if (it != null) {
                trainingList.clear()
                trainingList.addAll(it.trainingPlanListList)
                findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
            }
        })
        // The first load, flagged true, issued once the observers are attached.
        viewModel.refreshRecommendPlan(true)
    }

    private inner class RecommendPlanAdapter : RecyclerView.Adapter<SubTrainingViewHolder>() {
        override fun getItemCount(): Int = trainingList.size

        override fun onBindViewHolder(holder: SubTrainingViewHolder, position: Int) {
            // Recommended plans show how many users use them, as on the recommended tab.
            holder.bindData(trainingList[position], true)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubTrainingViewHolder {
            return SubTrainingViewHolder(layoutInflater.inflate(R.layout.item_training_list, parent, false))
        }
    }

    companion object {
        @JvmStatic
        fun show(context: Context) {
            context.startActivity(Intent(context, TrainingRecommendListActivity::class.java))
        }
    }
}
