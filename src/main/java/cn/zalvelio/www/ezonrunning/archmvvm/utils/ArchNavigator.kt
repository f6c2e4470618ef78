/*
 * Maps integer event codes received through EventListener to screen launches, so callers can
 * navigate without referencing the target activities. Codes 0 to 17 each open one fixed page, some
 * with a sub-page constant or an item id. Code 18 builds a menses-reminder setting from values
 * stored on the phone and picks the reminder fragment by whether a menstrual time is already
 * saved. Any code outside 0 to 18 does nothing.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.utils

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import cn.zalvelio.www.http.UserCacheManager
import cn.zalvelio.www.ezonrunning.archmvvm.ui.LandscapeStepHrDataActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun.AgreeRunnerListActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonsys.EzonSystemAxisActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.AllSportDataFragment
import cn.zalvelio.www.ezonrunning.archmvvm.ui.sleep.SleepViewActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingDirectActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingHistoryActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.training.TrainingRecommendListActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip.UserVipActivity
import cn.zalvelio.www.ezonrunning.archmvvm.widget.EventListener
import cn.zalvelio.www.ezonrunning.ui.LoginActivity
import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.sportwatch.ble.entity.MensesInfo
import com.google.gson.Gson
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.utils.SPUtils

class ArchNavigator : EventListener {

    /**
     * Only code 17 reads the any argument; every other code ignores it.
     */
    override fun onEvent(context: Context, eventType: Int, any : Any?){
        when(eventType) {
            0 -> {
                LoginActivity.startAsGuest(context)
            }
            1 -> {
                UserVipActivity.show(context)
            }
            2 -> {
                TrainingRecommendListActivity.show(context)
            }
            3 -> {
                EzonSystemAxisActivity.show(context, EzonSystemAxisActivity.ID_ITEM_RUSUAN)
            }
            4 -> {
                AllSportDataFragment.show(context, AllSportDataFragment.SUB_PAGE_ALL)
            }
            5 -> {
                AllSportDataFragment.show(context, AllSportDataFragment.SUB_PAGE_OUTDOOR)
            }
            6 -> {
                AllSportDataFragment.show(context, AllSportDataFragment.SUB_PAGE_INDOOR)
            }
            7 -> {
                AllSportDataFragment.show(context, AllSportDataFragment.SUB_PAGE_RIDE)
            }
            8 -> {
                EzonSystemAxisActivity.show(context, EzonSystemAxisActivity.ID_ITEM_RUN_START)
            }
            9 -> {
                TrainingDirectActivity.show(context)
            }
            10 -> {
                // Codes 10, 11, 12 and 14 pass raw item ids to the axis page rather than named
                // constants, so these numbers must match the ids that page expects.
                EzonSystemAxisActivity.show(context, 30)
            }
            11 -> {
                EzonSystemAxisActivity.show(context, 110)
            }
            12 -> {
                EzonSystemAxisActivity.show(context, 50)
            }
            13 -> {
                TrainingHistoryActivity.show(context)
            }
            14 -> {
                EzonSystemAxisActivity.show(context, 40)
            }
            15 -> {
                AgreeRunnerListActivity.show(context)
            }
            16 -> {
                SleepViewActivity.show(context)
            }
            17 -> {
                // Calling toString on a null payload yields the text "null" rather than throwing,
                // so the page receives that string.
                LandscapeStepHrDataActivity.show(context, false, false, false, any.toString())
            }
            18 -> {
                val user = UserCacheManager.getInstance()
                // The stored menses value is looked up by the current user id and wrapped in a
                // SettingCell of type SCT_MensesRemind, which is passed to the fragment under
                // REQUEST_CELL.
                val menses = SPUtils.getPhoneMenses(user.userId)
                val setting = Device.SettingCell.newBuilder()
                    .setType(Device.SettingCellType.SCT_MensesRemind)
                    .setValue(Device.SettingCellValue.newBuilder().setValue(menses)).build()
                // The JSON is read back out of the cell just built. If parsing yields null, or
                // menstrual_time is empty, the initial reminder setup fragment opens; otherwise
                // the menses info fragment opens.
                val mensesInfo = Gson().fromJson(setting.value.value, MensesInfo::class.java)
                /**
                 * 生理期提醒分有启动状态和未启动状态。
                 * 分别点击之后默认跳转生理期状态
                 */
                val bundle = Bundle().apply {
                    putSerializable("REQUEST_CELL",setting)
                    // A device id of 0 goes along with the cell, since this setting is built from
                    // phone storage and not read from a device.
                    putLong("DEVICE_ID", 0)
                }
                FragmentLoaderActivity.show(
                    context,
                    if (mensesInfo != null && !TextUtils.isEmpty(mensesInfo.menstrual_time)) 
                        "FRAGMENT_MEMSES_INFO" 
                    else 
                        "FRAGMENT_MENSES_REMINDER_INIT", 
                    bundle)
            }
        }
    }
}
