/*
 * Exposes race-related network calls as LiveData of Resource. Each method creates a fresh
 * MutableLiveData, posts loading, and starts one EzonHttpApi request whose callback object later
 * posts success or error to that same LiveData. Nothing is cached or shared between calls, so each
 * call sends a new request and observers must subscribe to the object returned by that call.
 * Because postValue hands values to the main thread and a later post before dispatch replaces an
 * earlier one, a very fast reply can mean observers never see loading.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.EzonHttpApi
import com.zalvelio.protocbuf.entity.Race
import java.io.File

/**
 * Holds no fields, so any instance behaves the same as any other.
 */
class RaceRepository {
    /**
     * Asks checkRaceJoined whether the user joined raceId. The Boolean comes back through
     * BooleanCallback.
     */
    fun fetchRaceStatus(context: Context, raceId: Long): LiveData<Resource<Boolean?>> = MutableLiveData<Resource<Boolean?>>().apply {
        // Loading is posted before the request starts, so it is queued ahead of any result the
        // callback posts.
        postValue(Resource.loading())
        EzonHttpApi.checkRaceJoined(context, raceId, BooleanCallback(this))
    }

    /**
     * Follows the same flow as fetchRaceStatus but queries checkRaceFinished, sharing
     * BooleanCallback and its code-0 rule.
     */
    fun fetchRaceFlag(context: Context, raceId: Long): LiveData<Resource<Boolean?>> = MutableLiveData<Resource<Boolean?>>().apply {
        postValue(Resource.loading())
        EzonHttpApi.checkRaceFinished(context, raceId, BooleanCallback(this))
    }

    /**
     * Written as an explicit local instead of apply, but it follows the same loading-then-callback
     * order as the other methods.
     */
    fun downloadFile(context: Context, downloadPath: String, savePath: String): LiveData<Resource<Boolean?>> {
        val result = MutableLiveData<Resource<Boolean?>>()
        result.postValue(Resource.loading())
        // savePath goes both to the download and to FileExistsCallback, which checks that same
        // path once the call reports code 0.
        EzonHttpApi.downloadFileByPath(context, downloadPath, savePath, FileExistsCallback(result, savePath))
        return result
    }

    /**
     * All three ids are forwarded unchanged. Errors keep whatever response arrived, through
     * UserCommentListCallback.
     */
    fun getUserComments(context: Context, raceId: Long, eventId: Long, parentId: Long): LiveData<Resource<Race.GetUserCommentListResponse?>> = MutableLiveData<Resource<Race.GetUserCommentListResponse?>>().apply {
        postValue(Resource.loading())
        EzonHttpApi.getUserCommentList(context, raceId, eventId, parentId, UserCommentListCallback(this))
    }

    /**
     * includeLocation only shapes the request; RunnerMienGpsCallback handles every reply the same
     * way.
     */
    fun getRunnerMienGpsLocation(context: Context, raceId: Long, includeLocation: Boolean): LiveData<Resource<Race.GetRunnerMienGpsLocationResponse?>> = MutableLiveData<Resource<Race.GetRunnerMienGpsLocationResponse?>>().apply {
        postValue(Resource.loading())
        EzonHttpApi.getRunnerMienGpsLocation(context, raceId, includeLocation, RunnerMienGpsCallback(this))
    }

    fun getRunnerThought(context: Context, raceId: Long): LiveData<Resource<Race.RunnerThoughtModel?>> = MutableLiveData<Resource<Race.RunnerThoughtModel?>>().apply {
        postValue(Resource.loading())
        EzonHttpApi.getRunnerThought(context, raceId, RunnerThoughtCallback(this))
    }

    /**
     * Both raceId and thoughtId are passed through; the praise list arrives whole in the response.
     */
    fun getThoughtPraiseList(context: Context, raceId: Long, thoughtId: Long): LiveData<Resource<Race.ThoughtPraiseListResponse?>> = MutableLiveData<Resource<Race.ThoughtPraiseListResponse?>>().apply {
        postValue(Resource.loading())
        EzonHttpApi.getThoughtPraiseList(context, raceId, thoughtId, ThoughtPraiseListCallback(this))
    }

    /**
     * The callback reduces the protobuf response to a List<String>, so observers never see the
     * response object.
     */
    fun getHorseVoicesNames(context: Context): LiveData<Resource<List<String>?>> = MutableLiveData<Resource<List<String>?>>().apply {
        postValue(Resource.loading())
        EzonHttpApi.getHorseVoicesNameList(context, HorseVoicesNameCallback(this))
    }

    fun getMovementGps(context: Context, raceId: Long, eventId: Long, userId: Long, type: Int): LiveData<Resource<Race.GetMovementGpsResponse?>> = MutableLiveData<Resource<Race.GetMovementGpsResponse?>>().apply {
        postValue(Resource.loading())
        EzonHttpApi.getMovementGps(context, raceId, eventId, userId, type, MovementGpsCallback(this))
    }

    /**
     * The list comes from getMarathonCalendarDates and is delivered unchanged by
     * StringListCallback, with the same List<String> type as getHorseVoicesNames.
     */
    fun getVoiceFileNames(context: Context): LiveData<Resource<List<String>?>> = MutableLiveData<Resource<List<String>?>>().apply {
        postValue(Resource.loading())
        EzonHttpApi.getMarathonCalendarDates(context, StringListCallback(this))
    }

    /**
     * The two ids go both to the request and to the callback, which logs them on success.
     */
    fun getRaceCalenderItems(context: Context, raceCalenderId: Long, raceCalenderItemId: Long): LiveData<Resource<Race.RaceCalenderItemsModel?>> = MutableLiveData<Resource<Race.RaceCalenderItemsModel?>>().apply {
        postValue(Resource.loading())
        EzonHttpApi.getRaceCalenderItems(context, raceCalenderId, raceCalenderItemId, RaceCalenderItemsCallback(raceCalenderId, raceCalenderItemId, this))
    }

    fun getRaceCalender(context: Context, raceCalenderId: Long): LiveData<Resource<Race.RaceCalenderModel?>> = MutableLiveData<Resource<Race.RaceCalenderModel?>>().apply {
        postValue(Resource.loading())
        EzonHttpApi.getRaceCalenderDetail(context, raceCalenderId, RaceCalenderCallback(this))
    }

    fun getRaceCalenderInfos(context: Context, yearMonth: String): LiveData<Resource<List<Race.RaceCalenderInfo>?>> = MutableLiveData<Resource<List<Race.RaceCalenderInfo>?>>().apply {
        postValue(Resource.loading())
        EzonHttpApi.getRaceCalenderList(context, yearMonth, RaceCalenderInfoListCallback(this))
    }

    /**
     * The caller builds the request, and it is forwarded as is, so validating its fields is up to
     * the caller.
     */
    fun getRunnerMienList(context: Context, request: Race.GetRunnerMienListRequest): LiveData<Resource<Race.GetRunnerMienListResponse?>> = MutableLiveData<Resource<Race.GetRunnerMienListResponse?>>().apply {
        postValue(Resource.loading())
        EzonHttpApi.getRunnerMienList(context, request, RunnerMienListCallback(this))
    }

    /**
     * usageScenarios is passed straight to getRaceList along with id.
     */
    fun getRaceList(context: Context, id: Long, usageScenarios: Race.EzonUsageScenarios): LiveData<Resource<Race.RaceListResponse?>> = MutableLiveData<Resource<Race.RaceListResponse?>>().apply {
        postValue(Resource.loading())
        EzonHttpApi.getRaceList(context, id, usageScenarios, RaceListCallback(this))
    }

    /**
     * The caller builds the request; UpdateThumbCallback posts the response with either outcome.
     */
    fun updateThumb(context: Context, request: Race.UpdateThumbRequest): LiveData<Resource<Race.UpdateThumbResponse?>> = MutableLiveData<Resource<Race.UpdateThumbResponse?>>().apply {
        postValue(Resource.loading())
        EzonHttpApi.updateThumb(context, request, UpdateThumbCallback(this))
    }

    fun operateUserComment(
        context: Context,
        commentEventId: Long,
        commentText: String,
        targetUserId: Long,
        parentCommentId: Long,
        rootId: Long
    ): LiveData<Resource<Race.OperateUserCommentResponse?>> = MutableLiveData<Resource<Race.OperateUserCommentResponse?>>().apply {
        postValue(Resource.loading())
        // The event type is fixed to event_runner_mien for every comment. The caller's ids and
        // text are copied into the builder without checks.
        val commentRequest = Race.OperateUserCommentRequest.newBuilder()
            .setEventType(Race.ThumbUpEventType.event_runner_mien)
            .setCommentEventId(commentEventId)
            .setContent(commentText)
            .setTargetUserId(targetUserId)
            .setParentCommentId(parentCommentId)
            .setRootId(rootId)
            .build()
        EzonHttpApi.operateUserComment(context, commentRequest, OperateUserCommentCallback(this))
    }

    /**
     * fileList and type are handed to uploadRaceFeel as given; FeelUploadCallback turns the reply
     * into a Boolean Resource.
     */
    fun uploadFeel(
        context: Context,
        raceId: Long,
        feelContent: String,
        fileList: List<File>,
        type: Race.EzonMediaType
    ): LiveData<Resource<Boolean?>> = MutableLiveData<Resource<Boolean?>>().apply {
        postValue(Resource.loading())
        EzonHttpApi.uploadRaceFeel(context, raceId, feelContent, fileList, type, FeelUploadCallback(this))
    }

    /**
     * The Boolean result comes straight from the thankToThumbUp callback.
     */
    fun removeRunnerFeel(context: Context, raceId: Long): LiveData<Resource<Boolean?>> = MutableLiveData<Resource<Boolean?>>().apply {
        postValue(Resource.loading())
        // ActionResultCallback posts success only for code 0; any other code yields an error with
        // msg.
        EzonHttpApi.thankToThumbUp(context, raceId, ActionResultCallback(this))
    }
}
