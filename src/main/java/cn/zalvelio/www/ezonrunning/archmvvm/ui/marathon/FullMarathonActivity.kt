/*
 * Shows the finishers of one race item as a list: a header row with the viewer's place and the
 * finish count, then one row per ranked user with avatar, name, time and pace. The static show
 * method puts the race ids, item name and route picture path into the intent, and can also start a
 * shared-element animation on the route image. initView injects the view model, sets up the list
 * and swipe refresh, and subscribes to the rank and loading LiveData. It then starts the first
 * load, either at once or after the enter transition ends. Each load asks the view model to
 * refresh, and the rank observer rebuilds both backing lists, which the adapter reads by position.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.marathon

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.transition.Transition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.EmptyTransitionListener
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.MarathonRaceViewModel
import cn.zalvelio.www.ezonrunning.component.sub.MarathonComponentImpl
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.FragmentModule
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.ezonrunning.utils.SportFormat
import cn.zalvelio.www.http.EzonHttpApi
import com.zalvelio.protocbuf.entity.Race
import com.google.android.material.appbar.AppBarLayout
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.ResourceUtil
import com.cyrorio.lib.base.widget.ToastUtils
import kotlinx.android.synthetic.main.activity_full_marathon.*
import javax.inject.Inject

/**
 * The activity is its own refresh listener, so a swipe on srvFullMarathon calls onRefresh and goes
 * through the same loadView check as the first load.
 */
class FullMarathonActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    override fun activityResId(): Int {
        return R.layout.activity_full_marathon
    }

    companion object {
        private val KEY_GPS_PIC_PATH = "KEY_GPS_PIC_PATH"
        private val KEY_ITEM_NAME = "KEY_ITEM_NAME"
        private val KEY_SHARED_TRANSITION = "KEY_SHARED_TRANSITION"
        /**
         * These two keys are public, unlike the three above, while loadView and the row click
         * handler read them back from this activity's intent.
         */
        const val KEY_RACE_CALENDAR_ID = "KEY_RACE_CALENDAR_ID"
        const val KEY_RACE_CALENDAR_ITEM_ID = "KEY_RACE_CALENDAR_ITEM_ID"

        /**
         * Because imageView has a default but gpsPicPath comes after it, a caller can only leave
         * imageView out by passing gpsPicPath as a named argument.
         */
        @JvmStatic
        fun show(
            context: Activity,
            raceCalendarId: Long,
            raceCalendarItemId: Long,
            itemName: String,
            imageView: ImageView? = null,
            gpsPicPath: String
        ) {
            val intent = Intent(context, FullMarathonActivity::class.java)
            intent.putExtra(KEY_RACE_CALENDAR_ID, raceCalendarId)
            intent.putExtra(KEY_RACE_CALENDAR_ITEM_ID, raceCalendarItemId)
            intent.putExtra(KEY_GPS_PIC_PATH, gpsPicPath)
            intent.putExtra(KEY_ITEM_NAME, itemName)
            if (imageView != null) {
                // The transition name comes from a string resource, so the animation only pairs
                // the two images if the target layout's picture carries the same name.
                val itemGpsImgTransNam = ResourceUtil.getString(context, R.string.share_gps_line_img)
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, imageView, itemGpsImgTransNam)
                // This flag is what initView checks to decide whether to wait for the enter
                // transition before loading.
                intent.putExtra(KEY_SHARED_TRANSITION, true)
                context.startActivity(intent, options.toBundle())
                // Passing zero for both animations turns off the default window animation, so only
                // the shared-image animation plays.
                context.overridePendingTransition(0, 0)
            } else {
                context.startActivity(intent)
            }
        }

    }

    /**
     * Two parallel lists: adapterItemList holds one header item and then one placeholder item per
     * ranked user, and userRankInfoModelList holds the users themselves, so the body row at
     * adapter position p reads user p-1.
     */
    private val userRankInfoModelList = ArrayList<Race.UserRankInfoModel>()
    private val adapterItemList = ArrayList<ViewItem>()

    /**
     * These values double as RecyclerView view types, returned by getItemViewType and matched in
     * onCreateViewHolder.
     */
    private val TYPE_HEAD = -1
    private val TYPE_BODY = 1

    @Inject
    lateinit var viewModel: MarathonRaceViewModel

    private lateinit var userRankInfoAdapter: MarathonAdapter

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun listenTransition() {
        // This listener fires whenever the enter transition ends, and only then does the first
        // load start; if no shared-element transition plays (show called without an image view),
        // nothing calls loadView here, so initView loads at once instead.
        window.sharedElementEnterTransition.addListener(object : EmptyTransitionListener(){
            override fun onTransitionEnd(transition: Transition?) {
                super.onTransitionEnd(transition)
                loadView()
            }
        })
    }

    /**
     * A refresh is only requested when both ids differ from the -1 default and the picture path
     * extra exists. Otherwise it shows a parameter-error toast, leaves the view model untouched
     * and returns false.
     */
    private fun loadView():Boolean{
        val raceCalendarId = intent.getLongExtra(KEY_RACE_CALENDAR_ID, -1)
        val raceCalendarItemId = intent.getLongExtra(KEY_RACE_CALENDAR_ITEM_ID, -1)
        if (raceCalendarId != -1L && raceCalendarItemId != -1L && intent.hasExtra(KEY_GPS_PIC_PATH)) {
            viewModel.refreshRank(raceCalendarId, raceCalendarItemId)
            return true
        }
        ToastUtils.show(getString(R.string.par_err))
        return false
    }

    private fun observeLiveData() {
        // Each non-null emission replaces all rows. For example, a model with three ranked users
        // gives four adapter items: the header and three body rows. A null emission is ignored and
        // the old rows stay.
        viewModel.rank.observe(this, Observer {
            it?.let {
                adapterItemList.clear()
                adapterItemList.add(ViewItem(TYPE_HEAD, it))

                userRankInfoModelList.clear()
                userRankInfoModelList.addAll(it.rankListList)
                it.rankListList.forEach {
                    // Body items carry no data; their position alone indexes
                    // userRankInfoModelList.
                    adapterItemList.add(ViewItem(TYPE_BODY))
                }
                userRankInfoAdapter.notifyDataSetChanged()
            }
        })
        // The spinner follows the view model's loading state, so it also shows during the first
        // load, which no swipe started.
        viewModel.loaddingLiveData.observe(this, Observer {
            it?.let {
                srvFullMarathon.isRefreshing = it.isLoading
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Injection must run before observeLiveData and loadView, because both use the lateinit
        // viewModel, which would throw if it were read first.
        MarathonComponentImpl.builder().setModule(FragmentModule(this)).build().injectFullMarathonActivity(this)
        val itemName = intent.getStringExtra(KEY_ITEM_NAME)
        titleTopBar?.run {
            tv_title?.text = itemName
        }

        val gpsPicPath = intent.getStringExtra(KEY_GPS_PIC_PATH)
        // The route picture loads from the path passed to show, with a dark grey image shown in
        // the meantime.
        EzonHttpApi.loadSportIcon(gpsPicPath, ivFullMarathonGps, ResourceUtil.newImageOptions(R.color.gray_deep))
        userRankInfoAdapter = MarathonAdapter()
        rvFullMarathon.layoutManager = LinearLayoutManager(this)
        rvFullMarathon.adapter = userRankInfoAdapter
        srvFullMarathon.setOnRefreshListener(this)
        // Pull-to-refresh is only allowed while the app bar is fully expanded
        ablParent.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
                // The offset is 0 when the bar is fully expanded and negative while it collapses,
                // so any scroll-up disables the swipe.
                srvFullMarathon.isEnabled = i >= 0
            }

        })
        observeLiveData()
        // On newer versions loading waits for the shared-element enter transition to end, so the
        // list does not fill while the picture is still animating in; older versions, or a start
        // without a shared picture, load at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && intent.getBooleanExtra(KEY_SHARED_TRANSITION, false)){
            listenTransition()
        }else{
            loadView()
        }
    }

    override fun onRefresh() {
        loadView()
    }

    override fun topBarId(): Int {
        return cn.zalvelio.www.http.R.id.title_bar
    }

    /**
     * The header item carries the race item model; body items leave it null.
     */
    class ViewItem(val type: Int, val raceCalenderItemsModel: Race.RaceCalenderItemsModel? = null)

    private inner class MarathonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
           return adapterItemList.size
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getItemViewType(position: Int): Int {
            return adapterItemList[position].type
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // This guard skips binding for any position outside adapterItemList.
            if (position >= itemCount){
                return
            }
            val item = adapterItemList[position]
            val type = getItemViewType(position)
            if (type == TYPE_HEAD){
                // A header whose model is null is left as previously bound.
                item.raceCalenderItemsModel?.run {
                    (holder as MarathonHeadViewHolder).bind(this)
                }
            }else{
                // The first row is the header, so body rows are shifted by one
                (holder as MarathonBodyViewHolder).bind(position-1)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Any view type other than TYPE_HEAD gets a body holder, matching the two values that
            // getItemViewType can return here.
            return  if (viewType == TYPE_HEAD){
                MarathonHeadViewHolder(
                    LayoutInflater.from(this@FullMarathonActivity)
                        .inflate(R.layout.item_full_marathon_head, parent, false)
                )
            }else{
                MarathonBodyViewHolder(
                    LayoutInflater.from(this@FullMarathonActivity)
                        .inflate(R.layout.item_full_marathon, parent, false)
                )
            }
        }
    }

    private inner class MarathonHeadViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        private val tvFullMarathonCompleteInfo = itemView.findViewById<TextView>(R.id.tvFullMarathonComplete)
        private val tvFullMarathonRankInfo = itemView.findViewById<TextView>(R.id.tvFullMarathonRankInfo)
        fun bind(raceCalenderItemsModel: Race.RaceCalenderItemsModel) {
            // Only a positive userRankIdx shows the rank line; 0 or a negative value hides it.
            if (raceCalenderItemsModel.userRankIdx > 0){
                tvFullMarathonRankInfo.visibility = View.VISIBLE
                tvFullMarathonRankInfo.text = getString(R.string.text_full_marathon_rank_info,raceCalenderItemsModel.userRankIdx)
            }else{
                tvFullMarathonRankInfo.visibility = View.GONE
            }
            tvFullMarathonCompleteInfo.text = getString(R.string.text_full_marathon_complete_info,raceCalenderItemsModel.completeNum)
            // The listener is cleared so a recycled header view never keeps a click action.
            itemView.setOnClickListener(null)
        }
    }

    private inner class MarathonBodyViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        private val tvFullMarathonNo = itemView.findViewById<TextView>(R.id.tvFullMarathonNo)
        private val ivFullMarathonphoto = itemView.findViewById<ImageView>(R.id.ivFullMarathonphoto)
        private val tvFullMarathonName = itemView.findViewById<TextView>(R.id.tvFullMarathonName)
        private val tvFullMarathonDuration = itemView.findViewById<TextView>(R.id.tvFullMarathonDuration)
        private val tvFullMarathonPace = itemView.findViewById<TextView>(R.id.tvFullMarathonPace)
        private val viewDivider = itemView.findViewById<View>(R.id.view_divider)

        fun bind(position: Int) {
            // position is the 0-based index into the user list, so position 0 shows "1 " as the
            // displayed rank.
            tvFullMarathonNo.text = "${position+1} "
            // The first three places get their own colours, and every later place is white.
            val color = when(position){
                0 -> resources.getColor(R.color.rank_color_first)
                1 -> resources.getColor(R.color.rank_color_second)
                2 -> resources.getColor(R.color.rank_color_third)
                else -> Color.WHITE
            }
            tvFullMarathonNo.setTextColor(color)

            // If the user list is shorter than the adapter list, the row is blanked, loses its
            // click action and hides its divider instead of reading past the end of the list.
            if (position >= userRankInfoModelList.size){
                EzonHttpApi.loadUserIcon("empty", ivFullMarathonphoto, true)
                tvFullMarathonName.text = ""
                tvFullMarathonDuration.text = ""
                tvFullMarathonPace.text = ""
                itemView.setOnClickListener(null)
            }else{
                userRankInfoModelList[position]?.let {
                    EzonHttpApi.loadUserIcon(it.userIcon, ivFullMarathonphoto, true)
                    tvFullMarathonName.text = it.userName
                    // The first argument to formatTime is true only when the duration exceeds
                    // 3600.
                    tvFullMarathonDuration.text = PaceUtils.formatTime(it.duration > 3600,it.duration)
                    tvFullMarathonPace.text = PaceUtils.formatPaceString(it.avgPace.toFloat())
                    // The ids are read from the intent at click time. The user's movementId and
                    // the displayed rank (position+1) go with them to MarathonAnimationActivity.
                    itemView.setOnClickListener{ _ ->
                        val  raceCalendarId = intent.getLongExtra(KEY_RACE_CALENDAR_ID, -1)
                        val  raceCalendarItemId = intent.getLongExtra(KEY_RACE_CALENDAR_ITEM_ID, -1)
                        MarathonAnimationActivity.show(this@FullMarathonActivity,raceCalendarId,raceCalendarItemId,it.movementId,position+1)
                    }
                }
            }
            // The divider uses the same bound as above, so only rows backed by a user show it.
            viewDivider.visibility = if (position >= userRankInfoModelList.size) View.GONE else View.VISIBLE
        }
    }
}
