/*
 * Shows one category of notification messages in a paged list, with an empty state when the
 * category has none. The category number arrives in the "type" argument set by newInstance;
 * initView injects the view model, passes it that number and observes its message list, copying
 * each emission into the list the adapter shares. Scrolling near the end asks the view model for
 * more, and tapping an item marks it read and may open its link.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.NotifyCenterViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerNotifyCenterComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.NotifyCenterViewModelModule
import cn.zalvelio.www.ezonrunning.manager.route.RouteManager
import cn.zalvelio.www.ezonrunning.ui.adapter.NotifyMsgAdapter
import com.zalvelio.protocbuf.entity.EzonMsg
import com.cyrorio.lib.base.ui.base.BaseFragment
import javax.inject.Inject

class NotifyCenterSubListFragment : BaseFragment(), NotifyMsgAdapter.OnItemClickListener {

    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var notifyCenterAdapter: NotifyMsgAdapter

    @Inject
    lateinit var viewModel: NotifyCenterViewModel

    /**
     * The adapter is built over this same instance, so the observer refills it in place rather
     * than replacing it, and then notifies the adapter.
     */
    private val notifyCenterList = ArrayList<EzonMsg.MsgItem>()

    private fun loadMore() {
        viewModel.refreshIfHasMore()
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_notify_center_sub_fragment
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Injection has to run first, because every later step in this method reads viewModel.
        DaggerNotifyCenterComponent.builder().apply { this.setNotifyModule(NotifyCenterViewModelModule(this@NotifyCenterSubListFragment)) }.build().inject(this)
        mLayoutManager = LinearLayoutManager(context)
        notifyCenterAdapter = NotifyMsgAdapter(notifyCenterList)
        notifyCenterAdapter.setClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.rv_notify_center_list).apply {
            this.adapter = notifyCenterAdapter
            this.layoutManager = mLayoutManager
        }.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // load the next page once the end of the list comes into view
                if (mLayoutManager.findLastVisibleItemPosition() + 2 > notifyCenterList.size) {
                    loadMore()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }
        })
        // The category is set before the observer is attached. A fragment created without "type"
        // passes -1.
        viewModel.setMsgClass(arguments!!.getInt("type", -1))
        viewModel.msgListLiveData.observe(this, Observer<List<EzonMsg.MsgItem>> { list ->
            notifyCenterList.clear()
            notifyCenterList.addAll(list)
            if (notifyCenterList.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.rv_notify_center_list).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvNodata).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_no_data).visibility = View.VISIBLE
                // The type picks the empty-state text. Any other value returns from the observer
                // early, so tvNodata keeps whatever text it already had while still being shown.
                val textResid = when (arguments!!.getInt("type", -1)) {
                    12 -> R.string.text_no_thumb_msg
                    13 -> R.string.text_no_com_msg
                    14 -> R.string.text_no_attome_msg
                    30 -> R.string.text_no_sis_msg
                    else -> return@Observer
                }
                requireView().findViewById<TextView>(R.id.tvNodata).text = getString(textResid)
            } else {
                requireView().findViewById<RecyclerView>(R.id.rv_notify_center_list).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvNodata).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_no_data).visibility = View.GONE
                notifyCenterAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * The message is marked read before any navigation, so it is marked even when actionUrl is
     * empty and nothing opens.
     */
    override fun onItemClick(msgItem: EzonMsg.MsgItem) {
        viewModel.markMsgRead(msgItem.id)
        if (!TextUtils.isEmpty(msgItem.actionUrl)) {
            RouteManager.Instance.startUrl(requireContext(), msgItem.actionUrl)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int) = NotifyCenterSubListFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
            }
        }
    }
}
