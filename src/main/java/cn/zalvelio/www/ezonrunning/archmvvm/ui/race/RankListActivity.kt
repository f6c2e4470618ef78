/*
 * Loads and lists a race's ranking. initView reads the Race.RaceInfo passed by show, titles the
 * bar, attaches RankAdapter, then requests the ranking by race id. The callback fills rankList,
 * the only data the adapter reads, then refreshes the whole list or shows a toast. RankViewHolder
 * turns each entry into a numbered row.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.race

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.widget.ToastUtils

/**
 * 赛事排行榜: the runners of a race in rank order (photo, name, time and pace), as the server's
 * ranking list gives them. Opened from a race that is running or over.
 */
@InitLayoutRes(
    layoutId = R.layout.activity_rank_list,
    titleBarId = R.id.title_bar
)
class RankListActivity : BaseActivity() {

    /**
     * Filled only by the ranking callback, so the list shows no rows while the request is loading.
     */
    private val rankList = arrayListOf<Race.UserRankInfoModel>()

    override fun initView(savedInstanceState: Bundle?) {
        // The cast throws if the activity is started without KEY_RACE_INFO, so open it through
        // show.
        val raceInfo = intent.getSerializableExtra(KEY_RACE_INFO) as Race.RaceInfo
        titleTopBar?.setTitle(raceInfo.title)

        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(context)
            adapter = RankAdapter()
        }

        showLoading()
        EzonHttpApi.getRankingList(this, raceInfo.raceId.toInt(), object : ResultCallback<Race.RankingListResponse> {
            override fun onResult(code: Int, msg: String?, item: Race.RankingListResponse?) {
                // Runs first on every answer, success or not, so the loading view shown before the
                // request is cleared once the request answers.
                hideLoading()
                // Only code 0 with a body counts as success. Any other code, or a null body, keeps
                // the previous rows and shows msg, or req_error when msg is null.
                if (code == 0 && item != null) {
                    // Clearing before addAll replaces the rows rather than appending, so a
                    // repeated result gives no duplicates.
                    rankList.clear()
                    rankList.addAll(item.rankListList)
                    findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                } else {
                    ToastUtils.showToast(msg ?: getString(R.string.req_error))
                }
            }
        })
    }

    private inner class RankAdapter : RecyclerView.Adapter<RankViewHolder>() {
        override fun getItemCount(): Int = rankList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
            return RankViewHolder(layoutInflater.inflate(R.layout.item_full_marathon, parent, false))
        }

        override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
            holder.bind(position, rankList[position])
        }
    }

    /**
     * The same row as the marathon ranking: ranks 1 to 3 in their rank colours, the rest white.
     */
    private inner class RankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvNo = itemView.findViewById<TextView>(R.id.tvFullMarathonNo)
        private val ivPhoto = itemView.findViewById<ImageView>(R.id.ivFullMarathonphoto)
        private val tvName = itemView.findViewById<TextView>(R.id.tvFullMarathonName)
        private val tvDuration = itemView.findViewById<TextView>(R.id.tvFullMarathonDuration)
        private val tvPace = itemView.findViewById<TextView>(R.id.tvFullMarathonPace)

        fun bind(position: Int, info: Race.UserRankInfoModel) {
            // The rank is the 1-based list position, not a server value. Position 0 shows "1 " in
            // the first-rank colour, and position 3 shows "4 " in white.
            tvNo.text = "${position + 1} "
            tvNo.setTextColor(when (position) {
                0 -> resources.getColor(R.color.rank_color_first)
                1 -> resources.getColor(R.color.rank_color_second)
                2 -> resources.getColor(R.color.rank_color_third)
                else -> Color.WHITE
            })
            EzonHttpApi.loadUserIcon(info.userIcon, ivPhoto, true)
            tvName.text = info.userName
            // The first argument picks the long format. A duration of 3601 passes true and 3600
            // passes false, so exactly 3600 takes the shorter form.
            tvDuration.text = PaceUtils.formatTime(info.duration > 3600, info.duration)
            tvPace.text = PaceUtils.formatPaceString(info.avgPace)
        }
    }

    companion object {
        private const val KEY_RACE_INFO = "KEY_RACE_INFO"

        @JvmStatic
        fun show(context: Context, raceInfo: Race.RaceInfo) {
            val intent = Intent(context, RankListActivity::class.java)
            // RaceInfo travels as a Serializable extra, which matches the getSerializableExtra
            // cast in initView.
            intent.putExtra(KEY_RACE_INFO, raceInfo)
            context.startActivity(intent)
        }
    }
}
