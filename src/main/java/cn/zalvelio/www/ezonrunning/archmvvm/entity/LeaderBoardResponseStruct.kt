/*
 * Wraps a leaderboard response together with a mutable type tag and a fixed position. The
 * companion holds string constants for classifying type, each equal to its own name, plus prefixes
 * for building limit conditions.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

import com.zalvelio.protocbuf.entity.EzonGroup

/**
 * 描述 排行榜数据结构
 *
 */
class LeaderBoardResponseStruct(var type:String,var leaderboardResponse:EzonGroup.LeaderboardResponse,val position:Int) {
    /**
     * These are plain vals rather than const, so Java callers reach them through getters on
     * Companion.
     */
    companion object{
        //对应type 数据分类
        val LB_Group_Week = "LB_Group_Week"//快跑会排行榜 周榜
        val LB_Group_Month = "LB_Group_Month"//快跑会排行榜 月榜
        val LB_Group_User_Week = "LB_Group_User_Week"//快跑会成员周榜
        val LB_Group_User_Month = "LB_Group_User_Month"//快跑会成员月榜
        val LB_Group_User_Vdot_Month = "LB_Group_User_Vdot_Month"//快跑会成员 vdot数据
        val LB_Group_User_Point_Month = "LB_Group_User_Point_Month"//快跑会成员 积分数据
        val LB_Training_Camp_User_Week = "LB_Training_Camp_User_Week"//训练营成员周榜数据
        val LB_Training_Camp_User_Month = "LB_Training_Camp_User_Month"//训练营成员月榜数据
        val LB_Training_Camp_User_Vdot_Month = "LB_Training_Camp_User_Vdot_Month"//训练营成员vdot数据
        val LB_EzonGroup_sign = "LB_EzonGroup_sign"//打卡榜
        val LIMIT_CONDITION_HOME_WEEK = ""//不需要填写字段
        val LIMIT_CONDITION_HOME_MONTH = ""//不需要填写字段
        /**
         * The id goes right after the trailing colon.
         */
        val LIMIT_CONDITION_EZON_GROUP = "ezon_group_id:"//需要添加快跑会id
        val LIMIT_CONDITION_TRAINING_CAMP= "training_camp_id:"//需要添加训练营id

    }
}
