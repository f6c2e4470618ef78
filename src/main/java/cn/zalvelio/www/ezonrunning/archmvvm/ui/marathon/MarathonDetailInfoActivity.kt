/*
 * Shows the details of one race calendar entry, whose id comes from the launching intent. initView
 * rejects a missing id, injects the view model, subscribes to its LiveData and then passes the id
 * on. Each calendar model the view model emits is drawn by displayInfo, which fills the text
 * fields, reuses or creates the per-item picture views, wires the link clicks and fills a
 * four-column grid of post pictures. Pull-to-refresh and an event bus channel both call the view
 * model's refreshCalendar. shareMarathonItemPicView remembers the item whose image was hidden when
 * FullMarathonActivity opened, so onResume can show that image again.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.app.findChildViewWithTag
import cn.zalvelio.www.ezonrunning.app.hasChildWithTag
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostListActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingDirectActivity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.MarathonRaceViewModel
import cn.zalvelio.www.ezonrunning.component.sub.MarathonComponentImpl
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.FragmentModule
import cn.zalvelio.www.ezonrunning.ui.WebActivity
import cn.zalvelio.www.ezonrunning.ui.common.ImagePreviewActivity
import cn.zalvelio.www.ezonrunning.ui.common.ImagePreviewItem
import cn.zalvelio.www.ezonrunning.view.MarathonItemPicView

import com.zalvelio.protocbuf.entity.Race
import com.nostra13.universalimageloader.core.ImageLoader
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.mvvm.LoadingStatus
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.DeviceUtils
import com.cyrorio.lib.base.utils.ResourceUtil
import com.cyrorio.lib.base.widget.ToastUtils

import kotlinx.android.synthetic.main.activity_marathon_info_detail.*

import javax.inject.Inject

class MarathonDetailInfoActivity: BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    @Inject
    lateinit var marathonRaceViewModel: MarathonRaceViewModel
    /**
     * Set when a clickable race item is tapped and read in onResume; it is never cleared, so each
     * later resume makes the last tapped item's image visible again.
     */
    private var shareMarathonItemPicView: MarathonItemPicView? = null
    companion object {
        private const val MODEL_KEY = "raceCalenderId"
        @JvmOverloads
        @JvmStatic
        fun show(context: Context, raceCalenderId: Long) {
            // The id travels under MODEL_KEY, and initView reads it back with getLongExtra and a
            // default of 0.
            val intent = Intent(context, MarathonDetailInfoActivity::class.java)
            intent.putExtra(MODEL_KEY, raceCalenderId)
            context.startActivity(intent)
        }

    }

    override fun activityResId(): Int {
        return R.layout.activity_marathon_info_detail
    }

    override fun topBarId(): Int {
        return R.id.topbar
    }

    override fun initView(savedInstanceState: Bundle?) {
        val raceCalenderId = intent.getLongExtra(MODEL_KEY, 0L)
        // 0 is both the default for a missing extra and a rejected id, so such a launch finishes
        // before injection and never touches the lateinit view model.
        if (raceCalenderId == 0L) {
            finish()
            return
        }

        // Injection has to come before observerLiveData and setUserId, because both use the
        // lateinit marathonRaceViewModel.
        MarathonComponentImpl
            .builder()
            .setModule(FragmentModule(this))
            .build()
            .injectMarathonDetailInfoActivity(this)

        observerLiveData()
        swipeLayout.setOnRefreshListener(this)
        tv_training_plan.setOnClickListener {
            TrainingDirectActivity.show(this)
        }
        // The id is handed over only after the observers are attached in observerLiveData.
        marathonRaceViewModel.setUserId(raceCalenderId)
    }

    private fun appeedHttpPrefix(url:String):String {
        var urlResult: String = url
        if (!TextUtils.isEmpty(urlResult) && !url.startsWith("http://") && !url.startsWith("https://")) {
            urlResult = "http://$url"
        }
        return urlResult
    }

    private fun displayInfo(raceModel: Race.RaceCalenderModel) {
        tv_marathon_name_value.text = raceModel.title
        tv_marathon_time_value.text = DateUtils.formatTime("", "yyyy/MM/dd", raceModel.raceDate)
        tv_marathon_city_value.text = raceModel.city

        // Reuse the item view tagged with its index, otherwise create and add a new one
        val pairList = raceModel.mpListList.mapIndexed { index, itemModel ->
            val marathonItemPicView = if (parent_marathon_content.hasChildWithTag("$index")) {
                parent_marathon_content.findChildViewWithTag("$index") as MarathonItemPicView
            } else {
                val itemView = MarathonItemPicView(this)
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Only items after the first get a dp10 top margin, which spaces the stacked items
                // apart.
                if (index > 0) {
                    lp.topMargin = itemView.resources.getDimensionPixelSize(R.dimen.dp10)
                }
                parent_marathon_content.addView(itemView, lp)
                itemView.tag = "$index"
                itemView
            } 
            Pair(marathonItemPicView, itemModel)
        }

        pairList.forEach {
            it.first.setRaceCalenderItemsModel(it.second)
            // Only items with at least one completion become clickable. A click records the view,
            // hides its image and opens FullMarathonActivity with the race and item ids, the
            // title, the item's iv_line view and gpsPic.
            if (it.second.completeNum > 0) {
                it.first.setOnClickListener {view ->
                    shareMarathonItemPicView = it.first
                    it.first.setImgVisible(View.GONE)
                    FullMarathonActivity.show(this, raceModel.raceCalenderId, it.second.raceCalenderItemId, it.second.title, view.findViewById<ImageView>(R.id.iv_line), it.second.gpsPic)
                }
            }
        }
        raceModelClick(raceModel)
        displayMaraPost(raceModel)
    }
    /**
     * Shared by the grid adapter and every MaraPostViewHolder. A picture click builds the preview
     * from this whole list, so it must stay in step with what the grid shows.
     */
    val dataList = mutableListOf<String>()
    private fun displayMaraPost(raceModel: Race.RaceCalenderModel) {
        // The post section is shown only when haveComplete is true, whatever the picture list
        // holds.
        parent_mara_post.visibility = if(raceModel.haveComplete) View.VISIBLE else View.GONE
        // Cleared and refilled on each call, and a new adapter is built each time pictures exist,
        // so the grid always reflects the latest model.
        dataList.clear()
        if (raceModel.picturePathList.isNotEmpty()) {
            dataList.addAll(raceModel.picturePathList)
            tv_nopic.visibility = View.GONE
            rv_mara_img.visibility = View.VISIBLE
            rv_mara_img.run {
                isNestedScrollingEnabled = false
                layoutManager =  StaggeredGridLayoutManager(4, LinearLayoutManager.VERTICAL)
                adapter = FactoryListAdapter(dataList, object : ItemAdapter<String>() {
                    override fun layoutId(viewType: Int): Int {
                        return R.layout.layout_item_mara_info_img
                    }
                    override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<String> {
                        return MaraPostViewHolder(itemView)
                    }
                })
            }
        } else {
            tv_nopic.visibility = View.VISIBLE
            rv_mara_img.visibility = View.GONE
        }
        // The count comes from picturesCount, not from the size of dataList.
        view_mara_post.setLineRightText(raceModel.picturesCount.toString())
    }

    inner class MaraPostViewHolder(itemView: View): BaseViewHolder<String>(itemView) {
        private val iv_img: ImageView = itemView.findViewById<View>(R.id.iv_img) as ImageView

        init {
            // Gives each cell a square side of (screen width − dp25) / 4 − dp5 to match the four
            // grid columns. For example, with a 1080 px screen at 3x density (dp25 = 75, dp5 =
            // 15), 1005 / 4 is 251 by integer division, and 251 − 15 gives a side of 236 px.
            val marginPx = (DeviceUtils.getScreenWidth(this@MarathonDetailInfoActivity) - resources.getDimensionPixelSize(R.dimen.dp25)) / 4 - resources.getDimensionPixelSize(R.dimen.dp5)
            val lp = FrameLayout.LayoutParams(marginPx,marginPx)
            iv_img.layoutParams = lp
        }
        override fun bindView(data: String, position: Int) {
            // An empty path shows the white_80 colour and gets no preview click listener.
            if (TextUtils.isEmpty(data)) {
                iv_img.setImageResource(R.color.white_80)
            } else {
                ImageLoader.getInstance().displayImage(data, iv_img,
                    ResourceUtil.getDefaultNotLoadingDisplayImageOptions())

                iv_img.setOnClickListener(View.OnClickListener {
                    // Opens the preview over every picture in dataList, starting at this cell's
                    // position.
                    val list = dataList.map {
                        ImagePreviewItem(it)
                    }
                    ImagePreviewActivity.start(this@MarathonDetailInfoActivity, ArrayList(list), position)
                })
            }
        }
    }

    private fun observerLiveData() {
        marathonRaceViewModel.toastLiveData.observe(this) {
            ToastUtils.show(it)
        }
        // The loading status drives the swipe layout's spinner; null values are ignored here and
        // for the calendar.
        marathonRaceViewModel.loaddingLiveData.observe(this, Observer<LoadingStatus> {
            it?.let {
                swipeLayout.isRefreshing = it.isLoading
            }
        })
        marathonRaceViewModel.calendar.observe(this, Observer<Race.RaceCalenderModel> {
            it?.let {
                displayInfo(it)
            }
        })


        // Any event on this channel reloads the calendar, just like a pull-to-refresh.
        LiveDataEventBus.instance.getChannel("RefreshMaraPostListEventChannel").observeEvent(this,  Observer<Any> {
            onRefresh()
        })
    }

    override fun onRefresh() {
        marathonRaceViewModel.refreshCalendar()
    }

    private fun raceModelClick(raceModel: Race.RaceCalenderModel) {
        // One listener serves all four views and chooses the action by which view was clicked. It
        // is rebuilt on each displayInfo call, so the urls and id it captures come from the latest
        // model.
        val onClicker = object: View.OnClickListener {
            override fun onClick(view: View?) {
                view?.let {
                    when(it) {
                        viewOfficeWeb -> {
                            WebActivity.startWebPageWithH5(this@MarathonDetailInfoActivity, appeedHttpPrefix(raceModel.webUrl), false);
                        }
                        viewRegWeb-> {
                            WebActivity.startWebPageWithH5(this@MarathonDetailInfoActivity, appeedHttpPrefix(raceModel.regUrl), false);
                        }
                        viewLineWeb-> {
                            WebActivity.startWebPageWithH5(this@MarathonDetailInfoActivity, appeedHttpPrefix(raceModel.lineUrl), false);
                        }
                        view_mara_post-> {
                            MaraPostListActivity.show(this@MarathonDetailInfoActivity, raceModel.raceCalenderId)
                        }
                    }
                }
            }
        }

        viewOfficeWeb.setOnClickListener(onClicker)
        viewRegWeb.setOnClickListener(onClicker)
        viewLineWeb.setOnClickListener(onClicker)
        view_mara_post.setOnClickListener(onClicker)
    }

    override fun onResume() {
        super.onResume()
        // Shows again the item image that was hidden when FullMarathonActivity was opened.
        shareMarathonItemPicView?.setImgVisible(View.VISIBLE)
    }
}
