/*
 * Shows one category of medals in a three-column grid and opens a medal's detail screen when one
 * is tapped. initView builds a Dagger component from the parent fragment, injects the view model
 * and connects MedalAdapter to medalList. It then observes the LiveData for the type stored in the
 * arguments. Each emission replaces the list contents and refreshes the adapter. Because initView
 * reads both arguments and parentFragment with !!, the fragment has to be created through
 * newInstance and placed inside a parent fragment.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MedalViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerMedalComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.MedalViewModelModule
import cn.zalvelio.www.ezonrunning.ui.MedalActivity
import cn.zalvelio.www.ezonrunning.ui.adapter.MedalAdapter

import com.zalvelio.protocbuf.entity.Medal
import com.cyrorio.lib.base.ui.base.BaseFragment

import javax.inject.Inject

class MedalSubListFragment : BaseFragment(), MedalAdapter.MedalItemClickListener {

    /**
     * Number of grid columns.
     */
    private val itemCount = 3
    /**
     * Passed to MedalAdapter and changed in place by the observer; onItemClick uses the clicked
     * position as an index into it.
     */
    private val medalList = ArrayList<Medal.MedalInfo>()
    private lateinit var medalAdapter: MedalAdapter
    @Inject
    lateinit var  viewModel: MedalViewModel

    override fun fragmentResId(): Int = R.layout.fragment_medal_sub_fragment

    override fun initView(savedInstanceState: Bundle?) {
        val component = DaggerMedalComponent.builder()
                .setMedalModule(MedalViewModelModule(parentFragment!!)).build()
        component.inject(this)

        val layoutManager = GridLayoutManager(context, itemCount)
        medalAdapter = MedalAdapter(context, medalList)
        medalAdapter.setItemClickListener(this)


        val rvMedalList = requireView().findViewById<RecyclerView>(R.id.rv_medal_list)

        rvMedalList.setAdapter(medalAdapter)
        rvMedalList.setLayoutManager(layoutManager)

        // A missing type argument becomes -1. A null emission clears the list and leaves it empty.
        viewModel.getMedalsByType(arguments!!.getInt("type", -1)).observe(this, Observer { medals ->
                    medalList.clear()
                    medals?.let { medalList.addAll(medals) }
                    medalAdapter.notifyDataSetChanged()
                })
    }

    override fun onItemClick(position: Int) {
        MedalActivity.start(context, medalList[position])
        // The transition animation is applied right after the detail screen is started.
        activity?.overridePendingTransition(R.anim.dialog_fall_in, R.anim.dialog_stay_in)
    }

    companion object {

        @JvmStatic
        fun newInstance(type:Int): MedalSubListFragment {

            val args = Bundle()
            val fragment = MedalSubListFragment()
            args.putInt("type", type)
            fragment.setArguments(args)
            return fragment
        }
    }
}
