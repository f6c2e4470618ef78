package cn.zalvelio.www.http

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.database.entity.WeightEntity
import cn.zalvelio.www.http.basecoder.ApiUrls
import cn.zalvelio.www.http.entity.DeviceVersionInfo
import cn.zalvelio.www.http.ext.DialListCoder
import cn.zalvelio.www.http.ext.Fit829Dial
import cn.zalvelio.www.http.ext.MiniAppInfo
import cn.zalvelio.www.http.ext.MiniAppInfoCoder
import cn.zalvelio.www.http.request.agps.GetAGPSFileInfoCoder
import cn.zalvelio.www.http.request.auth.GetTokenCoder
import cn.zalvelio.www.http.request.bind.BindMobileCoder
import cn.zalvelio.www.http.request.bind.BindPlatformCoder
import cn.zalvelio.www.http.request.bind.ChangeMobileCoder
import cn.zalvelio.www.http.request.bind.ChangePwdCoder
import cn.zalvelio.www.http.request.bind.DeleteAccountCoder
import cn.zalvelio.www.http.request.bind.ExistMobileCoder
import cn.zalvelio.www.http.request.bind.SendMobileCaptchaCoder
import cn.zalvelio.www.http.request.bind.UnBindPlatformCoder
import cn.zalvelio.www.http.request.bind.VerifyMobileCaptchaCoder
import cn.zalvelio.www.http.request.course.EZONSpeakListCoder
import cn.zalvelio.www.http.request.course.RecommendEzonSpeakCoder
import cn.zalvelio.www.http.request.device.BindDeviceCoder
import cn.zalvelio.www.http.request.device.ChooseDeviceDialCoder
import cn.zalvelio.www.http.request.device.DeviceDialResourceListCoder
import cn.zalvelio.www.http.request.watch.WatchFaceLstCoder
import cn.zalvelio.www.http.request.device.DeviceListCoder
import cn.zalvelio.www.http.request.device.DeviceNameUpdateCoder
import cn.zalvelio.www.http.request.device.DeviceSettingCoder
import cn.zalvelio.www.http.request.device.DeviceTypeListCoder
import cn.zalvelio.www.http.request.device.DeviceUpsettingCoder
import cn.zalvelio.www.http.request.device.GetOTAFileCoder
import cn.zalvelio.www.http.request.device.UnBindDeviceCoder
import cn.zalvelio.www.http.request.device.UpdateDeviceCustomDialConfigCoder
import cn.zalvelio.www.http.request.ezongroup.EzonGroupApplyCoder
import cn.zalvelio.www.http.request.ezongroup.EzonGroupCancelApplyCoder
import cn.zalvelio.www.http.request.ezongroup.EzonGroupCreateOrUpdateCoder
import cn.zalvelio.www.http.request.ezongroup.EzonGroupDetailCoder
import cn.zalvelio.www.http.request.ezongroup.EzonGroupExitCoder
import cn.zalvelio.www.http.request.ezongroup.EzonGroupHomePageCoder
import cn.zalvelio.www.http.request.ezongroup.EzonGroupMemberStatusCoder
import cn.zalvelio.www.http.request.ezongroup.EzonGroupMembersListCoder
import cn.zalvelio.www.http.request.ezongroup.EzonGroupMineCoder
import cn.zalvelio.www.http.request.ezongroup.EzonGroupPendingListCoder
import cn.zalvelio.www.http.request.ezongroup.EzonGroupRoleUpdateCoder
import cn.zalvelio.www.http.request.ezongroup.EzonGroupSearchCoder
import cn.zalvelio.www.http.request.ezongroup.EzonTeamRecommandCoder
import cn.zalvelio.www.http.request.ezongroup.ExitTrainingCampCoder
import cn.zalvelio.www.http.request.ezongroup.InsertEzonGroupSignCoder
import cn.zalvelio.www.http.request.ezongroup.JoinTrainingCampCoder
import cn.zalvelio.www.http.request.ezongroup.LeaderboardCoder
import cn.zalvelio.www.http.request.ezongroup.TrainingCampCreateOrUpdateCoder
import cn.zalvelio.www.http.request.ezongroup.TrainingCampDetailCoder
import cn.zalvelio.www.http.request.ezongroup.TrainingCampExitCoder
import cn.zalvelio.www.http.request.ezongroup.TrainingCampMembersCoder
import cn.zalvelio.www.http.request.ezongroup.TrainingCampSummaryListCoder
import cn.zalvelio.www.http.request.ezongroup.UpdateEzonGroupSignSettingCoder
import cn.zalvelio.www.http.request.grow.GainGrowthValueCoder
import cn.zalvelio.www.http.request.grow.GrowthValueDetailsCoder
import cn.zalvelio.www.http.request.grow.MyGrowPointCoder
import cn.zalvelio.www.http.request.indicator.DayIndicatorCoder
import cn.zalvelio.www.http.request.indicator.TotalIndicatorCoder
import cn.zalvelio.www.http.request.log.DeviceExceptionLogUploadCoder
import cn.zalvelio.www.http.request.log.ZipLogUploadCoder
import cn.zalvelio.www.http.request.movement.CompoundMovementDetailCoder
import cn.zalvelio.www.http.request.movement.GetAlgorithmVersionCoder
import cn.zalvelio.www.http.request.movement.MovementCompareCoder
import cn.zalvelio.www.http.request.movement.MovementCompoundListCoder
import cn.zalvelio.www.http.request.movement.MovementDataCoder
import cn.zalvelio.www.http.request.movement.MovementDeleteCoder
import cn.zalvelio.www.http.request.movement.MovementListCoder
import cn.zalvelio.www.http.request.movement.MovementVolumeCoder
import cn.zalvelio.www.http.request.movement.UploadMovmentMeteCoder
import cn.zalvelio.www.http.request.notification.MsgExistUnreadCoder
import cn.zalvelio.www.http.request.notification.MsgNewestCoder
import cn.zalvelio.www.http.request.notification.ReadMessageCoder
import cn.zalvelio.www.http.request.question.UserQuestionCoder
import cn.zalvelio.www.http.request.question.UserQuestionListCoder
import cn.zalvelio.www.http.request.question.UserReadedCoder
import cn.zalvelio.www.http.request.race.GetMovementGpsCoder
import cn.zalvelio.www.http.request.race.GetMyInvitationListCoder
import cn.zalvelio.www.http.request.race.GetRaceCalenderDetailCoder
import cn.zalvelio.www.http.request.race.GetRunnerMienDetailCoder
import cn.zalvelio.www.http.request.race.GetRunnerMienGpsLocationCoder
import cn.zalvelio.www.http.request.race.GetRunnerMienListCoder
import cn.zalvelio.www.http.request.race.GetUserCommentListCoder
import cn.zalvelio.www.http.request.race.MarathonCalendarDatesCoder
import cn.zalvelio.www.http.request.race.OperateUserCommentCoder
import cn.zalvelio.www.http.request.race.PostThoughtCoder
import cn.zalvelio.www.http.request.race.RaceCalenderItemCoder
import cn.zalvelio.www.http.request.race.RaceCalenderListCoder
import cn.zalvelio.www.http.request.race.RaceDetailCoder
import cn.zalvelio.www.http.request.race.RaceDetailCreateOrUpdateCoder
import cn.zalvelio.www.http.request.race.RaceListCoder
import cn.zalvelio.www.http.request.race.RankingListCoder
import cn.zalvelio.www.http.request.race.RegRaceCoder
import cn.zalvelio.www.http.request.race.RegRaceMemberListCoder
import cn.zalvelio.www.http.request.race.ThankToThumbUpCoder
import cn.zalvelio.www.http.request.race.ThoughtPraiseListCoder
import cn.zalvelio.www.http.request.race.UpdateRunnerMienCoder
import cn.zalvelio.www.http.request.race.UpdateThumbCoder
import cn.zalvelio.www.http.request.race.UpdateUserCommentCoder
import cn.zalvelio.www.http.request.share.GetE7HrCoder
import cn.zalvelio.www.http.request.share.ShareMedalInfoCoder
import cn.zalvelio.www.http.request.share.ShareSportInfoCoder
import cn.zalvelio.www.http.request.sign.SignMobileCoder
import cn.zalvelio.www.http.request.sign.SignOutCoder
import cn.zalvelio.www.http.request.sign.SignPlatformCoder
import cn.zalvelio.www.http.request.sleep.SleepListCoder
import cn.zalvelio.www.http.request.sleep.UploadSleepListCoder
import cn.zalvelio.www.http.request.track.DownloadOxygenBPListCoder
import cn.zalvelio.www.http.request.track.DownloadPhoneStepListCoder
import cn.zalvelio.www.http.request.track.HrListCoder
import cn.zalvelio.www.http.request.track.StepListCoder
import cn.zalvelio.www.http.request.track.UploadHrListCoder
import cn.zalvelio.www.http.request.track.UploadOxygenBPListCoder
import cn.zalvelio.www.http.request.track.UploadPhoneStepListCoder
import cn.zalvelio.www.http.request.track.UploadStepListCoder
import cn.zalvelio.www.http.request.track.UserTodayKcalsListCoder
import cn.zalvelio.www.http.request.training.EditPreTpCoder
import cn.zalvelio.www.http.request.training.PreTpSelectCoder
import cn.zalvelio.www.http.request.training.RecommendTrainingPlanCoder
import cn.zalvelio.www.http.request.training.TrainingMissionListCoder
import cn.zalvelio.www.http.request.training.TrainingPlanHistoryListCoder
import cn.zalvelio.www.http.request.training.TrainingPlanListCoder
import cn.zalvelio.www.http.request.training.TrainingPlanProcessCoder
import cn.zalvelio.www.http.request.training.UserPreTrainingPlan
import cn.zalvelio.www.http.request.training.UserTrainingPlanCloseCoder
import cn.zalvelio.www.http.request.training.UserTrainingPlanCurrentCoder
import cn.zalvelio.www.http.request.training.UserTrainingPlanEditCoder
import cn.zalvelio.www.http.request.training.UserTrainingPlanHistoryMissionCoder
import cn.zalvelio.www.http.request.training.UserTrainingPlanSelectCoder
import cn.zalvelio.www.http.request.user.AdPushCoder
import cn.zalvelio.www.http.request.user.CheckNeedUploadLogCoder
import cn.zalvelio.www.http.request.user.FindRunnerInviteCoder
import cn.zalvelio.www.http.request.user.GetRecoveryTimeCoder
import cn.zalvelio.www.http.request.user.GetRunningDistanceCoder
import cn.zalvelio.www.http.request.user.LastMedalListCoder
import cn.zalvelio.www.http.request.user.MedalListCoder
import cn.zalvelio.www.http.request.user.PinkDailyRemindCoder
import cn.zalvelio.www.http.request.user.UpdateIsAgreeInvitationCoder
import cn.zalvelio.www.http.request.user.UpdateLocCoder
import cn.zalvelio.www.http.request.user.UpdateUserCoder
import cn.zalvelio.www.http.request.user.UpdateUserSettingCoder
import cn.zalvelio.www.http.request.user.UploadUserPhotoCoder
import cn.zalvelio.www.http.request.user.UpushDeviceTokenCoder
import cn.zalvelio.www.http.request.user.UserBestPerformanceCoder
import cn.zalvelio.www.http.request.user.UserGetCoder
import cn.zalvelio.www.http.request.user.UserInfoByIdCoder
import cn.zalvelio.www.http.request.vip.FreeVipCoder
import cn.zalvelio.www.http.request.vip.GoodsCoder
import cn.zalvelio.www.http.request.vip.PayCheckCoder
import cn.zalvelio.www.http.request.vip.WeChatOrderQueryCoder
import cn.zalvelio.www.http.request.common.HorseVoicesNameCoder
import cn.zalvelio.www.http.request.common.SyncLogCoder
import cn.zalvelio.www.http.request.download.FileDownloadCoder
import cn.zalvelio.www.http.request.download.FileSaveCoder
import cn.zalvelio.www.http.request.bodyfat.DeleteWeightDatasCoder
import cn.zalvelio.www.http.request.bodyfat.PeriodBfsInfoCoder
import cn.zalvelio.www.http.request.bodyfat.UpdateTargetWeightCoder
import cn.zalvelio.www.http.request.bodyfat.UploadBfsInfoCoder
import cn.zalvelio.www.http.request.chatroom.GetChatRoomInvitationInfoCoder
import cn.zalvelio.www.http.request.chatroom.GetOursChatRoomIdListCoder
import cn.zalvelio.www.http.request.chatroom.GetTheLastSevenDaysAvailableCoder
import cn.zalvelio.www.http.request.chatroom.InsertInvitationInfoCoder
import cn.zalvelio.www.http.request.chatroom.UpdateInviteeIsAgreeInvitationCoder

import com.zalvelio.protocbuf.entity.AgpsLocalSync
import com.zalvelio.protocbuf.entity.Bfs
import com.zalvelio.protocbuf.entity.Bind
import com.zalvelio.protocbuf.entity.ChatRoom
import com.zalvelio.protocbuf.entity.Comment
import com.zalvelio.protocbuf.entity.Common
import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.protocbuf.entity.EnumerationFile
import com.zalvelio.protocbuf.entity.EzonGroup
import com.zalvelio.protocbuf.entity.EzonMsg
import com.zalvelio.protocbuf.entity.EzonSpeak
import com.zalvelio.protocbuf.entity.EzonZld
import com.zalvelio.protocbuf.entity.Ezonhr
import com.zalvelio.protocbuf.entity.Invitation
import com.zalvelio.protocbuf.entity.Medal
import com.zalvelio.protocbuf.entity.Movement
import com.zalvelio.protocbuf.entity.Pay
import com.zalvelio.protocbuf.entity.Race
import com.zalvelio.protocbuf.entity.Sign
import com.zalvelio.protocbuf.entity.SleepOuterClass
import com.zalvelio.protocbuf.entity.StepHr
import com.zalvelio.protocbuf.entity.SyncLogOuterClass
import com.zalvelio.protocbuf.entity.TrackStepHr
import com.zalvelio.protocbuf.entity.TrainingCamp
import com.zalvelio.protocbuf.entity.Trainingplan
import com.zalvelio.protocbuf.entity.User
import com.zalvelio.protocbuf.entity.UserPointOuterClass
import com.zalvelio.protocbuf.entity.Version
import com.zalvelio.protocbuf.entity.WechatShare
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.cyrorio.lib.base.common.ThreadPoolManager
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.ResourceUtil

import java.io.File

import kotlin.jvm.JvmStatic

/**
 * 封装Http的API
 */
object EzonHttpApi {

    /***
     * 是否验证了用户名
     */
    @JvmStatic
    fun verifyRealName(context: Context, deviceId: Long, realName: String, resultCallback: ResultCallback<Boolean>?) {
        // The callback is attached before start() so that a result arriving right away still
        // reaches it. A null callback makes the request fire and forget.
        ChooseDeviceDialCoder.create(context, deviceId, realName).apply {
            setCallback(resultCallback)
            start()
        }
    }

    /***
     * 下载OTA升级文件
     */
    @JvmStatic
    fun downloadOtaFile(context: Context, savePath: String, dTypeId: Int, callback: ResultCallback<String>) {
        // The device type id is sent as its decimal string form. For example, 5 becomes "5", and
        // savePath is the place where the coder stores the file.
        GetOTAFileCoder.create(context, dTypeId.toString(), savePath).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 更新被邀请人是否同意邀请
     */
    @JvmStatic
    fun updateFlag(context: Context, invitationId: Long, isAgree: Boolean, callback: ResultCallback<Boolean>) {
        UpdateInviteeIsAgreeInvitationCoder.create(context, invitationId, isAgree)
                .apply {
                    setCallback(callback)
                    start()
                }
    }

    /***
     * 加入训练营
     */
    @JvmStatic
    fun joinTrainingCamp(context: Context, id: Long, callback: ResultCallback<TrainingCamp.JoinTrainingCampResponse>?) {
        JoinTrainingCampCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 退出训练营
     */
    @JvmStatic
    fun exitTrainingCamp(context: Context, id: Long, callback: ResultCallback<TrainingCamp.ExitTrainingCampResponse>?) {
        ExitTrainingCampCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 分享徽章成就
     */
    @JvmStatic
    fun shareMedalInfo(context: Context, movementId: Long, callback: ResultCallback<Medal.MedalShareResponse>) {
        ShareMedalInfoCoder.create(context, movementId).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取本人本日累积消耗曲线
     *
     * @param context
     * @param request 时间段的请求类
     * @param callback 回调
     *
     */
    @JvmStatic
    fun getTodayKcalsWithinTimeRange(context: Context, request: Movement.GetUserTodayKcalsListWithinTimeRangeRequest, callback: ResultCallback<Movement.GetUserTodayKcalsListWithinTimeRangeResponse>) {
        UserTodayKcalsListCoder.create(context, request).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取最后获得的徽章
     * @param context Context
     * @param callback 回调
     *
     */
    @JvmStatic
    fun getLastMedalList(context: Context, size: Long, callback: ResultCallback<Medal.GetLastMedalListResponse>) {
        LastMedalListCoder.create(context, size).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 根据运动编号获得分享微信的数据
     * @param context Context
     * @param callback 回调
     *
     */
    @JvmStatic
    fun shareSportInfo(context: Context, movementId: Long, callback: ResultCallback<WechatShare.WechatShareResponse>) {
        ShareSportInfoCoder.create(context, movementId).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 下载手机的步数
     * @param context Context
     * @param callback 回调
     *
     */
    @JvmStatic
    fun downloadPhoneStepList(context: Context, callback: ResultCallback<StepHr.PhoneStepDayListResponse>) {
        DownloadPhoneStepListCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 查询排行榜
     * @param context Context
     * @param request 查询排行榜的请求
     * @param callback 回调
     *
     */
    @JvmStatic
    fun getLeaderboard(context: Context, request: EzonGroup.LeaderboardRequest, callback: ResultCallback<EzonGroup.LeaderboardResponse>) {
        LeaderboardCoder.create(context, request).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 通过手机登录
     * @param context Context
     * @param setting 登录请求对象
     * @param callback 回调
     *
     */
    @JvmStatic
    fun signInByMobile(context: Context, setting: Sign.SignInMobileRequest, callback: ResultCallback<User.GetUserInfoResponse>) {
        SignMobileCoder.create(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 查询睡眠列表
     * @param context Context
     * @param time  时间
     * @param size  大小
     * @param callback 回调
     *
     */
    @JvmStatic
    fun getSleepList(context: Context, time: Long, size: Int, callback: ResultCallback<SleepOuterClass.SleepListResponse>?) {
        SleepListCoder.create(context, time, size).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 点赞
     * @param context Context
     * @param request 点赞的请求
     * @param callback 回调
     *
     */
    @JvmStatic
    fun updateThumb(context: Context, request: Race.UpdateThumbRequest, callback: ResultCallback<Race.UpdateThumbResponse>) {
        UpdateThumbCoder.create(context, request).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 登出
     * @param context Context
     * @param callback 回调
     *
     */
    @JvmStatic
    fun signOut(context: Context, callback: ResultCallback<Sign.SignOutResponse>) {
        SignOutCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 加载设备的Icon
     * @param dTypeId 设备的编号
     * @param defaultIconRes 默认的资源
     * @param imageView ImageView
     *
     */
    @JvmStatic
    fun loadDeviceTypeIcon(dTypeId: String?, defaultIconRes: Int, imageView: ImageView) {
        // Both a null and an empty dTypeId skip loading, and the ImageView keeps whatever it
        // showed before.
        dTypeId?.let {
            if (!TextUtils.isEmpty(it)) {
                val urlBuilder = StringBuilder(getBaseUrl())
                // The id is appended to the query exactly as given, without URL encoding. For
                // example, a dTypeId of 12 requests "/device/typePic?dTypeId=12" under the base
                // URL.
                urlBuilder.append("/device/typePic").append("?").append("dTypeId=").append(it)
                EZLog.d("loadDeviceTypeIcon : $urlBuilder")
                ImageLoader.getInstance().displayImage(urlBuilder.toString(), imageView, ResourceUtil.newDeviceIconOptions(defaultIconRes))
            }
        }

    }

    /***
     * 通过第三方登录
     * @param context Context
     * @param setting 通过第三方的请求对象
     * @param callback 回调
     */
    @JvmStatic
    fun signInByPlatform(context: Context, setting: Sign.SignInPlatformRequest, callback: ResultCallback<User.GetUserInfoResponse>) {
        SignPlatformCoder.create(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 检查手机是否已经存在
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun checkMobileExist(context: Context, setting: Bind.ExistMobileRequest, callback: ResultCallback<Bind.ExistMobileResponse>) {
        ExistMobileCoder(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 发送验证码
     * @param context Context
     * @param setting 验证码请求
     * @param callback 回调
     */
    @JvmStatic
    fun sendMobileCaptcha(context: Context, setting: Bind.SendMobileCaptchaRequest, callback: ResultCallback<Bind.SendMobileCaptchaResponse>) {
        SendMobileCaptchaCoder(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获得用户的日常运动步数
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getStepList(context: Context, startTime: Long, callback: ResultCallback<StepHr.StepDayListResponse>) {
        StepListCoder.create(context, startTime).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 根据路径加载奖章的Icon
     * @param path 图片的地址
     * @param imageView ImageView
     * @param defaultIconRes 默认的图标
     */
    @JvmStatic
    fun loadMedalIcon(path: String?, imageView: ImageView?, defaultIconRes: Int, flag: Boolean) {
        // Here the path goes into the query after the base URL's "/user/medalsIcon" endpoint.
        val urlBuilder = StringBuilder(getBaseUrl()).append("/user/medalsIcon?path=").append(path)
        ImageLoader.getInstance().displayImage(urlBuilder.toString(), imageView, ResourceUtil.getDefaultMedalImageOptions(defaultIconRes, flag))
    }

    /***
     * 根据地址加载奖章的Icon
     * @param path 图片的地址
     * @param imageView ImageView
     */
    @JvmStatic
    fun loadMedalIconIfNotNull(path: String?, imageView: ImageView?, defaultIconRes: Int, flag: Boolean) {
        if (path != null) {
            // The path is treated as a complete address and is not joined to the base URL, unlike
            // loadMedalIcon.
            ImageLoader.getInstance().displayImage(path, imageView, ResourceUtil.getDefaultMedalImageOptions(defaultIconRes, flag))
        }
    }

    /***
     * 返回我的Ezon赛队列表
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getEzonGroupMine(context: Context, callback: ResultCallback<EzonGroup.EzonGroupMineListResponse>) {
        EzonGroupMineCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 加载用户的头像
     * @param path 图片的地址
     * @param imageView ImageView
     * @param isCircle 是否圆形
     */
    @JvmStatic
    fun loadAvatar(path: String?, imageView: ImageView, isCircle: Boolean) {
        // An empty or null path leaves the ImageView unchanged. Callers must clear or reset the
        // view themselves if it is reused.
        if (!TextUtils.isEmpty(path)) {
            // The path is used as the full image address, with no base URL in front of it.
            ImageLoader.getInstance().displayImage(path, imageView, if (isCircle) ResourceUtil.getDefaultAvatarCirCleDisplayImageOptions() else ResourceUtil.getDefaultDisplayImageOptions())
        }
    }

    /***
     * 获得Ezon Speak 列表
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getEzonSpeakList(context: Context, callback: ResultCallback<EzonSpeak.EzonSpeakListResponse>) {
        EZONSpeakListCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 加载图片
     * @param path 图片的地址
     * @param imageView ImageView
     * @param options 显示的配置
     */
    @JvmStatic
    fun displayImage(path: String?, imageView: ImageView, options: DisplayImageOptions) {
        if (!TextUtils.isEmpty(path)) {
            ImageLoader.getInstance().displayImage(path, imageView, options)
        }
    }

    /***
     * 获得用户的总体运动数据
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getTotalIndicator(context: Context, callback: ResultCallback<Movement.UserTotalIndicatorResponse>) {
        TotalIndicatorCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获得推荐的Ezon Speak
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getRecommendEzonSpeak(context: Context, movementId: Long, callback: ResultCallback<EzonSpeak.RecommendEzonSpeakResponse>) {
        RecommendEzonSpeakCoder.create(context, movementId).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 下载运动类型的Icon
     * @param path 图片的地址
     * @param imageView ImageView
     * @param options 默认的图标
     */
    @JvmStatic
    fun loadSportIcon(path: String?, imageView: ImageView, options: DisplayImageOptions? = ResourceUtil.getDefaultSportIconOptions()) {
        // The empty check also covers null, so the explicit null test only serves Kotlin smart
        // casting for the append below.
        if (path != null && !TextUtils.isEmpty(path)) {
            val urlBuilder = StringBuilder(getBaseUrl())
            urlBuilder.append("/movement/downloadIcon").append("?").append("path=").append(path)
            // options is nullable and is passed through as given. Its default value is evaluated
            // again on each call that leaves it out.
            ImageLoader.getInstance().displayImage(urlBuilder.toString(), imageView, options)
        }
    }

    /***
     * 申请加入Ezon赛队
     * @param context Context
     * @param id Ezon赛队的编号
     * @param callback 回调
     */
    @JvmStatic
    fun applyEzonGroup(context: Context, id: Long, callback: ResultCallback<EzonGroup.EzonGroupApplyResponse>) {
        EzonGroupApplyCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 预加载运动类型的Icon
     * @param path 图片的地址
     * @param listener ImageLoadingListener
     */
    @JvmStatic
    fun preloadSportIcon(path: String?, listener: ImageLoadingListener) {
        if (path != null && !TextUtils.isEmpty(path)) {
            val urlBuilder = StringBuilder(getBaseUrl())
            urlBuilder.append("/movement/downloadIcon").append("?").append("path=").append(path)
            // loadImage binds to no view; the bitmap only reaches the listener. The options come
            // from getDefaultNotLoadingDisplayImageOptions rather than the sport icon defaults.
            ImageLoader.getInstance().loadImage(urlBuilder.toString(), ResourceUtil.getDefaultNotLoadingDisplayImageOptions(), listener)
        }
    }

    /***
     * 取消申请加入Ezon赛队
     * @param context Context
     * @param id Ezon赛队的编号
     * @param callback 回调
     */
    @JvmStatic
    fun cancelEzonGroupApply(context: Context, id: Long, callback: ResultCallback<EzonGroup.EzonGroupCancelApplyResponse>) {
        EzonGroupCancelApplyCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }


    /***
     * 退出Ezon赛队
     * @param context Context
     * @param id Ezon赛队的编号
     * @param callback 回调
     */
    @JvmStatic
    fun exitEzonGroup(context: Context, id: Long, callback: ResultCallback<EzonGroup.EzonGroupExitResponse>) {
        EzonGroupExitCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 根据editInfoUrl加载用户头像圆角的Icon
     *
     * @param editInfoUrl 图标路径
     * @param imageView 头像ImageView
     */
    @JvmStatic
    fun loadCircleUserIcon(editInfoUrl: String?, imageView: ImageView) {
        loadUserIcon(editInfoUrl, imageView, true)
    }

    /***
     * 根据editInfoUrl加载用户头像的Icon，路径为空时显示默认头像
     *
     * @param editInfoUrl 图标路径
     * @param imageView 头像ImageView
     */
    @JvmStatic
    fun loadUserIcon(editInfoUrl: String?, imageView: ImageView, flag: Boolean) {
        // Unlike loadAvatar, an empty or null path here still changes the view: it gets the
        // default photo, so a recycled ImageView never keeps another user's picture.
        if (!TextUtils.isEmpty(editInfoUrl)) {
            val urlBuilder = StringBuilder(getBaseUrl())
            urlBuilder.append("/user/downloadIcon").append("?").append("path=").append(editInfoUrl)
            // The flag picks the circular avatar options when true and the plain default options
            // when false.
            ImageLoader.getInstance().displayImage(urlBuilder.toString(), imageView, if (flag) ResourceUtil.getDefaultAvatarCirCleDisplayImageOptions() else ResourceUtil.getDefaultDisplayImageOptions())
        } else {
            imageView.setImageResource(com.cyrorio.lib.base.R.mipmap.icon_default_photo)
        }
    }

    /***
     * 解除第三方的绑定
     * @param context Context
     * @param setting 第三方绑定的请求
     * @param callback 回调
     */
    @JvmStatic
    fun unbindPlatform(context: Context, setting: Bind.BindPlatformRequest, callback: ResultCallback<User.GetUserInfoResponse>) {
        UnBindPlatformCoder(context, setting).apply {
            setCallback(callback)
            start()
        }
    }


    /***
     * 更新设备自定义的表盘配置
     * @param context Context
     * @param request 设备更新表盘自定义的配置请求对象
     * @param callback 回调
     *
     */
    @JvmStatic
    fun updateDeviceCustomDialConfig(context: Context, request: Device.UpdateDeviceCustomDialConfigRequest, callback: ResultCallback<Device.UpdateDeviceCustomDialConfigResponse>?) {
        UpdateDeviceCustomDialConfigCoder.create(context, request).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 检查成长值
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun checkGrowFlag(context: Context, callback: ResultCallback<Boolean>? = null) {
        // The callback defaults to null, so Java or Kotlin callers can trigger the growth check
        // without handling its outcome.
        GainGrowthValueCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }


    /***
     * 预加载用户头像的Icon（不带加载默认的图标）
     * @param path             图片的地址
     * @param listener ImageLoadingListener
     */
    @JvmStatic
    fun preloadUserIcon(path: String?, listener: ImageLoadingListener) {
        if (!TextUtils.isEmpty(path)) {
            val urlBuilder = StringBuilder(getBaseUrl())
            urlBuilder.append("/user/downloadIcon").append("?").append("path=").append(path)
            // This is a preload with no view and no default image. On an empty path the listener
            // is never called, so callers must not wait for it in that case.
            ImageLoader.getInstance().loadImage(urlBuilder.toString(), ResourceUtil.getDefaultNotLoadingDisplayImageOptions(), listener)
        }
    }

    /***
     * 更新Ezon赛队的成员角色
     * @param context Context
     * @param id 编号
     * @param callback 回调
     */
    @JvmStatic
    fun updateEzonGroupRole(context: Context, id: Long, callback: ResultCallback<Boolean>) {
        EzonGroupRoleUpdateCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }


    /***
     * 获得Ezon赛队的审批的列表
     * @param context Context
     * @param id Ezon赛队的编号
     * @param callback 回调
     */
    @JvmStatic
    fun getEzonGroupPendingList(context: Context, id: Long, callback: ResultCallback<EzonGroup.EzonGroupPendingListResponse>) {
        EzonGroupPendingListCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获得服务器返回的AGPS文件信息
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getAgpsFileInfo(context: Context, callback: ResultCallback<AgpsLocalSync.AgpsLocalSyncResponse>) {
        GetAGPSFileInfoCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }


    /***
     * 获取用户跑步轨迹gps
     * @param context Context
     * @param callback 回调
     *
     */
    fun getMovementGps(context: Context, raceCalenderId: Long, raceCalenderItemId: Long, movementId: Long, userRankIdx: Int, callback: ResultCallback<Race.GetMovementGpsResponse>) {
        // Without @JvmStatic, Java callers must go through EzonHttpApi.INSTANCE for this method.
        // The same holds for the other unannotated methods in this object.
        GetMovementGpsCoder.create(context, raceCalenderId, raceCalenderItemId, movementId, userRankIdx).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 创建或者更新一个Ezon赛队
     * @param context Context
     * @param model Ezon赛队的首页数据
     * @param callback 回调
     */
    @JvmStatic
    fun createOrUpdateEzonGroup(context: Context, model: EzonGroup.EzonGroupHomePageModel, callback: ResultCallback<EzonGroup.EzonGroupCreateOrUpdateResponse>) {
        EzonGroupCreateOrUpdateCoder.create(context, model).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 更新Ezon赛队的签到设置
     * @param context Context
     * @param signSettingInfo 签到设置
     * @param callback 回调
     */
    @JvmStatic
    fun updateEzonGroupSignSetting(context: Context, ezonGroupId: Long, signSettingInfo: EzonGroup.EzonGroupSignSettingInfo, callback: ResultCallback<EzonGroup.UpdateEzonGroupSignSettingInfoResponse>) {
        UpdateEzonGroupSignSettingCoder.create(context, ezonGroupId, signSettingInfo).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取马拉松日历的日期
     * @param context Context
     * @param callback 回调
     *
     */
    fun getMarathonCalendarDates(context: Context, callback: ResultCallback<List<String>>) {
        MarathonCalendarDatesCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取赛事日历详情
     * @param context Context
     * @param callback 回调
     *
     */
    fun getRaceCalenderDetail(context: Context, id: Long, callback: ResultCallback<Race.RaceCalenderModel>) {
        GetRaceCalenderDetailCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取赛事日历项目
     * @param context Context
     * @param callback 回调
     *
     */
    fun getRaceCalenderItems(context: Context, raceCalenderId: Long, raceCalenderItemId: Long, callback: ResultCallback<Race.RaceCalenderItemsModel>) {
        RaceCalenderItemCoder.create(context, raceCalenderId, raceCalenderItemId).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取某月的赛事日历列表
     * @param context Context
     * @param yearMonth 年月
     * @param callback 回调
     *
     */
    fun getRaceCalenderList(context: Context, yearMonth: String, callback: ResultCallback<List<Race.RaceCalenderInfo>>) {
        RaceCalenderListCoder.create(context, yearMonth).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 设置用户的微聊是否开启
     * @param context Context
     * @param callback 回调
     *
     */
    @JvmStatic
    fun setUserSwitch(context: Context, isAgree: Boolean, callback: ResultCallback<Boolean>?) {
        UpdateIsAgreeInvitationCoder.create(context, isAgree).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 查询一段时间内的体脂秤数据
     * @param context Context
     * @param uuid 设备的UUID
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param callback 回调
     */
    @JvmStatic
    fun getPeriodBfsInfo(context: Context, uuid: String, startTime: String, endTime: String, callback: ResultCallback<List<Bfs.BfsInfo>>?) {
        PeriodBfsInfoCoder.create(context, uuid, startTime, endTime).apply {
            setCallback(callback)
            start()
        }
    }


    /***
     * 更新Ezon赛队的成员的状态
     * @param context Context
     * @param list 成员状态列表
     * @param callback 回调
     */
    @JvmStatic
    fun updateEzonGroupMemberStatus(context: Context, ezonGroupId: Long, list: List<EzonGroup.EzonGroupMemberStatusModel>, callback: ResultCallback<EzonGroup.EzonGroupMemberStatusResponse>) {
        EzonGroupMemberStatusCoder.create(context, ezonGroupId, list).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 上传手机的步数
     * @param context Context
     * @param request 手机计步的请求
     * @param callback 回调
     */
    @JvmStatic
    fun uploadPhoneStepList(context: Context, request: TrackStepHr.TrackUploadStepRequest, callback: ResultCallback<Boolean>) {
        UploadPhoneStepListCoder.create(context, request).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 查找最近七天有效的邀请
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getTheLastSevenDaysAvailableInvitation(context: Context, ezonGroupId: Long, callback: ResultCallback<Invitation.GetTheLastSevenDaysAvailableResponse>) {
        GetTheLastSevenDaysAvailableCoder.create(context, ezonGroupId).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 查询Ezon赛队详细内容
     * @param context Context
     * @param id Ezon赛队的编号
     * @param callback 回调
     */
    @JvmStatic
    fun getEzonGroupDetail(context: Context, id: Long, callback: ResultCallback<EzonGroup.EzonGroupDetailResponse>) {
        EzonGroupDetailCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }


    /***
     * 查询Ezon赛队首页详细内容
     * @param context Context
     * @param id Ezon赛队的编号
     * @param callback 回调
     */
    @JvmStatic
    fun getEzonGroupHomePage(context: Context, id: Long, callback: ResultCallback<EzonGroup.GetEzonGroupHomePageResponse>) {
        EzonGroupHomePageCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 拉取算法版本
     *
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getAlgorithmVersion(context: Context, callback: ResultCallback<Version.VersionResponse>) {
        GetAlgorithmVersionCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 拉取运动对比数据
     *
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getMovementCompare(context: Context, callback: ResultCallback<Movement.MovementCompareResponse>) {
        MovementCompareCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 拿所有已加入的微聊列表
     * @param context Context
     * @param callback 回调
     *
     */
    @JvmStatic
    fun getOursChatRoomIdList(context: Context, request: ChatRoom.GetOursChatRoomIdListRequest, callback: ResultCallback<ChatRoom.GetOursChatRoomIdListResponse>) {
        GetOursChatRoomIdListCoder.create(context, request).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 上传运动元数据
     * @param context Context
     * @param setting 上传运动元数据的请求
     * @param callback 回调
     */
    @JvmStatic
    fun uploadMovementMeta(context: Context, setting: Movement.UploadMetaAppRunRequest, callback: ResultCallback<Movement.UploadMetaAppRunResponse>) {
        UploadMovmentMeteCoder.create(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 非同步的上传心率数据
     * @param context Context
     * @param setting 上传心率的请求对象
     * @param callback 回调
     */
    @JvmStatic
    fun uploadHrList(context: Context, setting: TrackStepHr.TrackHrRequest, callback: ResultCallback<TrackStepHr.TrackHrsResponse>) {
        UploadHrListCoder.create(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获得用户的运动数据
     * @param context Context
     * @param setting 获取运动数据的请求
     * @param callback 回调
     */
    @JvmStatic
    fun getMovementData(context: Context, setting: Movement.MovementDataRequest, callback: ResultCallback<Movement.MovementDataResponse>) {
        MovementDataCoder.create(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获得用户的徽章
     * @param context Context
     * @param request 获得用户的徽章请求
     * @param callback 回调
     */
    @JvmStatic
    fun getMedalInfo(context: Context, request: Medal.MedalRequest, callback: ResultCallback<Medal.MedalResponse>) {
        MedalListCoder.create(context, request).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取e7体征信息
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getE7Hr(context: Context, callback: ResultCallback<Ezonhr.EzonHrResponse>) {
        GetE7HrCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 查询用户最佳运动成绩
     * @param context Context
     * @param request 查询用户最佳运动成绩的请求
     * @param callback 回调
     */
    @JvmStatic
    fun getUserBestPerformance(context: Context, request: User.UserBestPerformanceRequest, callback: ResultCallback<User.UserBestPerformanceResponse>) {
        UserBestPerformanceCoder.create(context, request).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取Ezon赛队成员列表
     * @param context Context
     * @param id Ezon赛队的编号
     * @param callback 回调
     */
    @JvmStatic
    fun getEzonGroupMembersList(context: Context, id: Long, callback: ResultCallback<EzonGroup.EzonGroupMembersListResponse>) {
        EzonGroupMembersListCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取用户组合运动数据详情
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getCompoundMovementDetail(context: Context, compound_movement_id: Long, callback: ResultCallback<Movement.GetCompoundMovementDetailResponse>) {
        CompoundMovementDetailCoder.create(context, compound_movement_id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 非同步的上传血压血氧的数据
     * @param context Context
     * @param setting 上传血压血氧的请求对象
     * @param callback 回调
     */
    @JvmStatic
    fun uploadOxygenBPList(context: Context, setting: TrackStepHr.UploadOxygenBloodPressureDataListRequest, callback: ResultCallback<TrackStepHr.UploadOxygenBloodPressureDataListResponse>) {
        UploadOxygenBPListCoder.create(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 更改用户的密码
     * @param context Context
     * @param setting 更新用户密码的请求
     * @param callback 回调
     */
    @JvmStatic
    fun changePassword(context: Context, setting: Bind.ChangePwdRequest, callback: ResultCallback<Bind.ChangePwdResponse>) {
        ChangePwdCoder(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取复合运动列表
     * @param context Context
     * @param setting 获取复合运动的请求
     * @param callback 回调
     */
    @JvmStatic
    fun getCompoundMovementList(context: Context, setting: Movement.GetCompoundMovementListRequest, callback: ResultCallback<Movement.GetCompoundMovementListResponse>) {
        MovementCompoundListCoder.create(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 上传步数数据
     * @param context Context
     * @param setting 上传步数的请求
     * @param callback 回调
     */
    @JvmStatic
    fun uploadStepList(context: Context, setting: TrackStepHr.TrackStepsRequest, callback: ResultCallback<TrackStepHr.TrackStepsResponse>) {
        UploadStepListCoder.create(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * Ezon赛队的签到
     * @param context Context
     * @param type 签到的类型
     * @param callback 回调
     */
    @JvmStatic
    fun signEvent(context: Context, id: Long, type: EnumerationFile.EzonSignEventType, callback: ResultCallback<Boolean>) {
        InsertEzonGroupSignCoder.create(context, id, type).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 绑定用户的手机号码
     * @param context Context
     * @param setting 绑定手机号码的请求
     * @param callback 回调
     */
    @JvmStatic
    fun bindMobile(context: Context, setting: Bind.BindMobileRequest, callback: ResultCallback<User.GetUserInfoResponse>) {
        BindMobileCoder(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 绑定第三方平台
     * @param context Context
     * @param setting 绑定第三方平台的请求
     * @param callback 回调
     */
    @JvmStatic
    fun bindPlatform(context: Context, setting: Bind.BindPlatformRequest, callback: ResultCallback<User.GetUserInfoResponse>) {
        BindPlatformCoder(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取训练营详情
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getTrainingCampDetail(context: Context, id: Long, callback: ResultCallback<TrainingCamp.GetTrainingCampDetailResponse>?) {
        TrainingCampDetailCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 查询Ezon赛队类型的训练营列表
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getEzonGroupTrainingCampSummaryList(context: Context, id: Long, callback: ResultCallback<TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse>?) {
        // The literal "ezon_group" selects the kind of summary list. getTrainingPlanSummaryList
        // uses the same coder with "training_plan".
        TrainingCampSummaryListCoder.create(context, "ezon_group", id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取首页的邀请信息
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getHomepageInvitationInfo(context: Context, callback: ResultCallback<Invitation.GetHomepageInvitationInfoResponse>?) {
        FindRunnerInviteCoder.createFindRunnerInviteCoder(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获得用户的运动量
     * @param context Context
     * @param setting 获取运动量的请求
     * @param callback 回调
     */
    @JvmStatic
    fun getMovementVolume(context: Context, setting: Movement.MovementVolumeRequest, callback: ResultCallback<Movement.MovementVolumeResponse>) {
        MovementVolumeCoder.create(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 用户获得自己的详细信息
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getUserInfo(context: Context, callback: ResultCallback<User.GetUserInfoResponse>) {
        UserGetCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 用户更新自己的详细信息
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun updateUserInfo(context: Context, settings: User.UpdateUserInfoRequest, callback: ResultCallback<User.UpdateUserInfoResponse>) {
        UpdateUserCoder.createUpdateUserCoder(context, settings).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 更换用户的手机号码
     * @param context Context
     * @param setting 更新用户的手机号码的请求
     * @param callback 回调
     */
    @JvmStatic
    fun changeMobile(context: Context, setting: Bind.BindMobileRequest, callback: ResultCallback<User.GetUserInfoResponse>) {
        ChangeMobileCoder(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 领取免费VIP的请求
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getFreeVip(context: Context, callback: ResultCallback<Pay.FreeVipResponse>) {
        FreeVipCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 验证验证码请求
     * @param context Context
     * @param setting 验证验证码请求
     * @param callback 回调
     */
    @JvmStatic
    fun verifyMobileCaptcha(context: Context, setting: Bind.VerifyMobileCaptchaRequest, callback: ResultCallback<Bind.VerifyMobileCaptchaResponse>) {
        VerifyMobileCaptchaCoder.create(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获得是否存在未读的消息
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getMsgExistUnread(context: Context, callback: ResultCallback<EzonMsg.MsgExistUnreadResponse>) {
        MsgExistUnreadCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 检查是否需要立即上传用户日志
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun checkNeedUploadLog(context: Context, callback: ResultCallback<Boolean>) {
        CheckNeedUploadLogCoder.createCheckNeedUploadLogCoder(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取商品列表请求
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getGoodsList(context: Context, callback: ResultCallback<List<Pay.Goods>>) {
        GoodsCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 阅读消息的请求
     * @param context Context
     * @param id 通知信息的编号
     * @param callback 回调
     */
    @JvmStatic
    fun readMessage(context: Context, id: Long, callback: ResultCallback<EzonZld.ReadMessageResp>) {
        ReadMessageCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取运动问题
     * @param context Context
     * @param setting 读取运动问题的请求
     * @param callback 回调
     */
    @JvmStatic
    fun getUserQuestion(context: Context, setting: Comment.UserQuestionRequest, callback: ResultCallback<Comment.UserQuestionResponse>) {
        UserQuestionCoder.create(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取最新的消息
     * @param context Context
     * @param request 获取最新消息的请求对象
     * @param callback 回调
     */
    @JvmStatic
    fun getNewestMsg(context: Context, request: EzonMsg.MsgNewestRequest, callback: ResultCallback<EzonMsg.MsgNewestResponse>) {
        MsgNewestCoder.create(context, request).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获得用户的问题列表
     * @param context Context
     * @param setting 获取问题列表的请求对象
     * @param callback 回调
     */
    @JvmStatic
    fun getUserQuestionList(context: Context, setting: Comment.UserQuestionListRequest, callback: ResultCallback<Comment.UserQuestionListResponse>) {
        UserQuestionListCoder.create(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 创建或者更新训练营信息
     * @param context Context
     * @param request 更新训练营的请求
     * @param callback 回调
     */
    @JvmStatic
    fun createOrUpdateTrainingCamp(context: Context, request: TrainingCamp.TrainingCampCreateOrUpdateRequest, callback: ResultCallback<TrainingCamp.TrainingCampCreateOrUpdateResponse>?) {
        TrainingCampCreateOrUpdateCoder.create(context, request).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取Runner Mien的GPS轨迹
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getRunnerMienGpsLocation(context: Context, eventId: Long, plate: Boolean, callback: ResultCallback<Race.GetRunnerMienGpsLocationResponse>) {
        GetRunnerMienGpsLocationCoder.create(context, eventId, plate).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 操作用户评论的请求
     * @param context Context
     * @param request 操作用户评论的请求对象
     * @param callback 回调
     */
    @JvmStatic
    fun operateUserComment(context: Context, request: Race.OperateUserCommentRequest, callback: ResultCallback<Race.OperateUserCommentResponse>) {
        OperateUserCommentCoder.create(context, request).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 标记运动问题已读
     * @param context Context
     * @param setting 阅读运动问题的请求
     * @param callback 回调
     */
    @JvmStatic
    fun markUserReaded(context: Context, setting: Comment.UserReadedRequest, callback: ResultCallback<Comment.UserReadedResponse>) {
        UserReadedCoder.create(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 检查比赛的人是否参加的请求
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun checkRaceJoined(context: Context, id: Long, callback: ResultCallback<Boolean>) {
        // The method name speaks of checking whether a race was joined, but the call goes to
        // UpdateUserCommentCoder with the id. Only the Boolean result is delivered.
        UpdateUserCommentCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取跑者感想详情
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getRunnerThought(context: Context, raceRange: Long, callback: ResultCallback<Race.RunnerThoughtModel>) {
        GetRunnerMienDetailCoder.create(context, raceRange).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 下载血压血氧数据
     * @param context Context
     * @param startTime 开始时间
     * @param callback 回调
     */
    @JvmStatic
    fun getOxygenBloodPressureDayList(context: Context, startTime: Long, callback: ResultCallback<StepHr.GetOxygenBloodPressureDayListResponse>) {
        DownloadOxygenBPListCoder.create(context, startTime).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 关闭用户的训练计划
     * @param context Context
     * @param id 训练计划的编号
     * @param callback 回调
     */
    fun closeTrainingPlan(context: Context, id: Long, callback: ResultCallback<Trainingplan.UserTrainingPlanCloseResponse>) {
        UserTrainingPlanCloseCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 检查结束没
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun checkRaceFinished(context: Context, id: Long, callback: ResultCallback<Boolean>) {
        // The request is UpdateRunnerMienCoder with the id, and its Boolean result is handed to
        // the callback.
        UpdateRunnerMienCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 感谢点赞
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun thankToThumbUp(context: Context, id: Long, callback: ResultCallback<Boolean>) {
        ThankToThumbUpCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取点赞列表
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getThoughtPraiseList(context: Context, messageId: Long, startIndex: Long, callback: ResultCallback<Race.ThoughtPraiseListResponse>) {
        ThoughtPraiseListCoder.create(context, messageId, startIndex).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 校验支付结果
     * @param context Context
     * @param req 支付校验请求
     * @param callback 回调
     */
    @JvmStatic
    fun checkPayResult(context: Context, req: Pay.PayCheckRequest, callback: ResultCallback<String>) {
        PayCheckCoder.create(context, req).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取当前选中的训练计划
     * @param context Context
     * @param callback 回调
     */
    fun getCurrentTrainingPlan(context: Context, callback: ResultCallback<Trainingplan.UserTrainingPlanCurrentResponse>) {
        UserTrainingPlanCurrentCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 删除账号
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun deleteAccount(context: Context, callback: ResultCallback<Boolean>) {
        DeleteAccountCoder(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     *  获取Runner Mien列表信息
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getRunnerMienList(context: Context, request: Race.GetRunnerMienListRequest, callback: ResultCallback<Race.GetRunnerMienListResponse>) {
        GetRunnerMienListCoder.create(context, request).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 上传比赛感受
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun uploadRaceFeel(context: Context, eventId: Long, feelContent: String, fileList: List<File>, type: Race.EzonMediaType, callback: ResultCallback<Boolean>) {
        // The files, the feel text and the media type all go into one request. A single Boolean
        // reports the combined result.
        PostThoughtCoder.create(context, eventId, feelContent, fileList, type).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     *  获取成长值汇总
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getGrowthValueSummary(context: Context, callback: ResultCallback<UserPointOuterClass.GetMyEzonGrowthValueSummaryResponse>) {
        MyGrowPointCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     *  获取成长值详情
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getGrowthValueDetails(context: Context, queryTime: String, callback: ResultCallback<UserPointOuterClass.GetMyEzonGrowthValueDetailsResponse>) {
        GrowthValueDetailsCoder.create(context, queryTime).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获得赛事的详情
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getRaceDetail(context: Context, id: Long, callback: ResultCallback<Race.RaceDetailResponse>) {
        RaceDetailCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 创建或者更新赛事的详情
     * @param context Context
     * @param raceInfo 赛事信息
     * @param callback 回调
     */
    @JvmStatic
    fun createOrUpdateRaceDetail(context: Context, raceInfo: Race.RaceInfo, callback: ResultCallback<Race.RaceDetailCreateOrUpdateResponse>) {
        RaceDetailCreateOrUpdateCoder.create(context, raceInfo).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取赛事列表
     * @param context Context
     * @param callback 回调
     */
    fun getRaceList(context: Context, id: Long, usageScenarios: Race.EzonUsageScenarios, callback: ResultCallback<Race.RaceListResponse>) {
        RaceListCoder.create(context, id, usageScenarios).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取报名赛事的成员列表
     * @param context Context
     * @param callback 回调
     */
    fun getRegRaceMemberList(context: Context, id: Long, callback: ResultCallback<Race.GetRegRaceMemberListResponse>) {
        RegRaceMemberListCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 报名赛事
     * @param context Context
     * @param callback 回调
     */
    fun regRace(context: Context, id: Int, callback: ResultCallback<Race.RegRaceResponse>) {
        RegRaceCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取排行列表
     * @param context Context
     * @param callback 回调
     */
    fun getRankingList(context: Context, id: Int, callback: ResultCallback<Race.RankingListResponse>) {
        RankingListCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 查询设备列表
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getDeviceList(context: Context, callback: ResultCallback<Device.GetDeviceListResponse>) {
        DeviceListCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取跑步距离
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getRunningDistance(context: Context, callback: ResultCallback<Movement.FitDistanceResponse>) {
        GetRunningDistanceCoder.createGetRunningDistanceCoder(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 绑定设备的请求
     * @param context Context
     * @param deviceUUID 设备的UUID
     * @param callback 回调
     */
    @JvmStatic
    fun bindDevice(context: Context, deviceUUID: String, typeId: Int, callback: ResultCallback<Device.DeviceBindResponse>) {
        BindDeviceCoder.create(context, deviceUUID, typeId).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 解绑设备的请求
     * @param context Context
     * @param id 设备的编号
     * @param callback 回调
     */
    @JvmStatic
    fun unbindDevice(context: Context, id: Long, callback: ResultCallback<Device.DeviceUnBindResponse>) {
        UnBindDeviceCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 训练计划过程中的请求
     * @param context Context
     * @param callback 回调
     */
    fun getTrainingPlanProcess(context: Context, callback: ResultCallback<Trainingplan.GetUserTrainPlanProcessResponse>) {
        TrainingPlanProcessCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取训练任务列表
     * @param context Context
     * @param callback 回调
     */
    fun getTrainingMissionList(context: Context, id: Int, callback: ResultCallback<Trainingplan.TrainingMissionListResponse>) {
        TrainingMissionListCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取训练计划的历史列表
     * @param context Context
     * @param callback 回调
     */
    fun getTrainingPlanHistoryList(context: Context, callback: ResultCallback<Trainingplan.UserTrainingPlanResponse>) {
        TrainingPlanHistoryListCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 根据距离标签获取训练计划列表
     * @param context Context
     * @param callback 回调
     */
    fun getTrainingPlanList(context: Context, distanceTagType: Trainingplan.DistanceTagType, callback: ResultCallback<Trainingplan.TrainingPlanListResponse>) {
        TrainingPlanListCoder.createTrainingPlanListCoder(context, distanceTagType).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 更新挑战的状态
     * @param context Context
     * @param callback 回调
     */
    fun updateChallengeStatus(context: Context, challengeStatus: Trainingplan.ChallengeStatus, callback: ResultCallback<Boolean>) {
        EditPreTpCoder.createEditPreTpCoder(context, challengeStatus).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 选择训练计划前的准备
     * @param context Context
     * @param callback 回调
     */
    fun selectPreTrainingPlan(context: Context, list: List<Boolean>?, callback: ResultCallback<Trainingplan.PreTPResponse>) {
        // list may be null and is forwarded without a check.
        PreTpSelectCoder.createPreTpSelectCoder(context, list).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取训练计划的配置信息
     * @param context Context
     * @param callback 回调
     */
    fun getPlanConfigInfo(context: Context, callback: ResultCallback<Trainingplan.GetPlanConfigInfoResponse>) {
        UserPreTrainingPlan.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 编辑训练计划的任务
     * @param context Context
     * @param callback 回调
     */
    fun editTrainingPlan(context: Context, userTrainingMissionLiteList: List<Trainingplan.UserTrainingMissionLite>, callback: ResultCallback<Trainingplan.UserTrainingMissionEditResponse>) {
        UserTrainingPlanEditCoder.create(context, userTrainingMissionLiteList).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取历史训练计划的任务
     * @param context Context
     * @param callback 回调
     */
    fun getTrainingPlanHistoryMission(context: Context, id: Long, callback: ResultCallback<Trainingplan.UserTrainingPlanMissionResponse>) {
        UserTrainingPlanHistoryMissionCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 选择训练计划
     * @param context Context
     * @param callback 回调
     */
    fun selectTrainingPlan(context: Context, id: Int, startDate: Trainingplan.TrainingPlanStartDate, isConfirm: Boolean, callback: ResultCallback<Trainingplan.UserTrainingPlanSelectResponse>) {
        // isConfirm is forwarded to the coder along with the plan id and start date.
        UserTrainingPlanSelectCoder.createUserTrainingPlanSelectCoder(context, id, startDate, isConfirm).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 更新设备的名称
     * @param context Context
     * @param device_name 设备的名称
     * @param callback 回调
     */
    @JvmStatic
    fun updateDeviceName(context: Context, id: Long, device_name: String, callback: ResultCallback<Device.UpdateEzonDeviceNameResponse>) {
        DeviceNameUpdateCoder.create(context, id, device_name).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取设备的表盘资源列表
     * @param context Context
     * @param deviceVersion 设备的版本信息
     * @param callback 回调
     */
    @JvmStatic
    fun getDeviceDialResourceList(context: Context, deviceVersion: DeviceVersionInfo, callback: ResultCallback<Device.GetDeviceDialResourceListResponse>?) {
        DeviceDialResourceListCoder.create(context, deviceVersion).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取设备类型的表盘列表（表盘、背景、前景、组合）
     * @param context Context
     * @param typeId 设备类型ID
     * @param callback 回调
     */
    @JvmStatic
    fun getWatchFaceList(context: Context, typeId: Int, callback: ResultCallback<Device.WatchFaceListResponse>?) {
        WatchFaceLstCoder.create(context, Device.WatchFaceListRequest.newBuilder().setTypeId(typeId).build()).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取用户的Token
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getToken(context: Context, callback: ResultCallback<String>) {
        // createDefault is used instead of create, so this coder carries no caller-supplied
        // request.
        GetTokenCoder.withContext(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 更新用户的位置
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun updateUserLocation(context: Context, settings: User.UpdateUserLocRequest, callback: ResultCallback<User.UpdateUserLocResponse>) {
        UpdateLocCoder.createUpdateLocCoder(context, settings).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 根据设备编号获取设备配置
     * @param context Context
     * @param id 设备的ID
     * @param deviceVersion 设备的版本号
     * @param callback 回调
     */
    @JvmStatic
    fun getDeviceSetting(context: Context, id: Long, deviceVersion: String, callback: ResultCallback<Device.GetDeviceSettingResponse>) {
        DeviceSettingCoder.createByVersion(context, id, deviceVersion).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 查询训练计划类型的训练营列表
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getTrainingPlanSummaryList(context: Context, id: Long, callback: ResultCallback<TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse>?) {
        // The same coder as getEzonGroupTrainingCampSummaryList, but with the "training_plan"
        // type, so id is read against that type.
        TrainingCampSummaryListCoder.create(context, "training_plan", id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 更新用户的设置
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun updateUserSettings(context: Context, settings: User.UpdateUserSettingsRequest, callback: ResultCallback<User.UpdateUserSettingsResponse>) {
        UpdateUserSettingCoder.create(context, settings).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 上传用户的头像
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun uploadUserIcon(context: Context, settings: User.UploadUserIconRequest, callback: ResultCallback<User.UploadUserIconResponse>) {
        UploadUserPhotoCoder.create(context, settings).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 查询训练营的成员
     * @param context Context
     * @param callback 回调
     */
    @JvmStatic
    fun getTrainingCampMembersList(context: Context, id: Long, callback: ResultCallback<TrainingCamp.GetTrainingCampMembersListResponse>?) {
        TrainingCampMembersCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获的运动列表
     * @param context Context
     * @param setting 获的运动列表的请求
     * @param callback 回调
     *
     */
    @JvmStatic
    fun getMovementList(context: Context, setting: Movement.MovementListRequest, callback: ResultCallback<Movement.MovementListResponse>) {
        MovementListCoder.create(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 根据设备编号获取设备配置（多个）
     * @param context        Context
     * @param deviceList     设备的ID
     * @param deviceVerList　设备的版本号
     * @param callback       回调
     *
     */
    @JvmStatic
    fun getDeviceSettingByList(context: Context, deviceList: List<Long>, deviceVerList: List<String>, callback: ResultCallback<Device.GetDeviceSettingResponse>) {
        // Both lists are passed to the coder as they are, and this method never compares their
        // sizes.
        DeviceSettingCoder.createByDeviceList(context, deviceList, deviceVerList).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 删除运动
     * @param context Context
     * @param setting 删除运动的请求对象
     * @param callback 回调
     *
     */
    @JvmStatic
    fun deleteMovement(context: Context, setting: Movement.MovementDeleteRequest, callback: ResultCallback<Movement.MovementDeleteResponse>) {
        MovementDeleteCoder.create(context, setting).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 更新设备的设置
     * @param context Context
     * @param settingCell ：当前设置项
     * @param id 设备数据库的编号
     * @param callback 回调
     *
     */
    @JvmStatic
    fun updateDeviceSetting(context: Context, settingCell: Device.SettingCell, id: Long, isConfirm: Boolean, callback: ResultCallback<Device.UpDeviceSettingResponse>) {
        // isConfirm travels with the setting cell and the device database id in the same update
        // request.
        DeviceUpsettingCoder.create(context, settingCell, id, isConfirm).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 下载文件
     * @param context Context
     * @param downloadUrl 文件的Url
     * @param savePath 保存文件的路径
     * @param callback 回调
     *
     */
    @JvmStatic
    fun downloadFile(context: Context, downloadUrl: String, savePath: String, callback: ResultCallback<String>) {
        FileDownloadCoder.create(context, downloadUrl, savePath).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 加载心率记录
     * @param context Context
     * @param time 时间
     * @param callback 回调
     *
     */
    @JvmStatic
    fun getHrList(context: Context, time: Long, callback: ResultCallback<StepHr.HRDayListResponse>) {
        HrListCoder.create(context, time).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 根据Ezon赛队编号和训练营编号发起请求
     * @param context Context
     * @param callback 回调
     *
     */
    @JvmStatic
    fun queryRelationStatus(context: Context, ezonGroupId: Long, trainingCampId: Long, callback: ResultCallback<Boolean>?) {
        // The Ezon group id and the training camp id are both forwarded. The Boolean outcome may
        // be ignored by passing a null callback.
        TrainingCampExitCoder.create(context, ezonGroupId, trainingCampId).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 下载文件并且保存
     * @param context Context
     * @param downloadUrl 文件的Url
     * @param savePath 保存文件的路径
     * @param callback 回调
     *
     */
    @JvmStatic
    fun downloadAndSaveFile(context: Context, downloadUrl: String, savePath: String, callback: ResultCallback<String>) {
        FileSaveCoder.create(context, downloadUrl, savePath).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 加载某天的运动指标
     * @param context Context
     * @param time 时间
     * @param callback 回调
     *
     */
    @JvmStatic
    fun getIndicatorOfDay(context: Context, time: Long, callback: ResultCallback<Movement.IndicatorOfDayResponse>) {
        DayIndicatorCoder.create(context, time).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 根据文件的路径直接下载
     * @param context Context
     * @param path 文件的路径
     * @param savePath 保存文件的路径
     * @param callback 回调
     *
     */
    @JvmStatic
    fun downloadFileByPath(context: Context, path: String, savePath: String, callback: ResultCallback<String>) {
        // This uses the same coder as downloadFile, so a path and a full URL go through identical
        // handling here.
        FileDownloadCoder.create(context, path, savePath).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 同步上传睡眠记录
     * @param context Context
     * @param request 上传睡眠记录的请求
     *
     */
    @JvmStatic
    fun uploadSleepListSync(context: Context, request: SleepOuterClass.SleepUploadRequest): SleepOuterClass.SleepUploadResponse? {
        // This runs on the calling thread and blocks it until the request finishes, unlike every
        // other call here, which uses start().
        val coder = UploadSleepListCoder.create(context, request)
        coder.startSync()
        // The coder's result is nullable, so the method returns null instead of throwing
        // when the coder holds no result.
        return coder.getResult()
    }

    /***
     * 获取微聊的邀请信息
     * @param context Context
     * @param callback 回调
     *
     */
    @JvmStatic
    fun getChatRoomInvitationInfo(context: Context, id: Long, callback: ResultCallback<Invitation.GetChatRoomInvitationInfoResponse>) {
        GetChatRoomInvitationInfoCoder.create(context, id).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 插入邀请信息
     * @param context Context
     * @param request 邀请信息的请求
     * @param callback 回调
     *
     */
    @JvmStatic
    fun insertInvitationInfo(context: Context, request: Invitation.InsertInvitationInfoRequest, callback: ResultCallback<Boolean>) {
        InsertInvitationInfoCoder.create(context, request).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取广告推送
     * @param context Context
     * @param callback 回调
     *
     */
    @JvmStatic
    fun getAdPush(context: Context, callback: ResultCallback<User.AdPushResponse>) {
        AdPushCoder.createAdPushCoder(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 更新目标体重
     * @param context Context
     * @param weight 目标体重
     * @param callback 回调
     *
     */
    @JvmStatic
    fun updateWeightValue(context: Context, weight: Float, callback: ResultCallback<Boolean>?) {
        UpdateTargetWeightCoder.create(context, weight).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 上传体脂秤数据
     * @param context Context
     * @param deviceEntity 设备实体
     * @param  weightEntitys 秤实体数组
     * @param callback 回调
     *
     */
    @JvmStatic
    fun uploadBfsWeightData(context: Context, deviceEntity: DeviceEntity, weightEntitys: List<WeightEntity>, callback: ResultCallback<List<Bfs.BfsUploadResp>>?) {
        // Both the device entity and the weight entities are handed to the coder. The callback
        // receives one upload response list for the whole batch.
        UploadBfsInfoCoder.create(context, deviceEntity, weightEntitys).apply {
            setCallback(callback)
            start()
        }
    }

    /** 批量发送体重数据
     * @param context Context
     * @param weightEntitys 秤数组对象
     * @param callback 回调
     */
    @JvmStatic
    fun uploadWeightList(context: Context, weightEntitys: List<WeightEntity>, callback: ResultCallback<List<Bfs.BfsUploadResp>>?) {
        // The list goes to DeleteWeightDatasCoder, and its per-item responses arrive as a List of
        // BfsUploadResp.
        DeleteWeightDatasCoder.create(context, weightEntitys).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取我的邀请列表
     * @param context Context
     * @param request 获取邀请列表的请求
     * @param callback 回调
     *
     */
    @JvmStatic
    fun getMyInvitationList(context: Context, request: Invitation.GetMyInvitationListRequest, callback: ResultCallback<Invitation.GetMyInvitationListResponse>) {
        GetMyInvitationListCoder.create(context, request).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 获取评论列表
     * @param context Context
     * @param commentEventId Runner Mien ID 或者运动ID
     * @param updateTime 更新时间
     * @param parentCommentId 父评论编号
     * @param callback GetUserCommentListResponse
     *
     */
    @JvmStatic
    fun getUserCommentList(context: Context, commentEventId: Long, updateTime: Long, parentCommentId: Long, callback: ResultCallback<Race.GetUserCommentListResponse>) {
        // The root id is set to the same value as the parent id. The event type is always
        // event_runner_mien, so this overload only serves Runner Mien comments. Callers with
        // another event type or root must build the request themselves and call
        // fetchUserCommentList.
        val request = Race.GetUserCommentListRequest.newBuilder()
                .setUpdateTime(updateTime)
                .setParentCommentId(parentCommentId)
                .setRootId(parentCommentId)
                .setCommentEventId(commentEventId)
                .setEventType(Race.ThumbUpEventType.event_runner_mien)
                .build()
        fetchUserCommentList(context, request, callback)
    }

    /***
     * 获取评论列表
     * @param context Context
     * @param request 获取评论列表的请求
     * @param callback GetUserCommentListResponse
     *
     */
    @JvmStatic
    fun fetchUserCommentList(context: Context, request: Race.GetUserCommentListRequest, callback: ResultCallback<Race.GetUserCommentListResponse>) {
        GetUserCommentListCoder.create(context, request).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 查询运动的播报语音名称列表
     * @param context Context
     * @param callback 回调
     *
     */
    @JvmStatic
    fun getHorseVoicesNameList(context: Context, callback: ResultCallback<Common.GetHorseVoicesNameListResponse>) {
        // The "movement" scope limits the list. getHorseVoicesNameListDefault sends an empty scope
        // through the same coder.
        HorseVoicesNameCoder(context, "movement").apply {
            setCallback(callback)
            start()
        }
    }

    /***
     *  查询播报语音名称列表
     * @param context Context
     * @param callback 回调
     *
     */
    @JvmStatic
    fun getHorseVoicesNameListDefault(context: Context, callback: ResultCallback<Common.GetHorseVoicesNameListResponse>) {
        // The empty scope string is the only difference from getHorseVoicesNameList.
        HorseVoicesNameCoder(context, "").apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 上传同步日志
     * @param context Context
     * @param syncLogList 同步日志列表
     * @param callback 回调
     *
     */
    fun uploadSyncLog(context: Context, syncLogList: List<SyncLogOuterClass.SyncLog>, callback: ResultCallback<SyncLogOuterClass.SyncLogResponse>) {
        SyncLogCoder(context, syncLogList).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     *  查询Fit829的表盘列表
     * @param context Context
     * @param callback 回调
     *
     */
    @JvmStatic
    fun getFit829DialList(context: Context, hardwareInfo: String, lcd: String, toolVersion: String, callback: ResultCallback<List<Fit829Dial>>) {
        DialListCoder.create(context, hardwareInfo, lcd, toolVersion).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     *  查询小程序的信息
     * @param context Context
     * @param appType 小程序的类型
     * @param callback 回调
     *
     */
    @JvmStatic
    fun getMiniAppInfo(context: Context, appType: String, callback: ResultCallback<MiniAppInfo>) {
        MiniAppInfoCoder.create(context, appType).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     *  查询推荐的Ezon赛队
     * @param context Context
     * @param callback 回调
     *
     */
    @JvmStatic
    fun getRecommendEzonGroup(context: Context, callback: ResultCallback<EzonGroup.GetRecommendEzonGroupResponse>) {
        EzonTeamRecommandCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     *  搜索Ezon赛队
     * @param context Context
     * @param text 搜索的内容
     * @param callback 回调
     *
     */
    @JvmStatic
    fun searchEzonGroup(context: Context, text: String, callback: ResultCallback<EzonGroup.SearchEzonGroupResponse>) {
        EzonGroupSearchCoder.create(context, text).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 创建推送的设备标记
     * @param context Context
     * @param deviceToken 设备标记
     * @param callback 回调
     *
     */
    @JvmStatic
    fun uploadDeviceToken(context: Context, deviceToken: String, callback: ResultCallback<Boolean>) {
        UpushDeviceTokenCoder.create(context, deviceToken).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 每日提醒
     * @param context Context
     * @param request 每日提醒的请求
     * @param callback 回调
     *
     */
    @JvmStatic
    fun pinkDailyRemind(context: Context, request: EzonMsg.PinkDailyRemindRequest, callback: ResultCallback<EzonMsg.PinkDailyRemindResponse>) {
        PinkDailyRemindCoder.create(context, request).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 查询微信支付订单
     * @param context Context
     * @param req 查询订单的请求
     * @param callback 回调
     */
    @JvmStatic
    fun queryWeChatOrder(context: Context, req: Pay.WeChatorderQueryRequest, callback: ResultCallback<String>) {
        WeChatOrderQueryCoder.create(context, req).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 上传设备异常日志文件
     * @param context Context
     * @param path 日志文件
     * @param callback 回调
     */
    @JvmStatic
    fun uploadDeviceExceptionLog(context: Context, path: File, callback: ResultCallback<Boolean>) {
        DeviceExceptionLogUploadCoder.create(context, path).apply {
            setCallback(callback)
            start()
        }

    }

    /***
     * 上传日志文件
     * @param context Context
     * @param path 日志压缩文件
     * @param callback 回调
     */
    @JvmStatic
    fun uploadLogZip(context: Context, path: File, callback: ResultCallback<Boolean>) {
        ZipLogUploadCoder.create(context, path).apply {
            setCallback(callback)
            start()
        }
    }


    /***
     *  查询用户的公共信息
     * @param context Context
     * @param id 用户的编号
     * @param callback 回调
     *
     */
    @JvmStatic
    fun getUserCommonInfo(context: Context, id: Long, type: Int, callback: ResultCallback<User.UserCommonInfo>) {
        UserInfoByIdCoder.create(context, id, type).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     *  查询推荐的训练计划
     * @param context Context
     * @param callback 回调
     *
     */
    fun getRecommendTrainingPlan(context: Context, callback: ResultCallback<Trainingplan.GetRecommendTrainPlanResponse>) {
        RecommendTrainingPlanCoder.create(context).apply {
            setCallback(callback)
            start()
        }

    }

    /***
     *  获取跑前的恢复时间
     * @param context Context
     * @param callback 回调
     *
     */
    @JvmStatic
    fun getRecoveryTime(context: Context, callback: ResultCallback<Movement.beforeRunPowerResponse>) {
        GetRecoveryTimeCoder.createGetRecoveryTimeCoder(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     *  查询设备类型列表
     * @param context Context
     * @param callback 回调
     *
     */
    @JvmStatic
    fun getDeviceTypeList(context: Context, callback: ResultCallback<Device.GetDeviceTypeListResponse>) {
        DeviceTypeListCoder.create(context).apply {
            setCallback(callback)
            start()
        }
    }

    /***
     * 释放线程池
     *
     */
    @JvmStatic
    fun clearCache() {
        // This releases the shared ThreadPoolManager instance, which affects every coder that
        // relies on that pool, not only the ones started here.
        ThreadPoolManager.getInstance().release()
    }

    /***
     * 获取完整的Url
     *
     * @return 完整的Url
     */
    @JvmStatic
    fun getBaseUrl(): String {
        // An empty urlPrefix makes the URL from the https scheme, ApiUrls.getDomainHost() and a
        // fixed "/v3" path. Any non-empty urlPrefix is returned exactly as it is, with no "/v3"
        // added.
        return if (TextUtils.isEmpty(ApiUrls.urlPrefix)) {
            String.format("https://%s/v3", ApiUrls.getDomainHost())
        } else {
            ApiUrls.urlPrefix
        }
    }
}
