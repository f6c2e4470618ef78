/*
 * Displays a compound sport record: initView takes the movement selected in SportMovementHolder,
 * injects the view model through Dagger, observes its compound data and then passes the movement
 * to it. Each emission goes to showData, which fills the title and summary tiles, appends one row
 * per sub-movement and adds the map fragment once. The map fragment reports back through the
 * CalResultListener callbacks, which either fade out the loading view or leave it showing a no-GPS
 * message. SportMovementHolder.selectedMovement is the state shared with other screens, and it is
 * cleared only when this activity is finishing.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data

import android.graphics.PixelFormat
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportCompoundDataViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerDataComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportViewModelModule
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants
import cn.zalvelio.www.ezonrunning.ui.adapter.StatViewHolder
import cn.zalvelio.www.ezonrunning.ui.SportMovementHolder
import cn.zalvelio.www.ezonrunning.ui.entity.SportInfo
import cn.zalvelio.www.ezonrunning.ui.map.MapFragmentApi
import cn.zalvelio.www.ezonrunning.ui.map.MapTypeFactory
import cn.zalvelio.www.ezonrunning.utils.TimeUtils2
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.ezonrunning.view.LoadingView
import cn.zalvelio.www.ezonrunning.view.utils.CalResultListener
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.http.file.MovementEntityConverter

import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.utils.ResourceUtil
import com.cyrorio.lib.base.utils.TypeFaceUtils

import java.util.Date
import java.util.Vector

import javax.inject.Inject

/**
 * The base activity reads this annotation for the content layout and the title bar view.
 */
@InitLayoutRes(layoutId = R.layout.activity_compound_data, titleBarId = R.id.title_bar)
class SportCompoundDataActivity : BaseActivity(), CalResultListener {
    @Inject
    lateinit var viewModel: SportCompoundDataViewModel
    /**
     * Becomes true only when the loading view's fade-out animation in onCalEnd ends.
     */
    private var isMapLoaded = false
    /**
     * Copied from SportMovementHolder in initView and non-null once initView has not finished
     * early; showData and showMapByType depend on it.
     */
    private var mSportMovementEntity: SportMovementEntity? = null
    /**
     * Holds the map fragment so that showMapByType adds it only on the first data emission.
     * onDestroy clears it.
     */
    private var curFragment: MapFragmentApi? = null

    override fun initView(savedInstanceState: Bundle?) {
        // The window format is set before any content, including the map fragment, is attached.
        window.setFormat(PixelFormat.TRANSLUCENT);

        mSportMovementEntity = SportMovementHolder.selectedMovement
        // With no movement selected, the activity finishes before injection, so viewModel is never
        // initialised and no observer is registered.
        if (mSportMovementEntity == null) {
            finish()
            return

        }
        
        // Injection has to happen first, because viewModel is lateinit and reading it earlier
        // throws. The observer is registered before setSportMovementEntity, so the data that call
        // leads to reaches showData.
        mSportMovementEntity?.also {
            val daggerMainComponent = DaggerDataComponent.newBuilder()
                    .setModule(SportViewModelModule(this))
                    .build()
            daggerMainComponent.inject(this)
            observerLiveData()
            viewModel.setSportMovementEntity(it)
        }
    }

    private fun observerLiveData() {
        viewModel.apply {
            observeToastAndLoading(this)
            // The observer is bound to this activity's lifecycle, so updates arrive only while it
            // is at least started.
            getCompoundMovementData().observe(this@SportCompoundDataActivity, Observer {
                showData(it)
            })
        }
    }
    
    private fun showData(data: Movement.CompoundMovementData) {
        titleTopBar?.apply {
            // A null startTimestamp makes the !! throw here.
            setTitle(DateUtils.getFormater(getString(R.string.format_time)).format(Date(mSportMovementEntity!!.startTimestamp!!)))
        }
        findViewById<TextView>(R.id.tv_from).text = data.deviceCustomName
        // Any non-zero deviceTypeId shows the watch icon. Zero shows the phone icon.
        findViewById<ImageView>(R.id.iv_from).setImageResource(getColorResIdFromAttr(if(data.deviceTypeId != 0L) R.attr.ic_from_watch else R.attr.ic_from_phone))
        findViewById<TextView>(R.id.tv_distance_unit).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_map_distance).text = NumberUtils.formatKeepTwoNumber(data.totalMetres)
        TypeFaceUtils.loadTypeface(findViewById<TextView>(R.id.tv_map_distance), "font/text_main.otf")
        // Five tiles in a fixed order: duration, distance, heart rate, average speed, kcal.
        // Indices 0–1 sit beside the user header and 2–4 form a separate row, so reordering these
        // lines moves tiles between rows. The distance and speed entries use the constructor with
        // an extra empty argument.
        var sportInfoList = Vector<SportInfo>()
        sportInfoList.add(SportInfo(resources.getString(R.string.text_duration), DateUtils.convertTime(data.totalDuration, true), getColorResIdFromAttr(R.attr.ic_time)))
        sportInfoList.add(SportInfo(resources.getString(R.string.text_distance), "${NumberUtils.formatKeepTwoNumber(data.totalMetres)} ${resources.getString(R.string.distance_unit)}", "", getColorResIdFromAttr(R.attr.ic_distance)))
        // An average heart rate of 0 shows as "---" in place of a number.
        sportInfoList.add(SportInfo(resources.getString(R.string.text_hr), "${if(data.avgHr == 0) "---" else data.avgHr.toString()} ${resources.getString(R.string.bpm_unit)}", getColorResIdFromAttr(R.attr.ic_hr)))
        sportInfoList.add(SportInfo(resources.getString(R.string.text_speed_avg), "${NumberUtils.formatKeepOneNumber(data.avgSpeed)} ${resources.getString(R.string.speed_unit)}", "", getColorResIdFromAttr(R.attr.ic_pace)))
        sportInfoList.add(SportInfo(resources.getString(R.string.text_kcal), "${data.totalKcals} ${resources.getString(R.string.kcal_unit)}", getColorResIdFromAttr(R.attr.ic_cal)))
        
        // This horizontal row holds the user header and a nested row of two tiles. Every child
        // gets weight 1, so they share the width equally.
        val llUserInfoContainer = LinearLayout(this)
        val lpRow = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
        )
        val userLayout = LayoutInflater.from(this).inflate(R.layout.item_sport_user_info, llUserInfoContainer, false)
        val ivUser = userLayout.findViewById<ImageView>(R.id.ivUser)
        val tvUser = userLayout.findViewById<TextView>(R.id.tvUser)
        // The cached logged-in user supplies the name and icon only when both userIcon and
        // nickName in the data are empty. If either one is set, both come from the data, so a
        // record with a nickname but an empty icon passes the empty icon on.
        val imgUrl = if(TextUtils.isEmpty(data.userIcon) && TextUtils.isEmpty(data.nickName)) {
            UserCacheManager.getInstance().userInfo.run {
                // An empty cached nickname falls back to the to_be_filled placeholder text.
                tvUser.text = if(TextUtils.isEmpty(nickName)) getString(R.string.to_be_filled) else nickName
                icon.smallPath
            }
        } else {
            tvUser.text = data.nickName
            data.userIcon
        }
        
        EzonHttpApi.loadCircleUserIcon(imgUrl, ivUser)
        
        llUserInfoContainer.addView(userLayout, lpRow)
        run {
            val llRow = LinearLayout(this)
            // Indices 0 and 1 are duration and distance.
            for (i in 0..1) {
                val view = LayoutInflater.from(this).inflate(R.layout.item_sport_info, llUserInfoContainer, false)
                val holder = StatViewHolder(view)
                holder.bind(sportInfoList[i].value, sportInfoList[i].title, sportInfoList[i].unit, sportInfoList[i].img)
                llRow.addView(view, lpRow)
            }
            llUserInfoContainer?.addView(llRow, lpRow)
        }
        // Rows added straight to parent_data_info take the full width with no weight.
        val dataBarVector = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        findViewById<LinearLayout>(R.id.parent_data_info).addView(llUserInfoContainer, dataBarVector)
        run {
            val llRow = LinearLayout(this)
            // Indices 2 to 4 are heart rate, speed and kcal. With weight 1 each, every tile takes
            // a third of the row.
            for (i in 2 until sportInfoList.size) {
                val view = LayoutInflater.from(this).inflate(R.layout.item_sport_info, llUserInfoContainer, false)
                val holder = StatViewHolder(view)
                holder.bind(sportInfoList[i].value, sportInfoList[i].title, sportInfoList[i].unit, sportInfoList[i].img)
                llRow.addView(view, lpRow)
            }
            findViewById<LinearLayout>(R.id.parent_data_info).addView(llRow, dataBarVector)
        }
        // The sub-movement list is built before the map. The map step adds its fragment only once.
        showSportRecord(data)
        showMapByType(data)
    }
    
    private fun showMapByType(data: Movement.CompoundMovementData){
        if (curFragment == null) {
            val ft = supportFragmentManager.beginTransaction()
            // The factory result is configured fully before the transaction commits: map init,
            // callback listener, then the movement.
            val mapFragment = MapTypeFactory.create(false)
            mapFragment.initMap()
            mapFragment.setCalResultListener(this)
            // Only the location list of the compound data reaches the map, wrapped in a fresh
            // MovementData. The outcome comes back through onCalEnd or onCalFail.
            mapFragment.showMovement(mSportMovementEntity, Movement.MovementData.newBuilder().addAllLocList(data.locListList).build())
            ft.add(R.id.map_parent, mapFragment.getFragment(), "map")
            ft.commit()
            curFragment = mapFragment
        }
        
    }
    
    private fun showSportRecord(data: Movement.CompoundMovementData) {
        // Each sub-movement becomes one inflated row appended to parent_movement_list, in list
        // order.
        data.listList.forEach { info ->
            val view = layoutInflater.inflate(R.layout.item_compound_data_single, findViewById(R.id.parent_movement_list), false)
            val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
            val ivSportType = view.findViewById<ImageView>(R.id.iv_sport_type)
            val tvDate = view.findViewById<TextView>(R.id.tv_date)
            val ivLeft = view.findViewById<ImageView>(R.id.iv_left)
            val tvLeftText = view.findViewById<TextView>(R.id.tv_left_text)
            val tvLeftTextUnit = view.findViewById<TextView>(R.id.tv_left_text_unit)
            val tvSportTime = view.findViewById<TextView>(R.id.tv_sport_time)
            val ivRight = view.findViewById<ImageView>(R.id.iv_right)
            val tvRightText = view.findViewById<TextView>(R.id.tv_right_text)
            EzonHttpApi.loadSportIcon(info.iconPath, ivIcon)
            tvDate.text = TimeUtils2.formatRelativeTime(this, info.startTimestamp)
            tvSportTime.text = DateUtils.convertTime(info.duration)
            // SPORT_INDEX_12 gets the swim icon and SPORT_INDEX_07 the ride icon. Every other type
            // falls back to the run icon.
            ivSportType.setImageResource(when {
                info.typeValue == SportConstants.SPORT_INDEX_12 -> {
                    R.mipmap.icon_swim
                }
                info.typeValue == SportConstants.SPORT_INDEX_07 -> {
                    R.mipmap.icon_ride
                }
                else -> {
                    R.mipmap.icon_run
                }
            })

            // The unit stays "km" unless the final branch below switches it to "kcal".
            var tvLeftUnit = "km"
            var ivLeftRes = 0
            var ivRightRes = 0
            var tvLeftContent = ""
            var tvRightContent = ""
            // Types 03, 14, 10 and 08 show distance and pace. Type 07 shows distance and speed.
            // All remaining types show kcal and heart rate.
            when {
                info.typeValue == SportConstants.SPORT_INDEX_03 || info.typeValue == SportConstants.SPORT_INDEX_14 || info.typeValue == SportConstants.SPORT_INDEX_10 || info.typeValue == SportConstants.SPORT_INDEX_08 -> {
                    ivLeftRes = ResourceUtil.getColorResIdFromAttr(this, R.attr.ic_distance)
                    ivRightRes = ResourceUtil.getColorResIdFromAttr(this, R.attr.ic_pace)
                    tvLeftContent = NumberUtils.formatKeepTwoNumber(info.totalMetres)
                    tvRightContent = PaceUtils.formatPaceString(info.avgPace.toFloat())
                }
                info.typeValue == SportConstants.SPORT_INDEX_07 -> {
                    ivLeftRes = ResourceUtil.getColorResIdFromAttr(this, R.attr.ic_distance)
                    ivRightRes = ResourceUtil.getColorResIdFromAttr(this, R.attr.ic_pace)
                    tvLeftContent = NumberUtils.formatKeepTwoNumber(info.totalMetres)
                    // Speed is kilometres divided by duration/3600, so the formula treats duration
                    // as seconds. For example, 15000 m over 1800 gives 15 / 0.5 = 30.0, shown as
                    // "30.0km/h".
                    tvRightContent = "${NumberUtils.formatKeepOneNumber(info.totalMetres / 1000f / (info.duration / 3600f))}km/h"
                }
                else -> {
                    ivLeftRes = ResourceUtil.getColorResIdFromAttr(this, R.attr.ic_cal)
                    ivRightRes = ResourceUtil.getColorResIdFromAttr(this, R.attr.ic_hr)
                    tvLeftContent = "${info.totalKcals}"
                    // As in the summary tiles, a heart rate of 0 shows as "---".
                    tvRightContent = if(info.avgHeartRate == 0) "---" else "${info.avgHeartRate}"
                    tvLeftUnit = "kcal"
                }
            }
            tvLeftTextUnit.text = tvLeftUnit
            ivLeft.setImageResource(ivLeftRes)
            ivRight.setImageResource(ivRightRes)
            tvLeftText.text = tvLeftContent
            tvRightText.text = tvRightContent
            findViewById<LinearLayout>(R.id.parent_movement_list).addView(view, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ))
            // A tap converts this sub-movement into a movement entity, using a yyyyMMddHHmmss
            // formatter and the cached user id, and opens the detail screen with it.
            view.setOnClickListener {
                val mSportCertifyMovementData2 = MovementEntityConverter.toMovementEntity(DateUtils.getFormater("yyyyMMddHHmmss"), UserCacheManager.getInstance().userId, info)
                SportDetailBaseActivity.show(this, mSportCertifyMovementData2)
            }
            
        }
    }
    
    /**
     * This runs when the map finishes its calculation. The loading view is marked finished, then
     * faded out over 150 ms.
     */
    override fun onCalEnd() {
        findViewById<LoadingView>(R.id.loadingView).notifyLoadFinished(true)
        val fadeAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        fadeAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }
            
            override fun onAnimationRepeat(animation: Animation?) {
            }
            
            override fun onAnimationEnd(animation: Animation?) {
                // The loading view is set to GONE only after the fade ends, so it no longer takes
                // space or covers the map.
                findViewById<LoadingView>(R.id.loadingView).visibility = View.GONE
                isMapLoaded = true
            }
        });
        
        fadeAnim.duration = 150;
        findViewById<LoadingView>(R.id.loadingView).startAnimation(fadeAnim);
    }

    override fun onCalFail() {
        // On failure the loading view stays visible and shows the no-GPS message, and isMapLoaded
        // stays false.
        findViewById<LoadingView>(R.id.loadingView).notifyLoadFinishedWithMessage(false, getString(R.string.com_no_gps_data));
    }
    
    override fun onDestroy() {
        curFragment = null
        // The shared selection is cleared only when the activity is really finishing. On
        // recreation, such as a configuration change, initView can still read the movement from
        // the holder.
        if (isFinishing) SportMovementHolder.selectedMovement = null
        super.onDestroy()
    }
}
