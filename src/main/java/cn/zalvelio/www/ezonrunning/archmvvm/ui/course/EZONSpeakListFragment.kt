/*
 * Fetches a list of speak items from the server and shows their titles in a RecyclerView, marking
 * VIP items with an icon. Setup in initView wires the adapter to the shared data list, shows a
 * loading indicator and starts the request. On a successful result the callback replaces the list,
 * reveals a vote button that opens the response's vote URL, and refreshes the adapter. Tapping a
 * row opens its URL in WebActivity, except that VIP rows send users without VIP status to
 * UserVipActivity.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.course

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipActivity
import cn.zalvelio.www.ezonrunning.ui.WebActivity
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.ThicknessDividerItemDecoration
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.EzonSpeak.EzonSpeakListResponse
import com.zalvelio.protocbuf.entity.EzonSpeak.EzonSpeakModel
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.widget.TitleTopBar

class EZONSpeakListFragment : BaseFragment() {
    /**
     * Shared by the adapter and the request callback; it is replaced only when the request returns
     * code 0, so it stays empty after a failure.
     */
    private val data = mutableListOf<EzonSpeakModel>()
    override fun buildTitleTopBar(bar: TitleTopBar?) {
        bar?.run {
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setTitle(getString(R.string.ezon_talk))
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat())
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        }
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_ezon_speak_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rvList = requireView().findViewById<RecyclerView>(R.id.recycleview)
        rvList.adapter = CourseAdapter()
        rvList.layoutManager = LinearLayoutManager(rvList.context)
        rvList.addItemDecoration(
            ThicknessDividerItemDecoration(
                rvList.resources.getDimensionPixelSize(R.dimen.dp15),
                getColorFromAttr(R.attr.ezon_bg_system_gray),
                2
            )
        )
        showLoading()
        // The `!!` throws if the fragment is no longer attached to an activity when initView runs.
        EzonHttpApi.getEzonSpeakList(activity!!,object : ResultCallback<EzonSpeakListResponse> {
            override fun onResult(code: Int, message: String?, response: EzonSpeakListResponse?) {
                hideLoading()
                // Loading is hidden first, so a failed request still clears the indicator but
                // leaves the list empty and the vote button in its layout state.
                if (code != 0 ) return
                data.clear()
                // Success is taken to mean a non-null response; `!!` throws otherwise.
                data.addAll(response!!.speakListList)
                // The data is already updated here, but if the view was destroyed before the
                // result arrived, the UI steps are skipped because requireView would throw.
                if (view == null) return
                requireView().findViewById<TextView>(R.id.tv_vote).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vote).setOnClickListener {
                    WebActivity.show(
                        activity,
                        response.voteUrl
                    )
                }
                // The whole list is redrawn, since the old contents were cleared and replaced in
                // one step.
                requireView().findViewById<RecyclerView>(R.id.recycleview).adapter?.notifyDataSetChanged()
            }
        })
    }

    private inner class CourseAdapter : RecyclerView.Adapter<CourseViewHolder>() {

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): CourseViewHolder {
            val view = layoutInflater.inflate(R.layout.item_course_list, parent, false)
            return CourseViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: CourseViewHolder, position: Int) {
            viewHolder.bindData(data[position])
        }
    }

    private inner class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle = itemView.findViewById<View>(cn.zalvelio.www.http.R.id.tv_title) as TextView
        private val ivVip = itemView.findViewById<View>(R.id.iv_vip) as ImageView
        fun bindData(model: EzonSpeakModel) {
            tvTitle.text = model.title
            ivVip.visibility = if (model.isVip) View.VISIBLE else View.GONE
            // Set on every bind because recycled holders would otherwise keep the previous item's
            // model.
            itemView.setOnClickListener {
                if (model.isVip) {
                    // A VIP item opens for a VIP user (whose info is cached); anyone else is sent to
                    // UserVipActivity.
                    if (UserCacheManager.getInstance().userInfo?.isEzonVip != true) {
                        UserVipActivity.show(activity)
                        return@setOnClickListener
                    }
                }
                // Reached for non-VIP items and for VIP items when the cached user is a VIP.
                WebActivity.openWebPage(activity, model.url, false, model.title, "", false)
            }
        }
    }
}
