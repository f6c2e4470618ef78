/*
 * Defines the integer command ids, 1 through 9, that PreloadFactoryImpl.onCreate switches on to
 * choose which repository load to start.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.preload

/**
 * Each id is a distinct compile-time constant. A new id has no effect until onCreate gets a
 * matching branch, because unmatched ids fall to its else branch and return null.
 */
object PreloadCmd {

    /**
     * 预加载成长值简要
     */
    const val PRE_LOADER_GROWTH_SUMMARY = 1

    /**
     * 预加载成长值详情
     */
    const val PRE_LOADER_GROWTH_DETAILS = 2

    /**
     * 预加载训练计划
     */
    const val PRE_LOADER_USER_TRAINING_PLAN_CURRENT = 3

    /**
     * 预加载推荐计划
     */
    const val PRE_LOADER_RECOMMEND_CUSTOM = 4

    /**
     * 预加载帖子详情
     */
    const val PRE_LOADER_POST_DETAIL = 5

    /**
     * 预加载训练营
     */
    const val PRE_LOADER_TRAINING_CAMP_LIST = 6

    /**
     * 预加载训练营详情
     */
    const val PRE_LOADER_TRAINING_CAMP_DETAIL = 7

    /**
     * 预加载训练营成员
     */
    const val PRE_LOADER_TRAINING_CAMP_MEMBER = 8

    /**
     * 预加载推荐训练营
     */
    const val PRE_LOADER_RECOMMEND_TRAINING_CAMP_LIST = 9

}
