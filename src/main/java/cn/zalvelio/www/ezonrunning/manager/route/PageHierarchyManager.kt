/*
 * Keeps one process-wide map of home hierarchy entries keyed by name. addHierarchy stores an
 * entry, posts it on the page-switch channel and then calls finishOthersExcept with the welcome
 * activity class. getHierarchyData reads an entry back and can remove it when its depth is within
 * a limit.
 */
package cn.zalvelio.www.ezonrunning.manager.route

import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication
import com.cyrorio.lib.base.app.ActivityStack
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.utils.EZLog

/**
 * 首页层级管理类
 */
class PageHierarchyManager private constructor() {
    /**
     * A later entry with the same name key replaces the earlier one.
     */
    private val hierarchyMap = mutableMapOf<String, HomeHierarchyData>()

    companion object {
        @JvmStatic
        val Instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PageHierarchyManager() }
    }


    fun addHierarchy(data: HomeHierarchyData) {
        hierarchyMap[data.getNameKey()] = data
        val bus = LiveDataEventBus.instance
            .getTypedChannel(
                "MainActivityPageSwitchEventChannel",
                LiveDataEventData::class.java
            )
        bus.post(LiveDataEventData("EVENT_BUS_KEY_HOME_HIERARCHY", data))

        ActivityStack.getInstance()
            .finishOthersExcept(AbsRunningApplication.getInstance().getWelcomeActivityClass())
    }


    /**
     * 获取那个页面的层级
     * @param name 页面key
     * @param limitLevel 当层级小于等于多少的时候清除
     * @param clear 根据上面的参数，小于等于它的时候，清除elm
     */
    @JvmOverloads
    fun getHierarchyData(
        name: String,
        limitLevel: Int = 1,
        clear: Boolean = false
    ): HomeHierarchyData? {
        // level counts how many of the three levels are set; e.g. levelTop 2, levelSec 0,
        // levelThird -1 gives 2, so with the default limitLevel 1 the entry is kept even when
        // clear is true.
        var level = 0
        val data = hierarchyMap[name]
        data?.run {
//			首页第一层
            level = if (getLevelTop() >= 0) {
                level + 1
            } else {
                level
            }
//			二级
            level = if (getLevelSec() >= 0) {
                level + 1
            } else {
                level
            }
//			三级
            level = if (getLevelThird() >= 0) {
                level + 1
            } else {
                level
            }
            if (level <= limitLevel && clear) {
                EZLog.d("getHomeHierarchyData 移除  " + this)
                removeHierarchy(getNameKey())
            }
        }
        // The entry is returned even when it was just removed; an unknown name returns null and
        // removes nothing.
        return data
    }

    fun removeHierarchy(name: String) {
        hierarchyMap.remove(name)
    }

}
