/*
 * Keeps an on-screen log of sport data entries: each value from the view model's sticky sport data
 * stream is put at the top of an in-memory list, and a RecyclerView adapter shows every entry as
 * its toString text. The list lives only as long as the fragment instance and is shared by the
 * observer and the adapter.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.sport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SportViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerSportComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportViewModelModule
import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo
import com.cyrorio.lib.base.ui.base.BaseFragment
import javax.inject.Inject

class SportLogFragment : BaseFragment() {

    @Inject
    lateinit var model: SportViewModel

    private fun initViewModel() {
        DaggerSportComponent.builder().setModule(SportViewModelModule(this)).build().inject(this)
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_sport_log
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Injection has to come before the observer below reads model.
        initViewModel()
        // activity!! throws if the fragment is not attached to an activity at this point.
        requireView().findViewById<RecyclerView>(R.id.recycleview).layoutManager =
            LinearLayoutManager(activity!!.applicationContext)
        requireView().findViewById<RecyclerView>(R.id.recycleview).adapter = adapter
        model.getSportDataSticky().observeSticky(this, Observer<AppSportDataInfo> {
            it?.run {
                // Inserting at index 0 keeps the newest entry first; notifyDataSetChanged then
                // rebinds every row, not just the new one.
                data.add(0, this)
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Backing list for the adapter; it is filled only by the observer in initView and is never
     * cleared here.
     */
    private val data = arrayListOf<AppSportDataInfo>()
    private val adapter: LogAdapter = LogAdapter()

    /**
     * Inner class, so it reads the fragment's data list directly; its item count always equals
     * data.size.
     */
    private inner class LogAdapter : RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            viewHolder.bindData(data[position])
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(activity!!.applicationContext).inflate(R.layout.item_log, viewGroup, false))
        }
    }

    private inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val textView: TextView = itemView.findViewById<View>(R.id.tv_log) as TextView

        internal fun bindData(text: AppSportDataInfo) {
            // The row text is whatever the entry's toString returns.
            textView.text = text.toString()
        }

    }

}
