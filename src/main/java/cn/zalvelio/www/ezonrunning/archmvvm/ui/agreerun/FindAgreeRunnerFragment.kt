/*
 * Shows one leaderboard list, chosen by the type string passed through newInstance, and reloads it
 * on pull-to-refresh. initView reads the type, injects the view model, registers observers,
 * attaches an adapter over dataList and then asks the view model for data. Each leaderboard
 * emission replaces the contents of dataList in place and switches between the list and the
 * empty-text view. The loading state drives the swipe spinner. On the Vdot page, row 0 uses its
 * own layout and holder, MyRunnerRankItemHolder; every other row uses RunnerItemHolder.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunFindViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerAgreeRunComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.AgreeRunViewModelModule
import cn.zalvelio.www.http.EzonHttpApi
import com.zalvelio.protocbuf.entity.EzonGroup
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import kotlinx.android.synthetic.main.fragment_find_agree_runner.*
import javax.inject.Inject

@InitLayoutRes(layoutId = R.layout.fragment_find_agree_runner)
class FindAgreeRunnerFragment : BaseFragment(){

    private lateinit var linearLayoutManager: LinearLayoutManager

    @Inject
    lateinit var viewModel: AgreeRunFindViewModel
    /**
     * The adapter holds this same list instance, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private val dataList= ArrayList<EzonGroup.Leaderboard>()
    /**
     * This default stays only until initView reads the argument, and it is also the fallback when
     * the key is absent.
     */
    private var pageType="LB_Invitation_Same_City_Runner_Distance"
    private fun observeLiveData(){

        observeToast(viewModel)

        // Both the first refreshData call and a pull-to-refresh go through this state, so the
        // spinner covers either load.
        viewModel.loaddingLiveData.observe(this, Observer {
            swipeLayout.isRefreshing=it.isLoading
        })

        viewModel.getLeaderboardLiveData().observe(this, Observer {
            // Clearing before adding means each emission replaces the rows, so repeated refreshes
            // don't pile up duplicates.
            dataList.clear()
            dataList.addAll(it)
            if (dataList.isEmpty()){
                rv_rank.visibility= View.GONE
                tvNodata.visibility= View.VISIBLE
            }else{
                tvNodata.visibility= View.GONE
                rv_rank.visibility=View.VISIBLE
                // The ?. skips notifying when rv_rank has no adapter yet, since observers are
                // registered before the adapter is set below.
                rv_rank.adapter?.notifyDataSetChanged()
            }
        })

    }

    override fun initView(savedInstanceState: Bundle?) {
        // The !! requires the fragment to be created through newInstance or otherwise given
        // arguments; without them this throws.
        pageType=arguments!!.getString(keyPageType,"LB_Invitation_Same_City_Runner_Distance")
        // Injection must precede observeLiveData, which reads the lateinit viewModel.
        DaggerAgreeRunComponent.builder().module(AgreeRunViewModelModule(this)).build().inject(this)
        observeLiveData()


        linearLayoutManager= LinearLayoutManager(requireContext())
        rv_rank.layoutManager=linearLayoutManager
        rv_rank.adapter=FactoryListAdapter(dataList, object : ItemAdapter<EzonGroup.Leaderboard>() {
            override fun layoutId(viewType: Int): Int {
                return when (viewType) {
                    1 -> R.layout.item_find_runner_me
                    else -> R.layout.item_find_runner
                }
            }

            override fun viewType(position: Int): Int {
                // the VO2max list shows the current user's own entry in the first row
                if (pageType=="LB_Invitation_Same_Level_Vdot_Max"&&position==0){
                    return 1
                }
                return 0
            }

            // The view types here must match layoutId. For example, on the Vdot page position 0
            // gives type 1, so item_find_runner_me is bound by MyRunnerRankItemHolder, while
            // position 3 gives type 0 and RunnerItemHolder. On the city page every row is type 0.
            override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<EzonGroup.Leaderboard> {
                return when (viewType) {
                    1 -> MyRunnerRankItemHolder(itemView)
                    else -> RunnerItemHolder(itemView,pageType)
                }
            }

        })
        // This is the initial load. The swipe listener below repeats it with the same pageType.
        viewModel.refreshData(pageType)
        swipeLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                viewModel.refreshData(pageType)
            }
        })
    }

    companion object{
        /**
         * newInstance writes this key and initView reads it back.
         */
        private const val keyPageType="type"
        fun newInstance(type:String): FindAgreeRunnerFragment {
            val fragment=FindAgreeRunnerFragment()
            val bundle= Bundle()
            bundle.putString(keyPageType,type)
            fragment.arguments=bundle
            return fragment
        }
       
    }






    /**
     * Declared inner so bindView can use the fragment's getString and context.
     */
    inner class MyRunnerRankItemHolder(itemView: View) : BaseViewHolder<EzonGroup.Leaderboard>(itemView){
        private val ivRankPhoto: ImageView
        private val tvUserName: TextView
        private val tvRankInfo: TextView
        private val tvVo2max: TextView
        private val tvRecord: TextView
        init {
            ivRankPhoto = itemView.findViewById<View>(R.id.iv_rank_photo) as ImageView
            tvUserName = itemView.findViewById<View>(R.id.tv_user_name) as TextView
            tvRankInfo = itemView.findViewById<View>(R.id.tv_rank_info) as TextView
            tvVo2max = itemView.findViewById<View>(R.id.tv_vo2max) as TextView
            tvRecord = itemView.findViewById<View>(R.id.tv_record) as TextView
        }
        override fun bindView(data: EzonGroup.Leaderboard, position: Int) {
            EzonHttpApi.loadUserIcon(data.logo,ivRankPhoto,true)
            tvUserName.text=data.name
            // sn is turned into text before it goes into text_rank_format.
            tvRankInfo.text=getString(R.string.text_rank_format,data.sn.toString())
            tvVo2max.text=getString(R.string.text_vo2max_format,data.col1)
            // The listener is set again on each bind and opens the FRAGMENT_AGREE_RUN_MY page.
            tvRecord.setOnClickListener {
                FragmentLoaderActivity.show(context,"FRAGMENT_AGREE_RUN_MY")
            }
        }
    }

}
