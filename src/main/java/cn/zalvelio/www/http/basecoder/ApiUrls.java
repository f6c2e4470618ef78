/*
 * Supplies the server host names and IP addresses for the current build mode, builds the H5 page
 * addresses for the monthly and annual reports, and masks API paths in error text by swapping each
 * known path for a numbered tag. Each call chooses a host by asking LibApplication first whether
 * the build is in debug mode and only then whether it is the release environment. The static block
 * fills the path-to-number table once, when the class is first used, so tagErrorPath always sees
 * the full table.
 */
package cn.zalvelio.www.http.basecoder;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.EZLog;

import java.util.HashMap;
import java.util.Map;

public class ApiUrls {

    public static String urlPrefix = "";

    /**
     * Lookup from an exact API path string to its tag number; only the static block writes it and
     * only tagErrorPath reads it.
     */
    private static Map<String, Integer> pathCodes;


    /**
     * Picks the web host in three branches. Debug mode is checked first, so a debug build that
     * also reports the release environment still gets the debug host, and a build that is neither
     * gets the third host. The debug flag is logged on every call, including calls made from the
     * report URL builders.
     */
    public static String getDomainHost() {
        EZLog.d("HttpValueKey", "** tmp  getDominHostUrl isTestUrl: " + LibApplication.isDebugMode());
        if (LibApplication.isDebugMode()) {
            return "203.0.113.10";
        } else if (LibApplication.isReleaseEnv()) {
            return "hk.fitnessportal.example";
        } else {
            return "www.fitnessportal.example";
        }
    }

    /**
     * Returns a short tag in place of a known path, or the path unchanged. Matching is exact, so a
     * path with extra query text or a trailing slash is not masked. For example "/auth/token" maps
     * to 1 and yields "[ERR_1]", while "/auth/other" comes back as is. A null path finds no entry
     * in the HashMap and is returned as null.
     */
    public static String tagErrorPath(String path) {

        return pathCodes.get(path) != null ?
                "[ERR_" + pathCodes.get(path) + "]" :
                path;
    }

    /**
     * Follows the same debug-then-release branch order as getDomainHost but returns an IP address
     * for each mode, and it also logs the debug flag on each call.
     */
    public static String getIpHost() {
        EZLog.d("HttpValueKey", "** tmp  getIpHostUrl isTestUrl: " + LibApplication.isDebugMode());
        if (LibApplication.isDebugMode()) {
            return "203.0.113.10";
        } else if (LibApplication.isReleaseEnv()) {
            return "203.0.113.12";
        } else {
            return "203.0.113.13";
        }
    }

    /**
     * 获取月报的页面的H5的地址
     */
    public static String monthReportUrl(String userId, String startTime) {
        // This local urlPrefix hides the static field of the same name, which stays untouched.
        // Only debug builds go through getDomainHost; every other build, the release environment
        // included, gets the fixed www prefix.
        String urlPrefix = LibApplication.isDebugMode() ? "https://" + getDomainHost() + "/views/month_report?reviews_type=lab_month&userId=" :
                "https://www.fitnessportal.example/views/month_report?reviews_type=lab_month&userId=";

        // userId and startTime are appended as given with no URL encoding, so callers must pass
        // query-safe text; userId "42" and startTime "1600" end the address with
        // "userId=42&start_time=1600".
        return urlPrefix + userId + "&start_time=" + startTime;
    }

    /**
     * 获取年报的页面的H5的地址
     */
    public static String annualReportUrl(String userId, String year) {
        // Same host rule as monthReportUrl: debug builds ask getDomainHost, all others use the
        // fixed www prefix, and the local name again hides the static field.
        String urlPrefix = LibApplication.isDebugMode() ? "https://" + getDomainHost() + "/views/annual_report?userId=" :
                "https://www.fitnessportal.example/views/annual_report?userId=";
        // year follows "&year=" without encoding, so both arguments must already be query-safe;
        // userId "42" puts "userId=42" right after the page path.
        return urlPrefix + userId + "&year=" + year;
    }

    static {
        // API base address; built but not stored
        new StringBuilder().append("https://").append(LibApplication.isDebugMode() ? "203.0.113.10" : "203.0.113.11")
                .append(":8445/v3").toString();

        // Each put maps one exact path string to the number shown in its tag. A second put with
        // the same key would replace the first, because HashMap keeps one value per key.
        pathCodes = new HashMap<>();
        // Numbering starts at 0, so "/auth/code" is tagged "[ERR_0]".
        pathCodes.put("/auth/code", 0);
        pathCodes.put("/auth/token", 1);

        pathCodes.put("/user/get", 2);
        pathCodes.put("/user/updateSettings", 3);
        pathCodes.put("/user/update", 4);
        pathCodes.put("/user/updateLoc", 5);
        pathCodes.put("/user/uploadIcon", 6);
        pathCodes.put("/user/downloadIcon", 7);//获取用户头像

        // Binding, captcha and password paths take codes 8 to 13, continuing straight after the
        // user group.
        pathCodes.put("/bind/mobile", 8);//账号绑定手机号
        pathCodes.put("/bind/existMobile", 9);//是否存在该手机号
        pathCodes.put("/bind/platform", 10);//微信登录绑定订单
        pathCodes.put("/bind/verifyMobileCaptcha", 11);// 验证验证码是否错误
        pathCodes.put("/bind/sendMobileCaptcha", 12);
        pathCodes.put("/bind/changePwd", 13);//修改密码


        pathCodes.put("/sign/inMobile", 14);//手机号登录
        pathCodes.put("/sign/inPlatform", 15);// 微信登录
        pathCodes.put("/sign/out", 16);//登出


        // Movement upload, delete, list and download paths take codes 17 to 22.
        pathCodes.put("/movement/uploadMeta", 17);//上传运动概要
        pathCodes.put("/movement/data", 18);//上传运动GPS轨迹点
        pathCodes.put("/movement/delete", 19);//删除运动数据
        pathCodes.put("/movement/list", 20);//获取运动列表
        pathCodes.put("/movement/volume", 21);//获取单次运动数据
        pathCodes.put("/movement/downloadIcon", 22);//获取运动缩略图


        // Device paths are spread across the table: this group uses 23 to 31, while later device
        // paths such as "/device/pairCode" and "/device/reset" sit at 44 and 45.
        pathCodes.put("/device/unbind", 23);
        pathCodes.put("/device/bind", 24);//绑定设备
        pathCodes.put("/device/updateSettings", 25);//上传远程配置
        pathCodes.put("/device/upSetting", 26);//上传远程配置
        pathCodes.put("/device/settings", 27);//获取远程配置

        pathCodes.put("/device/list", 28);
        pathCodes.put("/device/typeList", 29);

        pathCodes.put("/device/ota", 30);//设备升级固件地址
        pathCodes.put("/device/typePic", 31);//设备图片

        pathCodes.put("/service/mqttServer", 32);//消息服务器地址

        pathCodes.put("/track/hrList", 33);//心率列表
        pathCodes.put("/track/stepList", 34);

        pathCodes.put("/wechat/sportCode", 35);

        pathCodes.put("/medal/list", 36);
        // This key ends in "?path=", so only a path string with exactly that text and nothing
        // after the equals sign is tagged; the bare "/user/medalsIcon" is not.
        pathCodes.put("/user/medalsIcon?path=", 37);

        //用户反馈
        pathCodes.put("/qa/userQuestion", 38);
        pathCodes.put("/qa/userReaded", 39);
        pathCodes.put("/qa/userQuestionList", 40);

        //获取獎牌的二維碼圖片
        pathCodes.put("/medal/shareLink", 41);

        //獲取分享鏈接的二維碼圖片
        pathCodes.put("/wechatshare/dataShareLink", 42);


        pathCodes.put("/qa/buyhrFrame", 43);


        pathCodes.put("/device/pairCode", 44);//获取匹配码

        pathCodes.put("/device/reset", 45);//重置后台设备

        pathCodes.put("/movement/compare", 46);
        pathCodes.put("/user/ezonhrquery", 47);//心率私人模式
        pathCodes.put("/user/activities", 48);//手机模式

        pathCodes.put("/movement/getAlgorithmVersion", 49);//获取运动算法版本

        pathCodes.put("/stepsHrs/trackHrsLocalSync", 50);//同步全局心率
        pathCodes.put("/stepsHrs/trackStepsLocalSync", 51);//同步全局步频


        pathCodes.put("/fromRuning/saveRunning", 52);//fromRuning


        pathCodes.put("/movement/getRecoveryTime", 53);//恢复状态
        pathCodes.put("/movement/getRunningFitDistance", 54);//跑力值
        pathCodes.put("/commonCtl/UploadExceptionLog", 55);//上传异常数据
        pathCodes.put("/goMore/initWorkout", 56);//浮窗
        pathCodes.put("/movement/getGoMoreData", 57);//跑力值
        pathCodes.put("/pay/goods", 58);// 会员服务类型
        pathCodes.put("/pay/order", 59);// 获取订单号
        pathCodes.put("/pay/check", 60);// 校验订单号
        pathCodes.put("/pay/orderQuery", 61);// 订单状态查询
        pathCodes.put("/movement/dayIndicator", 62);// 柱状图
        pathCodes.put("/user/totalIndicator", 63);// 折线图
        pathCodes.put("/pay/getFreeVip", 64);// 获取免费体验会员
        pathCodes.put("/user/adpush", 65);
        pathCodes.put("/training/trainingPlanList", 66);
        pathCodes.put("/training/userTrainingPlanHistoryList", 67);
        pathCodes.put("/training/userTrainingPlanCurrent", 68);
        pathCodes.put("/training/trainingMissionList", 69);
        pathCodes.put("/training/userTrainingPlanSelect", 70);
        pathCodes.put("/training/userTrainingPlanClose", 71);
        pathCodes.put("/training/userTrainingMissionEdit", 72);
        pathCodes.put("/device/updateDeviceName", 73);// 设置设备昵称
        pathCodes.put("/training/userTrainPlanLatestStatus", 74);
        pathCodes.put("/training/userTrainingPlanHistoryMission", 75);

        pathCodes.put("/ezonGroup/ezonGroupDetailMulti", 76);// 获取异帆群详情
        pathCodes.put("/ezonGroup/leaderboard", 77);// 获取异帆群排行榜
        pathCodes.put("/ezonGroup/ezonGroupPendList", 78);

        pathCodes.put("/ezonGroup/ezonGroupMemberStatus", 79);// 获取用户在异帆群中状态
        pathCodes.put("/ezonGroup/ezonGroupMemberManagers", 80);
        pathCodes.put("/ezonGroup/ezonGroupExit", 81);// 退出群主


        pathCodes.put("/ezonGroup/ezonGroupApplyMulti", 82);// 申请入群
        pathCodes.put("/race/raceDetail", 83);// 获取路跑详情
        pathCodes.put("/ezonGroup/ezonGroupCancelApply", 84);// 取消申请入群，变为退出群
        pathCodes.put("/race/raceDetailCreateOrUpdate", 85);// 更新路跑参数

        pathCodes.put("/ezonGroup/ezonGroupMineList", 86);// 获取用户所有群
        pathCodes.put("/tank/tankFightMsg", 87);


        pathCodes.put("/msg/msgExistUnread", 88);
        pathCodes.put("/msg/msgNewestList", 89);
        pathCodes.put("/training/getUserTrainPlanProcess", 90);// 获取当前计划完成度

        pathCodes.put("/race/raceList", 91);// 获取路跑列表
        pathCodes.put("/race/regRace", 92);// 路跑报名
        pathCodes.put("/race/rankList", 92);// 路跑排名列表
        pathCodes.put("/commonCtl/ezonSpeakList", 93);
        pathCodes.put("/commonCtl/recommendEzonSpeak", 94);


        pathCodes.put("/user/userBestPerformance", 91);// 个人最好成绩
        pathCodes.put("/medal/getLastMedalList", 92);// 最新勋章列表
        pathCodes.put("/commonCtl/getHorseVoicesNameList", 93);

        // Like the medal icon entry, this key includes "?path=", so a download path with a file
        // name appended after it does not match and passes through unmasked.
        pathCodes.put("/commonCtl/downFile?path=", 94);

        pathCodes.put("/race/getRaceCalenderYM", 95);// 获取路跑列表 按月
        pathCodes.put("/race/getRaceCalenderList", 96);// 获取路跑列表 按天
        pathCodes.put("/race/getRaceCalenderDetail", 97);// 获取路跑项目详情
        pathCodes.put("/race/getRCItemRank", 98);// 获取路跑项目排名
        pathCodes.put("/race/getMovementGps", 99);// 获取某条运动 + 配速列表


        // From here on each path takes the next number, one per put, up to 164 at the end of the
        // block.
        pathCodes.put("/report/syncLog", 100);// 上传手机sdk 后台api 日志
        pathCodes.put("/training/getPlanConfigInfo", 101);// 获取训练计划配置文件
        pathCodes.put("/training/userTrainingPlanCustomSelect", 102);// 创建 自定义训练计划
        pathCodes.put("/training/editPreTP", 103);// 编辑历史训练计划
        pathCodes.put("/race/postThought", 104);// 赛前编辑
        pathCodes.put("/race/getRunnerMienList", 105);// 赛后列表
        pathCodes.put("/race/getRunnerMienDetail", 106);// 赛后列表 详情
        pathCodes.put("/ezonGroup/ezonGroupCreateOrUpdateMulti", 107);// 编辑 异帆群
        pathCodes.put("/ezonGroup/getEzonGroupHomePage", 108);// 异帆群 主页
        pathCodes.put("/race/getRunnerMienGpsLocation", 109);// 跑者姿态 gps坐标


        pathCodes.put("/stepsHrs/phoneStep", 110);// 手机模式步频上传
        pathCodes.put("/track/phoneStepList", 111);// 手机模式步频下载
        pathCodes.put("/race/updateRunnerMien", 112);// 修改跑步姿态

        pathCodes.put("/race/updateThumb", 113);// 点赞

        pathCodes.put("/ezonGroup/searchEzonGroup", 114);
        pathCodes.put("/ezonGroup/getRecommendEzonGroup", 115);
        pathCodes.put("/ezonGroup/updateRole", 116);// 修改异帆成员角色
        pathCodes.put("/user/upushDeviceToken", 117);
        pathCodes.put("/training/getRecommendTrainPlan", 118);// 推荐计划
        pathCodes.put("/race/getPraiseList", 119);
        pathCodes.put("/race/thankToThumbUp", 120);// 感谢点赞

        pathCodes.put("/tank/getMyEzonGrowthValueSummary", 121);// 成长值
        pathCodes.put("/tank/getMyEzonGrowthValueDetails", 122);
        pathCodes.put("/tank/gainGrowthValue", 123);// 领取

        pathCodes.put("/trainingCamp/getTrainingCampSummaryListByTypeIdMulti", 124);// 营地

        pathCodes.put("/trainingCamp/trainingCampCreateOrUpdate", 125);// 创建营地接口
        pathCodes.put("/trainingCamp/getTrainingCampDetailMulti", 126);// 营地信息
        pathCodes.put("/training/getSingleTrainingPlan", 127);
        pathCodes.put("/trainingCamp/joinTrainingCampMulti", 128);// 添加营地成员多功能
        pathCodes.put("/trainingCamp/exitTrainingCamp", 129);// 退出营地成员

        pathCodes.put("/trainingCamp/getTrainingCampMembersList", 130);


        pathCodes.put("/race/operateUserComment", 131);

        pathCodes.put("/race/getUserCommentList", 132);
        pathCodes.put("/race/updateUserComment", 133);// 修改赛评
        pathCodes.put("/user/getUserInfoByUserId", 134);
        pathCodes.put("/device/getDeviceDialResourceList", 135);// 获取自定义表盘列表
        pathCodes.put("/device/updateDeviceCustomDialConfig", 136);// 增加自定义表盘配置信息
        pathCodes.put("/device/chooseDeviceDial", 137);// 使用自定义表盘
        pathCodes.put("/commonCtl/UploadDeviceLog", 138);
        pathCodes.put("/bfs/uploadBfsInfo", 139);
        pathCodes.put("/bfs/lastBfsInfo", 140);
        pathCodes.put("/bfs/periodBfsInfo", 141);
        pathCodes.put("/bfs/deleteWeightDatas", 142);
        pathCodes.put("/bfs/updateTargetWeight", 143);
        pathCodes.put("/device/bindOldRunnerKitDeviceByUuid", 144);
        pathCodes.put("/track/syncSleep", 145);
        pathCodes.put("/track/sleepList", 146);
        pathCodes.put("/ezonGroup/updateEzonGroupSignSettingInfo", 147);
        pathCodes.put("/ezonGroup/insertEzonGroupSignToUserSignMulti", 148);
        pathCodes.put("/ezonZLD/readMessage", 149);
        pathCodes.put("/user/closeUser", 150);
        pathCodes.put("/invitation/getHomepageInvitationInfo", 151);
        pathCodes.put("/invitation/updateIsAgreeInvitation", 152);
        pathCodes.put("/chatRoom/getOursChatRoomIdList", 153);
        pathCodes.put("/invitation/getChatRoomInvitationInfo", 154);
        pathCodes.put("/invitation/updateInviteeIsAgreeInvitation", 155);
        pathCodes.put("/invitation/getMyInvitationList", 156);
        pathCodes.put("/invitation/getTheLastSevenDaysAvailable", 157);
        pathCodes.put("/invitation/insertInvitationInfo", 158);
        pathCodes.put("/movement/getCompoundMovementList", 159);
        pathCodes.put("/movement/getCompoundMovementDetail", 160);
        pathCodes.put("/commonCtl/checkNeedUploadExceptionLog", 161);
        pathCodes.put("/commonCtl/UploadExceptionZipLog", 162);
        pathCodes.put("/msg/pinkDailyRemind", 163);
        // Last and highest code. A path added after it with the next number, 165, continues the
        // run, and tagErrorPath only masks paths that are listed here.
        pathCodes.put("/movement/getUserTodayKcalsListWithinTimeRange", 164);


    }
}
