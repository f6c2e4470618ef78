/*
 * Shows the outcome of one finished race passed in as a serialized Race.RaceInfo extra: its title,
 * date range, completion date and clock time, ranking, participant count and a medal image. The
 * companion show method stores that extra under the key which initView reads back before any view
 * is filled. Tapping the result-detail link looks up the linked movement record locally by metaId
 * and, when none is stored, pulls it from the server before opening the sport detail screen. Two
 * decorative animations start in initView and are stopped and restarted with the activity
 * lifecycle.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.SportDetailBaseActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamActDetailActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.race.RaceRegActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.race.RankListActivity
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.view.ChampionView
import cn.zalvelio.www.ezonrunning.view.ScatterView
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.MovementSyncManager
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.widget.ToastUtils
import java.text.SimpleDateFormat
import java.util.Locale

class RaceResultActivity : BaseActivity() {
    companion object {
        /**
         * Extra name shared by show and initView; both must use the same value, or initView finds
         * nothing and its cast fails.
         */
        private const val key = "RACEInfo"
        @JvmStatic
        fun show(context: Context, raceInfo: Race.RaceInfo) {
            val intent = Intent(context, RaceResultActivity::class.java)
            intent.putExtra(key, raceInfo)
            context.startActivity(intent)
        }
    }

    private lateinit var raceInfo: Race.RaceInfo
    /**
     * Input pattern for the raw race timestamps: fourteen digits running from year to second with
     * no separators.
     */
    private val timeFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
    /**
     * Output pattern used only for the completion clock time.
     */
    private val timeOutFormat = SimpleDateFormat("HH:mm", Locale.US)
    private val outputFormat = SimpleDateFormat("yyyy.MM.dd", Locale.US)
    /**
     * Parses the raw text with timeFormat and renders it with outputFormat, so one raw value can
     * yield either a date or a clock time depending on the pattern passed in. Null or empty text
     * gives an empty string, but non-empty text that does not match timeFormat makes parse throw.
     */
    private fun format(
        text: String,
        timeFormat: SimpleDateFormat,
        outputFormat: SimpleDateFormat,
    ): String {
        if (TextUtils.isEmpty(text)) return ""
        return outputFormat.format(timeFormat.parse(text))
    }

    override fun activityResId(): Int = R.layout.activity_race_result
    override fun topBarId(): Int = cn.zalvelio.www.http.R.id.title_bar
    override fun initView(savedInstanceState: Bundle?) {
        // The cast is not null-safe, so starting this screen without the extra throws; it has to
        // be opened through show.
        raceInfo = intent.getSerializableExtra(key) as Race.RaceInfo
        findViewById<TextView>(R.id.tv_race_name).text = raceInfo.title
        // Start and end are formatted separately, so a missing end still gives the start date
        // followed by the separator.
        findViewById<TextView>(R.id.tv_race_time).text =
                format(raceInfo.raceStartTime, timeFormat, outputFormat) +
                        " ~ " +
                        format(raceInfo.raceEndTime, timeFormat, outputFormat)

        // The same successTime fills two fields: its date through outputFormat and its clock time
        // through timeOutFormat.
        findViewById<TextView>(R.id.tv_race_medal_date).text =
                format(raceInfo.successTime, timeFormat, outputFormat)
        findViewById<TextView>(R.id.tv_race_medal_time).text =
                format(raceInfo.successTime, timeFormat, timeOutFormat)
        findViewById<TextView>(R.id.tv_race_rank).text =
                getString(R.string.how_num_place, raceInfo.rankingIndex)

        findViewById<TextView>(R.id.tv_race_sum_person).text =
                getString(R.string.how_num_p, raceInfo.fakeNum)
        // The loading indicator is shown before the lookup and is cleared on every branch below,
        // on both the local and the remote path.
        findViewById<TextView>(R.id.tv_result_detail).setOnClickListener {
            showLoading()
            launchGlobal {
                val entity =
                        DBDaoFactory.getSportMovementEntityDao().getMovementById(raceInfo.metaId)
                if (entity != null) {
                    withMainContext {
                        hideLoadingForce()
                        // A stored record flagged as deleted on the server or locally (value 1) is
                        // not opened; a dialog with only a confirm button reports this instead.
                        if (entity.isDeleted == 1 || entity.isLocalDeleted == 1) {
                            val dialog = MessageDialog(this@RaceResultActivity)
                            dialog.setMessage(getString(R.string.sport_data_has_del))
                            dialog.setHideCancel(true)
                            dialog.show()
                        } else {
                            SportDetailBaseActivity.show(this@RaceResultActivity, entity)
                        }
                    }
                } else {
                    // No local record: fetch it by metaId. Code 0 means the entity was found, and
                    // it is then asserted non-null. Any other code shows the returned message, or
                    // a generic failure text when that message is empty.
                    MovementSyncManager.getInstance()
                            .pullMovementList(
                                    raceInfo.metaId,
                                    object : MovementSyncManager.MovementEntityCallback {
                                        override fun onResult(
                                            code: Int,
                                            throwable: String?,
                                            entity: SportMovementEntity?
                                        ) {
                                            hideLoadingForce()
                                            if (code == 0) {
                                                //有数据
                                                SportDetailBaseActivity.show(
                                                        this@RaceResultActivity,
                                                        entity!!
                                                )
                                            } else {
                                                ToastUtils.showToast(
                                                        if (TextUtils.isEmpty(throwable))
                                                            getString(R.string.get_sport_data_fail)
                                                        else throwable
                                                )
                                            }
                                        }
                                    }
                            )
                }
            }
        }
        // Races without a registration url open the team activity detail by raceId; otherwise the
        // registration page receives the whole RaceInfo.
        findViewById<TextView>(R.id.tv_race_detail).setOnClickListener {
            if (TextUtils.isEmpty(raceInfo.url)) {
                EzonTeamActDetailActivity.show(this, raceInfo.raceId)
            } else RaceRegActivity.show(this, raceInfo)
        }
        findViewById<TextView>(R.id.tv_race_ranklist).setOnClickListener {
            RankListActivity.show(this, raceInfo)
        }
        // The medal image is only requested when a path exists; otherwise the layout's own image
        // stays. The small default medal icon is passed for the loader to use.
        if (!TextUtils.isEmpty(raceInfo.raceMedalPath))
            EzonHttpApi.loadMedalIconIfNotNull(
                    raceInfo.raceMedalPath,
                    findViewById(R.id.iv_race_medal),
                    R.mipmap.icon_medal_default_small,
                    false
            )

        // Both animations start here. onPause stops them, and onResume starts them again, with the
        // scatter view going through startAnimatorIfIdle rather than startAnimator.
        findViewById<ScatterView>(R.id.scatterView).startAnimator()
        findViewById<ChampionView>(R.id.championView).runAnimationLoop()
    }

    override fun onPause() {
        super.onPause()
        findViewById<ScatterView>(R.id.scatterView).cancelAnimator()
        findViewById<ChampionView>(R.id.championView).stopAnimation()
    }
    override fun onResume() {
        super.onResume()
        findViewById<ScatterView>(R.id.scatterView).startAnimatorIfIdle()
        findViewById<ChampionView>(R.id.championView).startAnimation()
    }
}
