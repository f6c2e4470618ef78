/*
 * Shows one tab of training plans in a swipe-to-refresh list backed by an injected
 * TrainingViewModel. initView does the setup in order: it injects the view model, wires the list
 * and refresh listener, subscribes to loading, toast and plan-list LiveData, and then reads the
 * tab's tag type. Each plan-list emission is copied into trainingList, which the inner adapter
 * reads on every bind. Only the tab created with the value 20 fetches on start; other tabs fetch
 * here only on a pull to refresh. The fragment must be built through newInstance, because initView
 * requires the arguments bundle.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.TrainingViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerTrainingComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.TrainingViewModelModule
import com.zalvelio.protocbuf.entity.Trainingplan.DistanceTagType
import com.zalvelio.protocbuf.entity.Trainingplan.TrainingPlan
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.mvvm.LoadingStatus
import javax.inject.Inject

class SubTrainingFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    @Inject
    lateinit var trainingViewModel: TrainingViewModel

    private val trainingList = mutableListOf<TrainingPlan>()
    private var tagType = 0

    override fun fragmentResId(): Int {
        return R.layout.fragment_training_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Injection must come first because every later step reads trainingViewModel, and
        // activity!! throws if the fragment is not attached.
        DaggerTrainingComponent.builder().setModule(TrainingViewModelModule(activity!!))
            .build().injectSubTrainingFragment(this)
        requireView().findViewById<RecyclerView>(R.id.recycleview).run {
            layoutManager = LinearLayoutManager(context)
            adapter = SubTrainingAdapter()
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)
        // Observers are registered before the first onRefresh so the initial loading state and
        // list reach the screen.
        observerLiveData()
        // A missing key yields 0, but arguments!! throws if the fragment was created without
        // newInstance.
        tagType = arguments!!.getInt(keyTrainingType, 0)
        if (tagType == DistanceTagTypevalue) {
            onRefresh()
        }
    }

    /**
     * Maps the tab to a request tag: 20 asks for Recommend, and any other value, including the
     * default 0, asks for Distace_None.
     */
    override fun onRefresh() {
        trainingViewModel.refreshTrainingPlahList(
            if (tagType != DistanceTagTypevalue) DistanceTagType.Distace_None else DistanceTagType.Recommend
        )
    }

    private fun observerLiveData() {
        trainingViewModel.run {
            // Null statuses are skipped, and isLoading alone drives the spinner, so it stops only
            // when the view model reports loading has ended.
            loaddingLiveData.observe(this@SubTrainingFragment, Observer<LoadingStatus> {
                it?.let {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = it.isLoading
                }
            })
            toastLiveData.observe(this@SubTrainingFragment, Observer<String> {
                this@SubTrainingFragment.showToast(it)
            })
            arguments!!.let {
                // The key is read from arguments again rather than from tagType, because tagType
                // is assigned only after this method returns.
                getTypedPlanList(it.getInt(keyTrainingType, 0)).observe(this@SubTrainingFragment, Observer {
                    if (it != null) {
                        trainingList.run {
                            // Replacing the contents instead of appending keeps repeated emissions
                            // from duplicating plans, and a null emission leaves the old list
                            // shown.
                            clear()
                            addAll(it)
                        }
                        requireView().findViewById<RecyclerView>(R.id.recycleview).adapter?.notifyDataSetChanged()
                    }
                })
            }
        }
    }


    private inner class SubTrainingAdapter : RecyclerView.Adapter<SubTrainingViewHolder>() {
        override fun getItemCount(): Int = trainingList.size

        override fun onBindViewHolder(holder: SubTrainingViewHolder, position: Int) {
            // The second argument is true only on the recommend tab (20), which is the only tab
            // where usage counts can appear.
            holder.bindData(trainingList[position],tagType == DistanceTagTypevalue)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubTrainingViewHolder {
            return SubTrainingViewHolder(layoutInflater.inflate(R.layout.item_training_list, parent, false))
        }

    }

    companion object {
        /**
         * Bundle key shared by newInstance and initView.
         */
        private const val keyTrainingType = "mTrainingType"
        // training type of the recommended plan list
        private const val DistanceTagTypevalue = 20
        fun newInstance(trainingType: Int): SubTrainingFragment {
            return SubTrainingFragment().apply {
                arguments = Bundle().apply {
                    putInt(keyTrainingType, trainingType)
                }
            }
        }
    }
}
